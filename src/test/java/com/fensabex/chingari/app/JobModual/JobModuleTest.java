package com.fensabex.chingari.app.JobModual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.AppTestCase;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.TicTic;
import com.fensabex.chingari.app.JobModual.bean.MyJobBean;
import com.fensabex.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class JobModuleTest extends AppTestCase {

    /** One start of the job module's launcher, until it opens Home. */
    void fetch() throws Exception {
        final FetchDataFromServerActivity fetch = Robolectric.buildActivity(FetchDataFromServerActivity.class).setup().get();
        waitFor(() -> fetch.isFinishing());
        assertEquals(Home.class.getName(), shadowOf(fetch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstRunCachesTheServersJobsEvenAfterTheVideoAppsLanguageChoice() throws Exception {
        // ChooseLanguage stores isFirstOpen=false in the video app's preferences.
        prefs.edit().putBoolean("isFirstOpen", false).commit();

        fetch();

        assertEquals(3, TicTic.getAllJobList().size());
        assertEquals("201", TicTic.getAllJobList().get(0).getNid());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        assertTrue(TicTic.sharedPreferences.getString("last_fetch", "").startsWith(today + "%20"));
    }

    @Test
    public void aLaterRunPutsOnlyTheNewJobsFirst() throws Exception {
        fetch();
        StubServer.find(server.jobs, "nid", "201").put("days_ago", 0);
        server.jobs.put(new JSONObject(StubServer.find(server.jobs, "nid", "202").toString()).put("nid", "204").put("days_ago", 0)
                .put("news_heading", "Bank Clerk Posts"));

        fetch();

        assertEquals(4, TicTic.mJobListArray.size());
        String[] order = {"204", "201", "202", "203"};
        for (int i = 0; i < 4; i++)
            assertEquals(order[i], TicTic.mJobListArray.get(i).getNid());
        assertEquals(4, TicTic.getAllJobList().size());
    }

    @Test
    public void aCategoryListsOnlyItsJobs() throws Exception {
        fetch();
        final CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        final RecyclerView grid = categories.findViewById(R.id.card_recycler_view);
        waitFor(() -> grid.getChildCount() == 2);

        grid.getChildAt(1).performClick();

        assertEquals(JobListingActivity.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Bank Job List", JobListingActivity.strHeader);
        assertEquals(1, JobListingActivity.mTransactionArrayList.size());
        assertEquals("202", JobListingActivity.mTransactionArrayList.get(0).getNid());
    }

    @Test
    public void aJobOpensWithItsDatesCutToTheDayAndSharesItsPageAsAnImage() throws Exception {
        fetch();
        JobListingActivity.mTransactionArrayList = TicTic.mJobListArray;
        final JobListingActivity listing = Robolectric.buildActivity(JobListingActivity.class).setup().get();
        RecyclerView rows = listing.findViewById(R.id.card_recycler_view);
        rows.getChildAt(1).performClick();

        Intent open = shadowOf(listing).getNextStartedActivity();
        final JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, open).setup().get();
        MyJobBean job = TicTic.mJobListArray.get(1);
        assertEquals("Bank PO Exam", ((TextView) detail.findViewById(R.id.txtHeading)).getText().toString());
        assertEquals(job.getActiveFrom().substring(0, 10), ((TextView) detail.findViewById(R.id.txtStartDate)).getText().toString());
        assertEquals(job.getActiveTo().substring(0, 10), ((TextView) detail.findViewById(R.id.txtEndDate)).getText().toString());
        assertEquals(job.getNewsDate(), ((TextView) detail.findViewById(R.id.txtJobPostedDate)).getText().toString());
        assertEquals("<p>Probationary officer exam notice.</p>", shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadData().data);

        detail.findViewById(R.id.btnShare).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Your_Folder/Job ID 202.jpg").length() > 0);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void aJobFromANotificationIsFetchedByItsId() throws Exception {
        Intent intent = new Intent().putExtra("nid", "203");
        final NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
        final TextView heading = detail.findViewById(R.id.txtHeading);
        waitFor(() -> heading.getText().toString().equals("Railway Engineer Posts"));
    }
}
