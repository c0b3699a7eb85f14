/*
 * Lets the user send CWC: it loads the wallet's balances from the server, fills the recipient from
 * an address screen or a scanner screen, checks the typed address, name and amount, and then hands
 * the transfer to a PIN screen. Each launched screen reports back through onActivityResult, told
 * apart by the REQ_ constants. MyWalletInfoTask runs the balance request off the main thread and
 * writes the formatted ETH and CWC balances into two TextViews. The transfer check later parses
 * the CWC text back into a number. The clickable flag is shared by every button and dialog, so
 * taps are ignored while an earlier tap's screen or dialog is pending.
 */
package com.selrerio.cwcwallet.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.cwcwallet.Common.Defined;
import com.selrerio.cwcwallet.Dialog.CustomDialog;
import com.selrerio.cwcwallet.MainActivity;
import com.selrerio.cwcwallet.Models.Balance;
import com.selrerio.cwcwallet.Models.MyWalletInfo;
import com.selrerio.cwcwallet.R;
import com.selrerio.cwcwallet.Utils.BackgroundUtils;
import com.selrerio.cwcwallet.Utils.LocaleHelper;
import com.selrerio.cwcwallet.Utils.MathUtils;
import com.selrerio.cwcwallet.Utils.MiscUtils;
import com.selrerio.cwcwallet.Utils.SFSLSocketFactory;
import com.selrerio.cwcwallet.Utils.SharedPrefManager;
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

public class SendActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = SendActivity.class.getSimpleName();

    /**
     * Request codes passed to startActivityForResult; onActivityResult routes each returning
     * screen by them, so the three values must stay distinct.
     */
    private static final int REQ_SEND = 1;
    private static final int REQ_SCANNER = 10;
    private static final int REQ_ADDRESS = 0;

    private MyWalletInfo myWalletInfo;
    /**
     * Guard against repeated taps: each button handler sets it false before acting, and it becomes
     * true again through the dialog listener, through onResume and after an address-screen result.
     */
    private boolean clickable = true;
    private SharedPrefManager sharedPrefManager;
    /**
     * The dialog shown most recently; listener dismisses whatever this holds, so each handler
     * assigns it just before calling show().
     */
    private CustomDialog customDiaLog;
    /**
     * Shared close action for the error dialogs: it re-enables the buttons and dismisses the
     * dialog.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clickable = true;
            customDiaLog.dismiss();
        }
    };
    @BindView(R.id.balance_coin)
    TextView balanceCoin;
    @BindView(R.id.balance_eth)
    TextView balanceETH;
    @BindView(R.id.save_recipient)
    Button saveAddress;
    @BindView(R.id.name_address)
    AutoCompleteTextView editName;
    @BindView(R.id.address)
    EditText editAddress;
    @BindView(R.id.ScannerOpen)
    Button btnScanner;
    @BindView(R.id.btn_transfer)
    Button btnTransfer;
    @BindView(R.id.edit_coin)
    EditText editCoin;
    @BindView(R.id.im_background)
    ScrollView imBackground;
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;
    @BindView(R.id.spinner_send)
    Spinner spinner;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the language LocaleHelper reports for it before the activity
        // uses it, so strings and layouts load in that language.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.attachBaseContext(newBase).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        // Fills the @BindView fields from the layout set just above; every later step uses those
        // views.
        ButterKnife.bind(this);
        BackgroundUtils.setBackground(this, imBackground, R.drawable.bg_home);
        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
        // Runs last because it attaches listeners to bound views and starts the balance request,
        // whose reply may need sharedPrefManager.
        iniView();
    }

    private void iniView() {
        toolbar.setNavigationOnClickListener(view -> finish());
        saveAddress.setOnClickListener(this);
        btnScanner.setOnClickListener(this);
        btnTransfer.setOnClickListener(this);
        // Starts the first balance load; the Transfer button refuses to go on until this load has
        // produced myWalletInfo.
        new MyWalletInfoTask(SendActivity.this).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from a launched screen, onActivityResult runs before this, so the buttons work
        // again even on branches that leave the flag false.
        clickable = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ADDRESS) {
            // The address screen signals a picked entry with result code 20 and returns it as
            // RESULT_ADDRESS and RESULT_NAME; any other code, including RESULT_OK, is treated as
            // cancelled.
            if (resultCode == 20) {
                String result_address = data.getStringExtra("RESULT_ADDRESS");
                String result_name = data.getStringExtra("RESULT_NAME");
                editAddress.setText(result_address);
                editName.setText(result_name);
                editCoin.requestFocus();
            } else {
                Toast.makeText(this, R.string.cancelled, Toast.LENGTH_LONG).show();
                editName.requestFocus();
            }
            clickable = true;
        } else if (requestCode == REQ_SCANNER) {
            if (resultCode == RESULT_OK) {
                String result_scanner = data.getStringExtra("RESULT_SCANNER");
                editAddress.setText(result_scanner);
                // The name field becomes focusable only for a non-empty scan result.
                if (!MiscUtils.isEmpty(result_scanner)) {
                    editName.setFocusable(true);
                }
            } else {
                Toast.makeText(this, R.string.cancelled, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQ_SEND) {
            // RESULT_CANCELED with no data closes this screen as well; with data it shows the
            // REP_REASON text. Any other code counts as a successful send.
            if (resultCode == RESULT_CANCELED) {
                if (data == null) {
                    finish();
                } else {
                    Toast.makeText(this, data.getStringExtra("REP_REASON"), Toast.LENGTH_SHORT).show();
                }
            } else {
                // After a send, the balances are reloaded and the form is cleared for the next
                // transfer.
                Toast.makeText(this, getString(R.string.send_coin_success), Toast.LENGTH_LONG).show();
                new MyWalletInfoTask(SendActivity.this).execute();
                editAddress.setText("");
                editCoin.setText("");
                editName.setText("");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.save_recipient:
                // The typed address and name go to the address screen, which answers under
                // REQ_ADDRESS.
                if (clickable) {
                    clickable = false;

                    String address = editAddress.getText().toString();
                    String name = editName.getText().toString();
                    Intent i = new Intent(this, AddressActivity.class);
                    i.putExtra("name", name);
                    i.putExtra("address", address);
                    startActivityForResult(i, REQ_ADDRESS);
                }
                break;
            case R.id.ScannerOpen:
                if (clickable) {
                    clickable = false;
                    Intent i = new Intent(this, ScanActivity.class);
                    startActivityForResult(i, REQ_SCANNER);
                }
                break;
            case R.id.btn_transfer:
                if (clickable) {
                    clickable = false;
                    // myWalletInfo stays null until a balance reply parses, so without it no
                    // transfer starts. Each refusal below shows a dialog and returns with
                    // clickable still false; closing the dialog through listener re-enables the
                    // buttons.
                    if (myWalletInfo == null) {
                        customDiaLog = new CustomDialog(this, getString(R.string.fail_find_wallet), false, listener);
                        customDiaLog.show();
                        return;
                    }

                    // matches("") is true only for an empty string, so text made only of spaces
                    // passes these three checks.
                    if (editAddress.getText().toString().matches("")) {
                        customDiaLog = new CustomDialog(this, getString(R.string.required_wallet_address), false, listener);
                        customDiaLog.show();
                        editAddress.setFocusable(true);
                        return;
                    }
                    if (editName.getText().toString().matches("")) {
                        customDiaLog = new CustomDialog(this, getString(R.string.required_wallet_target_name), false, listener);
                        customDiaLog.show();
                        editName.setFocusable(true);
                        return;
                    }
                    if (editCoin.getText().toString().matches("")) {
                        customDiaLog = new CustomDialog(this, getString(R.string.exceeded_the_number_of_coins), false, listener);
                        customDiaLog.show();
                        editCoin.setFocusable(true);
                        return;
                    }
                    // Commas are stripped from both the typed amount and the displayed balance, so
                    // "1,234.5" compares as 1234.5. An amount that isn't a number, such as ".", is
                    // refused like an empty one.
                    double value;
                    try {
                        value = Double.parseDouble(editCoin.getText().toString().replace(",", ""));
                    } catch (NumberFormatException e) {
                        customDiaLog = new CustomDialog(this, getString(R.string.exceeded_the_number_of_coins), false, listener);
                        customDiaLog.show();
                        editCoin.setFocusable(true);
                        return;
                    }
                    // Only a larger amount is refused, so the full balance may be sent. Typing
                    // 3,000 against a shown balance of 2,500.25 compares 3000.0 > 2500.25 and is
                    // refused.
                    if (value > Double.parseDouble(balanceCoin.getText().toString().replace(",", ""))) {
                        customDiaLog = new CustomDialog(this, getString(R.string.exceeded_the_number_of_coins), false, listener);
                        customDiaLog.show();
                        editCoin.setFocusable(true);
                        return;
                    }
                    // The checked amount travels as a double under coinNumber; the PIN screen's
                    // answer comes back under REQ_SEND.
                    Intent intent_send = new Intent(this, EnterPinActivity.class);
                    intent_send.putExtra("coinAddress", editAddress.getText().toString());
                    intent_send.putExtra("coinNumber", value);
                    intent_send.putExtra("coinName", "CWC");
                    startActivityForResult(intent_send, REQ_SEND);
                }
                break;
        }

    }

    /**
     * Fetches the wallet info on a background thread and applies it on the main thread. The
     * activity is held through a WeakReference, which is checked before any view is touched.
     */
    private class MyWalletInfoTask extends AsyncTask<Void, Integer, String> {
        private WeakReference<Activity> activity;

        MyWalletInfoTask(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = postData();
            Ti2Log.i(TAG, "MyWalletInfoTask::doInBackground:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Returns without touching any view when MiscUtils.isActivityFinish reports that the
            // held activity has finished.
            if (MiscUtils.isActivityFinish(activity)) {
                return;
            }
            // postData returns an empty string when the request fails, so an empty reply is
            // reported as no connection.
            if ((s == null) || (s.equals(""))) {
                customDiaLog = new CustomDialog(SendActivity.this,
                        getString(R.string.no_internet), false, listener);
                customDiaLog.show();
                return;
            } else if (s.contains("Exception")) {
                sharedPrefManager.removeAllPreferences();
                startActivity(new Intent(SendActivity.this, MainActivity.class));
                finish();
                return;
            }
            myWalletInfo = MiscUtils.fromJson(s, MyWalletInfo.class);
            // A reply that isn't JSON (an error page, say) is no reply either.
            if (myWalletInfo == null) {
                customDiaLog = new CustomDialog(SendActivity.this, getString(R.string.no_internet), false, listener);
                customDiaLog.show();
                return;
            }
            Balance balanceETH = myWalletInfo.getBalances("ETH");
            // A missing balance is shown as 0.0, and a bare "0" is widened to "0.0" before
            // MathUtils.getCoinSlice splits it.
            String noBalance = "0.0";
            String requestBalanceETH = balanceETH != null ? balanceETH.getBalance() : noBalance;
            if (requestBalanceETH.equalsIgnoreCase("0")) {
                requestBalanceETH = "0.0";
            }
            // The first slice goes through setNumberFormatSetting and the second is appended after
            // a dot. The transfer check later strips commas from this text to read the number
            // back.
            String eth_real = MathUtils.getCoinSlice(requestBalanceETH)[0];
            String eth_under = MathUtils.getCoinSlice(requestBalanceETH)[1];
            String ethText = MathUtils.setNumberFormatSetting(eth_real) + "." + eth_under;
            SendActivity.this.balanceETH.setText(ethText);
            Balance balanceCoin = myWalletInfo.getBalances("CWC");
            String requestBalanceCoin = balanceCoin != null ? balanceCoin.getBalance() : noBalance;
            if (requestBalanceCoin.equalsIgnoreCase("0")) {
                requestBalanceCoin = "0.0";
            }
            String cwc_real = MathUtils.getCoinSlice(requestBalanceCoin)[0];
            String cwc_under = MathUtils.getCoinSlice(requestBalanceCoin)[1];
            String coinText = MathUtils.setNumberFormatSetting(cwc_real) + "." + cwc_under;
            SendActivity.this.balanceCoin.setText(coinText);
        }

        /**
         * Posts the stored CWC user id and number as a UTF-8 form to the wallet-info URL and
         * returns the trimmed body. Connection and read time-outs both use
         * Defined.HTTP_REQUEST_TIMEOUT. Any caught exception leaves the reply empty, which
         * onPostExecute shows as no connection.
         */
        private String postData() {
            String response = "";
            HttpClient httpClient = SFSLSocketFactory.getHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("CWC")));
                nameValuePairs.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("CWC")));

                MiscUtils.printParam(TAG, Defined.URL_API_WALLET_INFO, nameValuePairs);
                HttpPost httpPost = new HttpPost(Defined.URL_API_WALLET_INFO);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse httpResponse = httpClient.execute(httpPost, SFSLSocketFactory.getHttpContext(false));
                HttpEntity entity = httpResponse.getEntity();
                response = EntityUtils.toString(entity);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return (response != null) ? response.trim() : "";
        }
    }
}
