package com.iflytek.medicalassistant.stubserver;

import com.iflytek.medicalassistant.BuildConfig;

import java.io.IOException;

/**
 * Test helper: the backend stand-in, started in this process on a free port, with the app's
 * server addresses pointed at it.
 *
 *   StubServer server = AppBackend.start();   // e.g. in @Before
 *
 * start() starts the server once per class loader (the net wrappers keep their address for the
 * process, so the port must not change), forgets what earlier tests wrote (seed data is read
 * again), and sets the addresses the app reads from BuildConfig: SYSTEM_SSO_IP (user ascription,
 * whose reply leads the app to the SSO server, whose login reply leads it to the business and
 * other servers, all this server), SPLIT_URL, CA_SERVER_URL, STS_SERVER_URL, WANFANG_URL, ROUND_URL and the
 * download addresses. Users to log in with: data/users.json (e.g. zhangwei / Zw123456).
 */
public final class AppBackend {
    private static StubServer server;

    private AppBackend() {
    }

    public static synchronized StubServer start() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        server.store().reset();
        String base = server.baseUrl();
        BuildConfig.SYSTEM_SSO_IP = base + "/User-Ascription/service";
        BuildConfig.SPLIT_URL = base + StubServer.SPLIT;
        BuildConfig.CA_SERVER_URL = base + StubServer.CA;
        BuildConfig.STS_SERVER_URL = base + "/sts";
        BuildConfig.WANFANG_URL = base + StubServer.WANFANG;
        BuildConfig.ROUND_URL = base + StubServer.ROUND;
        BuildConfig.QR_CODE_IMAGE_URL = base + "/Archive/QRCode/android/";
        BuildConfig.TINKER_PATCH_URL = base + "/Archive/QRCode/android/Tinker/";
        BuildConfig.FOURCE_UPDATE_URL = base + "/Archive/QRCode/android/";
        BuildConfig.STATISTIC_LOG_IP = base + "/sa-daq/rest/daq/logger";
        BuildConfig.STATISTIC_DEVICE_IP = base + "/sa-daq/rest/daq/device";
        return server;
    }
}
