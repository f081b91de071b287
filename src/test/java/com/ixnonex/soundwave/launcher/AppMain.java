package com.ixnonex.soundwave.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program from a plain main: Robolectric's sandbox only exists inside its test runner,
 * so this runs AppLauncher through JUnit and exits 0 when it passed, 1 otherwise.
 */
public final class AppMain {

    private AppMain() {
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTestHeader());
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
