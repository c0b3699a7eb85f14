/*
 * Robolectric tests for sending coins: the send form's checks, the PIN screen that confirms a
 * transfer, failure reasons, the address book and scanning an address from a camera frame.
 * sendScreen logs a member in, credits the server, opens SendActivity from the intent HomeActivity
 * starts and keeps its controller in the sendScreen field. transfer later uses that field to hand
 * the PIN screen's result back and resume. A MediaPlayer info provider, registered before each
 * test, records every sound source the app loads in played, so tests check which success or
 * failure sounds ran and how many.
 */
package com.selrerio.cwcwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selrerio.cwcwallet.Activity.AddressActivity;
import com.selrerio.cwcwallet.Activity.EnterPinActivity;
import com.selrerio.cwcwallet.Activity.HomeActivity;
import com.selrerio.cwcwallet.Activity.ScanActivity;
import com.selrerio.cwcwallet.Activity.SendActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class SendTest extends AppTest {

    /**
     * Filled by the media info provider; JUnit builds a new instance per test, so it starts empty
     * each time.
     */
    private final List<DataSource> played = new ArrayList<>();
    /**
     * Set by sendScreen; transfer reads it, so sendScreen must run before transfer.
     */
    private ActivityController<SendActivity> sendScreen;

    @Before
    public void listenForSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Answers every source with a 300 ms duration and no preparation delay so playback can
            // go ahead.
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
    }

    private static DataSource sound(int raw) {
        // Builds the resource URI for a raw sound so it compares equal to the sources the app
        // plays.
        return DataSource.toDataSource("android.resource://com.selrerio.cwcwallet/" + raw);
    }

    /** The send screen of a logged-in member holding the given coins, once its balances show. */
    private SendActivity sendScreen(String id, String cwc, String eth) {
        String address = login(id);
        server.credit(address, "CWC", cwc);
        server.credit(address, "ETH", eth);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.layout_send);
        // The intent home started is passed on, so SendActivity gets whatever extras home put in
        // it.
        sendScreen = Robolectric.buildActivity(SendActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        SendActivity send = sendScreen.get();
        // Balances load asynchronously; the form is only used once they show.
        await(() -> !text(send, R.id.balance_coin).isEmpty());
        return send;
    }

    private static void fill(SendActivity send, String address, String name, String amount) {
        type(send, R.id.address, address);
        type(send, R.id.name_address, name);
        type(send, R.id.edit_coin, amount);
    }

    private static void enterPin(EnterPinActivity pin, String digits) {
        int[] keys = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
        for (char digit : digits.toCharArray()) {
            // Digit characters map to keys by offset: '4' - '0' = 4 picks btn_4, so only the
            // digits 0 to 9 are valid here.
            click(pin, keys[digit - '0']);
        }
    }

    private static int circle(EnterPinActivity pin, int id) {
        // Reports which drawable a circle shows: circle2 for a filled place, circle for an empty
        // one.
        return shadowOf(((ImageView) pin.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sendChecksFormInOrder() throws Exception {
        // Offline, a send screen shows no-internet on start, and a transfer then fails because no
        // wallet is loaded.
        offline(() -> {
            SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
            answerDialog(R.string.no_internet);
            click(send, R.id.btn_transfer);
            answerDialog(R.string.fail_find_wallet);
        });
        // An error page from the balance endpoint also counts as no reply.
        server.replyWith("balance_api", ERROR_PAGE);
        Robolectric.buildActivity(SendActivity.class).setup();
        answerDialog(R.string.no_internet);
        server.replyWith(null, null);
        SendActivity send = sendScreen("sora", "10.5", "1");
        assertEquals("10.5", text(send, R.id.balance_coin));
        assertEquals("1.0", text(send, R.id.balance_eth));
        // Each row holds address, name, amount and the expected message name; an empty or bare "."
        // amount is treated like 10.6 against a balance of 10.5.
        String[][] steps = {
                {"", "", "", "required_wallet_address"},
                {"0xabc", "", "", "required_wallet_target_name"},
                {"0xabc", "Mina", "", "exceeded_the_number_of_coins"},
                {"0xabc", "Mina", ".", "exceeded_the_number_of_coins"},
                {"0xabc", "Mina", "10.6", "exceeded_the_number_of_coins"},
        };
        for (String[] step : steps) {
            fill(send, step[0], step[1], step[2]);
            click(send, R.id.btn_transfer);
            // The table holds names, so each one is turned into its string id.
            answerDialog(send.getResources().getIdentifier(step[3], "string", send.getPackageName()));
        }
        // Exactly the full balance of 10.5 passes, so the limit is inclusive.
        fill(send, "0xabc", "Mina", "10.5");
        click(send, R.id.btn_transfer);
        Intent pin = shadowOf(send).getNextStartedActivity();
        assertEquals(EnterPinActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals("0xabc", pin.getStringExtra("coinAddress"));
        // The amount travels to the PIN screen as a double.
        assertEquals(10.5, pin.getDoubleExtra("coinNumber", 0), 0);
        assertEquals("CWC", pin.getStringExtra("coinName"));
    }

    @Test
    public void pinSendsCoinsToAnotherMember() {
        server.join("bora", "pass1", "bora@mail.test", "9999");
        // The target is a real member's address, so the transfer shows in that member's history.
        String bora = server.addressOf("bora");
        SendActivity send = sendScreen("yuna", "10", "1");
        fill(send, bora, "Bora", "4");
        EnterPinActivity pin = open(send, R.id.btn_transfer, EnterPinActivity.class);
        View ok = pin.findViewById(R.id.btn_ok);

        // Three digits fill three circles, and OK stays hidden until the fourth.
        enterPin(pin, "123");
        assertEquals(R.drawable.circle2, circle(pin, R.id.im_circle3));
        assertEquals(R.drawable.circle, circle(pin, R.id.im_circle4));
        assertEquals(View.INVISIBLE, ok.getVisibility());
        enterPin(pin, "9");
        assertEquals(View.VISIBLE, ok.getVisibility());
        // 1239 is rejected; 1234, used below, is accepted.
        click(pin, R.id.btn_ok);
        answerDialog(R.string.pin_check_fail);
        // Remove drops the last digit, empties circle4 and hides OK again.
        click(pin, R.id.btn_remove);
        assertEquals(View.INVISIBLE, ok.getVisibility());
        assertEquals(R.drawable.circle, circle(pin, R.id.im_circle4));
        enterPin(pin, "4");
        click(pin, R.id.btn_ok);
        click(pin, R.id.btn_ok); // a quick second tap sends nothing more
        await(pin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // A single success sound shows the second tap started no second transfer.
        assertEquals(Arrays.asList(sound(R.raw.succeed)), played);

        shadowOf(send).receiveResult(new Intent(send, EnterPinActivity.class), Activity.RESULT_OK, shadowOf(pin).getResultIntent());
        assertEquals(str(R.string.send_coin_success), ShadowToast.getTextOfLatestToast());
        // On success the form is cleared; the three fields joined together are empty.
        assertEquals("", text(send, R.id.address) + text(send, R.id.name_address) + text(send, R.id.edit_coin));
        // Balances reload: 10 - 4 = 6.0 CWC, and ETH drops from 1 to 0.999.
        await(() -> text(send, R.id.balance_coin).equals("6.0"));
        assertEquals("0.999", text(send, R.id.balance_eth));

        login("bora");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.lv_transaction);
        // The receiver's home lists the one incoming transfer and 4.0 CWC.
        await(() -> list.getChildCount() == 1 && text(home, R.id.balance_coin).equals("4.0"));
        assertEquals(str(R.string.receive), rowText(list, 0, R.id.tv_type));
    }

    private EnterPinActivity pinScreen(SendActivity send, String amount) {
        fill(send, "0xabc", "Mina", amount);
        return open(send, R.id.btn_transfer, EnterPinActivity.class);
    }

    /** Enters the PIN, and hands the PIN screen's answer back to the send screen, which resumes. */
    private String transfer(EnterPinActivity pin) {
        enterPin(pin, "1234");
        click(pin, R.id.btn_ok);
        await(pin::isFinishing);
        // The result is passed on with whatever code the PIN screen set, so failures reach the
        // send screen too.
        shadowOf(sendScreen.get()).receiveResult(new Intent(app, EnterPinActivity.class), shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        // Pause and resume follow a real return before the toast is read.
        sendScreen.pause().resume();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void failedTransfersReportTheirReason() {
        // This member holds 5 CWC and no ETH.
        SendActivity send = sendScreen("dami", "5", "0");
        // Zero coins gives more_than_number, 1 CWC without ETH gives Lack_of_fees, and an error
        // page gives transmission_error.
        assertEquals(str(R.string.more_than_number), transfer(pinScreen(send, "0")));
        assertEquals(str(R.string.Lack_of_fees), transfer(pinScreen(send, "1")));
        server.replyWith("send_coin_api", ERROR_PAGE);
        assertEquals(str(R.string.transmission_error), transfer(pinScreen(send, "1")));
        server.replyWith(null, null);
        // A hand-built intent skips the send form's balance check, so the larger amount reaches
        // the PIN screen and 100 against 5 gives the_amount_larget.
        Intent more = new Intent(app, EnterPinActivity.class).putExtra("coinAddress", "0xabc")
                .putExtra("coinNumber", 100.0).putExtra("coinName", "CWC");
        assertEquals(str(R.string.the_amount_larget), transfer(Robolectric.buildActivity(EnterPinActivity.class, more).setup().get()));
        // Each of the four failures plays the failure sound once.
        assertEquals(Arrays.asList(sound(R.raw.failed), sound(R.raw.failed), sound(R.raw.failed), sound(R.raw.failed)), played);

        EnterPinActivity pin = pinScreen(send, "1");
        // Backing out of the PIN screen yields a result the send screen reports as cancelled.
        pin.onBackPressed();
        shadowOf(send).receiveResult(new Intent(send, EnterPinActivity.class), shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        assertEquals(str(R.string.cancelled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressBookSavesPicksAndDeletes() {
        SendActivity send = sendScreen("hyun", "1", "1");
        // Only the address is filled; the address book opens with it already in place.
        fill(send, "0xfeed", "", "");
        AddressActivity book = open(send, R.id.save_recipient, AddressActivity.class);
        assertEquals("0xfeed", text(book, R.id.address_wallet));
        // Saving checks the name first, then the address.
        click(book, R.id.btn_save);
        answerDialog(R.string.required_wallet_target_name);
        type(book, R.id.name, "Jun");
        type(book, R.id.address_wallet, "");
        click(book, R.id.btn_save);
        answerDialog(R.string.required_wallet_address);
        type(book, R.id.address_wallet, "0xfeed");
        click(book, R.id.btn_save);
        RecyclerView list = book.findViewById(R.id.lv_address);
        await(() -> list.getChildCount() == 1);
        // Saved rows show the date as yyyy-MM-dd and the time as HH:mm:ss.
        assertTrue(rowText(list, 0, R.id.tv_date).matches("\\d{4}-\\d\\d-\\d\\d"));
        assertTrue(rowText(list, 0, R.id.tv_time).matches("\\d\\d:\\d\\d:\\d\\d"));
        // A name already in the book is refused even with a new address.
        type(book, R.id.name, "Jun");
        type(book, R.id.address_wallet, "0xbeef");
        click(book, R.id.btn_save);
        answerDialog(R.string.name_already_exists);

        // Tapping a row returns code 20 with its address and name, which the send screen puts into
        // its fields.
        list.getChildAt(0).performClick();
        assertEquals(20, shadowOf(book).getResultCode());
        shadowOf(send).receiveResult(new Intent(send, AddressActivity.class), 20, shadowOf(book).getResultIntent());
        assertEquals("0xfeed", text(send, R.id.address));
        assertEquals("Jun", text(send, R.id.name_address));

        // A new address book lists the saved entry; a long press asks for confirmation, and
        // answering it deletes the row.
        AddressActivity again = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView saved = again.findViewById(R.id.lv_address);
        await(() -> saved.getChildCount() == 1);
        saved.getChildAt(0).performLongClick();
        answerDialog(R.string.confirm_delete);
        await(() -> saved.getChildCount() == 0);
    }

    private static Camera camera(ScanActivity scan) throws ReflectiveOperationException {
        // The scanner view keeps its camera in a private field, read here by reflection.
        Field field = ZBarScannerView.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(scan.findViewById(R.id.scanner));
    }

    @Test
    public void scanFillsTheAddress() throws Exception {
        SendActivity send = sendScreen("min", "1", "1");
        ScanActivity scan = open(send, R.id.ScannerOpen, ScanActivity.class);
        // A camera opened for the id the scanner last used supplies the preview size.
        Camera camera = Camera.open(ShadowCamera.getLastOpenedCameraId());
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode("0xcafe", BarcodeFormat.QR_CODE, size.width, size.height);
        // A frame holds width × height luma bytes plus half as many again for chroma; 640 × 480
        // gives 307200 + 153600 = 460800 bytes, and 128 fills the chroma as neutral.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Luma is 0 for dark QR modules and 255 for light ones, so the code sits in the
                // brightness plane.
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        ((ZBarScannerView) scan.findViewById(R.id.scanner)).onPreviewFrame(frame, camera);
        // The frame is fed straight to onPreviewFrame, and finding a code finishes the scan screen
        // before the next line runs.
        assertTrue(scan.isFinishing());
        shadowOf(send).receiveResult(new Intent(send, ScanActivity.class), Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        // The scanned text fills the send screen's address field.
        assertEquals("0xcafe", text(send, R.id.address));

        // The camera is released while the screen is away, and opened again when it is back.
        ActivityController<ScanActivity> away = Robolectric.buildActivity(ScanActivity.class).setup();
        Camera used = camera(away.get());
        away.pause().stop();
        assertTrue(shadowOf(used).isReleased());
        away.restart().start().resume();
        assertTrue(shadowOf(camera(away.get())).isPreviewing());

        ScanActivity cancelled = Robolectric.buildActivity(ScanActivity.class).setup().get();
        cancelled.onBackPressed();
        // Backing out with no result data is reported as cancelled.
        shadowOf(send).receiveResult(new Intent(send, ScanActivity.class), shadowOf(cancelled).getResultCode(), null);
        assertEquals(str(R.string.cancelled), ShadowToast.getTextOfLatestToast());
    }
}
