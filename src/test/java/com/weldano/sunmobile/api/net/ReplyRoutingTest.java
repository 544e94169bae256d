/*
 * Each test starts a local HttpServer whose reply depends on the request path, points
 * ApiConstants.API_URL at it, and registers itself on the default EventBus to record each
 * ApiMsgEvent. post sends one request through HttpEngine.postHandle and waits until the listener
 * has recorded a call. The tests then compare the listener calls and the bus events as strings.
 * tearDown unregisters and stops the server, and ServerTest's @After cancels the remaining calls
 * and drops the default bus.
 */
package com.weldano.sunmobile.api.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.study.StudyActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.utils.eventbus.ApiMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** How HttpEngine and TypeCallback route each kind of reply to the listener and the event bus. */
public class ReplyRoutingTest extends ServerTest {

    private HttpServer server;
    /**
     * post clears both lists, so each assertion sees only the request just sent.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back when API_URL is
        // set.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // The path picks the body: "ok" gives code 0; "warn", or any path containing
            // courseintmgt, gives a code -2 warning; "fail" gives code 5; "html" gives a non-JSON
            // page; any other path gives an empty body.
            String body = path.endsWith("ok") ? "{\"code\":0}"
                    : path.endsWith("warn") || path.contains("courseintmgt") ? "{\"code\":-2,\"codeDesc\":\"提示\"}"
                    : path.endsWith("fail") ? "{\"code\":5,\"codeDesc\":\"失败\"}"
                    : path.endsWith("html") ? "<html>502 Bad Gateway</html>" : "";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer to send no body, which is how the empty case is
            // produced.
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        ApiConstants.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    @Subscribe
    public void onEvent(ApiMsgEvent event) {
        // Recorded as "code:msg", for example "-2:提示".
        events.add(event.getCode() + ":" + event.getMsg());
    }

    private void post(String path) throws Exception {
        calls.clear();
        events.clear();
        HttpEngine.getInstance().postHandle(path, new HashMap<String, String>(),
                new TypeToken<ApiResponse>() {
                }.getType(), new IApiCallbackListener<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        calls.add("success " + response.getCode());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        calls.add("failure " + errorCode + " " + errorMessage);
                    }
                });
        // await idles the main looper, so the reply posted back from OkHttp's thread is delivered
        // before the assertions run.
        await(() -> !calls.isEmpty());
    }

    @Test
    public void routesEachReplyByItsCode() throws Exception {
        post("ok");
        assertEquals("[success 0]", calls.toString());
        assertEquals("[]", events.toString());

        // A code -2 reply still reaches onSuccess, but it also posts an event carrying its
        // description.
        post("warn");
        assertEquals("[success -2]", calls.toString());
        assertEquals("[-2:提示]", events.toString());

        post("fail");
        assertEquals("[failure 5 失败]", calls.toString());
        assertEquals("[5:失败]", events.toString());

        // An empty body becomes a failure with code -100 and an empty message, and the event
        // carries the same values.
        post("empty");
        assertEquals("[failure -100 ]", calls.toString());
        assertEquals("[-100:]", events.toString());

        // A body that is not JSON puts the Gson exception text in the failure's code slot, while
        // the event still reports -100 with an empty message.
        post("html");
        assertTrue(calls.toString(), calls.get(0).startsWith("failure com.google.gson.JsonSyntaxException"));
        assertEquals("[-100:]", events.toString());
    }

    @Test
    public void studyListHearsAWarningAsAFailure() throws Exception {
        // The server answers -2 only for paths that end in warn or contain courseintmgt, so the
        // result asserted below depends on this request's path matching one of them.
        new StudyActionImpl(RuntimeEnvironment.getApplication()).getCourseListForRead(1, new IActionCallbackListener() {
            @Override
            public void onSuccess(Object data, Object... objects) {
                calls.add("success");
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                calls.add("failure " + errorCode + " " + errorMessage);
            }
        });
        await(() -> !calls.isEmpty());
        // Unlike post("warn") above, this action passes the -2 warning to onFailure, with its code
        // and description.
        assertEquals("[failure -2 提示]", calls.toString());
    }

    @Test
    public void transportErrorReachesOnFailure() throws Exception {
        // Binding port 0 and then closing the socket leaves a port with no listener, so the
        // connection is refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int closedPort = socket.getLocalPort();
        socket.close();
        ApiConstants.API_URL = "http://127.0.0.1:" + closedPort + "/";
        post("ok");
        assertEquals(1, calls.size());
        // A transport error puts the exception text in the code slot; the event is again -100 with
        // an empty message.
        assertEquals(true, calls.get(0).startsWith("failure java.net.ConnectException"));
        assertEquals("[-100:]", events.toString());
    }
}
