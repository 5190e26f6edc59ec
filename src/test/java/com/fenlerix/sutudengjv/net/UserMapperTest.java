/*
 * Starts an HttpServer on the loopback address, on a port the system picks, serving a single path,
 * then points UserMapper.BASEURL at it and stores cookie "t-1" through SPUtils. Each test sets the
 * reply body, calls homeEarn with a callback, and then checks what reached the callback, the token
 * header the server received and the latest toast.
 */
package com.fenlerix.sutudengjv.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlerix.sutudengjv.utils.SPUtils;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * UserMapper.homeEarn against a server on this machine: the envelope's code decides between
 * onSuccess2Bean and onError.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMapperTest {
    private HttpServer server;
    private String body;
    private String token;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, read back through getAddress when BASEURL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler records the token header and always answers HTTP 200 with the body the test
        // chose, so only the envelope's code decides the outcome.
        server.createContext("/api/goods/info/query/16", exchange -> {
            token = exchange.getRequestHeaders().getFirst("X-Dqmall-Token");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, which can differ from the string's length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // BASEURL is a static field, so homeEarn's request goes to this local server.
        UserMapper.BASEURL = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The stored "cookie" value is expected to arrive at the server as the X-Dqmall-Token
        // header.
        SPUtils.put(activity, "cookie", "t-1");
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for exchanges in progress.
        server.stop(0);
    }

    /** Runs homeEarn and returns what reached the caller: the bean or the error's exception. */
    private Object homeEarn(String reply) throws InterruptedException {
        // The server thread reads body when the request arrives, so it must be set before homeEarn
        // is called.
        body = reply;
        final Object[] result = new Object[1];
        UserMapper.homeEarn(new OkGoStringCallBack<BaseBean>(activity, BaseBean.class, true) {
            @Override
            protected void onSuccess2Bean(BaseBean response) {
                result[0] = response;
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                result[0] = response.getException();
            }
        });
        // Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each
        // time so callbacks posted to it run; the method returns null if none arrives.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void okEnvelopeReachesTheBean() throws InterruptedException {
        Object result = homeEarn("{\"code\":\"200\",\"message\":\"ok\"}");
        assertEquals("ok", ((BaseBean) result).getMessage());
        assertEquals("t-1", token);
    }

    @Test
    public void otherCodeIsToastedAndEndsInError() throws InterruptedException {
        Object result = homeEarn("{\"code\":\"500\",\"message\":\"sold out\"}");
        // A code other than 200 reaches onError as an IllegalStateException, with the envelope's
        // message shown as a toast.
        assertEquals(IllegalStateException.class, result.getClass());
        assertEquals("sold out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unauthorisedCodeEndsInErrorWithoutToast() throws InterruptedException {
        Object result = homeEarn("{\"code\":\"401\",\"message\":\"login\"}");
        assertEquals(IllegalStateException.class, result.getClass());
        // Code 401 also ends in IllegalStateException, but no toast is ever shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bodyThatIsNotJsonEndsInError() throws InterruptedException {
        Object result = homeEarn("<html>Bad Gateway</html>");
        // A body that cannot be parsed as JSON ends in the same exception type as a bad code.
        assertEquals(IllegalStateException.class, result.getClass());
    }
}
