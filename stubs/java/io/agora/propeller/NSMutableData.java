package io.agora.propeller;

/**
 * Stand-in for the video-call sample kit's growable byte buffer. The app only creates it.
 */
public class NSMutableData {
}
