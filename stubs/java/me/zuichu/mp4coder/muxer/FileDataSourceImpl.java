package me.zuichu.mp4coder.muxer;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the mp4coder FileDataSourceImpl: a raw stream file (.h264, .aac, .mp4) read by the
 * track parsers. It is the isoparser file data source.
 */
public class FileDataSourceImpl extends com.googlecode.mp4parser.FileDataSourceImpl {

    public FileDataSourceImpl(String path) throws FileNotFoundException {
        super(path);
    }

    public FileDataSourceImpl(File file) throws FileNotFoundException {
        super(file);
    }
}
