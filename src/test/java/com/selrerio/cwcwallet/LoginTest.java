/*
 * Robolectric tests for the login side: language choice, login checks and stored credentials,
 * sign-up, the terms page and the forgotten-password request. Screens share state through
 * SharedPrefManager, so tests write or read its keys (language, USER_ID, USER_PASS and others) to
 * set up or check what the next screen sees. loginScreen stores English first, which keeps
 * LoginActivity from restarting itself on start, as the first test shows. Dialogs are answered in
 * the order the screens raise them.
 */
package com.selrerio.cwcwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.selrerio.cwcwallet.Activity.FindPassword;
import com.selrerio.cwcwallet.Activity.LoginActivity;
import com.selrerio.cwcwallet.Activity.PolicyActivity;
import com.selrerio.cwcwallet.Activity.SignUpActivity;
import com.selrerio.cwcwallet.Utils.SharedPrefManager;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTest {

    private SharedPrefManager prefs() {
        return SharedPrefManager.getInstance(app);
    }

    private LoginActivity loginScreen() {
        // Without a stored language LoginActivity saves one, restarts itself and finishes; storing
        // en first keeps the returned instance alive.
        prefs().putStringExtra("language", "en");
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String korean(int id) {
        // A copied configuration with a Korean locale reads strings as the Korean resources give
        // them, without touching the default locale.
        Configuration configuration = new Configuration(app.getResources().getConfiguration());
        configuration.setLocale(Locale.KOREA);
        return app.createConfigurationContext(configuration).getString(id);
    }

    @Test
    public void languageIsStoredAndShownOnEveryScreen() {
        // With no language stored, the first screen saves en, starts a new LoginActivity and
        // finishes itself.
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("en", prefs().getStringExtra("language"));
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        LoginActivity login = loginScreen();
        Spinner spinner = login.findViewById(R.id.spinner);
        // Index 0 matches the stored en, so choosing it starts nothing.
        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());

        // Index 1 stores kr and restarts the screen to apply it; idle runs the posted selection
        // callback first.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("kr", prefs().getStringExtra("language"));
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        try {
            // First start on a Korean device: the locale is an equal copy, not Locale.KOREA itself.
            prefs().removeAllPreferences();
            Locale.setDefault(new Locale("ko", "KR"));
            // Cleared preferences make this a first start, which stores kr from the device locale;
            // the next build reads it, shows Korean text and stays open.
            Robolectric.buildActivity(LoginActivity.class).setup();
            assertEquals("kr", prefs().getStringExtra("language"));
            LoginActivity korean = Robolectric.buildActivity(LoginActivity.class).setup().get();
            assertEquals(korean(R.string.login), text(korean, R.id.btn_login));
            assertTrue(!korean.isFinishing());
            // The terms page follows the stored language too.
            PolicyActivity policy = open(korean, R.id.policy, PolicyActivity.class);
            assertEquals(korean(R.string.terms), text(policy, R.id.policy_text));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void loginChecksFieldsAndServerCodes() {
        server.join("lena", "secret", "lena@mail.test", "1234");
        LoginActivity login = loginScreen();
        // Each click reveals the first failing check: empty id, empty password, wrong password
        // (check_login_3), unknown id (check_login_2), then the server reply.
        click(login, R.id.btn_login);
        answerDialog(R.string.login_fail_id);
        type(login, R.id.edit_id, "lena");
        click(login, R.id.btn_login);
        answerDialog(R.string.login_fail_password);
        type(login, R.id.edit_password, "wrong");
        click(login, R.id.btn_login);
        answerDialog(R.string.check_login_3);
        type(login, R.id.edit_id, "nobody");
        click(login, R.id.btn_login);
        answerDialog(R.string.check_login_2);
        // An error page gives the no-internet dialog, and no screen is started by any of these
        // attempts.
        server.replyWith("member/login_api", ERROR_PAGE);
        click(login, R.id.btn_login);
        answerDialog(R.string.no_internet);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginStoresMemberAndPrefillsNextTime() {
        String address = login("mira");
        assertEquals("mira", prefs().getStringExtra("USER_ID"));
        assertEquals(address, prefs().getStringExtra("USER_ADDR"));
        assertEquals("pass1", prefs().getStringExtra("USER_PASS"));
        // The unique id is stored as digits only.
        assertTrue(prefs().getStringExtra("USER_UNIQUE_ID").matches("\\d+"));

        // The next login screen is prefilled from the stored id and password.
        LoginActivity again = loginScreen();
        assertEquals("mira", text(again, R.id.edit_id));
        assertEquals("pass1", text(again, R.id.edit_password));
    }

    @Test
    public void signUpChecksFormThenFillsLogin() {
        server.join("taken", "pw", "taken@mail.test", "1111");
        prefs().putStringExtra("language", "en");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("kr");
        // The controller is kept so login can be paused and resumed after the sign-up result is
        // delivered.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        SignUpActivity signUp = open(login, R.id.btn_signup, SignUpActivity.class);
        shadowOf(signUp).setCurrentFocus(signUp.findViewById(R.id.id_signup));

        // Each row pairs a field with the message expected before it is filled; the loop answers
        // that message, then fills the field, so the checks must run in this order.
        int[][] steps = {
                {R.id.id_signup, R.string.login_fail_id},
                {R.id.password_signup, R.string.login_fail_password},
                {R.id.password2_signup, R.string.required_confirmpass},
                {R.id.email_signup, R.string.mail_invalidate},
                {R.id.pin_signup, R.string.required_pin},
                {R.id.pin2_signup, R.string.required_confirmpin},
        };
        // Values in the same order as the rows; the id and mail are already joined above, so only
        // server-side checks can reject them.
        String[] values = {"taken", "pw12", "pw12", "taken@mail.test", "5678", "5678"};
        // Presetting the confirmations to other values makes required_confirmpass and
        // required_confirmpin fire on a mismatch, not only on a blank field.
        type(signUp, R.id.password2_signup, "other");
        type(signUp, R.id.pin2_signup, "0000");
        for (int i = 0; i < steps.length; i++) {
            click(signUp, R.id.btn_signup);
            answerDialog(steps[i][1]);
            type(signUp, steps[i][0], values[i]);
        }
        click(signUp, R.id.btn_signup);
        // With every field valid, the unticked terms box is the last local check.
        answerDialog(R.string.checkbox_fail);
        ((CheckBox) signUp.findViewById(R.id.checkbox_signup)).setChecked(true);

        click(signUp, R.id.btn_signup);
        // Then come the server checks: the taken id first, then the duplicate mail.
        answerDialog(R.string.id_invalid);
        type(signUp, R.id.id_signup, "newbie");
        click(signUp, R.id.btn_signup);
        answerDialog(R.string.duplicate_mail);
        type(signUp, R.id.email_signup, "newbie@mail.test");
        // A reply of 100 from the join endpoint is shown as a sign-up failure.
        server.replyWith("member/join_api", "100");
        click(signUp, R.id.btn_signup);
        answerDialog(R.string.sign_up_fail);
        server.replyWith(null, null);
        click(signUp, R.id.btn_signup);
        answerDialog(R.string.success_to_join_member);

        // Success returns RESULT_OK; after the result is handed back and login passes through
        // pause and resume, its fields hold the new id and password.
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        shadowOf(login).receiveResult(new Intent(login, SignUpActivity.class), Activity.RESULT_OK, shadowOf(signUp).getResultIntent());
        controller.pause().resume();
        assertEquals("newbie", text(login, R.id.edit_id));
        assertEquals("pw12", text(login, R.id.edit_password));
        click(login, R.id.btn_login);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void termsShowAndClose() {
        PolicyActivity policy = open(loginScreen(), R.id.policy, PolicyActivity.class);
        assertEquals(str(R.string.terms), text(policy, R.id.policy_text));
        // The submit button closes the terms page.
        click(policy, R.id.submit);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void forgottenPasswordIsRequested() {
        server.join("olga", "pw", "olga@mail.test", "1234");
        FindPassword find = open(loginScreen(), R.id.forget_password, FindPassword.class);
        // Checks run in order: id present, mail format, mail matching the member
        // (find_request_fail), then the server reply.
        click(find, R.id.btn_find);
        answerDialog(R.string.login_fail_id);
        type(find, R.id.edit_id, "olga");
        click(find, R.id.btn_find);
        answerDialog(R.string.mail_invalidate);
        type(find, R.id.edit_mail, "someone@mail.test");
        click(find, R.id.btn_find);
        answerDialog(R.string.find_request_fail);
        server.replyWith("board_write_pw_api", ERROR_PAGE);
        click(find, R.id.btn_find);
        answerDialog(R.string.no_internet);
        server.replyWith(null, null);
        type(find, R.id.edit_mail, "olga@mail.test");
        click(find, R.id.btn_find);
        answerDialog(R.string.find_request_sent);
        // The request is recorded as id:password, alongside the id:pin form used for PINs.
        assertTrue(server.requests().contains("olga:password"));
        assertTrue(find.isFinishing());
    }
}
