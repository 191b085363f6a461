package com.zenrivo.easysquare;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener: a JVM default handler for exceptions that escape background threads (work
 * left running by an earlier test). App Center's crash handler, which the app installs, ends the
 * process when it finds no default handler; with this one it hands the exception on to be printed,
 * as a plain JVM does, and the test run goes on.
 */
public class BackgroundThreadFailures extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught in background thread " + thread.getName() + ":");
            e.printStackTrace();
        });
    }
}
