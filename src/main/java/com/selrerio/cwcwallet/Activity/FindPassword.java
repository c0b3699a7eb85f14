/*
 * Collects a member id and a mail address, rejects either one when it is blank, and posts them
 * with the kind value to the board API from a background AsyncTask. The reply is read as a Result
 * and shown in a CustomDialog. The clickable flag ignores further button taps until an error
 * dialog's listener clears it. On success, the done listener closes the screen instead. A subclass
 * changes the screen by assigning the protected layout and kind fields in its constructor, which
 * runs before onCreate reads layout.
 */
package com.selrerio.cwcwallet.Activity;

import android.content.Context;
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
import com.selrerio.cwcwallet.Utils.Ti2Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Asks the server to send a forgotten password to the member's mail. FindPinActivity asks for the
 * PIN the same way.
 */
public class FindPassword extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = FindPassword.class.getSimpleName();

    /**
     * ButterKnife.bind in onCreate fills these through FindPassword_ViewBinding, which assigns
     * them directly, so they can't be private.
     */
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;
    @BindView(R.id.im_background)
    ScrollView imBackground;
    @BindView(R.id.edit_id)
    EditText editID;
    @BindView(R.id.edit_mail)
    EditText editMail;
    @BindView(R.id.btn_find)
    Button btnFind;

    /**
     * setContentView in onCreate reads this, so a subclass must set it in its constructor.
     */
    protected int layout = R.layout.activity_find_password;
    /**
     * Sent as the kind form field of every request from this screen.
     */
    protected String kind = "password";
    /**
     * Copied from the fields at the click and read later by the background task, so edits made
     * during a request don't change it.
     */
    private String userID, mail;
    /**
     * Cleared on each accepted click and set again only by the error dialog's listener; after
     * success it stays false because the screen finishes.
     */
    private boolean clickable = true;
    private CustomDialog customDiaLog;

    /**
     * Used by the error dialogs: re-enables the button, then closes the dialog.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickable = true;
            customDiaLog.dismiss();
        }
    };

    /**
     * Used by the success dialog: closes the dialog and then the screen.
     */
    private View.OnClickListener done = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customDiaLog.dismiss();
            finish();
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Builds the base context in the stored language, or in the device default when none was
        // chosen.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.attachBaseContext(newBase).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        ButterKnife.bind(this);
        BackgroundUtils.setBackground(this, imBackground, R.drawable.bg_login);
        toolbar.setNavigationOnClickListener(view -> finish());
        btnFind.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_find && clickable) {
            // Cleared before validation: each blank-field branch shows a dialog whose listener
            // re-enables the button, so no path leaves it stuck.
            clickable = false;
            userID = editID.getText().toString();
            mail = editMail.getText().toString();
            // matches("") on the trimmed text holds only for an empty string, so "  " trims to ""
            // and shows login_fail_id.
            if (userID.trim().matches("")) {
                customDiaLog = new CustomDialog(this, getString(R.string.login_fail_id), false, listener);
                customDiaLog.show();
                return;
            } else if (mail.trim().matches("")) {
                customDiaLog = new CustomDialog(this, getString(R.string.mail_invalidate), false, listener);
                customDiaLog.show();
                return;
            }
            new FindTask().execute();
        }
    }

    private class FindTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... voids) {
            String result = postData();
            Ti2Log.i(TAG, "FindTask:doInBackground: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null Result covers an empty or non-JSON reply, including the "" that postData
            // returns after an IOException, and shows no_internet. A ret of "1" means the request
            // was accepted. Any other ret, or a missing one, shows find_request_fail.
            Result result = MiscUtils.fromJson(s, Result.class);
            if (result == null) {
                customDiaLog = new CustomDialog(FindPassword.this, getString(R.string.no_internet), false, listener);
            } else if ("1".equals(result.getRet())) {
                customDiaLog = new CustomDialog(FindPassword.this, getString(R.string.find_request_sent), true, done);
            } else {
                customDiaLog = new CustomDialog(FindPassword.this, getString(R.string.find_request_fail), false, listener);
            }
            customDiaLog.show();
        }

        /**
         * Posts userid, mail and kind form-encoded as UTF-8, with equal connection and read
         * timeouts. It reuses the shared cookie context (false keeps the current session). Returns
         * the trimmed body, or "" when the call throws IOException.
         */
        private String postData() {
            String response = "";
            HttpClient httpClient = SFSLSocketFactory.getHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("userid", userID));
                nameValuePairs.add(new BasicNameValuePair("mail", mail));
                nameValuePairs.add(new BasicNameValuePair("kind", kind));
                // Logs the URL with every parameter before sending.
                MiscUtils.printParam(TAG, Defined.URL_API_BORAD, nameValuePairs);
                HttpPost httpPost = new HttpPost(Defined.URL_API_BORAD);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse httpResponse = httpClient.execute(httpPost, SFSLSocketFactory.getHttpContext(false));
                response = EntityUtils.toString(httpResponse.getEntity());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response != null ? response.trim() : "";
        }
    }
}
