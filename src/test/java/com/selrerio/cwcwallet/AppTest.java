package com.selrerio.cwcwallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrerio.cwcwallet.Activity.HomeActivity;
import com.selrerio.cwcwallet.Activity.LoginActivity;
import com.selrerio.cwcwallet.Utils.SharedPrefManager;

import coinservice.CoinService;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared setup: the wallet server stand-in on 127.0.0.1, which the app reaches through the
 * cwcwallet.server and cwcwallet.market settings, and helpers to drive the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** What a proxy in front of a failing server answers instead of JSON. */
    protected static final String ERROR_PAGE = "<html><body><h1>502 Bad Gateway</h1></body></html>";

    protected static CoinService server;
    protected Application app;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = CoinService.start(0);
            System.setProperty("cwcwallet.server", server.url());
            System.setProperty("cwcwallet.market", server.url() + "store/apps/details?id=");
        }
        server.setMarketVersion(null);
        server.replyWith(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, letting time pass, until done holds; AsyncTasks work on real threads
     * meanwhile.
     */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.content_dialog)).getText().toString();
    }

    /** Waits for the CustomDialog with that message, then presses its OK button. */
    protected void answerDialog(int message) {
        await(() -> str(message).equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    protected String str(int id) {
        return app.getString(id);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Opens the screen that a click starts, as the system would. */
    protected static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the check while the server is down. */
    protected static void offline(Runnable check) throws IOException {
        int port = server.port();
        server.stop();
        try {
            check.run();
        } finally {
            server = CoinService.start(port);
        }
    }

    /** A member known to the stand-in, logged in through the login screen; returns its address. */
    protected String login(String id) {
        server.join(id, "pass1", id + "@mail.test", "1234");
        SharedPrefManager.getInstance(app).putStringExtra("language", "en");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_id, id);
        type(login, R.id.edit_password, "pass1");
        click(login, R.id.btn_login);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        return server.addressOf(id);
    }
}
