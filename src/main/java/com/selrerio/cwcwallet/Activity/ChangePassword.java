/*
 * Lets a signed-in user change their password through a remote API. onClick checks the three
 * fields in order and only then starts ChangePasswordTask. The task's doInBackground calls
 * postData to send a form-encoded POST, and its onPostExecute parses the reply into a Result and
 * picks a dialog from the ret code. The success dialog's button stores the new password in shared
 * preferences, returns RESULT_OK with a message and closes the screen; every other dialog only
 * dismisses itself.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.cwcwallet.Common.Defined;
import com.selrerio.cwcwallet.Dialog.CustomDialog;
import com.selrerio.cwcwallet.Models.Result;
import com.selrerio.cwcwallet.R;
import com.selrerio.cwcwallet.Utils.BackgroundUtils;
import com.selrerio.cwcwallet.Utils.LocaleHelper;
import com.selrerio.cwcwallet.Utils.MiscUtils;
import com.selrerio.cwcwallet.Utils.SFSLSocketFactory;
import com.selrerio.cwcwallet.Utils.SharedPrefManager;
import com.selrerio.cwcwallet.Utils.Ti2Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

public class ChangePassword extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = ChangePassword.class.getSimpleName();

    @BindView(R.id.edit_current_password)
    EditText editCurrent;
    @BindView(R.id.new_password)
    EditText editNewPass;
    @BindView(R.id.edit_confirm_password)
    EditText editConfirmPass;
    @BindView(R.id.btn_change)
    Button btnChange;
    @BindView(R.id.im_background)
    ScrollView imBackground;
    private SharedPrefManager sharedPrefManager;
    private CustomDialog customDiaLog;
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.attachBaseContext(newBase).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        ButterKnife.bind(this);
        // The success listener needs sharedPrefManager, so it must be set before any task can
        // finish.
        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
        BackgroundUtils.setBackground(this, imBackground, R.drawable.bg_home);
        iniView();
    }

    private void iniView() {
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        btnChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_change) {
            String current = editCurrent.getText().toString();
            String password = editNewPass.getText().toString();
            String confirmPassword = editConfirmPass.getText().toString();
            // Checks run in order and stop at the first failure: empty current password, then
            // empty new password, then a differing confirmation. Blank means empty after trimming,
            // so "   " is refused.
            if (current.trim().matches("")) {
                customDiaLog = new CustomDialog(this, getResources().getString(R.string.required_old_password), false, listener);
                customDiaLog.show();
                editCurrent.setFocusable(true);
                return;
            }
            if (password.trim().matches("")) {
                customDiaLog = new CustomDialog(this, getResources().getString(R.string.required_new_password), false, listener);
                customDiaLog.show();
                editNewPass.setFocusable(true);
                return;
            }
            // Both sides are trimmed here, so "abc " and "abc" count as equal, while postData
            // later sends the untrimmed text.
            if (!confirmPassword.trim().equals(password.trim())) {
                customDiaLog = new CustomDialog(this, getResources().getString(R.string.required_confirm_password), false, listener);
                customDiaLog.show();
                editConfirmPass.setFocusable(true);
                return;
            }


            new ChangePasswordTask().execute();
        }
    }

    // Sends the password change request; returns the trimmed response body or "" on failure.
    private String postData() {

        String result = null;
        // The connect and read timeouts are both set from Defined.HTTP_REQUEST_TIMEOUT on the
        // client's parameters before the request is built.
        HttpClient httpClient = SFSLSocketFactory.getHttpClient();
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, Defined.HTTP_REQUEST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, Defined.HTTP_REQUEST_TIMEOUT);

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("prev_password", editCurrent.getText().toString()));
            // The user id is read from shared preferences under the "CWC" key rather than from
            // this screen.
            nameValuePairs.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("CWC")));
            nameValuePairs.add(new BasicNameValuePair("password", editNewPass.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("password2", editConfirmPass.getText().toString()));
            HttpPost httpPost = new HttpPost(Defined.URL_API_CHANGE_PASS);

            // The four fields are URL-encoded as UTF-8 form data in the order they were added.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response = httpClient.execute(httpPost, SFSLSocketFactory.getHttpContext(false));
            HttpEntity entity = response.getEntity();
            result = EntityUtils.toString(entity);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            result = null;
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }

        return result == null ? "" : result.trim();
    }

    private class ChangePasswordTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = postData();
            Ti2Log.i(TAG, "ChangePassWordTask:doBackground:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            Result result = MiscUtils.fromJson(s, Result.class);
            // When parsing gives no Result, the reply is treated as a connection problem and the
            // no-internet message is shown.
            if (result == null) {
                customDiaLog = new CustomDialog(ChangePassword.this, getResources().getString(R.string.no_internet), false, listener);
                customDiaLog.show();
            } else {
                String rep = result.getRet();
                // Codes are tested as substrings and "99" is tested first. A ret of "199"
                // therefore counts as success, while "12" matches "1" and shows the
                // current-password message.
                if (rep.contains("99")) {
                    customDiaLog = new CustomDialog(ChangePassword.this, getResources().getString(R.string.change_password_success), false, success);
                    customDiaLog.show();
                } else {

                    if (rep.contains("1")) {
                        s = getString(R.string.current_password_invalidate);
                    } else if (rep.contains("2")) {
                        s = getString(R.string.new_password_incorrect);
                    }
                    // When ret contains none of "99", "1" or "2", s still holds the raw response
                    // body and that text is shown.
                    customDiaLog = new CustomDialog(ChangePassword.this, s, false, listener);
                    customDiaLog.show();
                }
            }
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customDiaLog.dismiss();
        }
    };
    private View.OnClickListener success = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The new password is stored under "USER_PASS" only after the user confirms the
            // success dialog. The caller then receives RESULT_OK with the message in
            // REP_CHANGE_PASS.
            sharedPrefManager.putStringExtra("USER_PASS", editNewPass.getText().toString());
            Intent intent = new Intent();
            intent.putExtra("REP_CHANGE_PASS", getString(R.string.change_password_success));
            setResult(RESULT_OK, intent);
            customDiaLog.dismiss();
            finish();
        }
    };
}
