package cn.jiguang.cache;

/**
 * Stand-in for the JCore SDK's report callback: 0 when the report was sent, -1 otherwise.
 */
public interface SubmitCallback {
    void onResult(int code);
}
