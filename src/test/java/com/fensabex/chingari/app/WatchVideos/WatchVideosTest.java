/*
 * Tests of the video player and of the screens that lead into and out of it, each run against the
 * seeded StubServer through AppTestCase's helpers. A test reaches the player either from a feed
 * row or from a link, then acts the way a user does: clicks, touch events, dialog items, and the
 * looper's clock moved by a clip's length. Results are checked in three places: the player's own
 * fields, the views of the page on screen, and the server's JSON records or last request. Where a
 * network reply has to arrive first, the test polls with waitFor instead of asserting at once.
 */
package com.fensabex.chingari.app.WatchVideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.fensabex.chingari.app.Accounts.Login_A;
import com.fensabex.chingari.app.AppTestCase;
import com.fensabex.chingari.app.Home.Home_Get_Set;
import com.fensabex.chingari.app.Main_Menu.MainMenuActivity;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.fensabex.stubserver.StubServer;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WatchVideosTest extends AppTestCase {

    /**
     * Finds the page on screen by asking the layout manager for the view at currentPosition; the
     * result is null if that position isn't laid out.
     */
    View page(WatchVideos_F watch) {
        return watch.layoutManager.findViewByPosition(watch.currentPosition);
    }

    /** Volley's network threads that are alive. */
    static long volleyThreads() {
        // Each Volley request queue runs its own NetworkDispatcher threads, so a second queue
        // would show up here as a higher count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void theFeedShowsTheServersVideosAndARowOpensThePlayerAtThatVideo() throws Exception {
        // tapFeedRow waits for the feed to load, so the thread count taken just after it already
        // includes the queue the feed started.
        Intent row = tapFeedRow(1);
        long threads = volleyThreads();
        final WatchVideos_F watch = play(row);

        // The intent carries the feed's whole list of three rows, and the player opens on the row
        // that was tapped, not on the first one.
        assertEquals(3, ((ArrayList<?>) watch.getIntent().getSerializableExtra("arraylist")).size());
        assertEquals(1, watch.currentPosition);
        assertEquals("Street food tour #food", ((TextView) page(watch).findViewById(R.id.desc_txt)).getText().toString());
        // Row 1 holds video 12. Once the page shows, the player asks showAllVideos for that video,
        // and the request reaches the server asynchronously.
        waitFor(() -> "12".equals(server.lastRequest.get("showAllVideos").optString("video_id")));
        // The player's requests go through the queue that the feed started.
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void aLinkOpensItsVideoAndBackGoesToTheMainMenu() throws Exception {
        // A view intent that names a single video gives the player a list holding only that video.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://share.fensabex.example/video?id=12"));
        WatchVideos_F watch = play(link);

        assertEquals(1, watch.videoList.size());
        assertEquals("12", watch.videoList.get(0).video_id);
        // There is no menu under a player opened from a link, so back has to start
        // MainMenuActivity itself and then finish.
        watch.onBackPressed();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(watch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(watch.isFinishing());
    }

    @Test
    public void likeTogglesOnTheServerAndOnScreenAndASignedOutUserIsSentToSignIn() throws Exception {
        // No user is signed in yet because AppTestCase clears the statics after each test. A like
        // therefore opens Login_A instead of sending anything.
        WatchVideos_F signedOut = openPlayer(2);
        page(signedOut).findViewById(R.id.like_layout).performClick();
        assertEquals(Login_A.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        signIn("1002");
        Intent row = tapFeedRow(2);
        // Row 2 holds video 11. The extra like is added after the feed has loaded, so a count of 2
        // can only come from the reload and not from the feed's list.
        final JSONObject video = StubServer.find(server.videos, "id", "11");
        video.getJSONArray("liked_by").put("1003");
        final WatchVideos_F watch = play(row);
        // The page is reloaded from the server when it shows: 2 likes, one of them this user's.
        waitFor(() -> ((TextView) page(watch).findViewById(R.id.like_txt)).getText().toString().equals("2"));

        // The count drops as soon as the looper runs, before any reply, and the server's list
        // catches up later.
        page(watch).findViewById(R.id.like_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) page(watch).findViewById(R.id.like_txt)).getText().toString());
        waitFor(() -> video.getJSONArray("liked_by").length() == 1);

        // A second tap gives this user's like back: the screen shows 2 again and the server's list
        // grows back to two.
        page(watch).findViewById(R.id.like_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) page(watch).findViewById(R.id.like_txt)).getText().toString());
        waitFor(() -> video.getJSONArray("liked_by").length() == 2);

        // A double tap toggles the like as the button left it.
        long at = SystemClock.uptimeMillis();
        // The four events fall at 0, 50, 100 and 150 ms, giving down, up, down, up on the page's
        // player view, which makes two taps.
        for (int i = 0; i < 4; i++)
            page(watch).findViewById(R.id.playerview).dispatchTouchEvent(MotionEvent.obtain(at, at + 50 * i,
                    i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The last click left the video liked, so the double tap removes the like and the count
        // goes to 1.
        assertEquals("1", ((TextView) page(watch).findViewById(R.id.like_txt)).getText().toString());
        waitFor(() -> video.getJSONArray("liked_by").length() == 1);
    }

    @Test
    public void signingInStoresTheUserAndAnEmptyFieldIsRefused() throws Exception {
        final Login_A login = Robolectric.buildActivity(Login_A.class).setup().get();
        // With both fields empty only the toast appears and nothing finishes.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter your id and name", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edtId)).setText("2001");
        ((EditText) login.findViewById(R.id.edtName)).setText("Nila Devi");
        login.findViewById(R.id.btnLogin).performClick();

        // Login_A finishes only after the server has answered. The full name goes into the
        // preferences, while the server's record keeps only its first word as first_name.
        waitFor(() -> login.isFinishing());
        assertTrue(prefs.getBoolean(Variables.islogin, false));
        assertEquals("2001", prefs.getString(Variables.u_id, ""));
        assertEquals("Nila Devi", prefs.getString(Variables.u_name, ""));
        assertEquals("Nila", StubServer.find(server.users, "fb_id", "2001").getString("first_name"));
    }

    @Test
    public void anOwnVideoIsDeletedFromTheLongPressMenuAndTheFeedDropsItOnReturn() throws Exception {
        signIn("1002");
        final WatchVideos_F watch = openPlayer(0);
        Home_Get_Set own = watch.videoList.get(0);
        // In the seed, user 1002 owns video 13, and that video is row 0 of the feed.
        assertEquals("13", own.video_id);

        // The server refuses while the video is someone else's: the loader goes and the player stays.
        JSONObject video = StubServer.find(server.videos, "id", "13").put("fb_id", "1003");
        watch.Show_video_option(own);
        // Item 1 of the options dialog is the delete entry, as the assertion further down
        // confirms.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        // Right after the item click, the newest dialog is the loader that the delete request
        // shows.
        final Dialog loader = ShadowDialog.getLatestDialog();
        waitFor(() -> !loader.isShowing());
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(watch.isFinishing());

        video.put("fb_id", "1002");
        // With the owner restored, the same delete now succeeds: the player finishes and the
        // server drops the record.
        watch.Show_video_option(own);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete Video", options.getListView().getAdapter().getItem(1).toString());
        shadowOf(options.getListView()).performItemClick(1);

        waitFor(() -> watch.isFinishing());
        assertEquals(null, StubServer.find(server.videos, "id", "13"));
        // tapFeedRow left the menu paused and stopped. Bringing it back reloads the feed, which
        // now has two rows.
        menu.restart().resume();
        final RecyclerView feed = menu.get().findViewById(R.id.recylerview);
        waitFor(() -> feed.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aFinishedLoopOfSomeoneElsesVideoEarnsPointsOnce() throws Exception {
        // User 1001 watches row 0, which is video 13 owned by user 1002, so the video counts as
        // someone else's.
        signIn("1001");
        final WatchVideos_F watch = openPlayer(0);
        final JSONObject user = StubServer.find(server.users, "fb_id", "1001");

        // Moving the looper's clock by one clip's length finishes one loop of the video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SimpleExoPlayer.CLIP_LENGTH_MS));
        // 2510 is the seeded points plus the 10 that the toast names.
        waitFor(() -> "2510".equals(Variables.mUserbean.getPoint()));
        assertEquals("You earned 10 points", ShadowToast.getTextOfLatestToast());

        // After a second loop there is still only one request and the server's points are
        // unchanged, so the reward is given once per video and not once per loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SimpleExoPlayer.CLIP_LENGTH_MS));
        assertEquals(1, sent("add_watch_points"));
        assertEquals("2510", user.getString("point"));
    }

    /** A soft keyboard of that height: the window's visible frame ends above it. */
    @Implements(View.class)
    public static class KeyboardShown extends ShadowView {
        /**
         * Static so the test can change it between layouts without reaching the shadow instance
         * that Robolectric made for each view.
         */
        static int height;

        @Implementation
        protected void getWindowVisibleDisplayFrame(Rect rect) {
            // Starts from the frame Robolectric reports, then raises its bottom edge by the
            // keyboard's height.
            super.getWindowVisibleDisplayFrame(rect);
            rect.bottom -= height;
        }
    }

    @Test
    @Config(shadows = KeyboardShown.class)
    public void theKeyboardHeightLiftsTheCommentBar() throws Exception {
        WatchVideos_F watch = openPlayer(0);
        View bar = watch.findViewById(R.id.write_layout);
        View parent = (View) bar.getParent();
        // The keyboard provider's hidden popup, laid out again as the keyboard comes and goes.
        View measured = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        // The next layout pass of the popup reads the frame 300 px shorter, so the bar should end
        // 300 px above its parent's bottom.
        KeyboardShown.height = 300;
        measured.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(parent.getHeight() - 300, bar.getBottom());

        // With the keyboard gone, the bar returns to its parent's bottom.
        KeyboardShown.height = 0;
        measured.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(parent.getHeight(), bar.getBottom());
        // Guards against a parent of zero height, which would make the assertion above hold
        // without the bar having moved.
        assertFalse(bar.getBottom() == 0);
    }
}
