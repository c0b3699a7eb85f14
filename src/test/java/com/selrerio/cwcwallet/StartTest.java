package com.selrerio.cwcwallet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.selrerio.cwcwallet.Activity.LoginActivity;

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
    public void noServerShowsToast() throws Exception {
        offline(() -> {
            MainActivity main = start(true);
            await(() -> str(R.string.no_internet).equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(main).getNextStartedActivity());
        });
    }
}
