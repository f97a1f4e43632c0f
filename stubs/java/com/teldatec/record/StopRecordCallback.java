package com.teldatec.record;

/**
 * Stand-in for the face-AR kit's recording callback: told when both encoders have stopped.
 */
public interface StopRecordCallback {
    void encodingFinished();
}
