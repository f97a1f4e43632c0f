package com.brisano.en.net.env;

/**
 * Marks the classes that pass values between screens under the "key-..." bundle keys.
 */
public interface Key {
}
