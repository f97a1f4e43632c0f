/*
 * Plain holder for a channel name, an encryption key and a mode index; the fields start at Java
 * defaults, null and 0.
 */
package com.brisano.en;

public class CurrentUserSettings {

    public String mChannelName;

    public String mEncryptionKey;

    public int mEncryptionModeIndex;

    public CurrentUserSettings() {
        reset();
    }

    public void reset() {
    }
}
