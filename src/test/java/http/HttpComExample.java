package http;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 示例：在Robolectric中扮演调用方，通过应用自己的Application调用HttpCom.POST，打印Handler收到的what和obj。
 * -Dapi=HttpCom中的地址常量名 -Dparams="a=1&amp;b=2" -Dencoded=true|false
 */
@RunWith(RobolectricTestRunner.class)
public class HttpComExample {

    @Test
    public void run() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : System.getProperty("params", "").split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        String url = (String) HttpCom.class.getField(System.getProperty("api")).get(null);
        Message msg = post(url, params, Boolean.getBoolean("encoded"));
        System.out.println("what=" + msg.what + "\nobj=" + msg.obj);
    }

    /** 调用HttpCom.POST并运行主线程，直到Handler收到结果（最多10秒）。 */
    static Message post(String url, Map<String, String> params, boolean encoded) throws InterruptedException {
        final Message[] got = new Message[1];
        HttpCom.POST(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        }, url, params, encoded);
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }
}
