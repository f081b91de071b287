package com.ixnonex.soundwave.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program from a plain main: Robolectric's sandbox only exists inside its test runner,
 * so this runs AppLauncher through JUnit and exits 0 when it passed, 1 otherwise.
 */
public final class AppMain {

    private AppMain() {
    }

    /**
     * Runs {@link #run()} in a class loader that has the program's classes and resources
     * (target/classes) before the tests' ones, so that the program reads its own
     * environment.properties (the README's server) and not the tests' copy.
     */
    public static void main(String[] args) throws Exception {
        File classes = new File("target/classes").getAbsoluteFile();
        List<URL> classPath = new ArrayList<>();
        classPath.add(classes.toURI().toURL());
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!new File(entry).getAbsoluteFile().equals(classes)) {
                classPath.add(new File(entry).toURI().toURL());
            }
        }
        ClassLoader loader = new URLClassLoader(classPath.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass(AppMain.class.getName()).getMethod("run").invoke(null);
    }

    public static void run() {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTestHeader());
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
