package cn.jiguang.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the JCore SDK's HTTP request description: a URL and request headers.
 */
public class HttpRequest {

    private final String url;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setRequestProperty(String key, String value) {
        properties.put(key, value);
    }

    public Map<String, String> getRequestProperties() {
        return properties;
    }
}
