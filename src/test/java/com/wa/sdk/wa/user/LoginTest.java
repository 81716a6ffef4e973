/*
 * Exercises the login dialog through its views. Each test starts the stub server, clears the
 * game's call record, launches the game activity, and opens the methods screen with
 * SDKProxy.loginSDK. Small helpers find the showing LoginDialog and its views by id, click, type,
 * wait for a view or a toast, and fetch the SMS codes the server stored in UserEndpoints.SMS.
 * Outcomes are checked in JNIProxy.CALLS, where each LoginSuccess carries the login JSON, and
 * against the server by signing in through UserDao directly.
 */
package com.wa.sdk.wa.user;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovik.SDK.JNIProxy;
import com.telrovik.SDK.SDKProxy;
import com.telrovik.rszg.rszg;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.user.login.LoginDialog;
import com.wa.sdk.wa.user.login.LoginSuccessDialog;
import com.wa.sdk.wa.user.login.UserDao;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.Screen;
import stubs.server.SdkServer;
import stubs.server.UserEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen, registration, password reset and the bind-mobile steps. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void startGame() throws Exception {
        SdkServer.start();
        // Cleared before each test so loginSuccess(1) means the first call of this test.
        JNIProxy.CALLS.clear();
        Robolectric.buildActivity(rszg.class).setup();
    }

    /** The game's call SDKProxy.loginSDK(), up to the methods screen. */
    private void openMethods() throws Exception {
        SDKProxy.loginSDK();
        // The buttons are added after the dialog itself appears, so the wait is for children in
        // ll_content, not just the dialog.
        Screen.waitFor(() -> view(R.id.ll_content) != null && ((ViewGroup) view(R.id.ll_content)).getChildCount() > 0);
    }

    /**
     * Closed dialogs stay in Robolectric's shown list, so isShowing filters them out; null once
     * the dialog has closed, which several tests assert.
     */
    private static LoginDialog dialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoginDialog && d.isShowing()) {
                return (LoginDialog) d;
            }
        }
        return null;
    }

    private static View view(int id) {
        // Null when no dialog shows or the current screen lacks the id, which lets waitFor poll
        // for a screen change.
        return dialog() == null ? null : dialog().findViewById(id);
    }

    private static void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private static void click(int id) {
        // Throws NullPointerException when the view is not on the current screen, failing the test
        // at that step.
        view(id).performClick();
    }

    /** Clicks and waits until the view with the id shows. */
    private static void clickFor(int id, int shownId) throws Exception {
        click(id);
        Screen.waitFor(() -> view(shownId) != null);
    }

    private static void clickMethod(String type) {
        // Method buttons are found by tag: WINGA leads to the account form with register and
        // reset, GUEST to guest login.
        view(R.id.ll_content).findViewWithTag(type).performClick();
    }

    private static String toastAfter(int id) throws Exception {
        // Reset first so a toast from an earlier step is not mistaken for the answer to this
        // click.
        ShadowToast.reset();
        click(id);
        Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Shows the password: the field stays a text field, as the keyboard needs. */
    private static void showPassword() {
        click(R.id.wa_sdk_btn_show_psw);
        int type = ((TextView) view(R.id.wa_sdk_et_psw)).getInputType();
        // TYPE_CLASS_TEXT (1) | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (0x90) gives 0x91, so a field
        // switched to plain text (1) or left as a hidden password fails here.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, type);
    }

    /** Asks for an SMS code and reads it from the SMS the server sent. */
    private static String requestCode(String mobile) throws Exception {
        // Removed first so the code read after the toast comes from this request, not from an
        // earlier SMS to the same number.
        UserEndpoints.SMS.remove(mobile);
        type(R.id.wa_sdk_et_username, mobile);
        assertEquals("The SMS code has been sent", toastAfter(R.id.wa_sdk_btn_validate_code));
        // Keeps every digit of the message, so any other digits in the SMS text would be joined to
        // the code.
        return UserEndpoints.SMS.get(mobile).replaceAll("\\D", "");
    }

    private static JSONObject loginSuccess(int count) throws Exception {
        Screen.waitFor(() -> JNIProxy.CALLS.size() >= count);
        String call = JNIProxy.CALLS.get(count - 1);
        // Both ends are checked before the JSON in between, carrying userid and token, is returned
        // whole.
        assertTrue(call, call.startsWith("LoginSuccess(") && call.endsWith(", -1)"));
        return new JSONObject(call.substring("LoginSuccess(".length(), call.length() - ", -1)".length()));
    }

    /** Registers a mobile account from the methods screen: account login, then register. */
    private void register(String mobile, String password) throws Exception {
        openMethods();
        clickMethod("WINGA");
        // The register form counts as shown once its show-password button exists.
        clickFor(R.id.wa_sdk_btn_register, R.id.wa_sdk_btn_show_psw);
        type(R.id.wa_sdk_et_validate_code, requestCode(mobile));
        showPassword();
        type(R.id.wa_sdk_et_psw, password);
        click(R.id.wa_sdk_btn_register);
    }

    private static String signIn(String account, String password) throws Exception {
        List<WAResult> heard = new ArrayList<WAResult>();
        // Signs in on the server without the dialog, to check which account a mobile and password
        // reach.
        new UserDao().signIn(account, password, true, heard::add);
        Screen.waitFor(() -> !heard.isEmpty());
        WAResult result = heard.get(0);
        // Code 200 gives the userId from the reply JSON, any other code the message, such as
        // "Wrong account or password", so callers compare either with one assertEquals.
        return result.getCode() == 200 ? new JSONObject(result.getMessage()).getString("userId") : result.getMessage();
    }

    @Test
    public void methodsScreenListsTheAccountAndGuestButtonsTheServerOffers() throws Exception {
        openMethods();
        ViewGroup methods = (ViewGroup) view(R.id.ll_content);
        // Exactly two buttons, in this order: account login, then guest login.
        assertEquals(2, methods.getChildCount());
        assertEquals("Account login", ((TextView) methods.getChildAt(0)).getText().toString());
        assertEquals("Guest login", ((TextView) methods.getChildAt(1)).getText().toString());
    }

    @Test
    public void backOnTheMethodsScreenCancels() throws Exception {
        openMethods();
        // Back on the first screen closes the dialog and reports a cancel to the game.
        click(R.id.wa_sdk_web_ibtn_back);
        assertEquals(null, dialog());
        assertEquals("the game leaves its login wait", "[CancelLogin(-1, -1)]", JNIProxy.CALLS.toString());
    }

    @Test
    public void registrationByMobileLogsIn() throws Exception {
        register("13800000001", "abc12345");
        JSONObject login = loginSuccess(1);
        // The token must be non-empty, and the mobile with its password must sign in to the userid
        // the game was given.
        assertFalse(login.getString("token").isEmpty());
        assertEquals(login.getString("userid"), signIn("13800000001", "abc12345"));
        assertEquals(null, dialog());
    }

    @Test
    public void registrationRefusesEmptyFieldsWrongPhonesAndWeakPasswords() throws Exception {
        openMethods();
        clickMethod("WINGA");
        clickFor(R.id.wa_sdk_btn_register, R.id.wa_sdk_btn_show_psw);
        // An empty mobile is refused before anything else is checked.
        assertEquals("Please enter your mobile number", toastAfter(R.id.wa_sdk_btn_register));
        // 23800000009 has 11 digits yet is refused, so the check is more than length; 1380000000
        // has only 10.
        type(R.id.wa_sdk_et_username, "23800000009");
        assertEquals("Please enter a valid mobile number (11 digits)", toastAfter(R.id.wa_sdk_btn_validate_code));
        type(R.id.wa_sdk_et_username, "1380000000");
        assertEquals("Please enter a valid mobile number (11 digits)", toastAfter(R.id.wa_sdk_btn_register));
        type(R.id.wa_sdk_et_validate_code, requestCode("13800000009"));
        assertEquals("Please enter your password", toastAfter(R.id.wa_sdk_btn_register));
        String weak = "The password needs 6 to 16 characters with letters and digits";
        // ab1 is too short, abcdefgh has no digit, 12345678 has no letter, and the last has 17
        // characters, one over 16.
        for (String password : new String[]{"ab1", "abcdefgh", "12345678", "abcdefgh12345678x"}) {
            type(R.id.wa_sdk_et_psw, password);
            assertEquals(password, weak, toastAfter(R.id.wa_sdk_btn_register));
        }
        // None of the refusals reached the game.
        assertTrue(JNIProxy.CALLS.isEmpty());
    }

    @Test
    public void accountLoginWelcomesAndAWrongPasswordStays() throws Exception {
        // An accelerometer on the shadow device gives the welcome dialog a sensor to listen to;
        // the last asserts check it registers and then unregisters.
        SensorManager sensors = (SensorManager) rszg.instance.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        register("13800000002", "abc12345");
        String userId = loginSuccess(1).getString("userid");
        // Logout makes openMethods show the methods screen instead of logging in with the saved
        // token.
        WAUserProxy.logout();
        openMethods();
        clickMethod("WINGA");
        Screen.waitFor(() -> view(R.id.wa_sdk_btn_login) != null);
        // The form comes prefilled with the registered mobile.
        assertEquals("13800000002", ((TextView) view(R.id.wa_sdk_et_username)).getText().toString());
        // abc12346 differs from the real password only in its last digit; the refusal is a toast
        // and the form stays up.
        type(R.id.wa_sdk_et_psw, "abc12346");
        assertEquals("Wrong account or password", toastAfter(R.id.wa_sdk_btn_login));
        assertTrue(view(R.id.wa_sdk_btn_login).isShown());
        type(R.id.wa_sdk_et_psw, "abc12345");
        click(R.id.wa_sdk_btn_login);
        assertEquals(userId, loginSuccess(2).getString("userid"));
        assertEquals(null, dialog());
        // The welcome is a separate dialog shown after the login dialog closes, hence
        // getLatestDialog.
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome instanceof LoginSuccessDialog && welcome.isShowing());
        assertEquals("Welcome back, 13800000002", ((TextView) welcome.findViewById(R.id.tv)).getText().toString());
        assertFalse("the welcome turns with the device", shadowOf(sensors).getListeners().isEmpty());
        // The welcome closes by itself, without a click, and only then must the sensor listeners
        // be gone.
        Screen.waitFor(() -> !welcome.isShowing());
        assertEquals("closed dialogs stop watching the sensor", 0, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void guestLoginPromptsForAMobileThenEntersOrBindsIt() throws Exception {
        openMethods();
        clickMethod("GUEST");
        // Guest login shows a bind prompt with a countdown; left alone, it enters the game as call
        // 1.
        Screen.waitFor(() -> view(R.id.wa_sdk_btn_bind) != null);
        assertTrue(((TextView) view(R.id.wa_sdk_tv_time)).getText().toString().startsWith("Entering the game in "));
        String guest = loginSuccess(1).getString("userid");

        // A second guest login gives the same guest account, which is bound to a mobile this time.
        openMethods();
        clickMethod("GUEST");
        Screen.waitFor(() -> view(R.id.wa_sdk_btn_bind) != null);
        // Bind opens the form whose confirm button is ok; the mobile, code and password entered
        // there are bound to the guest.
        clickFor(R.id.wa_sdk_btn_bind, R.id.wa_sdk_btn_ok);
        showPassword();
        type(R.id.wa_sdk_et_validate_code, requestCode("13800000003"));
        type(R.id.wa_sdk_et_psw, "guest123");
        click(R.id.wa_sdk_btn_ok);
        assertEquals(guest, loginSuccess(2).getString("userid"));
        // The bound mobile and password now sign in to the guest's userid.
        assertEquals(guest, signIn("13800000003", "guest123"));
    }

    @Test
    public void passwordResetWithAnSmsCodeSetsTheNewPassword() throws Exception {
        register("13800000004", "abc12345");
        String userId = loginSuccess(1).getString("userid");
        WAUserProxy.logout();
        openMethods();
        clickMethod("WINGA");
        // Reset passes through two screens: the code screen with next, then the new-password
        // screen with confirm.
        clickFor(R.id.wa_sdk_btn_update_psw, R.id.wa_sdk_btn_next);
        type(R.id.wa_sdk_et_validate_code, requestCode("13800000004"));
        clickFor(R.id.wa_sdk_btn_next, R.id.wa_sdk_btn_confirm);
        type(R.id.wa_sdk_et_new_psw, "xyz98765");
        type(R.id.wa_sdk_et_confirm_psw, "xyz98760");
        // Differing passwords are refused with a toast and the screen stays.
        assertEquals("The two passwords differ", toastAfter(R.id.wa_sdk_btn_confirm));
        type(R.id.wa_sdk_et_confirm_psw, "xyz98765");
        click(R.id.wa_sdk_btn_confirm);
        // Confirming logs in the same account (call 2); afterwards only the new password signs in.
        assertEquals(userId, loginSuccess(2).getString("userid"));
        assertEquals(userId, signIn("13800000004", "xyz98765"));
        assertEquals("Wrong account or password", signIn("13800000004", "abc12345"));
    }

    @Test
    public void nextStartLogsInWithTheSavedToken() throws Exception {
        register("13800000005", "abc12345");
        JSONObject first = loginSuccess(1);
        // Building the activity again acts as the game's next start; loginSDK then logs in without
        // the methods screen.
        Robolectric.buildActivity(rszg.class).setup();
        SDKProxy.loginSDK();
        JSONObject next = loginSuccess(2);
        assertEquals(first.getString("userid"), next.getString("userid"));
        // Same account but a different token, so the server issues a fresh token on each start.
        assertNotEquals(first.getString("token"), next.getString("token"));
    }
}
