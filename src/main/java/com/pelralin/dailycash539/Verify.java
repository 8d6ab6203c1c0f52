/*
 * Startup checks that each return true when the app may continue. On failure, the network and
 * server checks always show a BaseDialog that cannot be cancelled and return false. verifyVersion
 * does the same when the installed version code is below the minimum in Parameter's app settings,
 * but returns false with no dialog when package info can't be read. Each dialog button finishes
 * the activity, after first opening LoginActivity or the store page where that button asks for it.
 */
package com.pelralin.dailycash539;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.pelralin.dailycash539.activitys.LoginActivity;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.singletonClass.Parameter;

public class Verify {

    /***************************************************************************** Field **/

    /**************************************************************************** Method **/

    /**
     * 驗證網路是否連線
     * @param activity
     */
    public static boolean verifyNetWorkState(final Activity activity) {

        // Uses the NetworkInfo API; a null result means there is no active network.
        final ConnectivityManager manager = (ConnectivityManager)activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        // All four conditions must hold, so a failover connection counts as not connected.
        if (networkInfo != null && !networkInfo.isFailover() && networkInfo.isConnected() && networkInfo.isAvailable()){
            return true;
        }

        // False is returned as soon as the dialog is shown, before the user picks a button.
        new BaseDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("網路連線異常")
                .setMessage("請檢查您的網路連線狀態...")
                .setNegativeButton("重新啟動", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View confirm) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                })
                .setPositiveButton("離開", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View cancel) {
                        activity.finish();
                    }
                })
                .show();
        return false;
    }

    /**
     * 驗證伺服器
     * @param activity
     * @return
     */
    public static boolean verifyServerState(final Activity activity){

        // The server flag and its message both come from Parameter's app settings; when the flag
        // is off, the message becomes the dialog text.
        if (Parameter.get().getApp().isServerStatus()){
            return true;
        }

        String serverInfo = Parameter.get().getApp().getServerInfo();

        new BaseDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("伺服器關閉")
                .setMessage(serverInfo)
                .setPositiveButton("確定", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View confirm) {
                        activity.finish();
                    }
                })
                .show();
        return false;
    }

    /***
     * 版本驗證
     * return true = 最新 , false = 過舊
     */
    public static boolean verifyVersion(final Activity activity){

        int VersionCode;

        try { //app version (int)
            // Flags 0 request the basic package info, which is enough to read versionCode.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(),0);
            VersionCode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e){
            // A missing package gives false with no dialog, so the caller sees the same result as
            // for an outdated version.
            return false;
        }

        String versionInfo = Parameter.get().getApp().getVersionInfo();
        // Strictly less than: a version code equal to the limit passes, e.g. installed 12 with
        // limit 12 returns true.
        if (VersionCode < Parameter.get().getApp().getLimitVersion()){

            new BaseDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(IconUtils.transFormat(activity, "[google_play] 程式更新"))
                    .setMessage(versionInfo)
                    .setPositiveButton(IconUtils.transFormat(activity, "[google_play]更新"), new BaseDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog, View confirm) {
                            // Opens the address from the googlePlay_dailycash539 string resource
                            // with a VIEW intent, then finishes so the outdated app does not
                            // continue.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(activity.getString(R.string.googlePlay_dailycash539)));
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    })
                    .setNegativeButton(IconUtils.transFormat(activity, "[exit]離開"), new BaseDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog, View cancel) {
                            activity.finish();
                        }
                    })
                    .show();
            return false;
        }
        return true;
    }
}
