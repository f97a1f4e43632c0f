package cn.jiguang.net;

/**
 * Stand-in for the JCore SDK's HTTP response: status code and body text.
 */
public class HttpResponse {

    private int responseCode = -1;
    private String responseBody;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
}
