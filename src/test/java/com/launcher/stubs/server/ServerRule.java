package com.launcher.stubs.server;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Starts the loopback stand-in server before each test and points the service URLs at it:
 * {@code @Rule public final ServerRule server = new ServerRule();}. The server keeps running for the
 * other tests. A test that starts the launcher or a screen that asks the server uses it, so that it
 * ends only when the answers have come.
 */
public class ServerRule extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start();
    }

    /**
     * Waits for the answers that the test started, so that none arrives in the next test's setup: ends
     * once the main looper has had nothing to run for 200 ms; fails after 10 s.
     */
    @Override
    protected void after() {
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 200) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The test's background work did not end");
            }
            if (!ShadowLooper.shadowMainLooper().isIdle()) {
                ShadowLooper.idleMainLooper();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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
