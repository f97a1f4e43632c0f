package com.brisano.en.utils;

import android.os.AsyncTask;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one sticker image or music track. Parameters of execute: url, file name (the id),
 * save folder. The extension comes from {@link #setFileType}.
 */
public class DownLoadStickerAsyncTask extends AsyncTask<String, Integer, File> {

    public static final String TYPE_PNG = ".png";
    public static final String TYPE_MP3 = ".mp3";

    public static final ExecutorService EXECUTORS_SERVICE = Executors.newFixedThreadPool(3);

    private String fileType = "";
    private Download.Downhandler downhandler;

    public void setFileType(String fileType) {
        this.fileType = fileType == null ? "" : fileType;
    }

    public void setDownhandler(Download.Downhandler downhandler) {
        this.downhandler = downhandler;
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

    @Override
    protected void onPostExecute(File file) {
        if (downhandler == null) {
            return;
        }
        if (file != null) {
            downhandler.downloadSuccess(file);
        } else {
            downhandler.fail();
        }
    }
}
