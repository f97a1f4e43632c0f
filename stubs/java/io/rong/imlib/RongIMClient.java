package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Message;

/**
 * Stand-in for the IM SDK client. There is no IM server here: connect succeeds at once with a
 * non-empty token (reported on the main thread) and this machine's client is then that token's
 * user. The stand-in delivers nothing by itself: its delivery path, {@link #deliver}, is what the
 * stand-in backend calls where the real IM service would deliver a message to a user.
 */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static volatile OnReceiveMessageListener receiveListener;
    private static volatile String connectedToken;

    /** Stand-in for the SDK's connection error codes. */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /** Result of connect. */
    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    /** Receives IM messages; left is the number still queued. */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        connectedToken = token == null || token.isEmpty() ? null : token;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (connectedToken == null) {
                        callback.onTokenIncorrect();
                    } else {
                        callback.onSuccess(token);
                    }
                }
            });
        }
        return INSTANCE;
    }

    /** The token this machine's client connected with, or null. */
    public static String getConnectedToken() {
        return connectedToken;
    }

    /**
     * The stand-in's delivery path: hands the message to the receive listener on the main thread
     * when this machine's client is connected with the token of the user it is sent to.
     *
     * @return false when that user is not connected here (the message is dropped)
     */
    public static boolean deliver(String token, final Message message) {
        final OnReceiveMessageListener listener = receiveListener;
        if (token == null || !token.equals(connectedToken) || listener == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceived(message, 0);
            }
        });
        return true;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }
}
