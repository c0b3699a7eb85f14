/*
 * Shows the logged-in member's coin history in a RecyclerView. onCreate wires the list and a
 * search field, then starts HistoryTask. The task posts the stored user id and number to the
 * wallet history API and hands the parsed rows to HistoryAdapter. Each keystroke runs the
 * adapter's filter over whatever data it holds at that moment. The task keeps the activity only
 * weakly and drops its result once the screen is finishing or destroyed. A reply without a history
 * array shows a no-internet dialog.
 */
package com.selrerio.cwcwallet.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrerio.cwcwallet.Adapter.HistoryAdapter;
import com.selrerio.cwcwallet.Common.Defined;
import com.selrerio.cwcwallet.Dialog.CustomDialog;
import com.selrerio.cwcwallet.Models.CoinHistory;
import com.selrerio.cwcwallet.R;
import com.selrerio.cwcwallet.Utils.BackgroundUtils;
import com.selrerio.cwcwallet.Utils.LocaleHelper;
import com.selrerio.cwcwallet.Utils.MiscUtils;
import com.selrerio.cwcwallet.Utils.SFSLSocketFactory;
import com.selrerio.cwcwallet.Utils.SharedPrefManager;
import com.selrerio.cwcwallet.Utils.Ti2Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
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
 * The member's whole history, narrowed by the date text typed in the search field.
 */
public class HistoryActivity extends AppCompatActivity {
    private static final String TAG = HistoryActivity.class.getSimpleName();

    @BindView(R.id.my_toolbar)
    Toolbar toolbar;
    @BindView(R.id.im_background)
    ImageView imBackground;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.lv_history)
    RecyclerView lvHistory;

    private HistoryAdapter adapter;
    private CustomDialog customDiaLog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.attachBaseContext(newBase).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        // Sets up the singleton before the task runs, because the static getId and getNo read that
        // stored instance.
        SharedPrefManager.getInstance(getApplicationContext());
        BackgroundUtils.setBackground(this, imBackground, R.drawable.bg_home);
        toolbar.setNavigationOnClickListener(view -> finish());

        adapter = new HistoryAdapter(this);
        lvHistory.setAdapter(adapter);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, so clearing the field runs the filter with empty text.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The task gets this activity so it can check the activity's state later without keeping
        // it alive.
        new HistoryTask(this).execute();
    }

    private class HistoryTask extends AsyncTask<Void, Integer, String> {
        /**
         * Weak, so a task that outlives the screen doesn't hold the activity in memory.
         */
        private WeakReference<Activity> activity;

        HistoryTask(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = postData();
            Ti2Log.i(TAG, "HistoryTask::doInBackground:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (MiscUtils.isActivityFinish(activity)) {
                return;
            }
            // No reply, or one without a history list (an error page, say).
            JsonObject jsonObject = MiscUtils.fromJson(s, JsonObject.class);
            // getAsJsonArray gives null when the key is absent, which joins the unparsable case
            // below.
            JsonArray history = jsonObject == null ? null : jsonObject.getAsJsonArray("history");
            if (history == null) {
                customDiaLog = new CustomDialog(HistoryActivity.this, getString(R.string.no_internet), false, v -> customDiaLog.dismiss());
                customDiaLog.show();
                return;
            }
            // Gson maps each array element to a CoinHistory. The fixed-size list from
            // Arrays.asList is copied into an ArrayList before going to the adapter.
            List<CoinHistory> list = Arrays.asList(new Gson().fromJson(history, CoinHistory[].class));
            adapter.setData(new ArrayList<>(list));
            // Text typed before the list arrived narrows it too.
            if (editSearch.length() > 0) {
                adapter.getFilter().filter(editSearch.getText());
            }
        }

        /**
         * Sends user_id and user_no read from SharedPrefManager, with coin_no fixed at "1". Uses
         * the same timeouts and shared session cookies as the other requests. Returns "" after an
         * IOException.
         */
        private String postData() {
            String response = "";
            HttpClient httpClient = SFSLSocketFactory.getHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, Defined.HTTP_REQUEST_TIMEOUT);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("user_id", SharedPrefManager.getId(Defined.SITE_DOMAIN)));
                nameValuePairs.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo(Defined.SITE_DOMAIN)));
                nameValuePairs.add(new BasicNameValuePair("coin_no", "1"));
                MiscUtils.printParam(TAG, Defined.URL_API_WALLET_HIST, nameValuePairs);
                HttpPost httpPost = new HttpPost(Defined.URL_API_WALLET_HIST);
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
