/*
 * Startup screen that gates the app on runtime permissions, connectivity and the app-store
 * version. onCreate asks PermissionCheck about storage and camera. When that check reports 0, or
 * once onRequestPermissionsResult sees every permission granted, StartApp runs a blocking
 * connection check and then ServiceCheckTask. If the store version is newer, the task shows a
 * dialog that opens the store listing; otherwise it starts the login screen and finishes this one.
 * Missing permissions lead to a dialog whose button opens this app's system settings page.
 */
package com.selrerio.cwcwallet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.cwcwallet.Activity.LoginActivity;
import com.selrerio.cwcwallet.Common.Defined;
import com.selrerio.cwcwallet.Dialog.CustomDialog;
import com.selrerio.cwcwallet.Utils.CheckConnect;
import com.selrerio.cwcwallet.Utils.MarketVersionChecker;
import com.selrerio.cwcwallet.Utils.MiscUtils;
import com.selrerio.cwcwallet.Utils.PermissionCheck;

import java.lang.ref.WeakReference;
import java.math.BigInteger;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.progress_bar)
    ProgressBar bar;


    private CustomDialog customDialog;

    private View.OnClickListener openSetting = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customDialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + getPackageName()));

            startActivity(intent);
        }
    };


    // Blocks until a connection check against the login endpoint has finished.
    private static boolean isOnline() {
        // The check runs on its own thread, but join makes the caller wait for it; an interrupted
        // join or any other exception yields false.
        CheckConnect connect = new CheckConnect(Defined.URL_API_LOGIN);
        connect.start();

        try {
            connect.join();
            return connect.isSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Holds exactly two permissions, and onRequestPermissionsResult needs the granted count to
     * equal this array's length.
     */
    private String[] Permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        bar.setVisibility(View.INVISIBLE);

        // Any result other than 0 does not start the app here, so startup then waits for
        // onRequestPermissionsResult.
        if (PermissionCheck.check(this, getApplicationContext(), Permission) == 0) {
            StartApp();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        String message = getString(R.string.check_permission);
        int status = 0;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResult[i] == PackageManager.PERMISSION_GRANTED) {
                status++;
            }
        }

        // Example: camera granted and storage denied gives status 1, not 2, so the settings dialog
        // appears instead of StartApp.
        if (status != Permission.length) {
            customDialog = new CustomDialog(this, message, false, openSetting);
            customDialog.show();

        } else {
            StartApp();
        }
    }

    private void StartApp(){
        if (isOnline()) {

            new ServiceCheckTask(this).execute();

        } else {
            // Without a connection only a toast is shown, and the screen stays with the progress
            // bar hidden.
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

        }
    }

    // Compares the store version with the installed one and decides whether to ask for an update.
    private class ServiceCheckTask extends AsyncTask<Void, Void, String> {

        private WeakReference<Activity> activity;

        ServiceCheckTask(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        protected String doInBackground(Void... voids) {

            String marketVersion = MarketVersionChecker.getMarketVersion(getPackageName());
            // When no store version is found the comparison is skipped and startup continues
            // normally; missing package info returns null instead.
            if (marketVersion != null) {

                try {
                    String currentVersion = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
                    // Example: store "1.10" against installed "1.9" compares positive and gives
                    // "UPDATE", while equal versions give "NORMAL".
                    return compareVersions(marketVersion, currentVersion) > 0 ? "UPDATE" : "NORMAL";
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            return "NORMAL";
        }

        @Override
        protected void onPostExecute(String status) {

            // The activity is held weakly, and the result is dropped if the activity has finished
            // meanwhile.
            if (MiscUtils.isActivityFinish(activity))
                return;

            bar.setVisibility(View.VISIBLE);

            if (status.matches("UPDATE")) {
                customDialog = new CustomDialog(MainActivity.this, getString(R.string.update_version), false, openShop);
                customDialog.show();
            } else if (status.matches("NORMAL")) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();

            }
        }
    }

    /**
     * Compares dotted versions part by part, numbers as numbers ("1.10" is newer than "1.9") and
     * other parts as text; a missing part counts as 0.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            // BigInteger keeps long numeric parts from overflowing. A non-numeric part compares as
            // text, so "0-beta" against "0" is positive because the longer string wins when one is
            // a prefix of the other.
            int d = p.matches("\\d+") && q.matches("\\d+") ? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * The update dialog's button opens the store listing for this package and does not dismiss the
     * dialog.
     */
    private View.OnClickListener openShop = v -> {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivity(intent);
    };

}
