package com.huawei.hwfairy.server;

import java.io.IOException;

/**
 * One stand-in server for all tests of the test JVM, started on first use in HTTPS mode; the
 * hwfairy.server setting names it from then on, so clients that read the setting once (the
 * weather ones) reach it whichever test built them first.
 */
public final class RunningStandIn {
    private static FairyServer server;

    private RunningStandIn() {
    }

    /**
     * Also sets the setting again on each call, since a test that ran before may have pointed it
     * elsewhere or cleared it.
     */
    public static synchronized String address() throws IOException {
        if (server == null) {
            server = new FairyServer(0, true);
            server.start();
        }
        System.setProperty("hwfairy.server", server.getAddress());
        return server.getAddress();
    }
}
