/*
 * Builds media jobs as text commands, then runs them by splitting each command on the separator
 * and dispatching on its first token. A command goes either to an external ffmpeg process, located
 * once from PATH when the class loads, or to MediaExtractor, MediaMuxer and MediaMetadataRetriever
 * routines. All instances share one single-thread executor, so jobs from every execute call run
 * strictly one after another. They also share a counter that keeps generated file names distinct.
 * Each routine answers true or false, and execute turns any exception into a failure, so a caller
 * sees only the final success or fail callback.
 */
package com.brisano.en.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import com.brisano.en.net.env.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Media jobs for the video editor. The get...Command/Params methods build a command text (an
 * operation name and its arguments separated by {@link #SEP}); {@link #execute} runs the commands
 * in order on a background thread and then reports once, on the main thread, to the listener set
 * at that time.
 * <p>
 * Where the host has an ffmpeg program (FFMPEG below: a desktop host running the app), every
 * operation is handed on to it as the matching ffmpeg command. Otherwise the plain Android media
 * APIs do what they can:
 * <ul>
 * <li>{@link #setImageParams}: grabs the first frame (MediaMetadataRetriever), scales it to the
 * given size and writes it as JPEG;</li>
 * <li>{@link #getMutilImagePargms}: grabs up to 10 frames 250 ms apart into output_001,
 * output_002 ... (JPEG, no extension);</li>
 * <li>{@link #getRemoveAudioCommand}: copies only the video track into a new MP4 (MediaMuxer);</li>
 * <li>{@link #getCompressVideo}: re-muxes all tracks unchanged into a new MP4 (no re-encoder is
 * available, so the size does not shrink);</li>
 * <li>{@link #getMp4ToH264}: writes the video track as a raw H.264 Annex-B stream;</li>
 * <li>{@link #getCutMusicCommand}: keeps the MP3 frames up to the given time (hh:mm:ss);</li>
 * <li>audio extraction to MP3, audio mixing, MP3 to AAC and burning an image into the video need
 * an audio/video encoder: they fail and the listener gets onEncoderFail.</li>
 * </ul>
 */
public class FFmpegUtils {

    /** Separator between the operation name and the arguments of a command. */
    public static final String SEP = "\u001f";

    /**
     * Operation names are the first token of every command; runCommand and runFfmpeg both dispatch
     * on them with equals, so a new operation must be added to the builders and to both
     * dispatchers.
     */
    private static final String OP_FRAME = "frame";
    private static final String OP_FRAMES = "frames";
    private static final String OP_REMOVE_AUDIO = "removeAudio";
    private static final String OP_REMUX = "remux";
    private static final String OP_H264 = "h264";
    private static final String OP_CUT_MP3 = "cutMp3";
    private static final String OP_EXTRACT_AUDIO = "extractAudio";
    private static final String OP_MIX_AUDIO = "mixAudio";
    private static final String OP_MP3_TO_AAC = "mp3ToAac";
    private static final String OP_OVERLAY = "overlay";

    /**
     * Static and single-threaded: commands queued by different FFmpegUtils instances never run at
     * the same time, and a later execute call waits for earlier ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Appended after the millisecond time so two paths requested in the same millisecond still
     * differ.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();
    /**
     * Built once at class load from Constant.SDCARD_NAME; every generated path and the cover
     * folder live under it.
     */
    private static final String WORK_DIR = Constant.SDCARD_NAME + File.separator + "edit" + File.separator;

    /** Result of {@link #execute}. */
    public interface onEncoderGifListener {
        void onEncoderSuccess();

        void onEncoderFail();
    }

    private final Context context;
    /**
     * Volatile because it may be set from any thread but is read on the main thread when the
     * result is posted.
     */
    private volatile onEncoderGifListener listener;

    public FFmpegUtils(Context context) {
        this.context = context;
    }

    public void setOnEncoderGifListener(onEncoderGifListener listener) {
        this.listener = listener;
    }

    /**
     * @return a new unique file path with the given extension in the editor's work folder
     */
    public static String getPath(String extension) {
        // The folder is created before the name is returned so the caller can write to the path at
        // once.
        File dir = new File(WORK_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Example: getPath("mp3") as the third call gives WORK_DIR + "<millis>_3.mp3".
        return WORK_DIR + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + "." + extension;
    }

    /**
     * Each call returns a fresh name, so two calls never give the same file.
     */
    public String getImagePath() {
        return getPath("jpg");
    }

    public String getMp3Path() {
        return getPath("mp3");
    }

    public String getGifPath() {
        return getPath("gif");
    }

    public String getVideoPath() {
        return getPath("mp4");
    }

    /**
     * @return the folder (ending with a separator) for the cover frames of a video
     */
    public String getVideoCoverPath() {
        String path = WORK_DIR + "cover" + File.separator;
        // mkdirs does nothing when the folder already exists, so calling this repeatedly is
        // harmless.
        new File(path).mkdirs();
        return path;
    }

    // ------------------------------------------------------------------ command builders

    private static String cmd(String op, Object... args) {
        // Arguments are appended with append(Object), so numbers become their decimal text and a
        // null argument becomes the text "null"; e.g. cmd(OP_FRAME, "a.mp4", "b.jpg", 320, 240)
        // gives frame, a.mp4, b.jpg, 320, 240 joined by SEP.
        StringBuilder sb = new StringBuilder(op);
        for (Object a : args) {
            sb.append(SEP).append(a);
        }
        return sb.toString();
    }

    /** First frame of inputVideo, scaled to width x height, as JPEG at outputImage. */
    public String setImageParams(String inputVideo, String outputImage, int width, int height) {
        return cmd(OP_FRAME, inputVideo, outputImage, width, height);
    }

    /** Frames of inputVideo into outputPrefix + "_001", "_002" ... */
    public String getMutilImagePargms(String inputVideo, String outputPrefix) {
        return cmd(OP_FRAMES, inputVideo, outputPrefix);
    }

    public String getRemoveAudioCommand(String inputVideo, String outputVideo) {
        return cmd(OP_REMOVE_AUDIO, inputVideo, outputVideo);
    }

    public String getCompressVideo(String inputVideo, String outputVideo) {
        return cmd(OP_REMUX, inputVideo, outputVideo);
    }

    public String getMp4ToH264(String inputVideo, String outputH264) {
        return cmd(OP_H264, inputVideo, outputH264);
    }

    /** The start of inputMp3 up to time ("hh:mm:ss") into outputMp3. */
    public String getCutMusicCommand(String inputMp3, String outputMp3, String time) {
        // The time text is not checked here; it is parsed only when the command runs, so a
        // malformed value makes execute report failure.
        return cmd(OP_CUT_MP3, inputMp3, outputMp3, time);
    }

    public String getMusicToVideoCommand(String inputVideo, String outputMp3) {
        return cmd(OP_EXTRACT_AUDIO, inputVideo, outputMp3);
    }

    public String getMusicMergeCommand(String inputAudio1, String inputAudio2, String outputAudio) {
        // The first input comes first in the command; with ffmpeg it sets the length of the mixed
        // output.
        return cmd(OP_MIX_AUDIO, inputAudio1, inputAudio2, outputAudio);
    }

    public String getMp3ToAAC(String inputMp3, String outputAac) {
        return cmd(OP_MP3_TO_AAC, inputMp3, outputAac);
    }

    public String getMergeImageCommand(String inputVideo, String inputImage, String outputVideo) {
        return cmd(OP_OVERLAY, inputVideo, inputImage, outputVideo);
    }

    // ------------------------------------------------------------------ execution

    /**
     * Runs the commands in order in the background; stops at the first failure.
     */
    public void execute(final String[] commands) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty command array counts as failure, so the listener still gets
                // onEncoderFail.
                boolean ok = commands != null && commands.length > 0;
                if (ok) {
                    for (String c : commands) {
                        try {
                            // Stopping at the first false means later commands, which may read an
                            // earlier command's output, never run on a missing or partial file.
                            if (!runCommand(c)) {
                                ok = false;
                                break;
                            }
                        } catch (Exception e) {
                            // Any exception counts as failure: a missing argument index, a bad
                            // number in a frame size or time, or an IO error from a media API.
                            LogUtils.e("FFmpegUtils", "command failed: " + e);
                            ok = false;
                            break;
                        }
                    }
                }
                final boolean success = ok;
                // The result is posted even when no listener is set; the listener is looked up
                // only when the post runs.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Read once into a local so a concurrent change of the listener between
                        // the null check and the call cannot cause a NullPointerException.
                        onEncoderGifListener l = listener;
                        if (l == null) {
                            return;
                        }
                        if (success) {
                            l.onEncoderSuccess();
                        } else {
                            l.onEncoderFail();
                        }
                    }
                });
            }
        });
    }

    private boolean runCommand(String command) throws IOException {
        if (command == null) {
            return false;
        }
        // The limit -1 keeps trailing empty strings, so an empty last argument still has its
        // index. SEP is a control character with no regex meaning, so split matches it literally.
        String[] a = command.split(SEP, -1);
        String op = a[0];
        // When ffmpeg was found, every operation goes to it, including those the Android routines
        // below could handle.
        if (FFMPEG != null) {
            return runFfmpeg(a);
        }
        if (OP_FRAME.equals(op)) {
            return grabFrame(a[1], a[2], Integer.parseInt(a[3]), Integer.parseInt(a[4]));
        } else if (OP_FRAMES.equals(op)) {
            return grabFrames(a[1], a[2]);
        } else if (OP_REMOVE_AUDIO.equals(op)) {
            return remux(a[1], a[2], true);
        } else if (OP_REMUX.equals(op)) {
            return remux(a[1], a[2], false);
        } else if (OP_H264.equals(op)) {
            return toAnnexB(a[1], a[2]);
        } else if (OP_CUT_MP3.equals(op)) {
            // e.g. "00:01:30" becomes 90,000,000 microseconds.
            return cutMp3(a[1], a[2], parseTimeUs(a[3]));
        }
        // Extract audio, mix audio, MP3 to AAC, overlay and unknown operation names all end here
        // as failures.
        LogUtils.e("FFmpegUtils", "no encoder for operation " + op);
        return false;
    }

    /** The host's ffmpeg program, or null. */
    private static final String FFMPEG = findFfmpeg();

    /**
     * Checks the PATH entries in order and returns the first regular, executable file named
     * ffmpeg. With no PATH variable the Android routines are used.
     */
    private static String findFfmpeg() {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File f = new File(dir, "ffmpeg");
            if (f.isFile() && f.canExecute()) {
                return f.getAbsolutePath();
            }
        }
        return null;
    }

    /** Runs the ffmpeg command of an operation; true when ffmpeg succeeded and wrote the output. */
    private static boolean runFfmpeg(String[] a) throws IOException {
        String op = a[0];
        String[] args;
        String output;
        if (OP_FRAME.equals(op)) {
            // The format and codec are forced to image2 and mjpeg, so the output is JPEG even when
            // its name has no image extension.
            args = new String[]{"-i", a[1], "-frames:v", "1", "-vf", "scale=" + a[3] + ":" + a[4], "-f", "image2", "-c:v", "mjpeg", a[2]};
            output = a[2];
        } else if (OP_FRAMES.equals(op)) {
            // fps=4 gives one frame per 250 ms and -frames:v 10 caps the count, matching
            // grabFrames. The %03d pattern makes ffmpeg number the files _001, _002 and so on.
            args = new String[]{"-i", a[1], "-vf", "fps=4", "-frames:v", "10", "-f", "image2", "-c:v", "mjpeg", a[2] + "_%03d"};
            // Only the first numbered frame file is checked for success.
            output = String.format(Locale.US, "%s_%03d", a[2], 1);
        } else if (OP_REMOVE_AUDIO.equals(op)) {
            args = new String[]{"-i", a[1], "-an", "-c:v", "copy", a[2]};
            output = a[2];
        } else if (OP_REMUX.equals(op)) {
            args = new String[]{"-i", a[1], "-c", "copy", a[2]};
            output = a[2];
        } else if (OP_H264.equals(op)) {
            args = new String[]{"-i", a[1], "-an", "-c:v", "copy", "-bsf:v", "h264_mp4toannexb", "-f", "h264", a[2]};
            output = a[2];
        } else if (OP_CUT_MP3.equals(op)) {
            // ffmpeg accepts the hh:mm:ss text directly for -t, and stream copy cuts without
            // re-encoding the MP3 frames.
            args = new String[]{"-i", a[1], "-t", a[3], "-c", "copy", "-f", "mp3", a[2]};
            output = a[2];
        } else if (OP_EXTRACT_AUDIO.equals(op)) {
            args = new String[]{"-i", a[1], "-vn", "-f", "mp3", a[2]};
            output = a[2];
        } else if (OP_MIX_AUDIO.equals(op)) {
            // duration=first makes the mix as long as the first input.
            args = new String[]{"-i", a[1], "-i", a[2], "-filter_complex", "amix=inputs=2:duration=first", "-f", "mp3", a[3]};
            output = a[3];
        } else if (OP_MP3_TO_AAC.equals(op)) {
            args = new String[]{"-i", a[1], "-c:a", "aac", "-f", "adts", a[2]};
            output = a[2];
        } else if (OP_OVERLAY.equals(op)) {
            args = new String[]{"-i", a[1], "-i", a[2], "-filter_complex",
                    "[1:v][0:v]scale2ref[img][vid];[vid][img]overlay=0:0", "-c:a", "copy", "-c:v", "libx264", "-pix_fmt", "yuv420p", a[3]};
            output = a[3];
        } else {
            return false;
        }
        List<String> cmd = new ArrayList<>();
        cmd.add(FFMPEG);
        // -y overwrites an existing output instead of waiting for an answer on stdin; -loglevel
        // error keeps the captured log short.
        cmd.add("-y");
        cmd.add("-loglevel");
        cmd.add("error");
        cmd.addAll(Arrays.asList(args));
        // stderr is merged into stdout, so the single read loop drains both. Draining until end of
        // stream before waitFor keeps ffmpeg from blocking on a full pipe.
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            log.write(chunk, 0, n);
        }
        try {
            // A non-zero exit status is a failure, and ffmpeg's collected messages are logged.
            if (process.waitFor() != 0) {
                LogUtils.e("FFmpegUtils", op + " failed: " + log);
                return false;
            }
        } catch (InterruptedException e) {
            // On interruption the child process is killed so it does not keep running.
            process.destroy();
            return false;
        }
        // File.length() is 0 for a missing file, so success needs a non-empty output as well as a
        // zero exit status.
        return new File(output).length() > 0;
    }

    private static boolean grabFrame(String input, String output, int width, int height) throws IOException {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(input);
            // Time 0 with OPTION_CLOSEST_SYNC takes the sync frame nearest the start.
            Bitmap frame = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return false;
            }
            // Scaling happens only when both sizes are positive and differ from the frame; a width
            // or height of 0 keeps the original size. For example, a 1920x1080 frame with 320, 180
            // is scaled down.
            if (width > 0 && height > 0 && (frame.getWidth() != width || frame.getHeight() != height)) {
                Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                // createScaledBitmap may return the same bitmap; recycling it in that case would
                // destroy the image about to be written.
                if (scaled != frame) {
                    frame.recycle();
                    frame = scaled;
                }
            }
            return writeJpeg(frame, output);
        } finally {
            // Released in finally so the retriever is freed even when setDataSource or decoding
            // throws.
            mmr.release();
        }
    }

    private static boolean grabFrames(String input, String outputPrefix) throws IOException {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(input);
            long durationMs = 0;
            // The duration is in milliseconds. When it is missing, durationMs stays 0 and all ten
            // times are tried without a cap.
            String d = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (d != null) {
                durationMs = Long.parseLong(d);
            }
            int written = 0;
            for (int i = 0; i < 10; i++) {
                long ms = i * 250L;
                // Example: for a 600 ms clip, times 0, 250 and 500 are tried, and 750 > 600 stops
                // the loop, giving at most three frames.
                if (durationMs > 0 && ms > durationMs) {
                    break;
                }
                // getFrameAtTime takes microseconds. OPTION_CLOSEST decodes the exact frame rather
                // than the nearest sync frame.
                Bitmap frame = mmr.getFrameAtTime(ms * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame == null) {
                    // A missing frame does not use up a number, so the files stay consecutive: if
                    // the 250 ms frame fails, the 500 ms frame becomes _002.
                    continue;
                }
                written++;
                writeJpeg(frame, String.format(Locale.US, "%s_%03d", outputPrefix, written));
                frame.recycle();
            }
            // Succeeds when at least one frame was produced.
            return written > 0;
        } finally {
            mmr.release();
        }
    }

    private static boolean writeJpeg(Bitmap bitmap, String path) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        OutputStream os = new FileOutputStream(f);
        try {
            // The JPEG quality is 90, and compress's own result decides success.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            // The stream is closed even when compress throws.
            os.close();
        }
    }

    /** Copies the tracks of an MP4 into a new MP4, optionally without the audio tracks. */
    private static boolean remux(String input, String output, boolean videoOnly) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(input);
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int count = extractor.getTrackCount();
            int[] map = new int[count];
            // A reused sample buffer starts at 1 MB and grows to the largest KEY_MAX_INPUT_SIZE
            // among the kept tracks, so readSampleData has room for any sample.
            int maxSize = 1024 * 1024;
            boolean any = false;
            for (int i = 0; i < count; i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                // map[i] holds the muxer track index for source track i, or -1 when that track is
                // not copied.
                map[i] = -1;
                if (mime == null || (videoOnly && !mime.startsWith("video/"))) {
                    continue;
                }
                // Tracks that are neither video nor audio, such as text or metadata tracks, are
                // never copied.
                if (!mime.startsWith("video/") && !mime.startsWith("audio/")) {
                    continue;
                }
                extractor.selectTrack(i);
                map[i] = muxer.addTrack(f);
                if (f.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    maxSize = Math.max(maxSize, f.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                any = true;
            }
            // Returns before muxer.start when no track qualifies; the finally block still releases
            // both objects.
            if (!any) {
                return false;
            }
            // setOrientationHint only works before muxer.start, so rotation is read here with a
            // separate retriever. Any failure is ignored and the output then carries no rotation.
            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(input);
                String rot = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                mmr.release();
                if (rot != null) {
                    muxer.setOrientationHint(Integer.parseInt(rot));
                }
            } catch (Exception ignored) {
                // no rotation information
            }
            muxer.start();
            ByteBuffer buf = ByteBuffer.allocate(maxSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                // A result of -1 means the samples of every selected track are used up.
                int track = extractor.getSampleTrackIndex();
                if (track < 0) {
                    break;
                }
                buf.clear();
                int size = extractor.readSampleData(buf, 0);
                if (size < 0) {
                    break;
                }
                if (map[track] >= 0) {
                    // The sample starts at offset 0 of the buffer. The extractor's sync flag
                    // becomes the codec key-frame flag, so the muxer marks key frames in the MP4.
                    info.set(0, size, extractor.getSampleTime(),
                            (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                    muxer.writeSampleData(map[track], buf, info);
                }
                extractor.advance();
            }
            // stop finalises the MP4. An exception while writing skips it and reaches execute as a
            // failure.
            muxer.stop();
            return true;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Writes the H.264 track as a raw stream: SPS/PPS, then the samples (already start-coded). */
    private static boolean toAnnexB(String input, String output) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        OutputStream os = null;
        try {
            extractor.setDataSource(input);
            int track = -1;
            MediaFormat format = null;
            // Only the first AVC track is used; any other tracks are ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(f.getString(MediaFormat.KEY_MIME))) {
                    track = i;
                    format = f;
                    break;
                }
            }
            if (track < 0) {
                return false;
            }
            extractor.selectTrack(track);
            os = new FileOutputStream(output);
            // csd-0 and csd-1 are written before any sample so a decoder of the raw stream gets
            // its configuration first. duplicate() reads the bytes without moving the format
            // buffer's own position, and a missing key is skipped.
            for (String key : new String[]{"csd-0", "csd-1"}) {
                ByteBuffer csd = format.getByteBuffer(key);
                if (csd != null) {
                    byte[] b = new byte[csd.remaining()];
                    csd.duplicate().get(b);
                    os.write(b);
                }
            }
            int maxSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1024 * 1024;
            // At least 1 MB, even when the track declares a smaller maximum sample size.
            ByteBuffer buf = ByteBuffer.allocate(Math.max(maxSize, 1024 * 1024));
            byte[] bytes = new byte[buf.capacity()];
            while (true) {
                buf.clear();
                int size = extractor.readSampleData(buf, 0);
                if (size < 0) {
                    break;
                }
                buf.get(bytes, 0, size);
                os.write(bytes, 0, size);
                extractor.advance();
            }
            return true;
        } finally {
            extractor.release();
            if (os != null) {
                os.close();
            }
        }
    }

    /** Keeps the MP3 frames that start before limitUs. */
    private static boolean cutMp3(String input, String output, long limitUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        OutputStream os = null;
        try {
            extractor.setDataSource(input);
            // Only the first track is read, and it must be MPEG audio; anything else fails without
            // creating the output.
            if (extractor.getTrackCount() < 1) {
                return false;
            }
            MediaFormat f = extractor.getTrackFormat(0);
            if (!MediaFormat.MIMETYPE_AUDIO_MPEG.equals(f.getString(MediaFormat.KEY_MIME))) {
                return false;
            }
            extractor.selectTrack(0);
            os = new FileOutputStream(output);
            // 64 KB per read is enough for a single MP3 frame.
            ByteBuffer buf = ByteBuffer.allocate(64 * 1024);
            byte[] bytes = new byte[buf.capacity()];
            int frames = 0;
            while (true) {
                long t = extractor.getSampleTime();
                // A negative time means end of stream. Example: with a 90 s limit, a frame
                // starting at 89.99 s is kept and one starting at exactly 90 s ends the loop.
                if (t < 0 || t >= limitUs) {
                    break;
                }
                buf.clear();
                int size = extractor.readSampleData(buf, 0);
                if (size < 0) {
                    break;
                }
                buf.get(bytes, 0, size);
                os.write(bytes, 0, size);
                frames++;
                extractor.advance();
            }
            // A limit of 0, or a file with no frames, writes nothing and reports failure.
            return frames > 0;
        } finally {
            extractor.release();
            if (os != null) {
                os.close();
            }
        }
    }

    /** "hh:mm:ss" (or plain seconds) to microseconds. */
    private static long parseTimeUs(String time) {
        long seconds = 0;
        // Each colon-separated part multiplies the total so far by 60. "01:02:03" gives
        // ((1)*60+2)*60+3 = 3723 s and "45" gives 45 s. Fractions or non-digits throw
        // NumberFormatException, which execute reports as failure.
        for (String part : time.trim().split(":")) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds * 1000000L;
    }
}
