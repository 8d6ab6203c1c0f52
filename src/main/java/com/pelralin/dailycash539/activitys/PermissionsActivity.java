/*
 * Runs the runtime permission requests for one feature group, chosen by the int extra
 * "permissions" (2347 for storage or media images, 2348 for camera), and reports the outcome
 * through its result. The result is RESULT_OK once every needed permission is held, and otherwise
 * stays the canceled code set in onCreate. Control loops through requestNextPermission, which asks
 * for the first missing permission. The system's answer comes back to handlePermissionResult,
 * where a grant re-enters the loop for the next permission and a denial shows a dialog that asks
 * again, opens the app settings or finishes. Returning from settings re-enters the loop through
 * onActivityResult.
 */
package com.pelralin.dailycash539.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.BaseDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionsActivity extends Activity {
	/**
	 * Equal to RESULT_CANCELED, so a finish without setResult(RESULT_OK) reports a cancel.
	 */
	public static final int CANCELED_CODE = 0;

	// 需檢查權限
	public int permissions;  //緩存值

	/**
	 * Each call asks for at most one missing permission and returns. Only when nothing is missing
	 * does it set RESULT_OK and finish, so repeated calls walk through the group one permission at
	 * a time.
	 */
	public final void requestNextPermission() {
		switch (permissions) {
			case 2347:
				// 沒有權限才請求
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
					// Below API 33, read is checked before write. For example, with read granted
					// and write denied, write is requested; after that grant, the next call finds
					// both held and finishes with RESULT_OK.
					int writeExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

					int readExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

					if (readExternalStorage != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2347);
						return;
					} else if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2347);
						return;
					}
				} else {
					int checkReadMediaImages = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);

					// From API 33 on, the group needs only READ_MEDIA_IMAGES.
					if (checkReadMediaImages != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 2347);
						return;
					}
				}

				// 設置返回成功代碼
				setResult(RESULT_OK);
				finish();
				break;
			case 2348:
				int checkCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

				// 沒有權限才請求
				if(checkCamera != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2348);
				} else {
					// 設置返回成功代碼
					setResult(RESULT_OK);
					finish();
				}
				break;
			default: // 沒有匹對成功
				// An unknown code finishes with the canceled result.
				finish();
				break;
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// The request code is ignored; the current grant state is simply re-checked, so a
			// permission turned on in settings now counts.
			requestNextPermission();
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The translucent full-screen theme is set before super.onCreate so the window uses it.
		setTheme(R.style.Theme_AppCompat_Light_NoActionBar_FullScreen_Translucent);
		super.onCreate(savedInstanceState);

		// 設置返回取消代碼
		setResult(CANCELED_CODE);

		// A recreated instance just finishes with the canceled result instead of resuming the
		// request flow.
		if (savedInstanceState != null) {
			// 不需要保存數據
			finish();
			return;
		}

		Intent intent = getIntent();
		// A missing extra reads as 0 and finishes at once.
		this.permissions = intent.getIntExtra("permissions", 0);

		if (permissions == 0) {
			finish();
			return;
		}

		// 請求權限
		requestNextPermission();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
			String[] permissionsArray, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissionsArray, grantResults);
		try {
			// Any exception while handling the answer, such as an empty permissions array,
			// finishes with the canceled result.
			handlePermissionResult(permissionsArray, grantResults);
		} catch (Exception e) {
			finish();
		}
	}

	// 處理權限請求結果（主要回應動作）
	public final void handlePermissionResult(String[] permissionsArray, int[] grantResults) {
		// Check if the first requested permission has been granted
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// A grant moves on to the next missing permission in the group.
			requestNextPermission();
			return;
		}

		boolean pass = false;

		// Only the first permission of the answer is examined, matching the one-at-a-time
		// requests.
		String permission = permissionsArray[0];

		// Below API 33, POST_NOTIFICATIONS goes straight to the settings dialog, since pass is
		// false.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
				&& TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permission)) {
			pass = false;
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {  //12.1(32)之後判斷
			// From API 32 on, the Activity's rationale check decides which dialog appears; a false
			// result leads to the settings page.
			pass = shouldShowRequestPermissionRationale(permission);
		} else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.S) { //12(31)
			// 透過反射呼叫PackageManager的方法 失敗時改用Activity的方法
			try {
				PackageManager pm = getApplication().getPackageManager();
				// On API 31, the PackageManager method is looked up by reflection, and any
				// reflection failure falls back to the Activity method.
				Method method = PackageManager.class.getMethod("shouldShowRequestPermissionRationale", String.class);
				pass = (Boolean) method.invoke(pm, permission);
			} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
				pass = shouldShowRequestPermissionRationale(permission);
			}
		} else {
			pass = shouldShowRequestPermissionRationale(permission);
		}

		// pass為false時 引導至設定頁面開啟權限
		if (!pass) {
			// Rationale false is treated as the user having chosen not to be asked again, so the
			// only way forward is the app's settings page.
			String title = "需要權限";
			String message = "由於勾選不再提醒選項" + "\n" + "需至設定頁面將權限開啟";
			String negativeText = "取消";
			String positiveText = "前往開啟";

			new BaseDialog.Builder(this)
					.setCancelable(false)
					.setTitle(title)
					.setMessage(message)
					.setNegativeButton(negativeText, (dialog, view) -> {
						dialog.dismiss();
						finish();
					})
					.setPositiveButton(positiveText, (dialog, view) -> {
						dialog.dismiss();
						// Opens the system settings page for this app. The result returns under
						// the permission code.
						Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
						intent.setData(Uri.fromParts("package", getPackageName(), null));
						// The group code is reused as the request code; onActivityResult re-checks
						// the permissions whatever code comes back.
						startActivityForResult(intent, permissions);
					})
					.show();
		} else {
			String title = "需要權限";
			String message = "部份功能需要權限" + "\n" + "需同意才可正常執行";
			String positiveText = "確定";
			String negativeText = "取消";

			new BaseDialog.Builder(this)
					.setCancelable(false)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(positiveText, (dialog, view) -> {
						// Asking again requests the first missing permission, which returns
						// through onRequestPermissionsResult.
						requestNextPermission();
						dialog.dismiss();
					})
					.setNegativeButton(negativeText, (dialog, view) -> {
						dialog.dismiss();
						finish();
					})
					.show();
		}
	}
}
