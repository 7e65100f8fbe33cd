/*
 * Robolectric tests for saving a video from the player, with AnsweringMediaScanner registered as a
 * shadow. A served video is saved under the Chingari folder on external storage with the stub's
 * bytes, and the intermediate no-watermark file is removed. A download that fails leaves neither
 * file and toasts "Error".
 */
package com.fensabex.chingari.app.WatchVideos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.fensabex.chingari.app.AppTestCase;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.VideoAction.VideoAction_F;
import com.fensabex.chingari.app.start.AnsweringMediaScanner;
import com.fensabex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnsweringMediaScanner.class)
public class SaveVideoTest extends AppTestCase {

    @Test
    public void savingAServedVideoKeepsTheWatermarkedFileAndTheSheetReportsSave() throws Exception {
        // Granting the storage permission lets the save proceed without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final WatchVideos_F watch = openPlayer(0);
        // The share button on the first page starts the download and opens the action sheet, added
        // with tag "".
        watch.layoutManager.findViewByPosition(0).findViewById(R.id.shared_layout).performClick();

        waitFor(() -> watch.getSupportFragmentManager().findFragmentByTag("") instanceof VideoAction_F);
        File folder = new File(Environment.getExternalStorageDirectory(), "Chingari");
        // The saved file must equal the bytes the stub serves for video 13.
        assertArrayEquals(StubServer.videoBytes("13"), Files.readAllBytes(new File(folder, "13.mp4").toPath()));
        assertFalse(new File(folder, "13no_watermark.mp4").exists());

        Fragment sheet = watch.getSupportFragmentManager().findFragmentByTag("");
        sheet.getView().findViewById(R.id.save_layout).performClick();
        // The sheet's save entry toasts the saved file's path.
        assertEquals("Your File Download at " + new File(folder, "13.mp4").getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndSaysError() throws Exception {
        final WatchVideos_F watch = openPlayer(0);
        server.videos.remove(2); // video 13, the first row, is gone from the server

        // Save_Video is called directly for row 0, whose video no longer exists on the server.
        watch.Save_Video(watch.videoList.get(0));

        // The Error toast comes after the failed download; by then neither file may exist.
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        File folder = new File(Environment.getExternalStorageDirectory(), "Chingari");
        assertFalse(new File(folder, "13no_watermark.mp4").exists());
        assertFalse(new File(folder, "13.mp4").exists());
    }
}
