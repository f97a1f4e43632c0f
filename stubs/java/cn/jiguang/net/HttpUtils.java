package cn.jiguang.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the JCore SDK's HTTP helpers: a plain GET through HttpURLConnection and a stream
 * reader.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /** Performs the GET; a failure gives a response with code -1. */
    public static HttpResponse httpGet(Context context, HttpRequest request) {
        HttpResponse response = new HttpResponse();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            for (Map.Entry<String, String> e : request.getRequestProperties().entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            int code = conn.getResponseCode();
            response.setResponseCode(code);
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                try {
                    response.setResponseBody(new String(readInputStream(in), "UTF-8"));
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            response.setResponseCode(-1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    public static byte[] readInputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
