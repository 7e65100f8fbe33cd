/*
 * Robolectric tests of the app's start flow and main menu: the language chooser saving its choice,
 * the settings call storing server values or forcing an update, the tab actions for signed-out and
 * signed-in users, the tab shown when the menu comes back, the chain of back presses, and
 * install-referrer parsing. The shownTab and topChild helpers reach into the MainMenuFragment's
 * child fragment manager to see which screen is showing. Preferences and static Variables fields
 * are checked after each flow, so each test builds its own activities in order and reads the
 * shared state afterwards.
 */
package com.fensabex.chingari.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.Accounts.Login_A;
import com.fensabex.chingari.app.Inbox.Inbox_F;
import com.fensabex.chingari.app.Main_Menu.MainMenuActivity;
import com.fensabex.chingari.app.Main_Menu.MainMenuFragment;
import com.fensabex.chingari.app.Profile.Profile_F;
import com.fensabex.chingari.app.SimpleClasses.ReferrerCatcher;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.fensabex.chingari.app.Video_Recording.UploadFromTikTok;
import com.fensabex.chingari.app.WatchVideos.WatchVideos_F;
import com.fensabex.chingari.app.bean.ChooseLanguage;
import com.fensabex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest extends AppTestCase {

    @Test
    public void languageChoiceSavesTheCheckedLanguagesAndOpensTheMainMenu() throws Exception {
        // The chooser loads three languages into its list asynchronously.
        final ChooseLanguage chooser = Robolectric.buildActivity(ChooseLanguage.class).setup().get();
        final RecyclerView list = chooser.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // Next is pressed without changing anything, so the languages checked by default are
        // saved.
        chooser.findViewById(R.id.btnNext).performClick();

        // The chosen languages are stored as one comma-separated string in list order.
        assertEquals("हिन्दी,English", prefs.getString("language", ""));
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainMenuActivity.class, next).setup();
        // The menu built from the chooser's intent shows five tabs.
        assertEquals(5, MainMenuFragment.tabLayout.getTabCount());
    }

    @Test
    public void settingsFromTheServerAreStoredForTheSignedInUser() throws Exception {
        signIn("1001");
        // Raising the stored points after sign-in shows whether the menu's settings call reloads
        // the user from the server.
        StubServer.find(server.users, "fb_id", "1001").put("point", "2600");

        Robolectric.buildActivity(MainMenuActivity.class).setup();

        // The shared user bean gets the new value only once the settings reply is parsed.
        waitFor(() -> "2600".equals(Variables.mUserbean.getPoint()));
        // The settings reply is split between preferences (referral code, gift list, image URL)
        // and the static game URL.
        assertEquals("ASHA10", prefs.getString(Variables.referral_code, ""));
        assertTrue(prefs.getString("gift_master", "").contains("Crown"));
        assertEquals("http://games.fensabex.example/home/games", Variables.game_url);
        assertEquals("http://media.fensabex.example/", prefs.getString("image_url", ""));
    }

    @Test
    public void aRefusedSettingsCallToastsItsMessageAndANewerMinimumVersionForcesTheUpdate() throws Exception {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Parse_data is called directly with code 201: its msg is toasted and no activity is
        // started.
        menu.Parse_data("{\"code\":\"201\",\"msg\":\"Server busy\"}");
        assertEquals("Server busy", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // A minimum version newer than the app makes the next menu start ForceUpdateActivity and
        // finish.
        server.settings.put("min_app_version", "21");
        final MainMenuActivity outdated = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        waitFor(() -> outdated.isFinishing());
        assertEquals(ForceUpdateActivity.class.getName(), shadowOf(outdated).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUploadTabOpensUploadFromTikTokAndTheProfileTabAsksASignedOutUserToSignIn() throws Exception {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();

        // Tab index 2 starts the upload activity instead of switching the content.
        MainMenuFragment.tabLayout.getTabAt(2).select();
        assertEquals(UploadFromTikTok.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // Signed out, the profile tab starts the sign-in screen.
        MainMenuFragment.tabLayout.getTabAt(4).select();
        assertEquals(Login_A.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuShowsOnItsReturnTheProfileAfterSigningInAndATabChosenFromThePlayer() throws Exception {
        // Signed out, the profile tab opens the sign-in; signed in there, the menu shows the profile.
        ActivityController<MainMenuActivity> signedOut = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuFragment.tabLayout.getTabAt(4).select();
        // Pausing and stopping, then restarting and resuming, act out leaving for the sign-in
        // screen and coming back.
        signedOut.pause().stop();
        signIn("1002");
        signedOut.restart().resume();
        // After the return with user 1002 signed in, the menu's content is the profile.
        assertTrue(shownTab(signedOut.get()) instanceof Profile_F);

        // The own picture in the player chooses the profile tab while the menu is stopped under it.
        WatchVideos_F watch = openPlayer(0);
        ((RecyclerView) watch.findViewById(R.id.recylerview)).getChildAt(0).findViewById(R.id.user_pic).performClick();
        // Resuming the stopped menu after the player's picture click shows the profile tab.
        menu.restart().resume();
        assertTrue(shownTab(menu.get()) instanceof Profile_F);
    }

    /**
     * The activity's first fragment is the MainMenuFragment; its child manager holds the tab
     * content in main_content.
     */
    static Fragment shownTab(MainMenuActivity menu) {
        return ((MainMenuFragment) menu.getSupportFragmentManager().getFragments().get(0)).getChildFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void backClosesWhatIsOpenThenPromptsToRateThenAsksForASecondTapToExit() throws Exception {
        signIn("1001");
        final MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        final RecyclerView feed = menu.findViewById(R.id.recylerview);
        // Three feed videos are served, and at least one row must be laid out before clicking.
        waitFor(() -> feed.getAdapter().getItemCount() == 3 && feed.getChildCount() > 0);

        // Another user's picture opens their profile over the feed; back closes it first.
        feed.getChildAt(0).findViewById(R.id.user_pic).performClick();
        final MainMenuFragment tabs = (MainMenuFragment) menu.getSupportFragmentManager().getFragments().get(0);
        // The other user's profile is added as the newest child fragment over the feed.
        waitFor(() -> topChild(tabs) instanceof Profile_F);
        // The first back press removes that profile.
        menu.onBackPressed();
        assertTrue(!(topChild(tabs) instanceof Profile_F));

        // The inbox from the notifications tab is closed by back as well.
        MainMenuFragment.tabLayout.getTabAt(3).select();
        // The inbox opens in the activity's own MainMenuFragment container, on its back stack.
        menu.findViewById(R.id.inbox_btn).performClick();
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment) instanceof Inbox_F);
        menu.onBackPressed();
        // Back empties the back stack, and no dialog shows while something was closed.
        waitFor(() -> menu.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertNull(ShadowDialog.getLatestDialog());

        // With nothing left to close, back shows the rating dialog.
        menu.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.dismiss();

        // After the dialog, one back press toasts and the next finishes the menu.
        menu.onBackPressed();
        assertEquals("Tap Again To Exit", ShadowToast.getTextOfLatestToast());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    /**
     * The last entry in the child manager's fragment list is the one added most recently.
     */
    static Fragment topChild(MainMenuFragment tabs) {
        java.util.List<Fragment> children = tabs.getChildFragmentManager().getFragments();
        return children.get(children.size() - 1);
    }

    @Test
    public void theInstallReferrerIsReadInEachOfItsThreeEncodings() {
        // Each row holds the referrer, then the expected refer_by, CampaignName and group_id:
        // plain, once percent-encoded (%26 for &, %3D for =), then twice encoded (%2526 decodes to
        // %26, then to &).
        String[][] cases = {
                {"ABC123&campaignName=summer&group_id=7", "ABC123", "summer", "7"},
                {"XYZ9%26campaignName%3Dwinter%26group_id%3D8", "XYZ9", "winter", "8"},
                {"PQR5%2526campaignName%253Dspring%2526group_id%253D9", "PQR5", "spring", "9"},
                // One pair and no code: the store's own campaign referrer sets no referral.
                {"utm_source=google-play", "", "spring", "9"}};
        // Preferences persist between cases, so the final case expects refer_by cleared while
        // campaign and group keep spring and 9 from the case before.
        for (String[] c : cases) {
            ReferrerCatcher.handleReferrer(RuntimeEnvironment.getApplication(), c[0]);
            assertEquals(c[1], prefs.getString("refer_by", ""));
            assertEquals(c[2], prefs.getString("CampaignName", ""));
            assertEquals(c[3], prefs.getString("group_id", ""));
        }
    }
}
