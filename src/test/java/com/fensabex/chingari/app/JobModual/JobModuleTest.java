/*
 * Robolectric tests of the job module against the seeded job list. fetch runs
 * FetchDataFromServerActivity until it finishes itself, then builds the jobs Home it started. open
 * does the same for any screen: it performs the click, then builds the next started activity from
 * the intent's class name, with that intent, so extras arrive. The tests check TicTic's cached job
 * list and its preferences ("last_fetch", "isFirstOpen"), the order after a later run, behaviour
 * when the fetch fails, and the listing, category, detail, share and notification screens.
 */
package com.fensabex.chingari.app.JobModual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class JobModuleTest extends AppTestCase {

    /** One start of the job module's launcher, until the jobs home that it opens. */
    Home fetch() throws Exception {
        final FetchDataFromServerActivity fetch = Robolectric.buildActivity(FetchDataFromServerActivity.class).setup().get();
        // The launcher finishes whether the fetch succeeds or fails, so waiting for isFinishing
        // covers both cases.
        waitFor(() -> fetch.isFinishing());
        return (Home) open(fetch, null);
    }

    /** A tap on the view (none: what the screen did itself) and the screen that it opens. */
    @SuppressWarnings("unchecked")
    static Activity open(Activity from, View view) throws Exception {
        if (view != null)
            view.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The target class is not known in advance, so it is loaded by name from the started
        // intent's component.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    @Test
    public void theFirstRunCachesTheServersJobsEvenAfterTheVideoAppsLanguageChoice() throws Exception {
        // ChooseLanguage stores isFirstOpen=false in the video app's preferences.
        prefs.edit().putBoolean("isFirstOpen", false).commit();

        fetch();

        // All three seeded jobs are cached, newest first, beginning with nid 201.
        assertEquals(3, TicTic.getAllJobList().size());
        assertEquals("201", TicTic.getAllJobList().get(0).getNid());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        // last_fetch starts with today's date followed by "%20", a URL-encoded space before the
        // time part.
        assertTrue(TicTic.sharedPreferences.getString("last_fetch", "").startsWith(today + "%20"));
    }

    @Test
    public void aFirstRunWithNoJobsInTheLastMonthStillOpensHome() throws Exception {
        // Every job is moved 40 days back, outside the last-month window of a first run.
        for (int i = 0; i < server.jobs.length(); i++)
            server.jobs.getJSONObject(i).put("days_ago", 40);

        fetch();

        assertTrue(TicTic.getAllJobList().isEmpty());
        // With nothing fetched, isFirstOpen is never set to false in TicTic's own preferences, so
        // the next start is still a first run.
        assertTrue(TicTic.sharedPreferences.getBoolean("isFirstOpen", true));
    }

    @Test
    public void aFailedFetchStillOpensHomeOnTheJobsCachedSoFar() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 gets a free port; closing it leaves a port where connections are refused,
        // so every request through the proxy fails.
        ServerSocket gone = new ServerSocket(0);
        gone.close();
        try {
            System.setProperty("http.proxyPort", String.valueOf(gone.getLocalPort()));
            fetch();
            assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
            // The failed fetch toasts "Try Again", caches nothing, and still opens Home.
            assertTrue(TicTic.getAllJobList().isEmpty());

            System.setProperty("http.proxyPort", port);
            // A successful fetch caches the three jobs; the next failing fetch must not clear
            // them.
            fetch();
            System.setProperty("http.proxyPort", String.valueOf(gone.getLocalPort()));
            Home home = fetch();
            Activity latest = open(home, home.findViewById(R.id.Lin_LatestJobAlert));
            assertEquals(3, ((RecyclerView) latest.findViewById(R.id.card_recycler_view)).getAdapter().getItemCount());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void aLaterRunPutsOnlyTheNewJobsFirst() throws Exception {
        fetch();
        // Job 201 is marked as new again, and a copy of 202 is added as new job 204.
        StubServer.find(server.jobs, "nid", "201").put("days_ago", 0);
        server.jobs.put(new JSONObject(StubServer.find(server.jobs, "nid", "202").toString()).put("nid", "204").put("days_ago", 0)
                .put("news_heading", "Bank Clerk Posts"));

        fetch();

        // Only 204 is added, in front; 201 coming back as new is not duplicated, so the count is 4
        // rather than 5.
        assertEquals(4, TicTic.mJobListArray.size());
        String[] order = {"204", "201", "202", "203"};
        for (int i = 0; i < 4; i++)
            assertEquals(order[i], TicTic.mJobListArray.get(i).getNid());
        assertEquals(4, TicTic.getAllJobList().size());
    }

    @Test
    public void theJobsHomeListsTheLatestJobsAndItsCategoriesEachListingOnlyItsJobs() throws Exception {
        Home home = fetch();
        Activity latest = open(home, home.findViewById(R.id.Lin_LatestJobAlert));
        assertEquals("Latest Jobs", ((TextView) latest.findViewById(R.id.txtHeader)).getText().toString());
        RecyclerView rows = latest.findViewById(R.id.card_recycler_view);
        // The latest list shows every cached job, headed by the newest one.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Railway Clerk Recruitment", ((TextView) rows.getChildAt(0).findViewById(R.id.txtHeading)).getText().toString());

        final Activity categories = open(home, home.findViewById(R.id.Lin_Category));
        final RecyclerView grid = categories.findViewById(R.id.card_recycler_view);
        // Two categories are listed; the second is Bank, and its list holds only its single job.
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("Bank", ((TextView) grid.getChildAt(1).findViewById(R.id.txtCatName)).getText().toString());
        Activity bank = open(categories, grid.getChildAt(1));
        assertEquals("Bank Job List", ((TextView) bank.findViewById(R.id.txtHeader)).getText().toString());
        rows = bank.findViewById(R.id.card_recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Bank PO Exam", ((TextView) rows.getChildAt(0).findViewById(R.id.txtHeading)).getText().toString());
    }

    @Test
    public void aJobOpensWithItsDatesCutToTheDayAndSharesItsPageAsAnImage() throws Exception {
        // A date without a time shows as it is.
        StubServer.find(server.jobs, "nid", "202").put("active_to", "2027-01-31");
        Home home = fetch();
        Activity listing = open(home, home.findViewById(R.id.Lin_LatestJobAlert));
        RecyclerView rows = listing.findViewById(R.id.card_recycler_view);
        // The second row is job 202.
        final JobDetailActivity detail = (JobDetailActivity) open(listing, rows.getChildAt(1));
        MyJobBean job = TicTic.mJobListArray.get(1);
        assertEquals("Bank PO Exam", ((TextView) detail.findViewById(R.id.txtHeading)).getText().toString());
        // Dates are cut to their first ten characters (yyyy-MM-dd). The date-only "2027-01-31" set
        // above shows unchanged. The posted date is shown in full.
        assertEquals(job.getActiveFrom().substring(0, 10), ((TextView) detail.findViewById(R.id.txtStartDate)).getText().toString());
        assertEquals(job.getActiveTo().substring(0, 10), ((TextView) detail.findViewById(R.id.txtEndDate)).getText().toString());
        assertEquals(job.getNewsDate(), ((TextView) detail.findViewById(R.id.txtJobPostedDate)).getText().toString());
        // The description is loaded into the WebView as HTML.
        assertEquals("<p>Probationary officer exam notice.</p>", shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadData().data);

        detail.findViewById(R.id.btnShare).performClick();
        // Share first writes the page as an image named after the job id, then starts a chooser.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Your_Folder/Job ID 202.jpg").length() > 0);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void aJobFromANotificationIsFetchedByItsId() throws Exception {
        StubServer.find(server.jobs, "nid", "203").put("active_to", "2027-01-31");
        // The notification intent carries only the nid. The screen fetches that job from the
        // server, so the test waits for its heading.
        Intent intent = new Intent().putExtra("nid", "203");
        final NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
        final TextView heading = detail.findViewById(R.id.txtHeading);
        waitFor(() -> heading.getText().toString().equals("Railway Engineer Posts"));
        assertEquals("2027-01-31", ((TextView) detail.findViewById(R.id.txtEndDate)).getText().toString());
    }
}
