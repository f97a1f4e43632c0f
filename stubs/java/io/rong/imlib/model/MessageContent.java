package io.rong.imlib.model;

/**
 * Stand-in for the IM SDK's message content base type.
 */
public abstract class MessageContent {
}
