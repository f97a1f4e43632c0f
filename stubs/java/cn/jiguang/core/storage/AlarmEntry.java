package cn.jiguang.core.storage;

/**
 * Stand-in for the JCore SDK's alarm record: one row of the alarm table.
 */
public class AlarmEntry {

    private String key;
    private String sdkVer;
    private String appKey;
    private String taskId;
    private String type;
    private int status;
    private int addTimes;
    private int connect;
    private int lastTime;
    private int everyTime;
    private int timesReached;

    public void setKey(String key) {
        this.key = key;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAddTimes(int addTimes) {
        this.addTimes = addTimes;
    }

    public void setConnect(int connect) {
        this.connect = connect;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public void setEveryTime(int everyTime) {
        this.everyTime = everyTime;
    }

    public void setTimesReached(int timesReached) {
        this.timesReached = timesReached;
    }

    @Override
    public String toString() {
        return "AlarmEntry{key=" + key + ", sdkVer=" + sdkVer + ", appKey=" + appKey + ", taskId=" + taskId
                + ", type=" + type + ", status=" + status + ", addTimes=" + addTimes + ", connect=" + connect
                + ", lastTime=" + lastTime + ", everyTime=" + everyTime + ", timesReached=" + timesReached + "}";
    }
}
