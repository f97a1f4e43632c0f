package io.agora.openvcall.model;

/**
 * The engine state the call screens share: chosen video profile, own uid and current channel.
 */
public class EngineConfig {

    public int mVideoProfile;

    public int mUid;

    public String mChannel;

    /** Forgets the channel and uid after leaving. */
    public void reset() {
        mChannel = null;
        mUid = 0;
    }
}
