package com.fensabex.chingari.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.Main_Menu.MainMenuActivity;
import com.fensabex.chingari.app.SimpleClasses.Functions;
import com.fensabex.chingari.app.SimpleClasses.TicTic;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.fensabex.chingari.app.WatchVideos.WatchVideos_F;
import com.fensabex.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/**
 * Each test runs against the stand-in server, reached through the HTTP proxy setting as the start
 * command does, with its state back at the seed; the app's statics are cleared after each test so
 * the next one starts as a new process would.
 */
public abstract class AppTestCase {

    protected static StubServer server;
    protected SharedPreferences prefs;
    protected ActivityController<MainMenuActivity> menu;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StubServer(0, StubServer.SEED);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        } else {
            server.reset();
        }
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Variables.pref_name, 0);
        // Android creates the manifest's content providers at process start; Robolectric doesn't.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
    }

    @After
    public void clearStatics() {
        Variables.sharedPreferences = null;
        Variables.mUserbean = null;
        TicTic.sharedPreferences = null;
        TicTic.mJobListArray = new java.util.ArrayList<>();
        MainMenuActivity.token = null;
    }

    /** The state Login_A leaves after signing in this seeded user. */
    protected void signIn(String fbId) throws Exception {
        Functions.saveUserData(RuntimeEnvironment.getApplication(), new JSONObject(StubServer.find(server.users, "fb_id", fbId).toString()));
        prefs.edit().putBoolean(Variables.islogin, true).commit();
        Functions.getUserData(RuntimeEnvironment.getApplication());
    }

    /** The player opened from the feed's row at that position. */
    protected WatchVideos_F openPlayer(int position) throws Exception {
        return play(tapFeedRow(position));
    }

    /**
     * The feed as the app opens it and a tap on the name in its row at that position: the intent
     * it starts, with the menu stopped under what opens.
     */
    protected Intent tapFeedRow(final int position) throws Exception {
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        final RecyclerView feed = menu.get().findViewById(R.id.recylerview);
        waitFor(() -> feed.getAdapter().getItemCount() == 3 && feed.getChildCount() > 0);
        feed.scrollToPosition(position);
        waitFor(() -> feed.getLayoutManager().findViewByPosition(position) != null);
        feed.getLayoutManager().findViewByPosition(position).findViewById(R.id.username).performClick();
        menu.pause().stop();
        return shadowOf(menu.get()).getNextStartedActivity();
    }

    /** The player that the intent opens, once its page shows and plays. */
    protected static WatchVideos_F play(Intent intent) throws Exception {
        final WatchVideos_F watch = Robolectric.buildActivity(WatchVideos_F.class, intent).setup().get();
        final RecyclerView pages = watch.findViewById(R.id.recylerview);
        waitFor(() -> pages.getChildCount() > 0 && watch.findViewById(R.id.p_bar).getVisibility() == View.GONE);
        return watch;
    }

    /** How many requests the app has made to an endpoint: ApiRequest logs each as it makes it. */
    protected static int sent(String endpoint) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Variables.tag))
            if (item.msg.equals(endpoint))
                count++;
        return count;
    }

    /** Runs the main looper until the condition holds, for the network replies to arrive. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting");
    }
}
