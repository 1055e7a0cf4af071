package com.zaldemex.beebird;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric outside surefire: mvn -q test-compile exec:exec@run-app
 */
public final class RunApp {
    private RunApp() {
    }

    public static void main(String[] args) {
        // AppSession draws in NATIVE graphics and needs the talk service (see JobSupport.prepareApp).
        System.setProperty("beebird.runApp", "true");
        Result r = new JUnitCore().run(AppSession.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
