package com.launcher.stubs.server;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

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

    /**
     * Runs the main looper until the condition holds (the server's answers arrive on other threads and
     * are posted to it); fails after 10 s.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the server's answer");
            }
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
    }
}
