/*
 * Carries audio and video frame callbacks to a native observer library and to in-memory queues,
 * then joins the recorded H.264 and AAC files into an MP4. The constructor creates the native
 * instance, checks the device for an AVC codec and opens a PCM file on external storage. release
 * frees the native instance and closes that file. While startReceiveRemoteData has set the
 * receiving flag, remote video frames and unmuted audio frames are copied into small static queues
 * that drop their oldest entry when full. startRecording launches the encoder threads;
 * stopRecording stops them, muxes the stream files into a timestamped MP4 and reports the path to
 * a listener.
 */
package io.agora;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Environment;

import com.brisano.en.BrisaNoApp;
import com.brisano.en.crop.BitmapLoadUtils;
import com.brisano.en.utils.LogUtils;

import io.agora.openvcall.ui.ChatActivity;
import io.agora.propeller.NSMutableData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import me.zuichu.mp4coder.Container;
import me.zuichu.mp4coder.muxer.FileDataSourceImpl;
import me.zuichu.mp4coder.muxer.Movie;
import me.zuichu.mp4coder.muxer.builder.DefaultMp4Builder;
import me.zuichu.mp4coder.muxer.tracks.AACTrackImpl;
import me.zuichu.mp4coder.muxer.tracks.h264.H264TrackImpl;

public class RemoteDataObserver {
    private static final String TAG = "RemoteDataObserver";

    /**
     * Handle value meaning the native instance was never created or has been released; release and
     * enableObserver check for it before calling native code.
     */
    private static final int UNINIT = -1;

    private long mObserverInstance = UNINIT;
    /**
     * Volatile so that a change made by start or stop is visible to whichever thread later reads
     * it in onAudioFrame or onVideoFrame.
     */
    private volatile boolean mReceivingRemoteData = false;
    private volatile boolean mStartRecroding = false;

    private ByteBuffer mVideoRemoteDirectBuffer;
    private ByteBuffer mVideoLocalDirectBuffer;
    private ByteBuffer mVideoDirectBuffer;
    private ByteBuffer mLocalAudioBuffer;
    private ByteBuffer mRemoteAudioBuffer;
    private ByteBuffer mAllAudioBuffer;
    private boolean mute;
    private RVEncoder rvCodec;
    private AvcEncoder avcCodec;
    private AudioEncoder aoCodec;

    boolean isyv12;

    int biterate = 85000000;
    int framerate = 30;
    int bitrate = 250000;

    private static int KK = 0;
    private static int yuvqueuesize = 10;
    private static int rvyuvqueuesize = 10;
    private static int aqueuesize = 10;

    /**
     * These static queues are shared by every instance, and each holds up to ten frames. The put
     * methods below test against a literal 10, so a capacity below 10 would make add throw
     * IllegalStateException.
     */
    public static ArrayBlockingQueue<byte[]> YUVQueue = new ArrayBlockingQueue(yuvqueuesize);
    public static ArrayBlockingQueue<byte[]> RVYUVQueue = new ArrayBlockingQueue(rvyuvqueuesize);
    public static ArrayBlockingQueue<byte[]> LAudioQueue = new ArrayBlockingQueue(aqueuesize);
    public static ArrayBlockingQueue<byte[]> RAudioQueue = new ArrayBlockingQueue(aqueuesize);

    private RandomAccessFile raf;


    private BufferedOutputStream outputStream;

    private File outfileYUV;
    private File rvoutfileYUV;
    private byte[] audioLocal = null;
    private byte[] audioMixByte;
    private short[] audioLocRS;
    private short[] audioRmtRS;
    private byte[] audioRemote = null;

    private String brisanoPath;
    private String videoPath;
    private String audioPath;
    private String recordPath;
    private String basepath;

    private NSMutableData nsLocalData = new NSMutableData();
    private NSMutableData nsPeerData = new NSMutableData();


    /**
     * Keeps only the newest frames: when ten are queued, the oldest is discarded before the new
     * one is appended.
     */
    public static void lputAudioData(byte[] remoteAudioData, int v) {
        if (LAudioQueue.size() >= 10) {
            LAudioQueue.poll();
        }
        LAudioQueue.add(remoteAudioData);
    }

    public static void rputAudioData(byte[] remoteAudioData, int v) {
        if (RAudioQueue.size() >= 10) {
            RAudioQueue.poll();
        }
        RAudioQueue.add(remoteAudioData);
    }

    public static void putYUVData(byte[] data, int length) {
        if (YUVQueue.size() >= 10) {
            YUVQueue.poll();
        }
        YUVQueue.add(data);
    }

    public static void rvputYUVData(byte[] data, int length) {
        if (RVYUVQueue.size() >= 10) {
            RVYUVQueue.poll();
        }
        RVYUVQueue.add(data);
    }

    /**
     * Averages each remote sample into the local array in place, then writes the result as
     * little-endian 16-bit bytes. For example, local 1000 and remote 3000 give 2000 (0x07D0),
     * stored as 0xD0 then 0x07. The int sum is halved before the cast, so it stays in short range.
     * The local array must be at least as long as the remote one, and the byte array twice the
     * local length.
     */
    private void mixRawAudioBytes(byte[] audioMixByte, short[] audioLocRS, short[] audioRmtRS) {
        for (int i = 0; i < audioRmtRS.length; i++) {
            audioLocRS[i] = (short) ((audioRmtRS[i] + audioLocRS[i]) / 2);
        }

        for (int i = 0; i < audioLocRS.length; i++) {
            audioMixByte[i * 2] = (byte) (audioLocRS[i] & 0x00FF);
            audioMixByte[(i * 2) + 1] = (byte) ((audioLocRS[i] & 0xFF00) >> 8);

        }
    }

    /**
     * Treats each byte as a signed 8-bit sample scaled to [-1, 1), adds the two, attenuates by 0.8
     * and clamps. For example, 64 and 32 give (0.5 + 0.25) * 0.8 = 0.6, which becomes 76. The
     * output is only as long as the shorter input.
     */
    private void mixByte(byte[] streamA, byte[] streamB) {
        int minLen = streamA.length <= streamB.length ? streamA.length : streamB.length;
        byte[] mixByte = new byte[minLen];
        for (int i = 0; i < minLen; i++) {
            float formerA = streamA[i] / (float) 0x80;
            float formerB = streamB[i] / (float) 0x80;
            float sum = (float) ((formerA + formerB) * 0.8);
            if (sum > 1) {
                sum = 1;
            }
            if (sum < -1) {
                sum = -1;
            }
            byte result = (byte) (sum * 0x80);
            mixByte[i] = result;
        }

        try {
            outputStream.write(mixByte, 0, mixByte.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private String fileName = "";
    private List<String> records = new ArrayList<String>();

    static {
        // Runs once when the class loads; a failure is only logged, so the first native call would
        // then throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("apm-remote-data-observer");
        } catch (UnsatisfiedLinkError ule) {
            LogUtils.e(TAG, "No libapm-remote-data-observer.so! Please check");
        }
    }

    /**
     * The handle from createObserver is stored first because every native wrapper passes it back
     * to the library.
     */
    public RemoteDataObserver() {
        mObserverInstance = createObserver();
        SupportAvcCodec();
        createfile();
    }

    private FileOutputStream stream;
    /**
     * Resolved once at class load, so all instances write to the same file.
     */
    private static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/peer.pcm";

    /**
     * Deletes any earlier file so each instance starts with an empty one; if opening fails,
     * outStream stays null.
     */
    private void createfile() {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        try {
            outStream = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    FileOutputStream outStream;

    @SuppressLint("NewApi")
    private boolean SupportAvcCodec() {
        if (Build.VERSION.SDK_INT >= 18) {
            for (int j = MediaCodecList.getCodecCount() - 1; j >= 0; j--) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(j);

                String[] types = codecInfo.getSupportedTypes();
                for (int i = 0; i < types.length; i++) {
                    if (types[i].equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks that the file named by fileName exists and is readable on external storage. Then it
     * deletes out.h264 and recreates it empty by opening it read-write, and opens and closes the
     * input file.
     */
    class H264FileTask extends Thread {
        @Override
        public void run() {
            File YUVFileName = new File(Environment.getExternalStorageDirectory(), fileName);
            File RemoteFile = new File(Environment.getExternalStorageDirectory(), "out.h264");
            LogUtils.e("YUVFileName", "" + YUVFileName);
            if (!YUVFileName.exists()) //判断文件是否存在
            {
                LogUtils.e("H264FileTask", " file is unexist.");
                return;
            }

            if (!YUVFileName.canRead()) //判断文件是否可读
            {
                LogUtils.e("H264FileTask", " file is unread.");
                return;
            }

            if (RemoteFile.exists()) {
                LogUtils.v("H264FileTask", "outfile exists");
                RemoteFile.delete();
            }

            try {
                RandomAccessFile raf = new RandomAccessFile(RemoteFile, "rw");
                raf.close();
                FileInputStream fis = new FileInputStream(YUVFileName);
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Each native method below takes the handle returned by createObserver as its first argument.
     */
    private native long createObserver();

    private native void setLocalVideoData(long rdoInstance, byte[] data);

    private native void setRemoteVideoData(long rdoInstance, byte[] data);

    private native void startRecording(long rdoInstance, boolean write);

    private native void stopRecording(long rdoInstance, boolean write);

    private native void resetRemoteUid(long rdoInstance);

    private native void enableObserver(long rdoInstance, boolean enabled);

    private native void release(long rdoInstance);


    /**
     * Resets the handle to UNINIT after the native release, so a second call only logs and
     * returns.
     */
    public void release() {
        if (mObserverInstance == UNINIT) {
            LogUtils.d(TAG, "have been released");
            return;
        }

        release(mObserverInstance);
        mObserverInstance = UNINIT;
        BitmapLoadUtils.close(outStream);
        outStream = null;
    }


    public void enableObserver(boolean enabled) {
        if (mObserverInstance == UNINIT) {
            LogUtils.d(TAG, "have been released");
            return;
        }

        enableObserver(mObserverInstance, enabled);
    }


    /**
     * Has no UNINIT check, so the current handle is passed as it is even after release.
     */
    public void fixedRemoteData(final byte[] data) {
        setRemoteVideoData(mObserverInstance, data);
    }

    /**
     * Hands the frame to the native side and starts native recording on every call.
     */
    public void giveLocalData(final byte[] data, boolean mute) {
        setLocalVideoData(mObserverInstance, data);
        startRecording(mObserverInstance, true);
    }

    public void resetRemoteUid() {
        resetRemoteUid(mObserverInstance);
    }

    /**
     * Both flags are cleared together by stopReceiveRemoteData; only mReceivingRemoteData gates
     * the frame callbacks.
     */
    public void startReceiveRemoteData() {
        mReceivingRemoteData = true;
        mStartRecroding = true;


    }

    public void stopReceiveRemoteData() {
        mReceivingRemoteData = false;
        mStartRecroding = false;
        LogUtils.e("KKKKKKKKKKKKKKKKKK-->", "000000000000000000000000");

    }


    /**
     * Uses fixed 960x640 dimensions with the 30 fps and 250000 bitrate fields. It must run before
     * stopRecording, which calls StopThread on both encoders it creates here.
     */
    public void startRecording(boolean mute) {
        LogUtils.e("RDOJAVA","startRecording");
        rvCodec = new RVEncoder(960, 640, framerate, bitrate);
        rvCodec.StartEncoderThread();

        aoCodec = new AudioEncoder(960, 640, framerate, bitrate);
        aoCodec.StartEncoderThread();

    }

    /**
     * Stops the native recorder and both encoder threads before opening me.h264 and ME_audio.aac
     * as tracks. recordPath takes the form <storage>/brisano/brisano/<millis>.mp4. If an
     * IOException occurs, the method returns after the finally block, so the path is neither added
     * to records nor reported.
     */
    public void stopRecording(boolean mute, ChatActivity.RecordResultListener listener) {


        basepath = Environment.getExternalStorageDirectory().toString() + File.separator + "brisano"
                + File.separator;
        brisanoPath = basepath + "brisano" + File.separator;
        videoPath = Environment.getExternalStorageDirectory() + "/me.h264";
        audioPath = Environment.getExternalStorageDirectory() + "/ME_audio.aac";
        recordPath = brisanoPath + System.currentTimeMillis() + ".mp4";

        makeDir(videoPath);
        stopRecording(mObserverInstance, true);
        rvCodec.StopThread();
        aoCodec.StopThread();
        FileDataSourceImpl h264Data = null;
        FileDataSourceImpl aacData = null;
        FileChannel fc = null;
        try {
            h264Data = new FileDataSourceImpl(Environment.getExternalStorageDirectory() + "/me.h264");
            H264TrackImpl h264Track1 = new H264TrackImpl(h264Data);
            aacData = new FileDataSourceImpl(Environment.getExternalStorageDirectory() + "/ME_audio.aac");
            AACTrackImpl aacTrack = new AACTrackImpl(aacData);

            Movie movie = new Movie();
            movie.addTrack(h264Track1);
            movie.addTrack(aacTrack);

            Container mp4file = new DefaultMp4Builder().build(movie);
            fc = new FileOutputStream(new File(recordPath)).getChannel();
            mp4file.writeContainer(fc);
            fc.close();

        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            // Closes the channel and both data sources whether muxing succeeded or not.
            BitmapLoadUtils.close(fc);
            BitmapLoadUtils.close(h264Data);
            BitmapLoadUtils.close(aacData);
        }


        records.add(recordPath);
        if (listener != null) {
            LogUtils.e("listener：" + videoPath + "," + audioPath + "," + recordPath);
            // The listener receives the code 20, the two stream paths, the new MP4 path and the
            // full list of paths recorded so far.
            listener.onRecordResult(20, videoPath, audioPath, recordPath, records);
        }


    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public String getRecordPath() {

        return recordPath;
    }


    /**
     * Drops every frame unless receiving is on, then routes it by the remote flag.
     */
    public void onAudioFrame(ByteBuffer buffer, int bytesPerSample, int channels, int samplesPerSec, int samples, double elapsedTimeMs,
                             boolean remote) {

        if (mReceivingRemoteData) {
            if (remote) {
                onRemoteAudioFrame(buffer, bytesPerSample, channels, samplesPerSec, samples, elapsedTimeMs);
            } else {
                onLocalAudioFrame(buffer, bytesPerSample, channels, samplesPerSec, samples, elapsedTimeMs);
            }
        }
    }

    /**
     * Frames are ignored unless startReceiveRemoteData has run.
     */
    public void onVideoFrame(ByteBuffer buffer, int size, int width,
                             int height, int rotation, double elapsedTime, boolean remote) throws IOException {
        if (!mReceivingRemoteData) {
            return;
        }

        // only remote frames are recorded
        if (remote) {
            onRemoteVideoFrame(buffer, size, width, height, rotation, elapsedTime);
        }


    }

    /**
     * Copies limit() bytes, so the buffer's position must be 0 or get throws
     * BufferUnderflowException. The copy is a fresh array, so later reuse of the buffer does not
     * change the queued frame.
     */
    private void onLocalAudioFrame(ByteBuffer buffer, int bytesPerSample, int channels, int samplesPerSec, int samples, double elapsedTimeMs) {
        if (mute) {
            return;
        }

        int lenth = buffer.limit();
        byte[] audioRecoder = new byte[lenth];
        buffer.get(audioRecoder);
        lputAudioData(audioRecoder, audioRecoder.length);

    }

    /**
     * Same copy rule as the local path: the buffer must have limit() bytes remaining.
     */
    private void onRemoteAudioFrame(ByteBuffer buffer, int channels, int bytesPerSample, int samplesPerSec, int samples, double elapsedTimeMs) {
        if (mute) {
            return;
        }

        int lenth = buffer.limit();
        byte[] audioRecoder = new byte[lenth];
        buffer.get(audioRecoder);
        rputAudioData(audioRecoder, audioRecoder.length);

    }


    /**
     * Copies one YUV 4:2:0 frame of width * height * 3 / 2 bytes; 640x480 gives 460800. The copy
     * goes to the application's video source with fixed sizes 640 and 480. The direct buffer is
     * reallocated on each call unless width is 30. After data2 has been read, put copies only the
     * bytes still remaining.
     */
    private void onLocalVideoFrame(ByteBuffer buffer, int size, int width,
                                   int height, int rotation, double elapsedTime) {

        byte[] data2 = new byte[width * height * 3 / 2];
        buffer.get(data2);
        LogUtils.e("--localdata", "onLocalVideoFrame" + width + "height:" + height);

        BrisaNoApp.getInstance().getWorkerThread().getAgoraVideoSource().DeliverFrame(data2, 640, 480, 0, 0, 0, 0, 90, System.currentTimeMillis(), 1);
        if (mVideoLocalDirectBuffer == null) {
            LogUtils.e("onLocalVideoFrame", "onLocalVideoFrame->AAA");
            mVideoLocalDirectBuffer = ByteBuffer.allocateDirect(size);
        } else if (30 != width) {
            mVideoLocalDirectBuffer.clear();
            mVideoLocalDirectBuffer = null;
            mVideoLocalDirectBuffer = ByteBuffer.allocateDirect(size);
        }
        mVideoLocalDirectBuffer.clear();
        LogUtils.i("onLocalVideoFrame", "orientation is :" + rotation + "width:" + width + "height" + height);
        mVideoLocalDirectBuffer.put(buffer);
        mVideoLocalDirectBuffer.rewind();
    }


    private void onRemoteVideoFrame(ByteBuffer buffer, int size, int width,
                                    int height, int rotation, double elapsedTime) {
        // The buffer must hold at least size remaining bytes; the copy is queued so a consumer of
        // RVYUVQueue can take it.
        byte[] data = new byte[size];
        buffer.get(data);

        rvputYUVData(data, data.length);

        LogUtils.e("onRemoteVideoFrame->", "onRemoteVideoFrame->RRR");
        LogUtils.i("onRemoteVideoFrame->", "orientation is :" + rotation + "width:" + width + "height" + height);
    }

    /**
     * Creates the parent directory of the given path; "/sdcard/me.h264" yields "/sdcard". A path
     * without a separator makes substring throw StringIndexOutOfBoundsException.
     */
    public void makeDir(String fileName) {
        String dirName = fileName.substring(0, fileName.lastIndexOf(File.separator));

        File dir = new File(dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Nearest-neighbour resampling that picks rather than interpolates. The output length is the
     * floor of length / oldRate * newRate, computed in float. Going from 48000 to 16000 gives a
     * step of 3, so output i takes input 3 * i. Going from 16000 to 48000 gives a step of 1/3, and
     * a rounded index that reaches the input length is clamped to the last sample.
     */
    public static short[] resample (short[] audiosamples, int oldRate, int newRate) {
    int newNumSamples = (int)Math.floor(audiosamples.length / (float)oldRate * newRate);
    short[] newSamples = new short[newNumSamples];
    float indexIncrement = (float)oldRate / (float)newRate;

    for (int i = 0; i < newNumSamples; i++) {
        int roundedIndex = Math.round(i * indexIncrement);
        newSamples[i] = audiosamples[roundedIndex >= audiosamples.length ? audiosamples.length-1 : roundedIndex];
    }
    return newSamples;
}


    //region byte[] to short[]
    public short[] Bytes2Shorts(byte[] buf){
        // Pairs bytes in the device's native order; an odd trailing byte is ignored. On a
        // little-endian device, 0xD0 then 0x07 gives 2000.
        short[] s = new short[buf.length / 2];
        for(int i = 0; i < s.length; i++){
            byte[] buf2 = new byte[2];
            for(int j = 0; j < buf2.length; j++){
                buf2[j] = buf[(i * 2) + j];
            }
            s[i] = getShort(buf2);
        }
        return s;
    }

    /**
     * 判断CPU，来获取short类型值
     */
    public short getShort(byte[] b){
        // Picks big-endian when testCPU reports it, so the result follows the device's byte order.
        return this.getShort(b, this.testCPU());
    }

    /**
     * Combines up to two bytes into a short; with bBigEnding the first byte is the high byte,
     * otherwise the last byte is the high byte.
     */
    public short getShort(byte[] b, boolean bBigEnding) {
        // Arrays of 0 to 2 bytes are accepted, and an empty array yields 0. Masking each byte with
        // 0xff stops sign extension from overwriting the high byte; big-endian 0x07, 0xD0 gives
        // 0x07D0 = 2000.
        if (b == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (b.length > 2) {
            throw new IllegalArgumentException("byte array size > 2 !");
        }

        short s = 0;
        if (bBigEnding) {
            for (int i = 0; i < b.length; i++) {
                s = (short) ((short) (s << 8) | b[i] & 0xff);
            }
        } else {
            for (int i = b.length - 1; i >= 0; i--) {
                s = (short) ((short) (s << 8) | b[i] & 0xff);
            }
        }
        return s;
    }

    /**
     * 测试一下CPU的大小端
     */
    public boolean testCPU() {
        // Returns true for big-endian and false for little-endian native order.
        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            return true;
        } else if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
            return false;
        }
        return true;
    }
    //endregion
}
