/*
 * Robolectric tests for the player's comments, hashtags and sound links. A comment sent from the
 * comment screen or the player's bar raises the video's comment count and is stored on the stub
 * server, and one from the bar also sends a push to the uploader. Hashtag spans open the tagged
 * videos, whose tiles start the player at their position. A page that is bound again keeps one set
 * of spans, and the sound button opens the videos that use that sound. page and shown read the
 * current page view and the fragment in the player's container.
 */
package com.fensabex.chingari.app.WatchVideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.AppTestCase;
import com.fensabex.chingari.app.Comments.Comment_F;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.Taged.SongThemeVideos_F;
import com.fensabex.chingari.app.Taged.Taged_Videos_F;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentsAndTagsTest extends AppTestCase {

    /**
     * Finds the current page through the player's layout manager and currentPosition; null if that
     * page is not laid out.
     */
    View page(WatchVideos_F watch) {
        return watch.layoutManager.findViewByPosition(watch.currentPosition);
    }

    Fragment shown(WatchVideos_F watch) {
        return watch.getSupportFragmentManager().findFragmentById(R.id.WatchVideo_F);
    }

    @Test
    public void aCommentFromTheCommentScreenReachesTheServerAndTheCountAndAnEmptyOneIsNotSent() throws Exception {
        signIn("1002");
        final WatchVideos_F watch = openPlayer(2);
        // Opens the comments for the video at position 2.
        page(watch).findViewById(R.id.comment_layout).performClick();
        waitFor(() -> shown(watch) instanceof Comment_F);
        final View screen = shown(watch).getView();
        final RecyclerView list = screen.findViewById(R.id.recylerview);
        // One comment is already seeded for this video.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // Sending with the field empty adds nothing.
        screen.findViewById(R.id.send_btn).performClick();
        ((EditText) screen.findViewById(R.id.message_edit)).setText("So good");
        screen.findViewById(R.id.send_btn).performClick();

        // The count in the player's list entry goes from 1 to 2.
        waitFor(() -> "2".equals(watch.videoList.get(2).video_comment_count));
        assertEquals(2, list.getAdapter().getItemCount());
        // The new comment appears at position 0, before the seeded one.
        assertEquals("So good", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.message)).getText().toString());
        // Settled: the server holds the seeded comment and this one, no empty one.
        assertEquals(2, server.comments.length());
    }

    @Test
    public void aCommentFromThePlayersBarNeedsASignInThenReachesTheServerAndTheUploaderGetsAPushRequest() throws Exception {
        final WatchVideos_F watch = openPlayer(1);
        // Signed out, the bar only toasts a sign-in request.
        watch.messageEdit.setText("Hello");
        watch.findViewById(R.id.send_btn).performClick();
        assertEquals("Please Login into app", ShadowToast.getTextOfLatestToast());

        signIn("1001");
        watch.messageEdit.setText("Tasty!");
        watch.findViewById(R.id.send_btn).performClick();

        // Both waits are needed: the count goes from 0 to 1, and the push arrives separately.
        waitFor(() -> "1".equals(watch.videoList.get(1).video_comment_count) && !server.pushes.isEmpty());
        // Settled: one comment and one push, both this user's "Tasty!".
        assertEquals(2, server.comments.length());
        // Index 1 follows the seeded comment at index 0.
        assertEquals("Tasty!", server.comments.getJSONObject(1).getString("comments"));
        assertEquals(1, server.pushes.size());
        // The push goes to uploader 1002 with the comment text.
        assertEquals("1002", server.pushes.get(0).getString("receiverid"));
        assertEquals("Tasty!", server.pushes.get(0).getString("message"));
    }

    @Test
    public void aHashtagInTheDescriptionOpensTheTaggedVideosAndATapPlaysThatVideo() throws Exception {
        final WatchVideos_F watch = openPlayer(2);
        TextView description = page(watch).findViewById(R.id.desc_txt);
        // The description's two hashtags become clickable spans.
        ClickableSpan[] tags = ((Spanned) description.getText()).getSpans(0, description.length(), ClickableSpan.class);
        assertEquals(2, tags.length);
        // The first span is #dance.
        tags[0].onClick(description);

        waitFor(() -> shown(watch) instanceof Taged_Videos_F);
        final View screen = shown(watch).getView();
        assertEquals("#dance", ((TextView) screen.findViewById(R.id.txtHeader)).getText().toString());
        final RecyclerView grid = screen.findViewById(R.id.recylerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);

        // The second tile starts the player at position 1 with the tag's list, in which the second
        // video is 11.
        grid.getChildAt(1).performClick();
        Intent play = shadowOf(watch).getNextStartedActivity();
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals("11", ((java.util.ArrayList<com.fensabex.chingari.app.Home.Home_Get_Set>) play.getSerializableExtra("arraylist")).get(1).video_id);
    }

    @Test
    public void aPageShownAgainKeepsOneSetOfTagsAndItsTextSettles() throws Exception {
        final WatchVideos_F watch = openPlayer(2);
        final TextView description = page(watch).findViewById(R.id.desc_txt);
        // Counts text changes; more than 20 fail the test, which catches a description that is set
        // again in a loop after rebinding.
        description.addTextChangedListener(new TextWatcher() {
            int changes;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (++changes > 20)
                    throw new AssertionError("The description is set again and again");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Scrolling away and back makes the page bind again.
        watch.recyclerView.scrollToPosition(1);
        waitFor(() -> watch.currentPosition == 1);
        watch.recyclerView.scrollToPosition(2);
        waitFor(() -> watch.currentPosition == 2);

        // The same view is reused and still holds exactly two spans, so rebinding did not add a
        // second set.
        assertTrue(description == page(watch).findViewById(R.id.desc_txt));
        assertEquals(2, ((Spanned) description.getText()).getSpans(0, description.length(), ClickableSpan.class).length);
    }

    @Test
    public void theSoundOpensTheVideosThatUseIt() throws Exception {
        final WatchVideos_F watch = openPlayer(1);
        // The sound button on video 1 opens the videos for its sound, with "Bazaar" as header.
        page(watch).findViewById(R.id.sound_image_layout).performClick();

        waitFor(() -> shown(watch) instanceof SongThemeVideos_F);
        final View screen = shown(watch).getView();
        assertEquals("Bazaar", ((TextView) screen.findViewById(R.id.txtHeader)).getText().toString());
        final RecyclerView grid = screen.findViewById(R.id.recylerview);
        // One video uses that sound, so the no-data layout stays hidden.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertTrue(screen.findViewById(R.id.no_data_layout).getVisibility() != View.VISIBLE);
    }
}
