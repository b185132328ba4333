package http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpComTest {
    private static HttpServer server;
    private static volatile int status;
    private static volatile String reply;
    private static volatile String path;
    private static volatile Map<String, String> fields;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> got = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                got.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
            fields = got;
            path = exchange.getRequestURI().getPath();
            byte[] out = reply.getBytes(UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        System.setProperty("HttpCom.URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/app.php/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static Message post(String url, Map<String, String> params, boolean encoded, String answer) throws Exception {
        status = 200;
        reply = answer;
        fields = null;
        return HttpComExample.post(url, params, encoded);
    }

    @Test
    public void plainPostSendsFieldsWithPromoteIdAndDropsBom() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("account", "alice");
        params.put("password", "secret");
        Message msg = post(HttpCom.UserLoginURL, params, false, "\ufeff{\"code\":1}");
        assertEquals(1, msg.what);
        assertEquals("{\"code\":1}", msg.obj);
        assertEquals("/app.php/user/user_login", path);
        params.put("promote_id", "0");
        assertEquals(params, fields);
    }

    @Test
    public void encodedPostSendsBase64AndDecodesReply() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("uid", "u1");
        String answer = Base64.getEncoder().encodeToString("{\"msg\":\"签到成功\"}".getBytes(UTF_8));
        Message msg = post(HttpCom.SignURL, params, true, answer);
        assertEquals(1, msg.what);
        assertEquals("{\"msg\":\"签到成功\"}", msg.obj);
        assertEquals("u1", new String(Base64.getMimeDecoder().decode(fields.get("uid")), UTF_8));
        assertEquals("0", fields.get("promote_id"));
    }

    @Test
    public void nullParamsSendsPromoteIdAlone() throws Exception {
        Message msg = post(HttpCom.TopTuURL, null, false, "[]");
        assertEquals(1, msg.what);
        assertEquals(Map.of("promote_id", "0"), fields);
    }

    @Test
    public void httpErrorNoServerOrBadBase64GivesWhat2() throws Exception {
        assertEquals(2, post(HttpCom.SignURL, null, true, "{\"code\":1}").what);
        status = 500;
        reply = "error";
        assertEquals(2, HttpComExample.post(HttpCom.PayUrl, null, false).what);
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        assertEquals(2, post("http://127.0.0.1:" + port + "/app.php/", null, false, "").what);
    }
}
