/*
 * Robolectric tests for the profile screens: the own profile's balances and its action rows,
 * another user's profile opened from the player, paging through the own liked videos, the two
 * converters with their checks and request history, and a game page loaded from the game list. The
 * helpers ownProfile, likedPage and redeem set up the state that several tests share. Static
 * fields such as MainMenuFragment.tabLayout and Liked_Video_F.recyclerView are read directly, so
 * an activity must be built before they are used. The tests check their results through views,
 * started intents, toasts and the stub server's stored users, videos and recorded requests.
 */
package com.fensabex.chingari.app.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.AppTestCase;
import com.fensabex.chingari.app.GameZone.GameHome;
import com.fensabex.chingari.app.GameZone.GameWebView;
import com.fensabex.chingari.app.Main_Menu.MainMenuActivity;
import com.fensabex.chingari.app.Main_Menu.MainMenuFragment;
import com.fensabex.chingari.app.Profile.Liked_Videos.Liked_Video_F;
import com.fensabex.chingari.app.Profile.redeem.Convert_PointToPayTM;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.fensabex.chingari.app.WatchVideos.WatchVideos_F;
import com.fensabex.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestCase {

    /**
     * Builds and sets up the main menu, then selects the fifth tab (index 4), which these tests
     * use as the own profile. The caller signs in first, since a signed-out user gets the sign-in
     * screen from this tab instead.
     */
    MainMenuActivity ownProfile() throws Exception {
        final MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        MainMenuFragment.tabLayout.getTabAt(4).select();
        return menu;
    }

    @Test
    public void theOwnProfileShowsTheBalancesAndItsRowsOpenRedeemingAndGames() throws Exception {
        signIn("1001");
        final MainMenuActivity menu = ownProfile();
        // The expected texts are user 1001's point and gift balances as the stub server holds
        // them: 2500 and 4200.
        assertEquals("2500 Points", ((TextView) menu.findViewById(R.id.txtPointBalance)).getText().toString());
        assertEquals("4200 Gift Coins", ((TextView) menu.findViewById(R.id.txtBalance)).getText().toString());

        final RecyclerView rows = menu.findViewById(R.id.recyclerView);
        // The rows fill asynchronously, so the test polls until all three exist before clicking
        // into them.
        waitFor(() -> rows.getChildCount() == 3);
        // Row order maps to screens: row 0 opens the gift coin converter, row 1 the points
        // converter, row 2 the game list.
        Class[] screens = {Convert_Paytm_A.class, Convert_PointToPayTM.class, GameHome.class};
        for (int i = 0; i < 3; i++) {
            rows.getChildAt(i).findViewById(R.id.action_txt).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own row started.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anotherUsersProfileShowsTheirLikedVideosAndLeavingItReloadsThePlayersPage() throws Exception {
        signIn("1001");
        // Opens the player from a shared link for video id 12, and the poster's picture on the
        // first page is then clicked.
        final WatchVideos_F watch = play(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://share.fensabex.example/video?id=12")));
        ((RecyclerView) watch.findViewById(R.id.recylerview)).getChildAt(0).findViewById(R.id.user_pic).performClick();

        // The profile replaces the player's fragment container asynchronously, so the test waits
        // before reading its views.
        waitFor(() -> watch.getSupportFragmentManager().findFragmentById(R.id.WatchVideo_F) instanceof Profile_F);
        final Fragment profile = watch.getSupportFragmentManager().findFragmentById(R.id.WatchVideo_F);
        assertEquals("Ravi Kumar", ((TextView) profile.getView().findViewById(R.id.user_name)).getText().toString());
        // own_layout stays hidden because the profile belongs to another user, not to the
        // signed-in 1001.
        assertEquals(View.GONE, profile.getView().findViewById(R.id.own_layout).getVisibility());
        // One liked video is expected for this user.
        waitFor(() -> Liked_Video_F.recyclerView.getAdapter().getItemCount() == 1);

        // Dropping the recorded showAllVideos request from opening the player lets the next wait
        // detect only a fresh reload.
        server.lastRequest.remove("showAllVideos");
        watch.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> server.lastRequest.containsKey("showAllVideos"));
        // The reload asks again for video 12, the one the player was opened with.
        assertEquals("12", server.lastRequest.get("showAllVideos").getString("video_id"));
    }

    /** The own profile once its first page of liked videos shows: the seeded one and n more. */
    MainMenuActivity likedPage(int n) throws Exception {
        signIn("1001");
        for (int i = 0; i < n; i++) {
            // Each extra video has id "3" plus i, uploader 1002 and 1001 in liked_by, so it joins
            // 1001's liked list; the created day cycles 1 to 9 through i % 9 + 1, so i = 10 gives
            // day 2.
            server.videos.put(new JSONObject().put("id", "3" + i).put("fb_id", "1002").put("description", "clip " + i)
                    .put("sound", new JSONObject().put("id", "").put("sound_name", "").put("thum", ""))
                    .put("liked_by", new JSONArray().put("1001")).put("view", "0").put("created", "2026-10-0" + (i % 9 + 1)));
        }
        MainMenuActivity menu = ownProfile();
        // 19 items form the first page: with 20 extras, 21 videos are liked and 19 show; with 18
        // extras, all 19 liked videos fill the page exactly.
        waitFor(() -> Liked_Video_F.recyclerView.getAdapter().getItemCount() == 19 && Liked_Video_F.recyclerView.getChildCount() > 0);
        return menu;
    }

    @Test
    public void theOwnLikedVideosOpenThePlayerAndAskForTheNextPageFromNineteenAtTheEnd() throws Exception {
        MainMenuActivity menu = likedPage(20);
        // The first page is requested from offset 0.
        assertEquals(0, server.lastRequest.get("my_liked_video").getInt("start_from"));

        // Tapping the tile at index 1 passes position 1 to the player.
        Liked_Video_F.recyclerView.getChildAt(1).performClick();
        Intent play = shadowOf(menu).getNextStartedActivity();
        assertEquals(WatchVideos_F.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("position", -1));

        // Scrolling to index 18, the last item of the first page, triggers the next page; the 2
        // remaining videos raise the count from 19 to 21.
        Liked_Video_F.recyclerView.scrollToPosition(18);
        waitFor(() -> Liked_Video_F.recyclerView.getAdapter().getItemCount() == 21);
        // The second request starts at 19, the number already shown.
        assertEquals(19, server.lastRequest.get("my_liked_video").getInt("start_from"));
    }

    @Test
    public void theNoVideosMarkerAfterAFullPageEndsThePagingAndLeavesTheGridInView() throws Exception {
        // 18 extras plus the seeded video make one full page of 19, so the second request finds
        // nothing more.
        likedPage(18);
        Liked_Video_F.recyclerView.scrollToPosition(18);
        // Waits for the logged my_liked_video reply that contains "[0]", the empty-list marker for
        // the second page.
        waitFor(() -> ShadowLog.getLogsForTag(Variables.tag + "my_liked_video").stream().anyMatch(log -> log.msg.contains("[0]")));
        // The no-data layout stays hidden because the grid still holds the first page.
        assertEquals(View.GONE, ((View) Liked_Video_F.recyclerView.getParent()).findViewById(R.id.no_data_layout).getVisibility());

        // Scrolling back and idling the main looper gives the list a chance to page again; exactly
        // 2 requests show that the empty marker ended the paging.
        Liked_Video_F.recyclerView.scrollBy(0, -10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sent("my_liked_video"));
    }

    /** Runs a converter's three checks, then a request that goes through. */
    void redeem(Class<? extends Activity> screen, String balance, String left) throws Exception {
        // User 1002 lacks the balance, so with a valid ten-digit number the only failing check is
        // the balance toast.
        signIn("1002");
        Activity poor = Robolectric.buildActivity(screen).setup().get();
        ((EditText) poor.findViewById(R.id.edtPaytm_number)).setText("9876543210");
        poor.findViewById(R.id.btnConvertPaytm).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You dont have enough"));

        signIn("1001");
        final Activity converter = Robolectric.buildActivity(screen).setup().get();
        // The amount spinner starts at "2000", the amount that the final request deducts.
        assertEquals("2000", ((Spinner) converter.findViewById(R.id.spinner)).getSelectedItem());
        converter.findViewById(R.id.btnConvertPaytm).performClick();
        // The empty-number check comes before the length check.
        assertEquals("Please enter PayTM Number", ShadowToast.getTextOfLatestToast());
        ((EditText) converter.findViewById(R.id.edtPaytm_number)).setText("98765");
        converter.findViewById(R.id.btnConvertPaytm).performClick();
        // Five digits are rejected; the ten-digit number below is accepted.
        assertEquals("Please enter valid PayTM Number", ShadowToast.getTextOfLatestToast());

        ((EditText) converter.findViewById(R.id.edtPaytm_number)).setText("9876543210");
        converter.findViewById(R.id.btnConvertPaytm).performClick();
        // A request that goes through finishes the converter.
        waitFor(() -> converter.isFinishing());
        // The stub's stored balance after deducting 2000: gift_point 4200 becomes 2200 and point
        // 2500 becomes 500.
        assertEquals(left, StubServer.find(server.users, "fb_id", "1001").getString(balance));

        // The converter's last started intent opens the request history, so it is reused to build
        // that screen.
        Intent history = shadowOf(converter).getNextStartedActivity();
        final PaytmRequestHistoryActivity list = Robolectric.buildActivity(PaytmRequestHistoryActivity.class, history).setup().get();
        final RecyclerView rows = list.findViewById(R.id.recylerview);
        // Two requests are listed, one shown Pending and one Paid.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Pending", ((TextView) rows.getChildAt(0).findViewById(R.id.txtStatus)).getText().toString());
        assertEquals("Paid", ((TextView) rows.getChildAt(1).findViewById(R.id.txtStatus)).getText().toString());
    }

    @Test
    public void redeemingGiftCoinsChecksTheFormAndLowersTheBalance() throws Exception {
        // Gift coins: 4200 - 2000 leaves "2200".
        redeem(Convert_Paytm_A.class, "gift_point", "2200");
    }

    @Test
    public void redeemingPointsChecksTheFormAndLowersTheBalance() throws Exception {
        // Points: 2500 - 2000 leaves "500".
        redeem(Convert_PointToPayTM.class, "point", "500");
    }

    @Test
    public void aGameFromTheListLoadsItsPage() throws Exception {
        signIn("1001");
        final GameHome games = Robolectric.buildActivity(GameHome.class).setup().get();
        final RecyclerView list = games.findViewById(R.id.card_recycler_view);
        // The stub serves two games, and the list fills asynchronously.
        waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(1).performClick();
        Intent next = shadowOf(games).getNextStartedActivity();
        GameWebView page = Robolectric.buildActivity(GameWebView.class, next).setup().get();
        // The second game's page URL is what the WebView loads.
        assertEquals("http://games.fensabex.example/play/car-race", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
