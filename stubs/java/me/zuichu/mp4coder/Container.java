package me.zuichu.mp4coder;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

/**
 * Stand-in for the mp4coder Container: a built MP4 file tree. Wraps the isoparser container
 * produced by {@link me.zuichu.mp4coder.muxer.builder.DefaultMp4Builder} and writes it out.
 */
public class Container {

    private final com.coremedia.iso.boxes.Container container;

    public Container(com.coremedia.iso.boxes.Container container) {
        this.container = container;
    }

    /**
     * Writes every box of the file to the channel, in order.
     */
    public void writeContainer(WritableByteChannel channel) throws IOException {
        container.writeContainer(channel);
    }

    /**
     * The isoparser container this one wraps.
     */
    public com.coremedia.iso.boxes.Container getIsoContainer() {
        return container;
    }
}
