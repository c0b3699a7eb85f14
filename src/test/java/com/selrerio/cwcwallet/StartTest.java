package com.selrerio.cwcwallet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.selrerio.cwcwallet.Activity.LoginActivity;
import com.selrerio.cwcwallet.Utils.CheckConnect;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private MainActivity start(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startOpensLogin() {
        // The store page is read: same version, or (second start) no version shown.
        server.setMarketVersion("1.0");
        for (int i = 0; i < 2; i++) {
            MainActivity main = start(true);
            await(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            server.setMarketVersion(null);
        }
    }

    @Test
    public void newerStoreVersionOpensTheStore() {
        server.setMarketVersion("1.1");
        MainActivity main = start(true);
        answerDialog(R.string.update_version);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.selrerio.cwcwallet", store.getDataString());

        // Versions compare as numbers: 1.10 is newer than 1.9.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        server.setMarketVersion("1.10");
        start(true);
        answerDialog(R.string.update_version);
    }

    @Test
    public void deniedPermissionOpensSettings() {
        MainActivity main = start(false);
        assertArrayEquals(PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        main.onRequestPermissionsResult(100, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        answerDialog(R.string.check_permission);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.selrerio.cwcwallet", settings.getDataString());
    }

    @Test
    public void stalledServerCountsAsOffline() throws Exception {
        // The server takes the connection but never answers.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CheckConnect check = new CheckConnect("http://127.0.0.1:" + stalled.getLocalPort() + "/member/login_api");
            check.start();
            check.join(5000);
            assertFalse(check.isAlive());
            assertFalse(check.isSuccess());
        }
    }

    @Test
    public void noServerShowsToast() throws Exception {
        offline(() -> {
            MainActivity main = start(true);
            await(() -> str(R.string.no_internet).equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(main).getNextStartedActivity());
        });
    }
}
