/*
 * Exercises ApiClient and ServiceApiImpl under Robolectric against two kinds of server: a loopback
 * HttpServer built by serve that gives scripted answers, and the endpoints named in ServerConfig.
 * The tests share the server field and the received list of request bodies. Because serve replaces
 * server, a test that serves twice stops the old server first. The assertions fix the expected
 * behaviour: codes and messages for offline and HTTP failures, re-login on token errors, three
 * attempts on other error codes, and the fields of the signed form.
 */
package com.renrovo.carapp.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.renrovo.carapp.api.impl.ServiceApiImpl;
import com.renrovo.carapp.app.TestMyApplication;
import com.renrovo.carapp.config.ServerConfig;
import com.renrovo.carapp.model.base.BaseResultModel;
import com.renrovo.carapp.util.UserPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();

    /** A loopback server answering the given status, with the i-th code for the i-th request (the last repeats). */
    private String serve(final int status, final int... codes) throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" handles every path, so the /api/x suffix of the returned URL reaches
        // this handler.
        server.createContext("/", exchange -> {
            // The \A delimiter makes next() return the whole request body as one token.
            received.add(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            // received already holds this request, so the n-th request gets codes[min(n, length) -
            // 1]. For example, with codes {2002, 0}, requests 1, 2 and 3 get 2002, 0 and 0.
            byte[] body = ("{\"code\":" + codes[Math.min(received.size(), codes.length) - 1] + ",\"msg\":\"m\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/x";
    }

    /**
     * Posts an empty parameter map and parses the reply as a bare result model.
     */
    private static BaseResultModel post(String url) {
        return ApiClient.request(url, new HashMap<String, String>(), BaseResultModel.class);
    }

    @After
    public void stopServer() {
        // server is null when the test never called serve.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void signedRequestsAreAcceptedAndOfflineGivesMinusOne() {
        assertEquals(0, new ServiceApiImpl().listServiceItems(2).getCode());
        assertEquals(0, ApiClient.login("13800000000", "123456").getCode());
        assertEquals("t0k3n-user-1", UserPrefs.loadUserInfo().getToken());
        // A failed login keeps the stored session and credentials; the password is not stored in plain text.
        assertEquals(1001, ApiClient.login("13800000000", "654321").getCode());
        assertEquals("t0k3n-user-1", UserPrefs.loadUserInfo().getToken());
        assertNotEquals("123456", UserPrefs.getPassword());
        assertTrue(ApiClient.reLogin());
        assertEquals(0, new ServiceApiImpl().listServiceItems(2).getCode());

        // After this the call is expected to fail without a server reply, giving code -1 and the
        // fixed offline message.
        TestMyApplication.setNetworkConnected(RuntimeEnvironment.getApplication(), false);
        BaseResultModel offline = new ServiceApiImpl().listServiceItems(2);
        assertEquals(-1, offline.getCode());
        assertEquals("\u5f53\u524d\u6ca1\u6709\u7f51\u7edc\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc", offline.getMsg());
    }

    @Test
    public void httpErrorsGiveErrorResults() throws Exception {
        BaseResultModel notFound = post(ServerConfig.baseUrl + "/api/none");
        assertEquals(404, notFound.getCode());
        assertEquals("\u540e\u53f0\u670d\u52a1\u51fa\u95ee\u9898\u4e86\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d", notFound.getMsg());
        HashMap<String, String> broken = new HashMap<>();
        broken.put("storeId", "x");
        BaseResultModel failed = ApiClient.request(ServerConfig.storeInfoUrl, broken, BaseResultModel.class);
        assertEquals(500, failed.getCode());
        assertEquals("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", failed.getMsg());
        BaseResultModel other = post(serve(503, 0));
        assertEquals(503, other.getCode());
        assertEquals("\u51fa\u9519\u5566\uff0c\u8bf7\u91cd\u8bd5", other.getMsg());
        // Only one request reached the loopback server, so an HTTP 503 is not expected to be
        // retried.
        assertEquals(1, received.size());
    }

    @Test
    public void tokenErrorsReLoginAndOtherCodesRetryThreeTimes() throws Exception {
        // The account and password are stored so that the re-login these cases expect has
        // credentials to use.
        UserPrefs.saveAccount("13800000000");
        UserPrefs.savePassword("123456");
        for (int code : new int[] {2002, -1}) {
            received.clear();
            // Clearing the token means the token asserted below can only come from a fresh login.
            UserPrefs.putString("user_token", "");
            // The first answer carries the error code and the second carries 0, so a result of 0
            // with two received requests means exactly one repeat after the re-login.
            assertEquals(0, post(serve(200, code, 0)).getCode());
            assertEquals(2, received.size());
            assertEquals("t0k3n-user-1", UserPrefs.loadUserInfo().getToken());
            // serve overwrites server, so the current server is stopped before the next round.
            stopServer();
        }
        // The login request itself answered with 2002 (signed with a stale token) is not re-logged in.
        UserPrefs.putString("user_token", "stale");
        assertEquals(2002, ApiClient.login("13800000000", "123456").getCode());
        received.clear();
        // Every request is answered with 3001, and three received requests mean the call is tried
        // three times in all before the code is returned.
        assertEquals(3001, post(serve(200, 3001)).getCode());
        assertEquals(3, received.size());
        // The first form body must carry these fields; "sign=" only checks that a signature field
        // is present.
        for (String param : new String[] {"app_id=YOUR_APP_ID", "ver=v1.0", "uid=-1", "sign="}) {
            assertTrue(received.get(0), received.get(0).contains(param));
        }
    }
}
