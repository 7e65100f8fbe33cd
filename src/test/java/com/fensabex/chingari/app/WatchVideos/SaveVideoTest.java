package com.fensabex.chingari.app.WatchVideos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.AppTestCase;
import com.fensabex.chingari.app.Main_Menu.MainMenuActivity;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.VideoAction.VideoAction_F;
import com.fensabex.chingari.app.start.AnsweringMediaScanner;
import com.fensabex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnsweringMediaScanner.class)
public class SaveVideoTest extends AppTestCase {

    WatchVideos_F openPlayer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        final RecyclerView feed = menu.findViewById(R.id.recylerview);
        waitFor(() -> feed.getAdapter().getItemCount() == 3 && feed.getChildCount() > 0);
        feed.getChildAt(0).findViewById(R.id.shared_layout).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        final WatchVideos_F watch = Robolectric.buildActivity(WatchVideos_F.class, intent).setup().get();
        waitFor(() -> watch.player != null);
        return watch;
    }

    @Test
    public void savingAServedVideoKeepsTheWatermarkedFileAndTheSheetReportsSave() throws Exception {
        final WatchVideos_F watch = openPlayer();
        watch.layoutManager.findViewByPosition(0).findViewById(R.id.shared_layout).performClick();

        waitFor(() -> watch.getSupportFragmentManager().findFragmentByTag("") instanceof VideoAction_F);
        File folder = new File(Environment.getExternalStorageDirectory(), "Chingari");
        assertArrayEquals(StubServer.videoBytes("13"), Files.readAllBytes(new File(folder, "13.mp4").toPath()));
        assertFalse(new File(folder, "13no_watermark.mp4").exists());

        Fragment sheet = watch.getSupportFragmentManager().findFragmentByTag("");
        sheet.getView().findViewById(R.id.save_layout).performClick();
        assertEquals("Your File Download at " + new File(folder, "13.mp4").getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndSaysError() throws Exception {
        final WatchVideos_F watch = openPlayer();
        server.videos.remove(2); // video 13, the first row, is gone from the server

        watch.Save_Video(watch.videoList.get(0));

        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        File folder = new File(Environment.getExternalStorageDirectory(), "Chingari");
        assertFalse(new File(folder, "13no_watermark.mp4").exists());
        assertFalse(new File(folder, "13.mp4").exists());
    }
}
