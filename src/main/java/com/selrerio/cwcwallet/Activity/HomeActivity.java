/*
 * Shows the wallet home screen: it runs two background POST requests, one for the CWC and ETH
 * balances and one for the CWC transaction history, and writes their results into the balance text
 * views and the transaction list. Both requests are started when the screen is created and again
 * on resume, unless the drawer is open. Both tasks send the user id and number read from
 * SharedPrefManager and hand their results to the UI thread through onPostExecute, which returns
 * early when MiscUtils.isActivityFinish is true for the held activity. Taps on the cards and
 * drawer items open other screens and are limited by the canClick flag, which onResume and the
 * error dialog reset. A reply containing "Exception", or a log-out, clears all preferences and
 * returns to MainActivity.
 */
package com.selrerio.cwcwallet.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrerio.cwcwallet.Adapter.HistoryAdapter;
import com.selrerio.cwcwallet.Common.Defined;
import com.selrerio.cwcwallet.Dialog.CustomDialog;
import com.selrerio.cwcwallet.MainActivity;
import com.selrerio.cwcwallet.Models.Balance;
import com.selrerio.cwcwallet.Models.CoinHistory;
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

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Acts as the click listener for all eight views wired in iniView, and its onClick tells them
 * apart by view id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.balance_eth)
    TextView balanceETH;

    @BindView(R.id.balance_coin)
    TextView balanceCoin;

    @BindView(R.id.im_bg)
    ImageView imBG;

    @BindView(R.id.im_bg2)
    RelativeLayout imBG2;

    @BindView(R.id.lv_transaction)
    RecyclerView lvTransaction;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.im_navigation)
    ImageView imNavigation;

    @BindView(R.id.layout_receive)
    FrameLayout receive;

    @BindView(R.id.layout_transaction)
    FrameLayout transaction;

    @BindView(R.id.layout_share)
    FrameLayout share;

    @BindView(R.id.layout_send)
    FrameLayout send;

    @BindView(R.id.change_password)
    TextView changePass;

    @BindView(R.id.find_pin_number)
    TextView findPIN;

    @BindView(R.id.log_out)
    TextView logOut;

    /**
     * Holds the most recent no-connection dialog so that the shared listener can dismiss it.
     */
    private CustomDialog customDiaLog;
    private SharedPrefManager sharedPrefManager;
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Request code for ChangePassword, matched in onActivityResult so that only that screen's
     * result shows a toast.
     */
    private static final int REQ_CHANGE = 1;
    /**
     * Cleared when a guarded tap launches a screen, so a second tap before onResume or before the
     * dialog closes does nothing.
     */
    private boolean canClick = true;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language LocaleHelper reports, so resources load in that
        // language before onCreate runs.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase,
                LocaleHelper.attachBaseContext(newBase).getLanguage()));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must follow setContentView, because the bound fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
        //set Background image
        BackgroundUtils.setBackground(this, imBG, R.drawable.bg_home);
        BackgroundUtils.setBackground(this, imBG2, R.drawable.bg_home);

        iniView();
    }

    /**
     * Time of the last back press that showed the exit hint; 0 until the first such press.
     */
    private long backPressedTime = 0;
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - backPressedTime;
        // An open drawer takes the back press first and leaves the timer untouched, so closing the
        // drawer never counts toward exiting.
        if (drawerLayout.isDrawerVisible(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // Back only exits if the previous press came within 2000 ms. For example, presses at 10000
        // and 11500 give elapsed = 1500 and close the screen, while a 2500 ms gap just re-arms the
        // timer. Since backPressedTime starts at 0, the first press always shows the hint, and a
        // negative gap from a clock moved backwards never exits.
        if (0 <= elapsed && 2000 >= elapsed){
            finish();
            super.onBackPressed();
        } else {
            backPressedTime = currentTime;
            Toast.makeText(this, getString(R.string.press_back_message), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the change-password screen is handled; its message arrives in the
        // "REP_CHANGE_PASS" extra and is shown as a toast.
        if (requestCode == REQ_CHANGE && resultCode == RESULT_OK) {
            Toast.makeText(this, data.getStringExtra("REP_CHANGE_PASS"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a launched screen makes the guarded buttons work again.
        canClick = true;
        // If the drawer is still open on resume, it is only closed and the data is not fetched
        // again; otherwise both balance and history are refreshed.
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            new MyWalletInfoTask(this).execute();
            new MyWalletInfoHistoryTask(this).execute();
        }
    }

    private void iniView(){
        imNavigation.setOnClickListener(this);
        receive.setOnClickListener(this);
        transaction.setOnClickListener(this);
        share.setOnClickListener(this);
        send.setOnClickListener(this);
        changePass.setOnClickListener(this);
        findPIN.setOnClickListener(this);
        logOut.setOnClickListener(this);

        new MyWalletInfoTask(this).execute();
        new MyWalletInfoHistoryTask(this).execute();
    }

    /**
     * Fetches wallet info and fills both balance views. The weak reference is what
     * isActivityFinish checks before any view is touched.
     */
    private class MyWalletInfoTask extends AsyncTask<Void, Integer, String> {
        private WeakReference<Activity> activity = null;
        MyWalletInfoTask(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(Void... strings) {
            // Runs off the UI thread and yields the trimmed reply body, or "" when postData caught
            // an I/O or encoding error.
            String result = postData();
            Ti2Log.i(TAG, "MyWalletInfoTask::doInBackground:" + result );
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (MiscUtils.isActivityFinish(activity)) {
                return;
            }
            // An empty result stands for a failed request, so the dialog is shown; its listener
            // dismisses it and sets canClick back to true.
            if (s == null || s.equals("")) {
                String msg = getString(R.string.no_internet);
                customDiaLog = new CustomDialog(HomeActivity.this, msg, false, listener);
                customDiaLog.show();
            } else{
                // a server-side exception ends the session and returns to the start screen
                if (s.contains("Exception")){
                    sharedPrefManager.removeAllPreferences();
                    startActivity(new Intent(HomeActivity.this, MainActivity.class));
                    finish();
                } else {
                    MyWalletInfo data = MiscUtils.fromJson(s, MyWalletInfo.class);
                    // A reply that isn't JSON (an error page, say) is no reply either.
                    if (data == null) {
                        customDiaLog = new CustomDialog(HomeActivity.this, getString(R.string.no_internet), false, listener);
                        customDiaLog.show();
                        return;
                    }
                    // Both balances go through the same steps. A missing entry, or a bare "0" from
                    // the server, becomes "0.0". MathUtils.getCoinSlice then splits the value, the
                    // first part is formatted by setNumberFormatSetting, and the two parts are
                    // joined again with a dot.
                    Balance balanceData = data.getBalances("CWC");
                    String balance = "0.0";
                    if (balanceData != null){
                        balance = balanceData.getBalance();
                        if (balance.equalsIgnoreCase("0")){
                            balance = "0.0";
                        }
                    }
                    String[] coinSlice = MathUtils.getCoinSlice(balance);
                    String coinBL = MathUtils.setNumberFormatSetting(coinSlice[0]) + "." + coinSlice[1];
                    balanceCoin.setText(coinBL);

                    balanceData = data.getBalances("ETH");
                    String ethBalance = "0.0";
                    if (balanceData != null){
                        ethBalance = balanceData.getBalance();
                        if (ethBalance.equalsIgnoreCase("0")){
                            ethBalance = "0.0";
                        }
                    }
                    String[] ethSlice = MathUtils.getCoinSlice(ethBalance);
                    String ethBL = MathUtils.setNumberFormatSetting(ethSlice[0]) + "." + ethSlice[1];
                    balanceETH.setText(ethBL);
                }
            }
        }

        /**
         * Sends a UTF-8 form POST with user_id and user_no taken from the "CWC" entries in
         * SharedPrefManager. Connection and read timeouts are both Defined.HTTP_REQUEST_TIMEOUT,
         * and the client and context come from SFSLSocketFactory. A caught exception leaves
         * responseText at "".
         */
        private String postData() {
            String responseText = "";
            HttpClient httpClient = SFSLSocketFactory.getHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("CWC")));
                nameValuePairs.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("CWC")));
                MiscUtils.printParam(TAG, Defined.URL_API_WALLET_INFO, nameValuePairs);
                HttpPost httpPost = new HttpPost(Defined.URL_API_WALLET_INFO);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpContext httpContext = SFSLSocketFactory.getHttpContext(false);
                HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
                responseText = EntityUtils.toString(httpResponse.getEntity());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Trimming lets the empty check and the "Exception" check in onPostExecute see the
            // body without surrounding whitespace.
            return responseText != null ? responseText.trim() : "";
        }
    }

    /**
     * Fetches the transaction history for coin_no "1" and returns it as a list, or null when the
     * request or parsing fails.
     */
    private class MyWalletInfoHistoryTask extends AsyncTask<Void, Integer, ArrayList<CoinHistory>> {
        private WeakReference<Activity> activity = null;
        MyWalletInfoHistoryTask(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        protected ArrayList<CoinHistory> doInBackground(Void... strings) {
            ArrayList<CoinHistory> resultHistory = postData();
            Ti2Log.i(TAG, "MyWalletHistoryInfoTask::doInBackground:" + resultHistory );
            return resultHistory;
        }

        @Override
        protected void onPostExecute(ArrayList<CoinHistory> arrayList) {
            if (MiscUtils.isActivityFinish(activity)) {
                return;
            }
            // A null result leaves the list as it was. Otherwise a new HistoryAdapter replaces the
            // old one and receives the fresh entries.
            if(arrayList != null){
                lvTransaction.removeAllViews();
                HistoryAdapter adapter = new HistoryAdapter(HomeActivity.this);
                lvTransaction.setAdapter(adapter);
                adapter.setData(arrayList);
            }
        }

        /**
         * Sends the same user_id and user_no form as the wallet-info request, plus coin_no. The
         * timeout and client setup match that request too.
         */
        private ArrayList<CoinHistory> postData() {
            HttpClient httpClient = SFSLSocketFactory.getHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("CWC")));
                nameValuePairs.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("CWC")));
                nameValuePairs.add(new BasicNameValuePair("coin_no", "1"));
                MiscUtils.printParam(TAG, Defined.URL_API_WALLET_HIST, nameValuePairs);
                HttpPost httpPost = new HttpPost(Defined.URL_API_WALLET_HIST);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpContext httpContext = SFSLSocketFactory.getHttpContext(false);
                HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
                String entity = EntityUtils.toString(httpResponse.getEntity());
                Gson gson = new Gson();
                // The reply must be a JSON object with a "history" array; entries keep the
                // server's order. Any other reply gives null, as the caught network errors do.
                JsonObject jsonObject = MiscUtils.fromJson(entity.trim(), JsonObject.class);
                JsonArray jsonArray = jsonObject == null ? null : jsonObject.getAsJsonArray("history");
                if (jsonArray == null) {
                    return null;
                }
                Ti2Log.i(TAG,"2entity------ :" + jsonArray.toString());
                // Gson maps each array element to a CoinHistory, and the loop copies them into an
                // ArrayList in the same order.
                CoinHistory[] coinHistories = gson.fromJson(jsonArray, CoinHistory[].class);
                ArrayList<CoinHistory> data = new ArrayList<>();
                for (CoinHistory objItem : coinHistories) {
                    Ti2Log.i(TAG,"2entity:" + objItem.toString());
                    data.add(objItem);
                }
                return data;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Shared by both dialog sites in MyWalletInfoTask. It dismisses whichever dialog customDiaLog
     * holds at the time.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            canClick = true;
            customDiaLog.dismiss();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_navigation:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.change_password:
                if (canClick){
                    canClick = false;
                    startActivityForResult(new Intent(this, ChangePassword.class), REQ_CHANGE);
                }
                break;
            case R.id.find_pin_number:
                if (canClick){
                    canClick = false;
                    startActivity(new Intent(this, FindPinActivity.class));
                }
                break;
            case R.id.log_out:
                // Clears all stored preferences before starting MainActivity, then finishes so
                // back does not return here.
                sharedPrefManager.removeAllPreferences();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                break;
            case R.id.layout_share:
                if (canClick){
                    canClick = false;
                    // Builds a plain-text share whose subject and title are the app name and whose
                    // text is the store page link made from the package name, then offers it
                    // through the system chooser.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.addCategory(Intent.CATEGORY_DEFAULT);
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
                    share.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
                    share.setType("text/plain");
                    startActivity(Intent.createChooser(share, "Share"));
                }
                break;

            case R.id.layout_transaction:
                if(canClick){
                    canClick = false;
                    startActivity(new Intent(this, HistoryActivity.class));
                }
                break;

            case R.id.layout_receive:
                if (canClick){
                    canClick = false;
                    startActivity(new Intent(this, ReceiveActivity.class));
                }
                break;

            case R.id.layout_send:
                if (canClick){
                    canClick = false;
                    startActivity(new Intent(this, SendActivity.class));
                }
                break;
        }
    }
}
