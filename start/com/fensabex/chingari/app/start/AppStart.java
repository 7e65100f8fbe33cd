package com.fensabex.chingari.app.start;

import com.fensabex.stubserver.StubServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app as a user would: the stand-in server comes up, the JVM's HTTP proxy points the
 * app at it, and StartScreen launches an activity under Robolectric as the host.
 *
 * Arguments (all optional): [Activity] [--data URI] [--extra key=value] [--pref key=value] [--grant permission]
 * [--text id=value] [--click id[#n]] [--tap text] [--back]. Without an activity the manifest's launcher starts.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        StubServer stub = new StubServer(0, StubServer.SEED);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
        System.setProperty("app.start.args", String.join("\n", args));

        Result result = JUnitCore.runClasses(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        stub.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
