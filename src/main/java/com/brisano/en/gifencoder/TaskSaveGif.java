/*
 * Turns a video file into a GIF of up to five frames on a background thread and reports where it
 * was saved. doInBackground makes the brisano/gif folder on external storage, asks generateGIF for
 * the GIF bytes and writes them to a file named by the current time in milliseconds. Any exception
 * deletes that file and returns an empty string. onPostExecute then reports failure for an empty
 * result, or success with the absolute path. It reports only if a listener was set before it runs.
 */
package com.brisano.en.gifencoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;

import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskSaveGif extends AsyncTask<String, Integer, String> {


    public TaskSaveGif() {

    }


    @Override
    protected String doInBackground(String... params) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       LogUtils.e("TAG","开始转码GIF "+sdf.format(new Date(System.currentTimeMillis())));
        String filePath = Environment.getExternalStorageDirectory()
                .toString()
                +File.separator+"brisano"+File.separator+"gif"
                + File.separator;
        // 判断目录是否存在
        File destDir = new File(filePath);
        if (!destDir.exists())
            destDir.mkdirs();
        // Saved under brisano/gif on external storage, named by the current time in milliseconds.
        File file_ = new File(filePath + System.currentTimeMillis() + ".gif");

        // Only the first argument is read, and it must be the video's file path.
        String s = params[0];
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file_));
            byte[] gifByte=generateGIF( s);
            bos.write(gifByte);
            bos.flush();
            bos.close();
            LogUtils.e("TAG","转码成功GIF "+sdf.format(new Date(System.currentTimeMillis())));
            return file_.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (bos != null) {
                try { bos.close(); } catch (Exception ignored) { }
            }
            file_.delete();
            return "";
        }
    }

    /**
     * Sets the retriever's source and reads the duration, then hands sampled frames to the
     * encoder, which writes into an in-memory stream. A missing or non-numeric duration makes
     * parseInt throw, and that exception passes up to the caller. The retriever is released in
     * finally whether or not encoding succeeds.
     */
    public  byte[] generateGIF( String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
        mmr.setDataSource(path);
        int intervalTime=1000;
        String interval = mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        /* 以毫秒为单位的时间长度 */
        int timeInSec = Integer.parseInt(interval);
        int time=timeInSec/intervalTime;
        LogUtils.e("TAG","视频总时长: "+timeInSec);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        AnimatedGifEncoder e = new AnimatedGifEncoder();
        e.setDelay(500); // 2 frames per sec
        e.setRepeat(0);
        e.start(baos);
        // Spacing of the five frames in ms; a 10000 ms video gives 2000.
        int intervalK =timeInSec/5; /*5张*/
        LogUtils.e("TAG","K =  "+intervalK);
        for (int i = 1; i <= 5; i++) {
            // getFrameAtTime takes microseconds, hence the factor 1000. At 2000 ms spacing the
            // frames are taken at 2, 4, 6, 8 and 10 s, the last at the very end. A null frame is
            // skipped, so the GIF can have fewer than five frames.
            Bitmap bitmap = mmr.getFrameAtTime((long) i * intervalK * 1000, MediaMetadataRetriever.OPTION_NEXT_SYNC);
            if (bitmap!=null){
                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                // Encoding to JPEG at quality 10 and decoding back leaves frames of lower detail,
                // and the decoded bitmap is what gets encoded.
                bitmap.compress(Bitmap.CompressFormat.JPEG,10, baos1);
                byte[] rawImage = baos1.toByteArray();
                bitmap  = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
                LogUtils.e("TAG",i*intervalK+"");
                e.addFrame(bitmap);
            }
        }
        e.finish();
        byte[] data = baos.toByteArray();
        return data;
        } finally {
            try { mmr.release(); } catch (Exception ignored) { }
        }
    }




    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Without a listener the result is dropped.
        if (onEncoderGifListener!=null){
            if (StringUtils.isEmpty(s)){
                onEncoderGifListener.onEncoderFail();
            }else{
                onEncoderGifListener.onEncoderSuccess(s);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    private onEncoderGifListener onEncoderGifListener;

    public void setOnEncoderGifListener(TaskSaveGif.onEncoderGifListener onEncoderGifListener) {
        this.onEncoderGifListener = onEncoderGifListener;
    }

    public interface onEncoderGifListener{
        void onEncoderSuccess(String url);

        void onEncoderFail();
    }
}
