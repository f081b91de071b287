package com.ixnonex.soundwave.testing;

import org.junit.rules.ExternalResource;

import stubs.server.StubServer;

/**
 * Runs the stand-in servers of stubs/server in this JVM, on the port that the test environment.properties
 * names, and empties their data before each test. Robolectric loads test classes once per sandbox, so the one
 * server of the JVM is kept in the system properties and reset through reflection when another sandbox made it.
 */
public class StubServerRule extends ExternalResource {

    public static final int PORT = 18089;
    private static final String KEY = "stubs.server.instance";

    private Object server;

    @Override
    protected void before() throws Throwable {
        synchronized (System.class) {
            server = System.getProperties().get(KEY);
            if (server == null) {
                server = new StubServer().start(PORT);
                System.getProperties().put(KEY, server);
            }
        }
        server.getClass().getMethod("reset").invoke(server);
    }

    /** The server, where this sandbox started it. */
    public StubServer server() {
        return (StubServer) server;
    }
}
