/*
 * Robolectric tests for the home screen and the screens it opens: balances and the transaction
 * list, the navigation drawer and back presses, ending the session of an unknown member, error
 * pages treated as no reply, password change, PIN lookup, log-out, sharing and date search in the
 * history. Most tests log a member in with the inherited login helper, credit the fake server,
 * then build HomeActivity through home(). They wait with await until the asynchronous loads have
 * landed before asserting. Dialogs are answered in the order the screens raise them.
 */
package com.selrerio.cwcwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrerio.cwcwallet.Activity.ChangePassword;
import com.selrerio.cwcwallet.Activity.FindPinActivity;
import com.selrerio.cwcwallet.Activity.HistoryActivity;
import com.selrerio.cwcwallet.Activity.HomeActivity;
import com.selrerio.cwcwallet.Activity.LoginActivity;
import com.selrerio.cwcwallet.Utils.SharedPrefManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    /**
     * Runs HomeActivity through create, start and resume so its views exist and its loads have
     * begun; each call builds a fresh instance.
     */
    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Draws frames while time passes, as the screen would, so the drawer's slide ends. */
    private static void settle(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The pixels are never read; drawing only has to run so the drawer can step its slide on
        // each frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Thirty steps of 50 ms give 1.5 s of looper time in all, with a frame drawn after each
        // step.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view.draw(canvas);
        }
    }

    @Test
    public void homeShowsBalancesAndHistory() {
        // login returns the member's wallet address, which the server credits before the home
        // screen is built, so the first load already sees both credits.
        String address = login("hana");
        server.credit(address, "CWC", "1234.5");
        server.credit(address, "ETH", "0");
        HomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.lv_transaction);
        // Both conditions are awaited together so the assertions below race neither the list nor
        // the balance load.
        await(() -> list.getChildCount() == 2 && !text(home, R.id.balance_coin).isEmpty());
        // The balance is formatted with a thousands separator, so 1234.5 shows as 1,234.5, and the
        // ETH credit of "0" shows as 0.0.
        assertEquals("1,234.5", text(home, R.id.balance_coin));
        assertEquals("0.0", text(home, R.id.balance_eth));
        // Row 1 holds the CWC credit, the earlier of the two, and its amount stays unformatted as
        // 1234.5.
        assertEquals(str(R.string.receive), rowText(list, 1, R.id.tv_type));
        assertEquals("CWC", rowText(list, 1, R.id.tv_name_amount));
        assertEquals("1234.5", rowText(list, 1, R.id.tv_amount));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        click(home, R.id.im_navigation);
        settle(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, the first back press only closes it and raises no toast.
        home.onBackPressed();
        settle(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getTextOfLatestToast());

        // With the drawer shut, back needs two presses: the first shows a toast and keeps the
        // screen, the second finishes it.
        home.onBackPressed();
        assertEquals(str(R.string.press_back_message), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void unknownMemberEndsSessionAndNoServerWarns() throws Exception {
        // Stored credentials for a member the server does not know make HomeActivity clear the
        // session and start MainActivity.
        SharedPrefManager prefs = SharedPrefManager.getInstance(app);
        prefs.putStringExtra("USER_ID", "ghost");
        prefs.putStringExtra("USER_UNIQUE_ID", "999");
        HomeActivity home = home();
        await(home::isFinishing);
        assertNull(prefs.getStringExtra("USER_ID"));
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Inside offline, a fresh home screen raises the no-internet dialog.
        offline(() -> {
            home();
            await(() -> str(R.string.no_internet).equals(dialogText()));
        });
    }

    @Test
    public void errorPagesCountAsNoReply() {
        login("ahn");
        // Background work runs in place, so a failure there would surface here.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Only the history endpoint answers with an error page here, so the balance still loads.
        server.replyWith("history_api", ERROR_PAGE);
        HomeActivity home = home();
        // A member with no credits shows 0.0, proving the balance load is not blocked by the
        // failing history call.
        await(() -> text(home, R.id.balance_coin).equals("0.0"));
        open(home, R.id.layout_transaction, HistoryActivity.class);
        answerDialog(R.string.no_internet);
        // Once the balance endpoint fails as well, a fresh home screen shows the no-internet
        // dialog.
        server.replyWith("balance_api", ERROR_PAGE);
        home();
        await(() -> str(R.string.no_internet).equals(dialogText()));
    }

    @Test
    public void changePasswordChecksAndUpdates() {
        login("jin");
        HomeActivity home = home();
        ChangePassword change = open(home, R.id.change_password, ChangePassword.class);
        // Each click reports only the first failing check, in order: current password, new
        // password, confirmation, current password correct, new matching confirmation, then the
        // server call.
        click(change, R.id.btn_change);
        answerDialog(R.string.required_old_password);
        type(change, R.id.edit_current_password, "wrong");
        click(change, R.id.btn_change);
        answerDialog(R.string.required_new_password);
        type(change, R.id.new_password, "fresh");
        click(change, R.id.btn_change);
        answerDialog(R.string.required_confirm_password);
        // The trailing space makes the confirmation differ, yet the wrong current password is
        // reported first.
        type(change, R.id.edit_confirm_password, "fresh ");
        click(change, R.id.btn_change);
        answerDialog(R.string.current_password_invalidate);
        // pass1 is the password login stores for the member, so the next failure is the mismatch
        // between new and confirmation.
        type(change, R.id.edit_current_password, "pass1");
        click(change, R.id.btn_change);
        answerDialog(R.string.new_password_incorrect);
        server.replyWith("member/change_api", ERROR_PAGE);
        // The fields are unchanged from the last click; only the error page differs, and it turns
        // the answer into the no-internet dialog.
        click(change, R.id.btn_change);
        answerDialog(R.string.no_internet);
        server.replyWith(null, null);
        // With the override cleared and the confirmation equal to the new password, the change
        // succeeds.
        type(change, R.id.edit_confirm_password, "fresh");
        click(change, R.id.btn_change);
        answerDialog(R.string.change_password_success);

        assertTrue(change.isFinishing());
        assertEquals("fresh", SharedPrefManager.getInstance(app).getStringExtra("USER_PASS"));
        // The result is handed to home by hand, as separately built activities get no result
        // delivered; home then toasts the success.
        shadowOf(home).receiveResult(new Intent(home, ChangePassword.class), Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals(str(R.string.change_password_success), ShadowToast.getTextOfLatestToast());

        // A new login screen is prefilled with the new password, and logging in with it starts the
        // next screen, so the server accepted the change.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("fresh", text(login, R.id.edit_password));
        click(login, R.id.btn_login);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void findPinIsRequestedForTheMember() {
        login("kim");
        FindPinActivity find = open(home(), R.id.find_pin_number, FindPinActivity.class);
        // The member id is prefilled from the session.
        assertEquals("kim", text(find, R.id.edit_id));
        type(find, R.id.edit_mail, "kim@mail.test");
        click(find, R.id.btn_find);
        answerDialog(R.string.find_request_sent);
        // The server records the request keyed as id:pin.
        assertTrue(server.requests().contains("kim:pin"));
    }

    @Test
    public void logOutClearsEverything() {
        login("lee");
        HomeActivity home = home();
        click(home, R.id.log_out);
        // Log-out removes the stored language as well as the member.
        assertNull(SharedPrefManager.getInstance(app).getStringExtra("USER_ID"));
        assertNull(SharedPrefManager.getInstance(app).getStringExtra("language"));
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareSendsTheStoreLink() {
        login("park");
        HomeActivity home = home();
        click(home, R.id.layout_share);
        // Share goes through a chooser; the wrapped send intent carries the app's store page link
        // as its text.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.selrerio.cwcwallet", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void transactionsNarrowByDate() throws Exception {
        String address = login("choi");
        server.credit(address, "CWC", "1.5");
        // More than a second apart so the two credits get different times and a date-plus-time
        // search can tell them apart.
        Thread.sleep(1100);
        server.credit(address, "ETH", "2.5");
        HistoryActivity history = open(home(), R.id.layout_transaction, HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.lv_history);
        await(() -> list.getChildCount() == 2);
        String date = rowText(list, 1, R.id.tv_date);
        // Searching by row 1's date and time leaves only the CWC credit; searching by the date
        // alone brings both rows back.
        type(history, R.id.edit_search, date + " " + rowText(list, 1, R.id.tv_time));
        await(() -> list.getChildCount() == 1);
        assertEquals("1.5", rowText(list, 0, R.id.tv_amount));
        type(history, R.id.edit_search, date);
        await(() -> list.getChildCount() == 2);
    }
}
