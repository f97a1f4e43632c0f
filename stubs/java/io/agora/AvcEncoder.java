package io.agora;

/**
 * Stand-in for the recording kit's local-video H.264 encoder. The app only declares a field of
 * this type and never creates one.
 */
public class AvcEncoder {
}
