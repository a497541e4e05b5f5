/*
 * Runs AsynNetUtils against a JDK HttpServer on a free local port. /echo replies with the method,
 * the query and the body, so the shape of each request shows up in the callback text. /empty
 * replies 200 with no body. The callback records each answer, tagged by whether it arrived on the
 * main looper. await idles the main looper until an answer arrives and removes it, so the tests
 * read the answers in order.
 */
package com.ralsalia.android.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AsynNetUtilsTest {

    private HttpServer server;
    private String base;
    /**
     * The callback fills this list and await drains it from the front.
     */
    private final List<String> answers = new ArrayList<>();

    /** Records each answer with the thread it came on. */
    private final AsynNetUtils.Callback callback = new AsynNetUtils.Callback() {
        @Override
        public void onResponse(String response) {
            answers.add(onMain() + " ok " + response);
        }

        @Override
        public void onFailure(String response) {
            answers.add(onMain() + " fail " + response);
        }

        private String onMain() {
            // Robolectric's main looper belongs to the test thread, so "main" means the answer was
            // posted back rather than delivered on a worker.
            return Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built after start from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // getQuery is null when there is no query, so it shows as the text "null" in the echo.
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + body)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.createContext("/empty", exchange -> {
            // Length -1 sends the headers with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Idles every 10 ms so posted callbacks run; if nothing arrives within 10 s, remove(0) throws
     * IndexOutOfBoundsException.
     */
    private String await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answers.remove(0);
    }

    @Test
    public void answersComeBackOnTheMainThread() throws Exception {
        AsynNetUtils.get(base + "/echo", callback);
        // "GET null " means no query and an empty body, hence the trailing space.
        assertEquals("main ok GET null ", await());

        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "2");
        AsynNetUtils.get(base + "/echo", params, callback);
        // The map is sent as the query a=1&b=2, in insertion order.
        assertEquals("main ok GET a=1&b=2 ", await());

        AsynNetUtils.post(base + "/echo", "name=张三", callback);
        // The UTF-8 body is echoed back unchanged.
        assertEquals("main ok POST null name=张三", await());
    }

    @Test
    public void emptyOrFailedAnswersGoToOnFailure() throws Exception {
        AsynNetUtils.get(base + "/empty", callback);
        // An empty body goes to onFailure with "", giving "main fail ".
        assertEquals("main fail ", await());

        AsynNetUtils.get(base + "/missing", new LinkedHashMap<String, String>(), callback);
        // No context serves /missing; the failure comes with null text.
        assertEquals("main fail null", await());

        // Once the server is stopped the connection fails, and that failure still arrives on the
        // main thread.
        server.stop(0);
        AsynNetUtils.post(base + "/echo", "x=1", callback);
        assertEquals("main fail null", await());
    }
}
