package cn.jpush.android.data;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's notification message: a PushMessage with extras and a rich type
 * (-1 for a plain notification).
 */
public class NotificationMessage extends PushMessage {

    public int richType = -1;
    public String extras;

    /** Keeps the extras as JSON text. */
    public void parseExtras(JSONObject extra) {
        extras = extra == null ? null : extra.toString();
    }
}
