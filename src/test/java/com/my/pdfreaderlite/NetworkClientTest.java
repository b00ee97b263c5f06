/*
 * Tests NetworkClient against a real local HTTP server built from the JDK's HttpServer, and
 * against a closed port. The request helper starts a GET from a throwaway activity, then
 * alternates short sleeps with idling the main looper until the callback records an answer. The
 * callback is expected to run on the main thread, so the client must pass its results back to the
 * UI thread.
 */
package com.my.pdfreaderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    /** What the callback was given, and whether on the UI thread. */
    private static class Answer implements NetworkClient.NetworkCallback {
        String response;
        HashMap<String, Object> headers;
        String error;
        /**
         * Set by whichever callback ran last, by comparing the current looper with the main
         * looper.
         */
        boolean onUiThread;

        @Override
        public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders) {
            this.response = response;
            this.headers = responseHeaders;
            onUiThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onErrorResponse(String tag, String message) {
            this.error = message;
            onUiThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Test
    public void bodyAndHeadersOfAResponseReachOnResponse() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "hello pdf".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Served-By", "test");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Answer answer = request("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            assertEquals("hello pdf", answer.response);
            // The JDK server's Headers normalises names to an initial capital with the rest in
            // lower case, so the header travels as X-served-by, and the client's map is expected
            // to keep that key exactly.
            assertEquals("test", answer.headers.get("X-served-by"));
            assertNull(answer.error);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aRefusedConnectionEndsInOnErrorResponse() throws Exception {
        int port;
        // Opening and then closing a server socket yields a port that has just been free and now
        // has no listener, so connecting to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Answer answer = request("http://127.0.0.1:" + port + "/");
        assertNotNull(answer.error);
        assertNull(answer.response);
    }

    private Answer request(String url) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answer answer = new Answer();
        new NetworkClient(activity).startRequestNetwork("GET", url, "test", answer);
        // Up to 500 rounds of 20 ms, about 10 seconds, wait for either callback, and each round
        // idles the main looper so callbacks posted there can run. If nothing arrives, onUiThread
        // stays false and the assertion below fails.
        for (int i = 0; i < 500 && answer.response == null && answer.error == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(true, answer.onUiThread);
        return answer;
    }
}
