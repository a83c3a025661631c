/*
 * Drives the app's account screens through Robolectric against the local school server set up by
 * AppTestSupport. Each test starts an activity, types into its fields, clicks, and follows the
 * activities it starts, then checks toasts, field errors, stored preferences or the server's users
 * table. The private helpers at the end read a dashboard's stored user, fetch a user's server row,
 * and flatten texts or errors into one string so that one assertion covers several fields. Tests
 * that change a password restore it in a finally block so later logins with the original still
 * work.
 */
package com.obririo.edu.bus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.iid.FirebaseInstanceId;
import com.obririo.edu.bus.activity.ChangePasswordActivity;
import com.obririo.edu.bus.activity.ConfirmPasswordActivity;
import com.obririo.edu.bus.activity.ForgetPasswordActivity;
import com.obririo.edu.bus.activity.ForgetPassword_EduActivity;
import com.obririo.edu.bus.activity.HomeActivity;
import com.obririo.edu.bus.activity.PrivacyPolicyActivity;
import com.obririo.edu.bus.activity.UserLoginActivity;
import com.obririo.edu.bus.activity.loginChangePasswordActivity;
import com.obririo.edu.bus.util.PreferenceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.obririo.edu.bus.AppTestSupport.click;
import static com.obririo.edu.bus.AppTestSupport.follow;
import static com.obririo.edu.bus.AppTestSupport.home;
import static com.obririo.edu.bus.AppTestSupport.login;
import static com.obririo.edu.bus.AppTestSupport.nextStarted;
import static com.obririo.edu.bus.AppTestSupport.picker;
import static com.obririo.edu.bus.AppTestSupport.server;
import static com.obririo.edu.bus.AppTestSupport.start;
import static com.obririo.edu.bus.AppTestSupport.type;
import static com.obririo.edu.bus.AppTestSupport.waitUntil;
import static com.obririo.edu.bus.DashboardDrawerTest.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, forgotten and changed passwords, push-token registration, profile, settings, privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The stored() string carries the tile count and the stored name, role and user id, followed
     * by the student or teacher id. The -1 skips the child picker, which only the parent login
     * shows.
     */
    @Test
    public void loginLandsOnEachRolesDashboardWithItsStoredUser() throws Exception {
        Activity home = home("asha@school.test", "student123", -1);
        assertEquals("HomeActivity 2 Asha Rao Student 31 101", stored(home) + " " + PreferenceStorage.getStudentId(home));
        assertTrue("a student with no health record", home("neha@school.test", "student789", -1) instanceof HomeActivity);
        home = home("teacher@school.test", "teach123", -1);
        assertEquals("HomeActivity 1 Meera Nair Teacher 7 7", stored(home) + " " + PreferenceStorage.getTeacherId(home));

        final UserLoginActivity parent = login("parent@school.test", "parent123");
        AlertDialog picker = picker();
        assertEquals("Select Student...", shadowOf(picker).getTitle().toString());
        assertEquals("Asha Rao,Ravi Rao", String.join(",", shadowOf(picker).getItems()));
        // Item 1 is the second listed child, so the stored student id must be that child's 102,
        // not the first child's 101.
        shadowOf(picker).clickOnItem(1);
        home = follow(parent);
        assertEquals("HomeActivity 7 Ravi Rao Parent 21 102", stored(home) + " " + PreferenceStorage.getStudentId(home));
    }

    /**
     * A blank username (a single space too) or an empty password becomes an error on that field. A
     * wrong password or a parent with no children gives a toast instead, and no activity may
     * start.
     */
    @Test
    public void loginNeedsBothFieldsAndTheRightPassword() throws Exception {
        UserLoginActivity screen = login(" ", "student123");
        assertEquals("Username is not entered", error(screen, R.id.email_edt));
        screen = login("asha@school.test", "");
        assertEquals("Password is not entered", error(screen, R.id.password_edt));
        final UserLoginActivity wrong = login("asha@school.test", "student124");
        // The login request finishes on a real thread, so the toast is polled for rather than read
        // right after the click.
        waitUntil(() -> wrong.getString(R.string.invalid_login).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(wrong));
        final UserLoginActivity childless = login("newparent@school.test", "parent456");
        waitUntil(() -> childless.getString(R.string.no_data_found).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(childless));
    }

    /**
     * The full OTP reset: login, forgot password, OTP entry, new password, back to the login
     * screen, then a login with the new password.
     */
    @Test
    public void forgottenPasswordByOtpThenLoginWithTheNewOne() throws Exception {
        try {
            UserLoginActivity login = start(UserLoginActivity.class);
            click(login, R.id.forget_pwd);
            Activity forgot = follow(login);
            type(forgot, R.id.edtMobileNumber, "asha@school.test");
            click(forgot, R.id.btnGetOtp);
            Activity otp = follow(forgot);
            // The issued OTP is read from the user's row on the server.
            type(otp, R.id.user_verification, user("asha@school.test").get("otp").asText());
            click(otp, R.id.verify_user);
            Activity change = follow(otp);
            type(change, R.id.change_password, "fresh1234");
            type(change, R.id.change_confirmPassword, "fresh1234");
            click(change, R.id.change_buttonSubmit);
            assertTrue(follow(change) instanceof UserLoginActivity);
            assertTrue(home("asha@school.test", "fresh1234", -1) instanceof HomeActivity);
        } finally {
            // Puts the original password back even if an assertion failed, because other tests log
            // in with it.
            user("asha@school.test").put("password", "student123");
        }
    }

    /**
     * The older reset screen is sent three times: offline, with the server unreachable, then for
     * real. Only the last send may open the confirm screen.
     */
    @Test
    public void olderForgottenPasswordPathWhenStarted() throws Exception {
        try {
            server();
            Activity forgot = start(ForgetPasswordActivity.class);
            type(forgot, R.id.recovery_email, "asha@school.test");
            // Port 1 makes the app's probe fail, so the first send happens as if offline; the next
            // server() call points the probe back.
            System.setProperty("app.probe.port", "1"); // offline
            click(forgot, R.id.send_btn);
            server();
            // Now the probe passes but API calls go to a closed port, as if the server were down.
            System.setProperty("app.api.base", "http://127.0.0.1:1/api/"); // the server is down
            click(forgot, R.id.send_btn);
            server();
            // The failing call runs behind a progress dialog; once it has closed, no next screen
            // may have started.
            Dialog progress = ShadowDialog.getLatestDialog();
            waitUntil(() -> !progress.isShowing());
            assertNull(nextStarted(forgot));
            click(forgot, R.id.send_btn);
            Activity confirm = follow(forgot);
            assertNull("the code stays on the server", confirm.getIntent().getStringExtra("otp"));
            type(confirm, R.id.otp, user("asha@school.test").get("otp").asText());
            type(confirm, R.id.password, "older123");
            type(confirm, R.id.confirmPassword, "older123");
            click(confirm, R.id.buttonSubmit);
            assertTrue(follow(confirm) instanceof UserLoginActivity);
            assertEquals("Please login with new credentials.", ShadowToast.getTextOfLatestToast());
            // Only the interceptor's lines that begin with URI are scanned, so the new password
            // must not appear in a request URL.
            assertTrue("no password in a URL", ShadowLog.getLogsForTag("GenericLogInterceptor").stream()
                    .noneMatch(l -> l.msg.startsWith("URI") && l.msg.contains("older123")));
            assertTrue(home("asha@school.test", "older123", -1) instanceof HomeActivity);
        } finally {
            user("asha@school.test").put("password", "student123");
        }
    }

    @Test
    public void passwordRulesWrongOtpAndUnknownEmail() throws Exception {
        server();
        // Each row holds a password, its confirmation and the expected error; short12 has 7
        // characters, one under the minimum of 8. The assert joins both fields' errors, so the
        // text may sit on either field while the other has none.
        String[][] cases = {{"short12", "short12", "Please Enter Valid Password - Min Length 8 "},
                {"with space1", "with space1", "Invalid symbol (#,!,_,%,&,<,>,;,Space)"},
                {"abcd1234", "abcd12345", "Entered Passwords does not match"}};
        for (String[] c : cases) {
            Activity change = start(ChangePasswordActivity.class, new Intent().putExtra("username", "asha@school.test"));
            type(change, R.id.change_password, c[0]);
            type(change, R.id.change_confirmPassword, c[1]);
            click(change, R.id.change_buttonSubmit);
            assertEquals(c[2], error(change, R.id.change_password) + error(change, R.id.change_confirmPassword));
            assertNull(nextStarted(change));
        }

        final Activity forgot = start(ForgetPassword_EduActivity.class);
        type(forgot, R.id.edtMobileNumber, "nobody@school.test");
        click(forgot, R.id.btnGetOtp);
        // The Get OTP button shows again once the lookup has ended; only then is the toast
        // checked.
        waitUntil(() -> forgot.findViewById(R.id.btnGetOtp).getVisibility() == View.VISIBLE);
        assertEquals("please enter valid Emailid", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.edtMobileNumber, "teacher@school.test");
        click(forgot, R.id.btnGetOtp);
        final Activity otp = follow(forgot);
        String issued = user("teacher@school.test").get("otp").asText();
        // A code that surely differs from the issued one: 654321 when the issued code is 123456,
        // else 123456.
        String wrong = issued.equals("123456") ? "654321" : "123456";
        type(otp, R.id.user_verification, wrong);
        click(otp, R.id.verify_user);
        waitUntil(() -> "please enter valid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(otp));

        // User id 7 is the teacher's, as stored in the first test, whose OTP was just issued; the
        // wrong code must be refused.
        final Activity confirm = start(ConfirmPasswordActivity.class, new Intent().putExtra("userId", 7));
        type(confirm, R.id.otp, wrong);
        type(confirm, R.id.password, "older123");
        type(confirm, R.id.confirmPassword, "older123");
        click(confirm, R.id.buttonSubmit);
        waitUntil(() -> "Wrong OTP is entered".equals(error(confirm, R.id.otp)));
        assertNull(nextStarted(confirm));
    }

    /**
     * A login with an issued password opens loginChangePasswordActivity instead of the dashboard;
     * after the change, the new password reaches the dashboard.
     */
    @Test
    public void issuedPasswordIsChangedAtLoginThenTheNewOneLogsIn() throws Exception {
        try {
            Activity change = follow(login("ravi@school.test", "issued102"));
            assertTrue(change instanceof loginChangePasswordActivity);
            type(change, R.id.change_password, "ravi98765");
            type(change, R.id.change_confirmPassword, "ravi98765");
            click(change, R.id.change_buttonSubmit);
            assertTrue(follow(change) instanceof UserLoginActivity);
            assertTrue(home("ravi@school.test", "ravi98765", -1) instanceof HomeActivity);
            assertTrue("a teacher's too", follow(login("kiran@school.test", "teach456")) instanceof loginChangePasswordActivity);
        } finally {
            // Restores both the issued password and the pwdStatus flag, so a later login is sent
            // to the change screen again.
            user("ravi@school.test").put("password", "issued102").put("pwdStatus", true);
        }
    }

    @Test
    public void pushTokenIsRegisteredOnceAfterTheFirstLoginAndKeptOverSignOut() throws Exception {
        // Plays the device: runs the service that the app's start asked for with the new token.
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Resolves the queued intent to the app's declared service, whose class is loaded by name
        // and run for one start command.
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(refresh, 0);
        Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), refresh).create().startCommand(0, 1);
        final Activity home = home("asha@school.test", "student123", -1);
        final String token = FirebaseInstanceId.getInstance().getToken();
        // Registration runs in the background: the wait ends when the server row holds the token
        // in regId and the app no longer flags it as refreshed.
        waitUntil(() -> token.equals(user("asha@school.test").path("regId").asText()) && !PreferenceStorage.isTokenRefreshed(home));
        drawer(home, "Sign Out");
        // Signing out and in again must keep the token and queue no service start, so the token is
        // not registered twice.
        home("asha@school.test", "student123", -1);
        assertEquals("the same token, and no refresh to send again", token, FirebaseInstanceId.getInstance().getToken());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void profileOfTeacherFromServerAndOfStudentFromLogin() throws Exception {
        final Activity teacher = drawer(home("teacher@school.test", "teach123", -1), "Profile");
        // The teacher's profile is filled by a server call, hence the wait for the qualification
        // field; the student's is read at once.
        waitUntil(() -> !text(teacher, R.id.qualificationValue).isEmpty());
        assertEquals("Meera Nair|Teacher|teacher@school.test|9800000007|B+|M.Sc. Mathematics, B.Ed.|Arun Nair|9800000070",
                texts(teacher, R.id.name, R.id.typename, R.id.txtmail, R.id.txtphone, R.id.bloodValue,
                        R.id.qualificationValue, R.id.epersonValue, R.id.econtactValue));
        Activity student = drawer(home("asha@school.test", "student123", -1), "Profile");
        assertEquals("Asha Rao|Student|asha@school.test|9800000101|Green Valley School|150 cm|42 kg|O+|6/6|6/9|Good",
                texts(student, R.id.name, R.id.typename, R.id.txtmail, R.id.txtphone, R.id.academyNameValue,
                        R.id.hightValue, R.id.weightValue, R.id.bloodValue, R.id.visionLeftValue,
                        R.id.visionRightValue, R.id.dentalHygineValue));
    }

    /**
     * Before each row is clicked, a file is put into every cache folder, so each result shows only
     * what that click cleared.
     */
    @Test
    public void settingsClearEachCacheFolder() throws Exception {
        Activity settings = drawer(home("asha@school.test", "student123", -1), "Settings");
        ListView list = (ListView) settings.findViewById(R.id.list);
        // Folders go in the order images, videos, docs. Row 0 leaves -vd (images emptied), row 1
        // i-d, row 2 iv-, and row 3 clears all three.
        String[] expected = {"-vd", "i-d", "iv-", "---"};
        for (int i = 0; i < 4; i++) {
            for (String dir : new String[]{"images", "videos", "docs"}) {
                // The file sits in a sub folder, so a folder reads as emptied only when that sub
                // folder is gone too.
                File f = new File(settings.getExternalCacheDir(), dir + "/sub/cached.bin");
                f.getParentFile().mkdirs();
                new FileOutputStream(f).close();
            }
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertEquals(expected[i], left(settings, "images") + left(settings, "videos") + left(settings, "docs"));
            assertEquals("Cache Cleared Successfully..", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void privacyPolicyShowsItsText() throws Exception {
        Activity policy = drawer(home("asha@school.test", "student123", -1), "Privacy Policy");
        assertTrue(policy instanceof PrivacyPolicyActivity);
        assertTrue(text(policy, R.id.text2).startsWith("Privacy Policy\n\nThis app shows you information from your school"));
    }

    /**
     * Packs the class name, tile count and stored name, role and user id into one space-separated
     * string; a teacher's dashboard with one tile gives HomeActivity 1, the name, Teacher and 7.
     */
    private static String stored(Activity home) {
        int tiles = ((ListView) home.findViewById(R.id.list)).getAdapter().getCount();
        return home.getClass().getSimpleName() + " " + tiles + " " + PreferenceStorage.getName(home) + " "
                + PreferenceStorage.getRole(home) + " " + PreferenceStorage.getUserId(home);
    }

    /**
     * Returns the matching row as a mutable node, so a test can read the otp or regId and write a
     * password back; an unknown email fails the test.
     */
    private static ObjectNode user(String email) throws Exception {
        for (JsonNode u : server().table("users")) {
            if (u.path("email").asText().equals(email)) return (ObjectNode) u;
        }
        throw new AssertionError(email);
    }

    /**
     * Gives an empty string when no error is set, so two fields' errors can be joined in one
     * assertion.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? "" : e.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The bar depends on the builder's length, so an empty first text leaves no bar before the
     * second.
     */
    private static String texts(Activity a, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(b.length() == 0 ? "" : "|").append(text(a, id));
        return b.toString();
    }

    /** The folder's first letter while it still holds something, else "-". */
    private static String left(Context c, String dir) {
        // list() gives null when the folder does not exist, which counts as empty.
        String[] inside = new File(c.getExternalCacheDir(), dir).list();
        return inside != null && inside.length > 0 ? dir.substring(0, 1) : "-";
    }
}
