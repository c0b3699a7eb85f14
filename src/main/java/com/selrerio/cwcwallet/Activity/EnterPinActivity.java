/*
 * A four-digit PIN keypad that must accept the PIN before coins are sent. Digit buttons append to
 * a hidden EditText, and its watcher fills four circles and shows OK at four digits. OK starts
 * PinCheckTask, which posts the user id and PIN. When the reply is accepted, it starts
 * SendCoinTask with the amount, address and coin taken from the launching intent. SendCoinTask
 * posts the transfer, maps the server's code to an Activity result with a reason string, and
 * finishes. Both tasks are inner classes that read this activity's fields. The clickable flag and
 * the dialog listener keep a second OK tap from starting another check.
 */
package com.selrerio.cwcwallet.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.selrerio.cwcwallet.Utils.SoundManager;
import com.selrerio.cwcwallet.Utils.Ti2Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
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

public class EnterPinActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = EnterPinActivity.class.getSimpleName();
    /**
     * Extra key for the reason string carried by every result intent this activity sets, on
     * success or cancellation.
     */
    public static final String REP_REASON = "REP_REASON";
    @BindView(R.id.btn_0)
    Button btn_0;
    @BindView(R.id.btn_1)
    Button btn_1;
    @BindView(R.id.btn_2)
    Button btn_2;
    @BindView(R.id.btn_3)
    Button btn_3;
    @BindView(R.id.btn_4)
    Button btn_4;
    @BindView(R.id.btn_5)
    Button btn_5;
    @BindView(R.id.btn_6)
    Button btn_6;
    @BindView(R.id.btn_7)
    Button btn_7;
    @BindView(R.id.btn_8)
    Button btn_8;
    @BindView(R.id.btn_9)
    Button btn_9;
    @BindView(R.id.btn_remove)
    Button btn_remove;
    @BindView(R.id.btn_ok)
    Button btnOK;
    @BindView(R.id.im_bg)
    ImageView imBackground;
    @BindView(R.id.edit_hidden_Pin)
    EditText editPin;
    @BindView(R.id.im_circle1)
    ImageView circle1;
    @BindView(R.id.im_circle2)
    ImageView circle2;
    @BindView(R.id.im_circle3)
    ImageView circle3;
    @BindView(R.id.im_circle4)
    ImageView circle4;
    @BindView(R.id.tess)
    Button tess;
    /**
     * The launching intent, read once in iniView for the coin extras.
     */
    public Intent intent;
    /**
     * coinAddress and coinName come from the launching intent and are posted as "addr" and
     * "coin_no" by SendCoinTask.
     */
    private String coinName, coinAddress;
    /**
     * The amount to send, from the "coinNumber" extra, or 0 if that extra is absent.
     */
    private double coinNumber;
    /**
     * The dialog now showing, kept so the shared listener can dismiss it.
     */
    private CustomDialog customDiaLog;
    /**
     * Cleared when OK starts a PIN check, so a second tap can't check and send again; set again
     * when a failed check's dialog is dismissed.
     */
    private boolean clickable = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Reads the language through LocaleHelper and hands super a context updated for it. This
        // must happen before super so the activity's resources and strings use that language.
        String language = LocaleHelper.attachBaseContext(newBase).getLanguage();
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin);
        ButterKnife.bind(this);

        // Init SharedPreferences
        SharedPrefManager.getInstance(getApplicationContext());
        BackgroundUtils.setBackground(this, imBackground, R.drawable.bg_home);
        iniView();
    }

    private void iniView() {
        // The circles mirror the PIN's length. For example, "12" fills circle1 and circle2 and
        // leaves the other two empty. Lengths above four match no branch, so the display stays as
        // it was at four.
        editPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    circle1.setImageResource(R.drawable.circle);
                    circle2.setImageResource(R.drawable.circle);
                    circle3.setImageResource(R.drawable.circle);
                    circle4.setImageResource(R.drawable.circle);
                } else if (s.length() == 1) {
                    circle1.setImageResource(R.drawable.circle2);
                    circle2.setImageResource(R.drawable.circle);
                    circle3.setImageResource(R.drawable.circle);
                    circle4.setImageResource(R.drawable.circle);
                } else if (s.length() == 2) {
                    circle1.setImageResource(R.drawable.circle2);
                    circle2.setImageResource(R.drawable.circle2);
                    circle3.setImageResource(R.drawable.circle);
                    circle4.setImageResource(R.drawable.circle);
                } else if (s.length() == 3) {
                    circle1.setImageResource(R.drawable.circle2);
                    circle2.setImageResource(R.drawable.circle2);
                    circle3.setImageResource(R.drawable.circle2);
                    circle4.setImageResource(R.drawable.circle);
                    // OK is hidden at three digits. Deleting from four back to three therefore
                    // removes it, and it stays hidden below that.
                    btnOK.setVisibility(View.INVISIBLE);
                } else if (s.length() == 4) {
                    circle1.setImageResource(R.drawable.circle2);
                    circle2.setImageResource(R.drawable.circle2);
                    circle3.setImageResource(R.drawable.circle2);
                    circle4.setImageResource(R.drawable.circle2);
                    // OK appears only when the fourth digit is entered.
                    btnOK.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Extras are read here, after the watcher is attached, and SendCoinTask uses them later.
        intent = getIntent();
        coinAddress = intent.getStringExtra("coinAddress");
        coinNumber = intent.getDoubleExtra("coinNumber", 0);
        coinName = intent.getStringExtra("coinName");

        // Set Listeners
        btn_0.setOnClickListener(this);
        // The activity itself handles every keypad button; onClick tells them apart by view id.
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        btn_5.setOnClickListener(this);
        btn_6.setOnClickListener(this);
        btn_7.setOnClickListener(this);
        btn_8.setOnClickListener(this);
        btn_9.setOnClickListener(this);
        btn_remove.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        tess.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back cancels with the cancelled string under REP_REASON, so the caller always gets a
        // reason. The result is set before finish so it is delivered.
        Intent intent = new Intent();
        String reason = getString(R.string.cancelled);
        intent.putExtra(REP_REASON, reason);
        setResult(Activity.RESULT_CANCELED, intent);
        this.finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_0: {
                // Each digit rebuilds the text from the current contents plus one character. The
                // watcher fires on every setText and updates the circles.
                editPin.setText(editPin.getText() + "0");
                break;
            }
            case R.id.btn_1: {
                editPin.setText(editPin.getText() + "1");
                break;
            }
            case R.id.btn_2: {
                editPin.setText(editPin.getText() + "2");
                break;
            }
            case R.id.btn_3: {
                editPin.setText(editPin.getText() + "3");
                break;
            }
            case R.id.btn_4: {
                editPin.setText(editPin.getText() + "4");
                break;
            }
            case R.id.btn_5: {
                editPin.setText(editPin.getText() + "5");
                break;
            }
            case R.id.btn_6: {
                editPin.setText(editPin.getText() + "6");
                break;
            }
            case R.id.btn_7: {
                editPin.setText(editPin.getText() + "7");
                break;
            }
            case R.id.btn_8: {
                editPin.setText(editPin.getText() + "8");
                break;
            }
            case R.id.btn_9: {
                editPin.setText(editPin.getText() + "9");
                break;
            }
            case R.id.btn_ok: {
                // Only the first tap starts a check. Later taps are ignored until a failure dialog
                // is dismissed.
                if (clickable) {
                    clickable = false;
                    new PinCheckTask().execute();
                }
                break;
            }

            case R.id.btn_remove: {
                // With nothing entered, the remove key returns without touching the text.
                if (editPin.getText().toString().length() == 0)
                    return;
                else {
                    String strPin = editPin.getText().toString();
                    // Drops the last character, for example "123" becomes "12", and the watcher
                    // then empties one circle.
                    strPin = strPin.substring(0, strPin.length() - 1);
                    editPin.setText(strPin);
                }
                break;
            }
        }
    }

    /**
     * Checks the entered PIN with the server off the main thread. It then either shows a failure
     * dialog or, on acceptance, starts SendCoinTask.
     */
    private class PinCheckTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // postData never returns null, because a failed request comes back as "".
            String ret = postData();
            Ti2Log.i(TAG, "PinCheckTask::doInBackground:" + ret);
            return ret;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty reply means the request produced no body, for instance after an I/O
            // exception, and is reported as no internet.
            if (result == null || result.equals("")) {
                // No response: network is unavailable.
                customDiaLog = new CustomDialog(EnterPinActivity.this, getString(R.string.no_internet), false, listener);
                customDiaLog.show();
            } else {
                // Coin will be sent after PIN verification succeeded.
                if (result.equals("100")) {
                    // "100" is tested before the "true" check, so that exact reply is always a
                    // failure. Any other reply containing "true" sends the coins.
                    customDiaLog = new CustomDialog(EnterPinActivity.this, getString(R.string.pin_check_fail), false, listener);
                    customDiaLog.show();
                } else if (result.contains("true")) {
                    new SendCoinTask().execute(coinNumber);  // Send coin.
                } else {
                    customDiaLog = new CustomDialog(EnterPinActivity.this, getString(R.string.pin_check_fail), false, listener);
                    customDiaLog.show();
                }
            }
        }

        /**
         * Posts user_id and the four-digit text as a UTF-8 form to the PIN-check URL and returns
         * the trimmed body. Any listed exception is printed and gives "".
         */
        private String postData() {
            HttpClient httpClient = SFSLSocketFactory.getHttpClient();
            final HttpParams params  = httpClient.getParams();
            // The same timeout is applied to both connecting and waiting for data on the client's
            // shared params.
            HttpConnectionParams.setConnectionTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            String response = null;
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                // The stored id is looked up under the "CWC" key. SendCoinTask sends the same id.
                nameValuePairs.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("CWC")));
                nameValuePairs.add(new BasicNameValuePair("pin", editPin.getText().toString()));

                // Logs the URL and form fields, including the PIN, through MiscUtils.
                MiscUtils.printParam(TAG, Defined.URL_API_CHECK_PIN, nameValuePairs);

                HttpPost httppost = new HttpPost(Defined.URL_API_CHECK_PIN);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                HttpResponse httpResponse = httpClient.execute(httppost, SFSLSocketFactory.getHttpContext(false));
                HttpEntity responseEntity = httpResponse.getEntity();
                response = EntityUtils.toString(responseEntity);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Trimming removes surrounding whitespace before the exact "100" comparison in
            // onPostExecute.
            return response != null ? response.trim() : "";
        }
    }

    /**
     * Sends the coins once the PIN is accepted. It turns the server reply into an Activity result
     * with a reason under REP_REASON and finishes in every branch except one: an empty reply
     * arriving after the activity has already finished.
     */
    private class SendCoinTask extends AsyncTask<Double, Integer, String> {
        /**
         * Held weakly so the finished-activity check can run without the task keeping the activity
         * alive.
         */
        private final WeakReference<Activity> activity = new WeakReference<>(EnterPinActivity.this);

        @Override
        protected String doInBackground(Double... amounts) {
            // Only the first amount is used; PinCheckTask passes exactly one.
            String ret = postData(amounts[0]);
            Ti2Log.i(TAG, "SendCoinTask::doInBackground:" + ret);
            return ret;
        }

        @Override
        protected void onPostExecute(String result) {
            if (MiscUtils.isEmpty(result)) {
                // No response: network is unavailable.
                if (MiscUtils.isActivityFinish(activity))
                    return;
                // No response becomes RESULT_CANCELED with the no-internet reason.
                Intent intent = new Intent();
                String reason = getString(R.string.no_internet);
                intent.putExtra(REP_REASON, reason);
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            } else if (result.contains("Exception")) {
                SoundManager.getInst().play(EnterPinActivity.this, R.raw.failed);
                // System error occurred.
                Intent intent = new Intent();
                String reason = getString(R.string.system_error);
                intent.putExtra(REP_REASON, reason);
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            } else {
                // A reply that isn't a result (an error page, say) falls to the transmission error.
                Result ret = MiscUtils.fromJson(result, Result.class);

                // A failed parse or a missing ret field both become "", which falls through to the
                // transmission error.
                String strResult = ret == null || ret.getRet() == null ? "" : ret.getRet();
                // Only "1" counts as success: a success sound, a long toast, and RESULT_OK with
                // the success reason.
                if (strResult.equals("1")) {
                    SoundManager.getInst().play(EnterPinActivity.this, R.raw.succeed);
                    Ti2Log.i(TAG, "SendCoinTask done:");
                    int duration = Toast.LENGTH_LONG;
                    Toast toast = Toast.makeText(EnterPinActivity.this, getString(R.string.send_coin_success), duration);
                    toast.show();
                    // The intent names SendActivity, but it only carries the result data back to
                    // whoever started this activity.
                    Intent intent = new Intent(EnterPinActivity.this, SendActivity.class);
                    String reason = getString(R.string.send_coin_success);
                    intent.putExtra(REP_REASON, reason);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Server codes "2", "3" and "4" map to 0, 1 and 2. Anything else keeps -1 and
                    // lands in default.
                    int ret_cd = -1;
                    SoundManager.getInst().play(EnterPinActivity.this, R.raw.failed);
                    switch (strResult) {
                        case "2":
                            ret_cd = 0;
                            break;
                        case "3":
                            ret_cd = 1;
                            break;
                        case "4":
                            ret_cd = 2;
                            break;
                    }
                    // Case 0 uses the_amount_larget, 2 uses more_than_number and 1 uses
                    // Lack_of_fees. All of them cancel with that reason, after the failure sound
                    // has played.
                    switch (ret_cd) {
                        case 0:
                            Intent intent = new Intent();
                            String reason = getString(R.string.the_amount_larget);
                            intent.putExtra(REP_REASON, reason);
                            setResult(Activity.RESULT_CANCELED, intent);
                            finish();
                            break;
                        case 2:
                            intent = new Intent();
                            reason = getString(R.string.more_than_number);
                            intent.putExtra(REP_REASON, reason);
                            setResult(Activity.RESULT_CANCELED, intent);
                            finish();
                            break;
                        case 1:
                            intent = new Intent();
                            reason = getString(R.string.Lack_of_fees);
                            intent.putExtra(REP_REASON, reason);
                            setResult(Activity.RESULT_CANCELED, intent);
                            finish();
                            break;
                        default:
                            intent = new Intent();
                            reason = getString(R.string.transmission_error);
                            intent.putExtra(REP_REASON, reason);
                            setResult(Activity.RESULT_CANCELED, intent);
                            finish();
                            break;
                    }
                }
            }
        }

        /**
         * Posts the user id, user number, coin, address and amount as a UTF-8 form to the send
         * URL. It returns the trimmed body, or "" if an exception was caught.
         */
        private String postData(double value) {
            HttpClient httpClient = SFSLSocketFactory.getHttpClient();
            final HttpParams params  = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            String response = null;
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("CWC")));
                nameValuePairs.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("CWC")));
                nameValuePairs.add(new BasicNameValuePair("coin_no", coinName));
                nameValuePairs.add(new BasicNameValuePair("addr", coinAddress));
                // Double.toString formatting is used, so 0.5 is sent as "0.5" and 0.0001 as
                // "1.0E-4".
                nameValuePairs.add(new BasicNameValuePair("amount", String.valueOf(value)));

                MiscUtils.printParam(TAG, Defined.URL_API_SEND_COIN, nameValuePairs);

                HttpPost httppost = new HttpPost(Defined.URL_API_SEND_COIN);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                HttpResponse httpResponse = httpClient.execute(httppost, SFSLSocketFactory.getHttpContext(false));
                HttpEntity responseEntity = httpResponse.getEntity();
                response = EntityUtils.toString(responseEntity);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The empty string here is what onPostExecute reads as no internet.
            return response != null ? response.trim() : "";
        }
    }

    /**
     * Shared by every failure dialog this activity shows.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Re-enables OK before closing the dialog so the user can try the PIN again.
            clickable = true;
            customDiaLog.dismiss();
        }
    };
}
