package com.brisano.en.utils;

import android.os.AsyncTask;

import com.brisano.en.net.env.Constant;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a mask package (a zip) and unpacks it into {@link #sdPath} + id + "/". Parameters of
 * execute: url, id (the file name). Also holds the local folders of the downloadable materials.
 */
public class DownLoadAsyncTask extends AsyncTask<String, Integer, File> {

    /** Mask packages, one folder per mask id. */
    public static final String sdPath = Constant.SDCARD_NAME + File.separator + "mask" + File.separator;
    /** Sticker images, id + ".png". */
    public static final String sdSticker = Constant.SDCARD_NAME + File.separator + "sticker" + File.separator;
    /** Music tracks, id + ".mp3". */
    public static final String sdMusic = Constant.SDCARD_NAME + File.separator + "music" + File.separator;
    /** Animated call effects, one folder per effect. */
    public static final String sdEffect = Constant.SDCARD_NAME + File.separator + "effect" + File.separator;

    /** Executor shared by the material downloads. */
    public static final ExecutorService EXECUTORS_SERVICE = Executors.newFixedThreadPool(3);

    private Download.Downhandler downhandler;

    public void setDownhandler(Download.Downhandler downhandler) {
        this.downhandler = downhandler;
    }

    @Override
    protected File doInBackground(String... params) {
        if (params == null || params.length < 2 || params[0] == null || params[1] == null) {
            return null;
        }
        String url = params[0];
        String id = params[1];
        File zip = new File(sdPath + id + ".zip");
        try {
            Download.downloadTo(url, zip);
            File dir = new File(sdPath + id);
            dir.mkdirs();
            UnZipFileUtil.upZipFile(zip, dir.getAbsolutePath());
            zip.delete();
            String[] content = dir.list();
            return content != null && content.length > 0 ? dir : null;
        } catch (Exception e) {
            e.printStackTrace();
            zip.delete();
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
