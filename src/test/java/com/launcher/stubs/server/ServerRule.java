package com.launcher.stubs.server;

import org.junit.rules.ExternalResource;

/**
 * Starts the loopback stand-in server before each test and points the service URLs at it:
 * {@code @Rule public final ServerRule server = new ServerRule();}. The server keeps running for the
 * other tests.
 */
public class ServerRule extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start();
    }

    /** The running server (its address and the reports it received). */
    public StubServer server() {
        return server;
    }
}
