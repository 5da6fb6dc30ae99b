/*
 * Runs JMHttp requests against a local com.sun.net.httpserver server that can echo the request,
 * return a fixed large body, answer with a chosen status, or fail twice before succeeding.
 * Per-path hit counts show how many attempts reached the server. So the tests check retry counts
 * and requests that are refused before sending, as well as the returned NetError and text.
 */
package com.galnorix.xingle;

import android.content.Context;
import android.net.ConnectivityManager;

import com.galnorix.xingle.JMError.NetError;
import com.galnorix.xingle.tainni2.DDWXEntryActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** JMHttp as the launcher holds it (sContext set by the started activity) against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class JMHttpTest {
    /**
     * Each repeat is 12 UTF-8 bytes (two 3-byte characters and six ASCII), so the body is 400 × 12
     * + 3 = 4803 bytes; the outer spaces check that outStr comes back trimmed.
     */
    private static final String BODY = "  " + "中文 text ".repeat(400) + " ";
    /**
     * These are per-path counters, concurrent because the server answers on its own threads; each
     * test instance gets a fresh map.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;
    private JMHttp http;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Starting the launcher sets JMHttp.sContext, and the test then uses the activity's own
        // JMHttp from its mWxHttp field.
        DDWXEntryActivity activity = Robolectric.buildActivity(DDWXEntryActivity.class).setup().get();
        http = ReflectionHelpers.getField(activity, "mWxHttp");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** /body gives BODY, /echo the query or posted form, /code/N answers N, /flaky fails twice with 500. */
    private void answer(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        // The hit is counted before answering, so /flaky sees 1 and 2 on its first two hits.
        int hit = hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = path.equals("/body") ? BODY.getBytes(StandardCharsets.UTF_8)
                : (exchange.getRequestMethod() + " " + (posted.isEmpty() ? query : posted)).getBytes(StandardCharsets.UTF_8);
        int code = path.startsWith("/code/") ? Integer.parseInt(path.substring(6)) : path.equals("/flaky") && hit <= 2 ? 500 : 200;
        // A length of -1 tells HttpServer there is no body, which is used for every non-200
        // answer.
        exchange.sendResponseHeaders(code, code == 200 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (code == 200) out.write(body);
        }
    }

    @Test
    public void getAndPostBringTheBodyBack() {
        JMHttp.HttpOut out = http.getString(base + "/echo", "a=1&b=2");
        assertEquals(NetError.OK, out.code);
        // getString appends the parameters as the query, and the echo shows the method and the
        // query.
        assertEquals("GET a=1&b=2", out.outStr);
        out = http.request(base + "/echo", "name=x", "POST", null);
        assertEquals(NetError.OK, out.code);
        // With POST the parameters travel as the form body instead.
        assertEquals("POST name=x", out.outStr);
    }

    @Test
    public void aLongBodyIsDecodedWholeAndTheListenerSeesEachStep() {
        List<Integer> steps = new ArrayList<>();
        List<Long> done = new ArrayList<>();
        JMHttp.HttpOut out = http.request(base + "/body", null, "GET", null, (now, max, step) -> {
            steps.add(step);
            done.add(now);
        }, 0);
        assertEquals(NetError.OK, out.code);
        assertEquals(BODY.trim(), out.outStr);
        int length = BODY.getBytes(StandardCharsets.UTF_8).length;
        assertEquals(JMHttp.HttpListener.STEP_START, (int) steps.get(0));
        assertTrue(steps.contains(JMHttp.HttpListener.STEP_RUNNING));
        assertEquals(JMHttp.HttpListener.STEP_ENDING, (int) steps.get(steps.size() - 1));
        // The last progress value is the full byte count, 4803.
        assertEquals(length, (long) done.get(done.size() - 1));
    }

    @Test
    public void eachErrorCodeHasItsNetErrorAfterFiveRetries() {
        int[] codes = {400, 403, 404, 405, 406, 408, 500, 502, 503, 504};
        NetError[] errors = {NetError.HTTP_BADREQ, NetError.HTTP_FORBIDDEN, NetError.HTTP_NOTFOUND,
                NetError.HTTP_NOTALLOWED, NetError.HTTP_NOTACCEPT, NetError.HTTP_REQTIMEOUT,
                NetError.HTTP_INSERVERERR, NetError.HTTP_BADGATEWAY, NetError.HTTP_UNAVAILABLE,
                NetError.HTTP_GATEWAYTIMEOUT};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(errors[i], http.getString(base + "/code/" + codes[i], null).code);
            // Six hits are the first try and five retries, all answered with the same code.
            assertEquals(6, hits.get("/code/" + codes[i]).get());
        }
    }

    @Test
    public void anOtherCodeIsUnknowWithItsNumberAndEndsAsATimeout() {
        // 418 has no NetError of its own, so UNKNOW takes the number into its text, yet after the
        // retries the result is HTTP_REQTIMEOUT.
        assertEquals(NetError.HTTP_REQTIMEOUT, http.getString(base + "/code/418", null).code);
        assertTrue(NetError.UNKNOW.getContent().contains("418"));
        assertEquals(6, hits.get("/code/418").get());
    }

    @Test
    public void aRetryUnderOneTagCanSucceed() {
        JMHttp.HttpOut out = http.request(base + "/flaky", null, "GET", null, null, 0, "tag");
        assertEquals(NetError.OK, out.code);
        // Two 500s then a 200: the third attempt succeeds and retrying stops there.
        assertEquals(3, hits.get("/flaky").get());
    }

    @Test
    public void anEmptyUrlOrNoNetworkSendsNothing() {
        // An empty URL is refused before any request is made.
        assertEquals(NetError.PARAM_INVALID, http.getString("", "a=1").code);
        ConnectivityManager cm = (ConnectivityManager) JMHttp.sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network JMHttp answers NET_UNCONNECT without connecting, which the empty
        // hits map confirms.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetError.NET_UNCONNECT, http.getString(base + "/echo", "a=1").code);
        assertTrue(hits.isEmpty());
    }
}
