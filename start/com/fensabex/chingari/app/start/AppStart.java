package com.fensabex.chingari.app.start;

import com.fensabex.stubserver.StubServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as a user would: the stand-in server comes up, the JVM's HTTP proxy points the
 * app at it, and StartScreen launches an activity under Robolectric as the host.
 *
 * Arguments (all optional): [Activity] [--seed file] [--data URI] [--extra key=value] [--pref [file:]key=value]
 * [--grant permission] [--clip text] [--text id=value] [--click id[#n]] [--long id[#n]] [--double id[#n]] [--swipe id[#n]] [--tap text]
 * [--scroll id=n] [--wait ms] [--back]. Without an activity the manifest's launcher starts.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        List<String> rest = new ArrayList<>(Arrays.asList(args));
        int seed = rest.indexOf("--seed");
        StubServer stub = new StubServer(0, seed < 0 ? StubServer.SEED : rest.get(seed + 1));
        if (seed >= 0)
            rest.subList(seed, seed + 2).clear();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
        System.setProperty("app.start.args", String.join("\n", rest));
        // The same host as the tests (surefire's argLine).
        System.setProperty("robolectric.usePreinstrumentedJars", "false");

        Result result = JUnitCore.runClasses(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        stub.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
