/*
 * Collects sign-up details, checks them on the device and posts them to the account-creation URL.
 * onClick copies the form text into fields, validates it in a fixed order, hides the keyboard and
 * starts CreateAccountTask, whose background postData reads those same fields. The server's reply
 * picks the dialog. On success it offers to return the new ID and password to the caller as the
 * activity result. Any other reply shows an error whose close action re-enables the button.
 */
package com.selrerio.cwcwallet.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.cwcwallet.Common.Defined;
import com.selrerio.cwcwallet.Dialog.CustomDialog;
import com.selrerio.cwcwallet.R;
import com.selrerio.cwcwallet.Utils.BackgroundUtils;
import com.selrerio.cwcwallet.Utils.DeviceUtils;
import com.selrerio.cwcwallet.Utils.LocaleHelper;
import com.selrerio.cwcwallet.Utils.SFSLSocketFactory;
import com.selrerio.cwcwallet.Utils.SharedPrefManager;
import com.selrerio.cwcwallet.Utils.Ti2Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * A snapshot of the form taken in onClick; postData reads these on the background thread, so
     * they are set before the task starts. countryCode is set once, in onCreate.
     */
    private String ID, pass, pass2, mail, pin, pin2, countryCode;
    /**
     * Blocks repeated sign-up taps from the moment one is accepted until an error dialog is closed
     * through listener.
     */
    private boolean clickable = true;
    private static final String TAG = SignUpActivity.class.getSimpleName();
    private CustomDialog customDiaLog;
    private SharedPrefManager sharedPrefManager;
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clickable = true;
            customDiaLog.dismiss();
        }
    };
    /**
     * Close action of the success dialog: it returns the entered ID and password to the caller
     * with RESULT_OK and ends this screen, so it never resets clickable.
     */
    private View.OnClickListener LogInListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            customDiaLog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("ID", editID.getText().toString());
            intent.putExtra("password", editPassword.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    };
    @BindView(R.id.id_signup)
    EditText editID;
    @BindView(R.id.password_signup)
    EditText editPassword;
    @BindView(R.id.password2_signup)
    EditText editPassword2;
    @BindView(R.id.pin_signup)
    EditText editPin;
    @BindView(R.id.pin2_signup)
    EditText editPin2;
    @BindView(R.id.email_signup)
    EditText editMail;
    @BindView(R.id.btn_signup)
    Button btnSignUp;
    @BindView(R.id.checkbox_signup)
    CheckBox checkBox;
    @BindView(R.id.im_background)
    ScrollView imBackground;

    @Override
    protected void attachBaseContext(Context base) {
        // Applies the language LocaleHelper reports for the base context before anything is loaded
        // from resources.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(base, LocaleHelper.attachBaseContext(base).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);
        BackgroundUtils.setBackground(this, imBackground, R.drawable.bg_login);
        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
        // The value from DeviceUtils is sent to the server as the country parameter.
        countryCode = DeviceUtils.getCountryZipCode(this);
        iniView();
    }

    private void iniView() {
        btnSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_signup:
                if (clickable) {
                    clickable = false;
                    ID = editID.getText().toString();
                    pass = editPassword.getText().toString();
                    pass2 = editPassword2.getText().toString();
                    mail = editMail.getText().toString();
                    pin = editPin.getText().toString();
                    pin2 = editPin2.getText().toString();
                    // The checks run in this order and stop at the first failure, which shows its
                    // message and moves focus to that field. Blank means empty after trim, and
                    // each confirmation compares trimmed values, so "abc " confirms "abc".
                    if (ID.trim().matches("")) {
                        customDiaLog = new CustomDialog(this, getString(R.string.login_fail_id), false, listener);
                        customDiaLog.show();
                        editID.requestFocus();
                        return;
                    } else if (pass.trim().matches("")) {
                        customDiaLog = new CustomDialog(this, getString(R.string.login_fail_password), false, listener);
                        customDiaLog.show();
                        editPassword.requestFocus();
                        return;
                    } else if (!pass2.trim().equals(pass.trim())) {
                        customDiaLog = new CustomDialog(this, getString(R.string.required_confirmpass), false, listener);
                        customDiaLog.show();
                        editPassword2.requestFocus();
                        return;
                    } else if (mail.trim().matches("")) {
                        customDiaLog = new CustomDialog(this, getString(R.string.mail_invalidate), false, listener);
                        customDiaLog.show();
                        editMail.requestFocus();
                        return;
                    } else if (pin.trim().matches("")) {
                        customDiaLog = new CustomDialog(this, getString(R.string.required_pin), false, listener);
                        customDiaLog.show();
                        editPin.requestFocus();
                        return;
                    } else if (!pin2.trim().equals(pin.trim())) {
                        customDiaLog = new CustomDialog(this, getString(R.string.required_confirmpin), false, listener);
                        customDiaLog.show();
                        editPin2.requestFocus();
                        return;
                    } else if (!checkBox.isChecked()) {
                        customDiaLog = new CustomDialog(this, getResources().getString(R.string.checkbox_fail), false, listener);
                        customDiaLog.show();
                        return;
                    }
                    // The keyboard is hidden before the request starts, and the task takes no
                    // arguments because it reads the fields set above.
                    SignUpActivity.hideSoftKeyboard(SignUpActivity.this);
                    new CreateAccountTask().execute();
                }
                break;
        }

    }

    /**
     * Needs a view with focus: Objects.requireNonNull throws NullPointerException when
     * getCurrentFocus() returns null.
     */
    private static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), 0);
    }

    /**
     * Runs postData off the main thread and turns the server's reply into a dialog on the main
     * thread.
     */
    private class CreateAccountTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String result = postData();
            Ti2Log.i(TAG, "CreateAcc:doInBackground: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null or empty reply, which postData gives when the request fails, falls through to
            // the no-internet dialog below.
            if (s != null && !s.equals("")) {
                String message = "";
                // Only the reply "1" counts as success, and the reply text is stored under
                // USER_UNIQUE_ID.
                if (s.equals("1")) {
                    sharedPrefManager.putStringExtra("USER_UNIQUE_ID", s);
                    customDiaLog = new CustomDialog(SignUpActivity.this,
                            getString(R.string.success_to_join_member), true, LogInListener);
                } else {
                    // Later matching codes take precedence over earlier ones
                    if (s.contains("2")) {
                        // If no code matches, message stays as set above and the dialog shows that
                        // text.
                        message = getString(R.string.id_invalid);
                    }
                    // The checks use contains, so a reply of "23" matches both 2 and 3 and ends on
                    // the password message.
                    if (s.contains("3")) {
                        message = getString(R.string.pass_invalid);
                    }
                    if (s.contains("4")) {
                        message = getString(R.string.number_invalide);
                    }
                    if (s.contains("5")) {
                        message = getString(R.string.country_invalid);
                    }
                    if (s.contains("6")) {
                        message = getString(R.string.tel_number_invalide);
                    }
                    if (s.contains("7")) {
                        message = getString(R.string.duplicate_mail);
                    }
                    // Because "100" is checked last, any reply that contains it ends on the
                    // sign-up failure message, whatever other digits it holds; for example, "1004"
                    // first matches 4 and then 100.
                    if (s.contains("100")) {
                        message = getString(R.string.sign_up_fail);
                    }
                    // Error dialogs close through listener, which re-enables the sign-up button.
                    customDiaLog = new CustomDialog(SignUpActivity.this, message, false, listener);
                }
                customDiaLog.show();
                return;
            }
            customDiaLog = new CustomDialog(SignUpActivity.this,
                    getString(R.string.no_internet), false, listener);
            customDiaLog.show();
        }

        /**
         * Sends the snapshot as a UTF-8 form. The ID goes under both username1 and userid, both
         * password entries and both PIN entries are sent, and domain is fixed to CWC. Connection
         * and read time-outs use Defined.HTTP_REQUEST_TIMEOUT, and a caught exception leaves the
         * reply empty.
         */
        private String postData() {
            String response = "";
            HttpClient httpClient = SFSLSocketFactory.getHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("username1", ID));
                nameValuePairs.add(new BasicNameValuePair("userid", ID));
                nameValuePairs.add(new BasicNameValuePair("mail", mail));
                nameValuePairs.add(new BasicNameValuePair("password", pass));
                nameValuePairs.add(new BasicNameValuePair("password2", pass2));
                nameValuePairs.add(new BasicNameValuePair("pin", pin));
                nameValuePairs.add(new BasicNameValuePair("pin2", pin2));
                nameValuePairs.add(new BasicNameValuePair("country", countryCode));
                nameValuePairs.add(new BasicNameValuePair("domain", "CWC"));

                HttpPost httpPost = new HttpPost(Defined.URL_API_CREATE_ACCOUNT);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                // Executed without an explicit HttpContext, unlike the wallet-info request.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity entity = httpResponse.getEntity();
                response = EntityUtils.toString(entity);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Trimmed so that a reply of "1" followed by whitespace still passes the success
            // check.
            return (response != null) ? response.trim() : "";
        }
    }
}
