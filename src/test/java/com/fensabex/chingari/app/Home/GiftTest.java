/*
 * Robolectric tests of the feed's gift button against the seeded server from AppTestCase. openGift
 * waits until the settings reply has been stored, because whether prefs hold "gift_master" decides
 * which dialog opens: BottomSheetFragment with the gift list, or MyGiftDialogFragment with fixed
 * point amounts. The tests then check the sender's balance in Variables.mUserbean, the server's
 * user records, the toasts, and whether the dialog is still added.
 */
package com.fensabex.chingari.app.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.AppTestCase;
import com.fensabex.chingari.app.Main_Menu.MainMenuActivity;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.fensabex.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GiftTest extends AppTestCase {

    Home_F home;

    /** The feed's gift button on its first row (video 13, by user 1002), once settings are in. */
    DialogFragment openGift(final boolean withGiftList) throws Exception {
        final MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        final RecyclerView feed = menu.findViewById(R.id.recylerview);
        // Rows alone are not enough; the server must also have received get_user_setting, or the
        // gift button would read settings that are not stored yet.
        waitFor(() -> feed.getChildCount() > 0 && server.lastRequest.containsKey("get_user_setting"));
        // game_url shows that the settings reply has been processed. gift_master must then be
        // present or absent to match withGiftList, so each test gets the dialog it expects.
        waitFor(() -> prefs.contains("gift_master") == withGiftList && prefs.contains("game_url"));
        feed.getChildAt(0).findViewById(R.id.gift_layout).performClick();
        // Home_F sits inside the first fragment's child manager, in main_content. It is kept so
        // the test can later read its giftImage.
        home = (Home_F) ((com.fensabex.chingari.app.Main_Menu.MainMenuFragment) menu.getSupportFragmentManager().getFragments().get(0))
                .getChildFragmentManager().findFragmentById(R.id.main_content);
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag("gift") != null);
        return (DialogFragment) home.getChildFragmentManager().findFragmentByTag("gift");
    }

    @Test
    public void theGiftSheetNeedsASelectionSendsAPaidGiftAndShowsIt() throws Exception {
        signIn("1001");
        final DialogFragment sheet = openGift(true);
        assertTrue(sheet instanceof BottomSheetFragment);
        final View view = sheet.getView();
        final RecyclerView gifts = view.findViewById(R.id.recyclerView);
        // The seeded gift list has three entries.
        waitFor(() -> gifts.getChildCount() == 3);

        view.findViewById(R.id.btnSendGift).performClick();
        // Sending with nothing selected only toasts; no gift is sent.
        assertEquals("Please select one Gift to send", ShadowToast.getTextOfLatestToast());

        gifts.getChildAt(1).findViewById(R.id.LinView).performClick();
        view.findViewById(R.id.btnSendGift).performClick();

        // User 1001 starts at 2500 points, so the second gift costs 10 (2500 − 10 = 2490). The
        // owner of video 13, user 1002, is credited 10 gift points on the server.
        waitFor(() -> "2490".equals(Variables.mUserbean.getPoint()));
        assertEquals("10", StubServer.find(server.users, "fb_id", "1002").getString("gift_point"));
        assertEquals("Gift sent", ShadowToast.getTextOfLatestToast());
        // A successful send closes the sheet.
        assertFalse(sheet.isAdded());
        // The listener showed the gift's picture over the feed (it then fades out).
        assertTrue(home.giftImage.getDrawable() != null);
    }

    @Test
    public void aGiftLargerThanTheBalanceIsRefusedAndAFreeGiftWaitsForTheRewardedAd() throws Exception {
        // User 1002 has 40 points, less than the third gift's price.
        signIn("1002");
        final DialogFragment sheet = openGift(true);
        final View view = sheet.getView();
        final RecyclerView gifts = view.findViewById(R.id.recyclerView);
        waitFor(() -> gifts.getChildCount() == 3);

        gifts.getChildAt(2).findViewById(R.id.LinView).performClick();
        view.findViewById(R.id.btnSendGift).performClick();
        waitFor(() -> "You don't have enough points for this gift".equals(ShadowToast.getTextOfLatestToast()));
        // The refused gift leaves the server balance at 40, and the sheet stays open.
        assertEquals("40", StubServer.find(server.users, "fb_id", "1002").getString("point"));
        assertTrue(sheet.isAdded());

        // The free gift is sent only after a rewarded ad, and no ad loads here, however long.
        gifts.getChildAt(0).findViewById(R.id.LinView).performClick();
        view.findViewById(R.id.btnSendGift).performClick();
        // The free gift first asks for confirmation; the positive button starts waiting for the
        // rewarded ad.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Exactly one send request in the whole test means the confirmed free gift, after 30
        // seconds of looper time, sent nothing.
        assertEquals(1, sent("send_gift_to_publisher"));
        assertTrue(sheet.isAdded());
    }

    @Test
    public void withoutAGiftListThePointsDialogSendsFiftyOrAHundredPoints() throws Exception {
        // A settings reply without a gift list leaves gift_master unset, which makes the points
        // dialog open instead of the sheet.
        server.gifts = null;
        signIn("1001");
        DialogFragment dialog = openGift(false);
        assertTrue(dialog instanceof MyGiftDialogFragment);
        assertEquals("2500", ((android.widget.TextView) dialog.getView().findViewById(R.id.txtPointBalance)).getText().toString());

        dialog.getView().findViewById(R.id.btnSendGift).performClick();
        // The default option sends 50 points: 2500 − 50 = 2450.
        waitFor(() -> "2450".equals(Variables.mUserbean.getPoint()));

        final DialogFragment second = openGift(false);
        ((RadioButton) second.getView().findViewById(R.id.rdOption2)).setChecked(true);
        second.getView().findViewById(R.id.btnSendGift).performClick();
        waitFor(() -> "2350".equals(Variables.mUserbean.getPoint()));
        JSONObject owner = StubServer.find(server.users, "fb_id", "1002");
        // The owner is credited both sends: 50 + 100 = 150.
        assertEquals("150", owner.getString("gift_point"));
    }
}
