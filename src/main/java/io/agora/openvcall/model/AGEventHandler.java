package io.agora.openvcall.model;

/**
 * Callbacks the call screens receive from the video engine's event handler.
 * onExtraCallback types and data: 3 stream message [uid, byte[]], 6 remote video muted
 * [uid, boolean], 7 remote audio muted [uid, boolean], 8 speaker volumes [AudioVolumeInfo[]],
 * 9 remote info [uid, String], 10 remote video stats [RemoteVideoStats], 13 app error [int, 3 =
 * network lost].
 */
public interface AGEventHandler {

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onExtraCallback(int type, Object... data);
}
