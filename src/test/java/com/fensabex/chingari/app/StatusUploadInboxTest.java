/*
 * Robolectric tests for the status tab, the upload screen and the inbox. They check that a like on
 * a status video is recorded on the stub server, that an upload for the chosen dummy user adds a
 * video while a blank link only shows a snackbar, and that the inbox lists user 1001's
 * conversations and shows its empty layout for user 1002.
 */
package com.fensabex.chingari.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.Inbox.Inbox_F;
import com.fensabex.chingari.app.Main_Menu.MainMenuActivity;
import com.fensabex.chingari.app.Main_Menu.MainMenuFragment;
import com.fensabex.chingari.app.Video_Recording.UploadFromTikTok;
import com.fensabex.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusUploadInboxTest extends AppTestCase {

    @Test
    public void theStatusTabListsTheStatusVideosAndALikeReachesTheServer() throws Exception {
        signIn("1001");
        final MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Tab index 1 is the status tab.
        MainMenuFragment.tabLayout.getTabAt(1).select();
        final RecyclerView list = menu.findViewById(R.id.recylerview);
        // Two status videos are served; a row must be laid out before it is read or clicked.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        assertEquals("Evening moves #dance", ((TextView) list.getChildAt(0).findViewById(R.id.desc_txt)).getText().toString());

        list.getChildAt(0).findViewById(R.id.like_layout).performClick();
        // Video 13 is the first status row, so the like lands in its liked_by list.
        final JSONObject video = StubServer.find(server.videos, "id", "13");
        waitFor(() -> video.getJSONArray("liked_by").length() == 1);
        assertEquals("1001", video.getJSONArray("liked_by").getString(0));
    }

    @Test
    public void dummyUsersFillTheSpinnerAndAnUploadForTheChosenOneCreatesItsVideo() throws Exception {
        signIn("1001");
        final UploadFromTikTok upload = Robolectric.buildActivity(UploadFromTikTok.class).setup().get();
        final Spinner users = upload.findViewById(R.id.spnUserList);
        // The dummy users load asynchronously; once two arrive the spinner is shown.
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, users.getVisibility());

        // With a blank link the upload shows a snackbar and sends nothing.
        upload.findViewById(R.id.btnUpload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please add Tiktok Video Link", ((TextView) upload.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        // Selecting the second dummy user makes the upload belong to fb_id 1004, checked below.
        users.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        final EditText link = upload.findViewById(R.id.txtLink);
        link.setText("http://clips.example/v/42");
        upload.findViewById(R.id.btnUpload).performClick();

        // The link field is cleared once the upload completes, which marks the end of the request.
        waitFor(() -> link.getText().length() == 0);
        // Settled: the seeded videos and this upload's, none for the blank link.
        assertEquals(4, server.videos.length());
        JSONObject created = server.videos.getJSONObject(3);
        assertEquals("1004", created.getString("fb_id"));
        assertTrue(created.getString("description").contains("http://clips.example/v/42"));
    }

    @Test
    public void theInboxListsTheConversationsAndSaysSoWhenThereAreNone() throws Exception {
        signIn("1001");
        final MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        MainMenuFragment.tabLayout.getTabAt(3).select();
        // The notifications tab shows its own no-data layout.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.no_data_layout).getVisibility());
        menu.findViewById(R.id.inbox_btn).performClick();
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment) instanceof Inbox_F);
        final View inbox = menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment).getView();
        final RecyclerView list = inbox.findViewById(R.id.recylerview);
        // User 1001 has two conversations, listed with Ravi Kumar first.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Ravi Kumar", ((TextView) list.getChildAt(0).findViewById(R.id.username)).getText().toString());
        assertEquals(View.GONE, inbox.findViewById(R.id.no_data_layout).getVisibility());

        // User 1002 has no conversations, so the inbox shows its empty layout.
        signIn("1002");
        final MainMenuActivity other = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        MainMenuFragment.tabLayout.getTabAt(3).select();
        other.findViewById(R.id.inbox_btn).performClick();
        waitFor(() -> other.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment) instanceof Inbox_F);
        final View empty = other.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment).getView();
        waitFor(() -> empty.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
    }
}
