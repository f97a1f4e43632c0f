package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Message;

/**
 * Stand-in for the IM SDK client. There is no IM server here: connect succeeds at once with the
 * token it was given (reported on the main thread), and the receive listener is only kept, since
 * no messages arrive.
 */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static volatile OnReceiveMessageListener receiveListener;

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
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(token);
                }
            });
        }
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }
}
