/*
 * Checks that PermissionsActivity asks for CAMERA first when started with the permissions extra
 * 2348. After a denial it explains that the permission must be turned on in settings. Its button
 * then opens the app's detail settings page for this package.
 */
package com.pelralin.dailycash539.activitys;

import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
    }

    @Test
    public void aDeniedPermissionExplainsAndOffersTheSettings() {
        // 2348 is passed as is; the test only relies on the resulting request starting with
        // CAMERA.
        Intent intent = new Intent().putExtra("permissions", 2348);
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // The denial is delivered by calling onRequestPermissionsResult directly, with the
        // request's own code and permission array and one DENIED per requested entry.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(inDialog("需至設定頁面將權限開啟"));
        idle(600);
        tapInDialog("前往開啟");

        // The settings intent uses the APPLICATION_DETAILS_SETTINGS action and the Uri "package:"
        // plus this app's package name.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
