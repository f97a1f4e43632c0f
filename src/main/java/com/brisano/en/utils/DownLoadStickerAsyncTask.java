package com.brisano.en.utils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one sticker image or music track. Parameters of execute: url, file name (the id),
 * save folder. The extension comes from {@link #setFileType}; the result reaches the Downhandler
 * as in the mask task.
 */
public class DownLoadStickerAsyncTask extends DownLoadAsyncTask {

    public static final String TYPE_PNG = ".png";
    public static final String TYPE_MP3 = ".mp3";

    public static final ExecutorService EXECUTORS_SERVICE = Executors.newFixedThreadPool(3);

    private String fileType = "";

    public void setFileType(String fileType) {
        this.fileType = fileType == null ? "" : fileType;
    }

    @Override
    protected File doInBackground(String... params) {
        if (params == null || params.length < 3 || params[0] == null || params[1] == null
                || params[2] == null || params[2].length() == 0) {
            return null;
        }
        File target = new File(params[2] + params[1] + fileType);
        try {
            return Download.downloadTo(params[0], target);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
