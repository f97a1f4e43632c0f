/*
 * Holds an object that nests another instance of itself in Data. The outer object can carry State
 * and Message, while the inner one carries channel, channel name, target id, signaling and
 * recording. Accessors are plain reads and writes.
 */
package com.brisano.en.bean;

public class MediaChannelBean {

    /**
     * Data, State and Message start with capital letters, unlike the other fields, but their
     * getters and setters use the usual getData, getState and getMessage forms.
     */
    private MediaChannelBean Data;
    private int State;
    private String Message;
    private String channel;
    private String channelName;
    private int targetId;
    private String signaling;
    private String recording;

    public String getChannel() {
        return channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public MediaChannelBean getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public String getRecording() {
        return recording;
    }

    public String getSignaling() {
        return signaling;
    }

    public int getState() {
        return State;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setData(MediaChannelBean data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setRecording(String recording) {
        this.recording = recording;
    }

    public void setSignaling(String signaling) {
        this.signaling = signaling;
    }

    public void setState(int state) {
        State = state;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
