package cn.jpush.android.data;

/**
 * Stand-in for the push SDK's message model: the fields a received push carries.
 */
public class PushMessage {

    public String globalId;
    public String messageId;
    public String appKey;
    public String content;
    public String packageName;
    public int messageType;
    public int flag;
    public boolean valid;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{globalId=" + globalId + ", messageId=" + messageId
                + ", messageType=" + messageType + ", content=" + content + "}";
    }
}
