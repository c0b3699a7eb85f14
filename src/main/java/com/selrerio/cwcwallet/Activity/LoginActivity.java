/*
 * Runs the login screen. On creation it prefills the saved id and password and reads a phone
 * country code. On a login tap it checks that both fields are filled, then posts them as a form
 * from a background LoginTask. On a "1" reply it stores the user's details in shared preferences
 * and opens the home screen; other codes show a dialog. A single clickable flag guards the sign-up
 * and login buttons: a tap clears it, and onResume or dismissing a dialog through listener sets it
 * again. Sign-up is started for a result so that its returned credentials fill the fields.
 */
package com.selrerio.cwcwallet.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selrerio.cwcwallet.Common.BindDataSpinner;
import com.selrerio.cwcwallet.Common.Defined;
import com.selrerio.cwcwallet.Dialog.CustomDialog;
import com.selrerio.cwcwallet.Models.Result;
import com.selrerio.cwcwallet.Models.UserInfo;
import com.selrerio.cwcwallet.R;
import com.selrerio.cwcwallet.Utils.BackgroundUtils;
import com.selrerio.cwcwallet.Utils.CountryToPhonePrefix;
import com.selrerio.cwcwallet.Utils.DeviceUtils;
import com.selrerio.cwcwallet.Utils.LocaleHelper;
import com.selrerio.cwcwallet.Utils.MiscUtils;
import com.selrerio.cwcwallet.Utils.SFSLSocketFactory;
import com.selrerio.cwcwallet.Utils.SharedPrefManager;
import com.selrerio.cwcwallet.Utils.Ti2Log;

import java.io.IOException;
import java.util.ArrayList;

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

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.spinner)
    Spinner spinner;
    /**
     * Holds whichever dialog is showing now, so listener can dismiss it; each error message makes
     * a new dialog and overwrites this reference before showing it.
     */
    private CustomDialog customDialog;
    @BindView(R.id.btn_signup)
    TextView btnSignUp;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.edit_id)
    EditText editID;
    private static final String TAG = LoginActivity.class.getSimpleName();

    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.policy)
    TextView policy;
    @BindView(R.id.forget_password)
    TextView forget_password;

    @BindView(R.id.im_bg)
    ScrollView imBG;

    /**
     * Phone prefix from DeviceUtils, trimmed at creation; if it is blank, onClick replaces it from
     * the locale's country before logging in.
     */
    private String countryCode;

    /**
     * Request code that onActivityResult checks to recognise the reply from the sign-up screen.
     */
    private static final int REQ_SIGNUP = 10;

    /**
     * Taken from the text fields at tap time, so LoginTask reads fixed values off the main thread;
     * userPass is also what gets saved after a successful login.
     */
    private String userID;
    private String userPass;

    private SharedPrefManager sharedPrefManager;
    /**
     * Blocks repeated taps from opening two sign-up screens or starting two login tasks; true at
     * start, cleared by the tap that acts.
     */
    private boolean clickable = true;

    /**
     * Wraps the base context in the saved locale before any resources load, so layouts and strings
     * use that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String locale = LocaleHelper.attachBaseContext(newBase).getLanguage();
        Context context = LocaleHelper.updateBaseContextLocale(newBase, locale);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Must be set before iniView, which reads the saved credentials from it.
        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());

        BackgroundUtils.setBackground(this, imBG, R.drawable.bg_login);
        countryCode = DeviceUtils.getCountryZipCode(LoginActivity.this).trim();
        new BindDataSpinner(this, spinner, this)
                .Spinner();

        iniView();
    }

    private void iniView() {
        btnSignUp.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        policy.setOnClickListener(this);
        forget_password.setOnClickListener(this);

        // Stored by a previous successful login or by code elsewhere; a null value leaves the
        // field empty.
        String id = sharedPrefManager.getStringExtra("USER_ID");
        String pw = sharedPrefManager.getStringExtra("USER_PASS");

        if(id != null){
            editID.setText(id);
        }
        if(pw != null){
            editPassword.setText(pw);
        }
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the buttons whenever the screen comes back, for example after the sign-up
        // screen closes.
        clickable = true;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_signup:
                if (clickable) {
                    clickable = false;
                    intent = new Intent(LoginActivity.this, SignUpActivity.class);
                    startActivityForResult(intent, REQ_SIGNUP);
                }
                break;
            case R.id.btn_login:
                if (clickable) {
                    clickable = false;
                    userID = editID.getText().toString();
                    userPass = editPassword.getText().toString();
                    // After trimming, matches("") is an emptiness test, so a whitespace-only id
                    // also fails; the early return leaves clickable false until the dialog's
                    // listener resets it.
                    if (userID.trim().matches("")) {
                        customDialog = new CustomDialog(this, getResources().getString(R.string.login_fail_id), false, listener);
                        customDialog.show();
                        editID.setFocusable(true);
                        return;
                    } else if (userPass.trim().matches("")) {
                        customDialog = new CustomDialog(this, getResources().getString(R.string.login_fail_password), false, listener);
                        customDialog.show();
                        editPassword.setFocusable(true);
                        return;
                    } else if (countryCode.trim().matches("")) {
                        String iso = getApplicationContext().getResources().getConfiguration().locale.getCountry();
                        countryCode = new CountryToPhonePrefix().prefixFor(iso);
                    }
                    // postData runs in doInBackground off the main thread; onPostExecute then
                    // handles the reply on the main thread.
                    new LoginTask().execute();
                }
                break;
            case R.id.forget_password:
                startActivity(new Intent(getApplicationContext(), FindPassword.class));
                break;
            case R.id.policy:
                startActivity(new Intent(getApplicationContext(), PolicyActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled sign-up leaves the fields as they were; on RESULT_OK the reply is expected
        // to carry "ID" and "password" extras.
        if (requestCode == REQ_SIGNUP && resultCode == RESULT_OK) {
            String id = data.getStringExtra("ID");
            String pw = data.getStringExtra("password");

            editID.setText(id);
            editPassword.setText(pw);
        }
    }

    /**
     * Sends the login form and turns the server's ret code into navigation or an error dialog.
     */
    private class LoginTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... voids) {
            String data = postData();
            Ti2Log.i(TAG, "Login:Background: " + data);
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null parse result is shown as the no-internet message, the same as an empty ret.
            Result result = MiscUtils.fromJson(s, Result.class);
            if (result == null) {
                customDialog = new CustomDialog(LoginActivity.this, getResources().getString(R.string.no_internet), false, listener);
                customDialog.show();
                return;
            }

            // Any ret other than "1", "2", "3" or "" matches no case, so no dialog appears and
            // clickable stays false until onResume.
            String res = result.getRet();

            switch (res) {
                case "1": // Login Success
                    // The same response body is parsed a second time, as UserInfo, to get the user
                    // fields.
                    UserInfo userInfo = new Gson().fromJson(s, UserInfo.class);

                    sharedPrefManager.putStringExtra("USER_UNIQUE_ID", userInfo.getUser_no());
                    sharedPrefManager.putStringExtra("USER_ID", userInfo.getUser_id());
                    // The phone number key is filled from the same user id value as USER_ID.
                    sharedPrefManager.putStringExtra("USER_PHONE_NUMBER", userInfo.getUser_id());
                    sharedPrefManager.putStringExtra("USER_ADDR", userInfo.getAddr());
                    // Saves the typed password, which iniView will later prefill.
                    sharedPrefManager.putStringExtra("USER_PASS", userPass);

                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen, so Back from home does not return here.
                    finish();

                    break;
                case "2":
                    customDialog = new CustomDialog(LoginActivity.this, getResources().getString(R.string.check_login_2), false, listener);
                    customDialog.show();
                    break;
                case "3":
                    customDialog = new CustomDialog(LoginActivity.this, getResources().getString(R.string.check_login_3), false, listener);
                    customDialog.show();
                    break;
                case "":
                    customDialog = new CustomDialog(LoginActivity.this, getResources().getString(R.string.no_internet), false, listener);
                    customDialog.show();
                    break;
            }
        }

        /**
         * Builds the client, sets timeouts, posts userid and password as a UTF-8 form and returns
         * the trimmed body; on a protocol or IO failure it returns "".
         */
        private String postData() {
            String ret = "";

            // Create a new HttpClient and Post Header
            HttpClient httpClient = SFSLSocketFactory.getHttpClient();
            HttpParams params = httpClient.getParams();
            // One timeout value covers both connecting and waiting for socket data.
            HttpConnectionParams.setConnectionTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            String httpResult = null;

            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userid", userID));
                nameValuePairs.add(new BasicNameValuePair("password", userPass));

                MiscUtils.printParam(TAG, Defined.URL_API_LOGIN, nameValuePairs);

                HttpPost httpPost = new HttpPost(Defined.URL_API_LOGIN);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                HttpResponse httpResponse = httpClient.execute(httpPost, SFSLSocketFactory.getHttpContext(true));
                HttpEntity httpEntity = httpResponse.getEntity();
                httpResult = EntityUtils.toString(httpEntity);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // httpResult stays null when either catch ran, so ret keeps its "" default.
            if (httpResult != null) ret = httpResult.trim();

            return ret;
        }
    }

    /**
     * Shared by every dialog on this screen: closing any error re-enables the buttons for another
     * try.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickable = true;
            customDialog.dismiss();
        }
    };

}
