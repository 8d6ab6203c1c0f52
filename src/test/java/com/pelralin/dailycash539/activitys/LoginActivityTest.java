/*
 * Walks LoginActivity through its start-up gates, seeding parameter/app in the Realtime Database
 * before each activity is built. It covers the privacy notice, the version and server-status
 * checks and Google sign-in. It also follows an email sign-up through verification and a nickname
 * to the hand-off to MainActivity. Backend answers are written by the test to the paths the server
 * would use, such as resultCode under the user's createUserProfileEvent entry.
 */
package com.pelralin.dailycash539.activitys;

import static com.pelralin.dailycash539.activitys.AppScreen.fields;
import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.read;
import static com.pelralin.dailycash539.activitys.AppScreen.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.fragments.PredictFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newUserSignsUpByEmailAndReachesThePredictionRanking() {
        // currentVersion 137 with an empty versionInfo lets the login buttons appear. The
        // stale-version test uses 138 with a non-empty message instead.
        FirebaseDatabase.getInstance().getReference("parameter/app").setValue(appParameter(137L, ""));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The privacy notice comes first; accepting it loads the app data and passes the version gate.
        assertNotNull(inDialog("隱私權政策/使用條款"));
        tapInDialog("同意");
        idle(1000);
        View buttons = login.findViewById(R.id.loginActivity_loginBtnLayout);
        // Visible buttons show that the privacy, version and server gates all passed.
        assertEquals(View.VISIBLE, buttons.getVisibility());

        // Sign up by email: the email dialog's negative button creates the account.
        login.findViewById(R.id.email_loginButton).performClick();
        // In the email dialog the first input field takes the address and the second the password.
        fields().get(0).setText("new.user@example.com");
        fields().get(1).setText("secret12");
        // The email dialog is read as the first open dialog, because its button is pressed by
        // position rather than by text.
        BaseDialog emailDialog = (BaseDialog) AppScreen.dialogs().get(0);
        idle(600);
        // Index 2 in the button row is the negative button, which creates the account.
        tapButton(emailDialog, 2);
        idle(100);
        assertNotNull(inDialog("請收取信件並完成驗證"));

        // The user follows the link in the mail; the poll notices and asks for a nickname.
        FirebaseAuth.getInstance().getCurrentUser().setEmailVerified(true);
        idle(1500);
        fields().get(0).setText("小明");
        idle(600);
        tapInDialog("確定");
        idle(100);

        // The backend answers the createUserProfileEvent: the profile now has a createDate.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The event is stored under a generated key, so the test checks there is exactly one entry
        // and reads that key back.
        Map<String, Object> event = (Map<String, Object>) read("event/createUserProfileEvent");
        assertEquals(1, event.size());
        String key = event.keySet().iterator().next();
        assertEquals(uid, ((Map<?, ?>) event.get(key)).get("uid"));
        assertEquals("小明", ((Map<?, ?>) event.get(key)).get("name"));
        // A single updateChildren call writes createDate, userName and resultCode 0 at once, the
        // way the backend answers the event.
        Map<String, Object> answer = new HashMap<>();
        answer.put("userProfile/createDate/" + uid, System.currentTimeMillis());
        answer.put("userProfile/users/" + uid + "/userName", "小明");
        answer.put("event/createUserProfileEvent/" + key + "/resultCode", 0L);
        FirebaseDatabase.getInstance().getReference().updateChildren(answer);
        idle(100);
        assertEquals("正在開始...", login.infoText.getText().toString());

        // LoginActivity waits about this long after "正在開始..." before starting MainActivity and
        // finishing.
        idle(2600);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // MainActivity is built from the very intent LoginActivity started, so it gets the same
        // extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(100);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.mainActivity_frameLayout);
        assertTrue(shown instanceof PredictFragment);
        assertNotNull(find(main.getWindow().getDecorView(), "總分排名"));
    }

    @Test
    public void aStaleAppVersionShowsTheUpdateDialog() {
        // 138 with a non-empty versionInfo brings up an update dialog that shows that text.
        LoginActivity login = startAndAgree(appParameter(138L, "請更新至最新版本"));

        assertNotNull(inDialog("請更新至最新版本"));
        idle(600);
        tapInDialog("更新");
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The update button opens an ACTION_VIEW intent whose data is the googlePlay_dailycash539
        // string resource, and LoginActivity finishes.
        assertEquals(login.getString(R.string.googlePlay_dailycash539), store.getDataString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aClosedServerStopsTheStartAtItsNotice() {
        Map<String, Object> app = appParameter(137L, "");
        // serverStatus false with a serverInfo text stops the start at the server-closed dialog,
        // and the login buttons stay INVISIBLE.
        app.put("serverStatus", false);
        app.put("serverInfo", "系統維護中");
        LoginActivity login = startAndAgree(app);

        assertNotNull(inDialog("伺服器關閉"));
        assertNotNull(inDialog("系統維護中"));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.loginActivity_loginBtnLayout).getVisibility());
        idle(600);
        tapInDialog("確定");
        assertTrue(login.isFinishing());
    }

    @Test
    public void anAppBelowTheLimitVersionMustUpdate() {
        Map<String, Object> app = appParameter(137L, "請更新至最新版本");
        // Adding limitVersion 200 turns the stale-version case into the forced "程式更新" dialog, with
        // the buttons still hidden.
        app.put("limitVersion", 200L);
        LoginActivity login = startAndAgree(app);

        assertNotNull(inDialog("程式更新"));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.loginActivity_loginBtnLayout).getVisibility());
    }

    @Test
    public void googleSignInStartsTheSignInAndTakesItsAnswer() {
        LoginActivity login = startAndAgree(appParameter(137L, ""));

        login.findViewById(R.id.google_loginButton).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // Only the target class name of the sign-in request is checked.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                signIn.intent.getComponent().getClassName());
        // No Google Play services here: the sign-in is cancelled, and the user stays signed out.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        idle(100);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // A cancelled sign-in leaves no dialog open.
        assertTrue(AppScreen.dialogs().isEmpty());
    }

    /** LoginActivity on this app parameter, once the user has accepted the privacy notice. */
    private static LoginActivity startAndAgree(Map<String, Object> app) {
        // The parameter is written before the activity is built, and the notice is accepted right
        // after setup, as every test but the first needs.
        FirebaseDatabase.getInstance().getReference("parameter/app").setValue(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapInDialog("同意");
        idle(1000);
        return login;
    }

    /**
     * Returns a mutable HashMap so callers can add serverStatus, serverInfo or limitVersion.
     * serverStatus defaults to true.
     */
    private static Map<String, Object> appParameter(long currentVersion, String versionInfo) {
        Map<String, Object> app = new HashMap<>();
        app.put("currentVersion", currentVersion);
        app.put("versionInfo", versionInfo);
        app.put("serverStatus", true);
        return app;
    }

    /** The dialog's button row holds the neutral, a spacer, the negative and the positive button. */
    private static void tapButton(BaseDialog dialog, int index) {
        // The button row is taken as the last child of the content layout's parent. Any other
        // layout there fails with a ClassCastException or clicks the wrong view.
        View row = ((android.view.ViewGroup) dialog.getContentLayout().getParent()).getChildAt(
                ((android.view.ViewGroup) dialog.getContentLayout().getParent()).getChildCount() - 1);
        ((android.view.ViewGroup) row).getChildAt(index).performClick();
    }
}
