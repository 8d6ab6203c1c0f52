/*
 * Checks that FacebookShareActivity shows a toast containing "取消分享" and finishes when the share
 * dialog it started for a result comes back cancelled.
 */
package com.pelralin.dailycash539.activitys;

import static com.pelralin.dailycash539.activitys.AppScreen.toast;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.NativeProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareActivityTest {

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
    }

    @Test
    public void cancelledShareIsReportedAndTheScreenCloses() {
        // INTERNET is granted at install on a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // setup() runs the activity to resumed, which is where it has already started the share
        // dialog that is read next.
        FacebookShareActivity activity = Robolectric.buildActivity(FacebookShareActivity.class).setup().get();

        // The share dialog runs in the SDK's FacebookActivity; the user backs out of it, and it
        // answers the way it does then.
        ShadowActivity.IntentForResult shareDialog = shadowOf(activity).getNextStartedActivityForResult();
        // The result intent is built from the started request intent and carries a
        // FacebookOperationCanceledException, so the activity's share callback sees a cancel
        // rather than a plain empty result.
        shadowOf(activity).receiveResult(shareDialog.intent, Activity.RESULT_CANCELED,
                NativeProtocol.createProtocolResultIntent(shareDialog.intent, null, new FacebookOperationCanceledException()));
        // The toast and finish are checked only after this idle step.
        AppScreen.idle(0);

        assertTrue(toast().contains("取消分享"));
        assertTrue(activity.isFinishing());
    }
}
