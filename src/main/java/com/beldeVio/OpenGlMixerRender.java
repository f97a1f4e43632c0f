/*
 * Composites two I420 frames side by side into a 960x640 offscreen renderbuffer, then turns the
 * result back into I420 bytes. Callers push frames through inputULSFaceYUVData for the left half
 * and inputAgoraYUVData for the right half, storing each frame with its rotation. On the GL
 * thread, doInit runs per surface and onDrawFrame draws only after both sides have data. drawFrame
 * uploads each frame's Y, U and V planes, picks a quad for its rotation and draws it. readBuffer
 * then reads the pixels back, flips the rows and converts them into yuvData, which getYuvData and
 * isBeginEncoder expose.
 */
package com.beldeVio;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.encoder.VideoPreProcessing;
import com.brisano.en.R;
import com.brisano.en.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * opengl 合屏
 */
public class OpenGlMixerRender implements GLSurfaceView.Renderer{

    /**
     * Each holds eight floats, four vertices of x and y. drawFrame rewrites them before every draw
     * and rewinds them so that GL reads from the first float.
     */
    FloatBuffer mVerticesBuffer; FloatBuffer mTextureCoordinateBuffer;
    /**
     * These are format selectors for VideoPreProcessing.RgbaToI420, and readBuffer passes
     * RGBA_TO_I420 because glReadPixels is asked for GL_RGBA bytes.
     */
    public static final int RGBA_TO_I420 = 16781376;
    public static final int ABGR_TO_I420 = 16781377;
    public static final int BGRA_TO_I420 = 16781378;
    public static final int ARGB_TO_I420 = 16781379;
    public static final int RGB565_TO_I420 = 16781349;
    public static final int RGB24_TO_I420 = 16781364;

    public static int[] mFrameBuffers = new int[2];
    /**
     * These are static, so the handle slots belong to the class, not to one renderer;
     * createFrameAndRenderBuffer fills slot 0 and destroyFrameAndRenderBuffer deletes it.
     */
    private static int[] _framebuffer = new int[2];
    private static int[] _renderBuffer = new int[2];

    /**
     * Right-half quads span x from 0 to 1 in clip space. Each rotation lists the same four corners
     * in a different order, so the triangle strip lays the image down turned by that angle.
     */
    float[] rightSquareVertices0 = new float[]{
            0.0f, -1.0f,
            1.0f, -1.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * The bottom corners get v=1 because uploaded row 0, the top of the image, sits at v=0, which
     * keeps a 0-degree frame upright.
     */
    float[] rightCoordVertices0 = new float[]{
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
    float[] rightSquareVertices90 = new float[]{
            0.0f, 1.0f,
            0.0f, -1.0f,
            1.0f, 1.0f,
            1.0f, -1.0f,
    };
    /**
     * For 90 and 270, only the band from v=0.21 to v=0.79 is sampled, which is 58 percent of the
     * frame height, so the top and bottom 21 percent are cut off.
     */
    float[] rightCoordVertices90 = new float[]{
            0.0f, 0.79f,
            1.0f, 0.79f,
            0.0f, 0.21f,
            1.0f, 0.21f,
    };
    float[] rightSquareVertices180 = new float[]{
            1.0f, 1.0f,
            0.0f, 1.0f,
            1.0f, -1.0f,
            0.0f, -1.0f,
    };
    float[] rightCoordVertices180 = new float[]{
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
    float[] rightSquareVertices270 = new float[]{
            1.0f, -1.0f,
            1.0f, 1.0f,
            0.0f, -1.0f,
            0.0f, 1.0f,
    };
    float[] rightCoordVertices270 = new float[]{
            0.0f, 0.79f,
            1.0f, 0.79f,
            0.0f, 0.21f,
            1.0f, 0.21f,
    };


    /**
     * Left-half quads span x from -1 to 0 and mirror the right-half tables, with matching texture
     * coordinates per rotation.
     */
    float[] leftSquareVertices90 = new float[]{
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            0.0f, 1.0f,
            0.0f, -1.0f,
    };
    float[] leftCoordVertices90 = new float[]{
            0.0f, 0.79f,
            1.0f, 0.79f,
            0.0f, 0.21f,
            1.0f, 0.21f,
    };

    float[] leftSquareVertices0 = new float[]{
            -1.0f, -1.0f,
            0.0f, -1.0f,
            -1.0f, 1.0f,
            0.0f, 1.0f,
    };
    float[] leftCoordVertices0 = new float[]{
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    float[] leftSquareVertices180 = new float[]{
            0.0f, 1.0f,
            -1.0f, 1.0f,
            0.0f, -1.0f,
            -1.0f, -1.0f,
    };
    float[] leftCoordVertices180 = new float[]{
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
    float[] leftSquareVertices270 = new float[]{
            0.0f, -1.0f,
            0.0f, 1.0f,
            -1.0f, -1.0f,
            -1.0f, 1.0f,
    };
    float[] leftCoordVertices270 = new float[]{
            0.0f, 0.79f,
            1.0f, 0.79f,
            0.0f, 0.21f,
            1.0f, 0.21f,
    };

    /**
     * There is one texture per I420 plane, and both halves reuse these three within a single
     * frame.
     */
    private int[] _textureYUV = new int[3];
    private int[] _textureYUVR = new int[3];
    int _program;
    /**
     * This is the size of the composed output and the renderbuffer. The buffers below are sized
     * from these values at field initialisation, which relies on these being declared first, and
     * they are never resized afterwards.
     */
    private int mWidth = 960;
    private int mHeight = 640;
    private Context context;

    /**
     * This is the RGBA readback area at 4 bytes per pixel: 960*640*4 = 2,457,600 bytes.
     */
    private ByteBuffer readBuffer = ByteBuffer.allocate(mWidth * mHeight * 4);

    /**
     * This is the I420 output, a full Y plane plus quarter-size U and V planes: 960*640*3/2 =
     * 921,600 bytes. readBuffer overwrites it in place on every draw.
     */
    private byte[] yuvData = new byte[mWidth * mHeight * 3 / 2];
    /**
     * readData holds the rows as GL returns them, bottom first, and mixedBuffer holds the same
     * pixels top first.
     */
    private byte[] mixedBuffer = new byte[mWidth * mHeight * 4];
    private byte[] readData = new byte[mWidth * mHeight * 4];


    public OpenGlMixerRender(Context context) {
        this.context = context;
        // This is 32 bytes, that is 4 vertices x 2 floats x 4 bytes, in native byte order as GL
        // needs for client-side vertex arrays.
        mVerticesBuffer = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVerticesBuffer.put(8);
        mVerticesBuffer.position(0);
        mTextureCoordinateBuffer = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTextureCoordinateBuffer.put(8);
        mTextureCoordinateBuffer.position(0);

    }


    /**
     * Only readBuffer assigns this, and only ever to true, once the first composed frame is in
     * yuvData.
     */
    private boolean isBeginEncoder;

    /**
     * This is in degrees: 0, 90 and 180 pick their own tables, and any other value falls to the
     * 270 tables.
     */
    private int rightRotation;

    /**
     * These hold the latest frames, mAgoraData for the right half and mUlsData for the left; each
     * is created on its first input and reused afterwards.
     */
    private YUVData mAgoraData;
    private YUVData mUlsData;




        /**
         * Called when the surface is created or recreated.
         * 当Surface创建或者recreated的时候调用。
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // This runs again whenever the EGL context is recreated, and it rebuilds the textures,
            // program and framebuffer, because GL objects from a lost context are gone.
            doInit();
        }

        /**
         * Called when the surface changed size.
         * 当Surface改变的时候调用
         */
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {

        }

        /**
         * Called when drawing the current frame.
         * 当绘制当前Frame的时候调用
         */
        @Override
        public void onDrawFrame(GL10 gl) {

            // Nothing is drawn until each side has had at least one frame; after that, a side
            // whose frame has not been replaced is drawn again with its last data.
            if (mUlsData != null && mAgoraData != null) {

            drawFrame();
            }

    }

    /**
     * Draws left then right into the bound framebuffer through the same three plane textures. The
     * right frame's upload replaces the left's only after the left quad is drawn, so the sequence
     * upload, draw, upload, draw must stay. It ends by reading back the full 960x640 result.
     */
    private void drawFrame() {

        LogUtils.e("drawFrame 开始绘制视频数据-------");
//----------------------------------------------------------------------------------绘制左边的数据
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUV[0]);
        // Y is w x h one-byte texels, and U and V are w/2 x h/2; for example, a 640x480 frame
        // gives 320x240 chroma planes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, mUlsData.w, mUlsData.h, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mUlsData.y));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUV[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, mUlsData .w / 2, mUlsData.h / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mUlsData.u));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUV[2]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, mUlsData .w / 2, mUlsData.h / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mUlsData.v));


        float[] _square = null;
        float[] _coord = null;
        // 根据旋转角度选择顶点和纹理坐标
        if (leftRotation == 0) {
           _square = leftSquareVertices0;
            _coord = leftCoordVertices0;
        } else if (leftRotation == 90) {
            _square = leftSquareVertices90;
            _coord = leftCoordVertices90;
        } else if (leftRotation == 180) {

            _square = leftSquareVertices180;
            _coord = leftCoordVertices180;
        } else {

            // This branch is reached for 270 and for every other value, such as 45 or 360.
            _square = leftSquareVertices270;
            _coord = leftCoordVertices270;
        }
        // This overwrites all eight floats, then rewinds the buffer; without position(0), GL would
        // start reading past the data that was just written.
        mVerticesBuffer.put(_square).position(0);
        mTextureCoordinateBuffer.put(_coord).position(0);
        // 传递顶点
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, mVerticesBuffer);
        // Indices 0 and 1 match the attributes bound to position and TexCoordIn in loadShader
        // before linking.
        GLES20.glEnableVertexAttribArray(0);
        // 传递纹理坐标
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, mTextureCoordinateBuffer);
        GLES20.glEnableVertexAttribArray(1);

        // 绘制矩形
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, _renderBuffer[0]);


//----------------------------------------------------------------------------------绘制右边的数据
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUV[0]);
        // This re-specifies the same textures with the right frame, and its size may differ from
        // the left frame because glTexImage2D reallocates storage.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, mAgoraData .w, mAgoraData.h, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mAgoraData.y));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUV[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, mAgoraData .w / 2, mAgoraData.h / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mAgoraData.u));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUV[2]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, mAgoraData .w / 2, mAgoraData.h / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mAgoraData.v));

        float[]  _rightSquare = null;
        float[]  _rightCoord = null;
        // 根据旋转角度选择顶点和纹理坐标
        if (rightRotation == 0) {
            _rightSquare = rightSquareVertices0;
            _rightCoord = rightCoordVertices0;
        } else if (rightRotation == 90) {
            _rightSquare = rightSquareVertices90;
            _rightCoord = rightCoordVertices90;
        } else if (rightRotation == 180) {

            _rightSquare = rightSquareVertices180;
            _rightCoord = rightCoordVertices180;
        } else {

            _rightSquare = rightSquareVertices270;
            _rightCoord = rightCoordVertices270;
        }
        mVerticesBuffer.put(_rightSquare).position(0);
        mTextureCoordinateBuffer.put(_rightCoord).position(0);
        // 传递顶点
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, mVerticesBuffer);
        GLES20.glEnableVertexAttribArray(0);
        // 传递纹理坐标
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, mTextureCoordinateBuffer);
        GLES20.glEnableVertexAttribArray(1);

        // 绘制矩形
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, _renderBuffer[0]);

        // The readback happens only after both quads are in the framebuffer.
        readBuffer();

    }


    /**
     * Reads the raw resource in 1024-byte chunks and decodes the bytes with the platform default
     * charset. On an IOException, it prints the stack trace and returns whatever had been read so
     * far.
     */
    public static String loadRawString(Context context, int rawId) {
        InputStream is = context.getResources().openRawResource(rawId);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        return os.toString();
    }


    /**
     * This returns the same array on every call, and the next drawFrame overwrites its contents.
     */
    public byte[] getYuvData() {
        return yuvData;
    }

    /**
     * Read RGBA data from frame buffer and convert to I420
     */
    private void readBuffer() {
        LogUtils.e("readBuffer-----------------------");
        readBuffer.rewind();
        // The rewind before this call lets glReadPixels fill from byte 0, and the rewind after it
        // lets get() copy from byte 0.
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, readBuffer);
        readBuffer.rewind();
        readBuffer.get(readData, 0, readData.length);
        // 上下翻转每一行
        for (int row = 0; row < mHeight; row++) {
            for (int col = 0; col < mWidth * 4; col++) {
                // GL returns rows bottom first, so read row r goes to output row mHeight-1-r; for
                // example, row 0 lands at byte 639*960*4 = 2,453,760.
                mixedBuffer[(mHeight - 1 - row) * mWidth * 4 + col] = readData[row * 4 * mWidth + col];
            }
        }
        // Converts the top-first RGBA image into 960x640 I420 in yuvData.
        VideoPreProcessing.RgbaToI420(RGBA_TO_I420, mixedBuffer, yuvData, mWidth, mHeight);
        isBeginEncoder = true;

    }

    public void createBlackBuffer() {
    }


    public void createFrameAndRenderBuffer() {
        // This leaves the new framebuffer bound, so later draws land in the 960x640 RGB565
        // renderbuffer rather than on the window.
        GLES20.glGenFramebuffers(1, _framebuffer, 0);
        GLES20.glGenRenderbuffers(1, _renderBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, _framebuffer[0]);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, _renderBuffer[0]);
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_RGB565, mWidth, mHeight);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_RENDERBUFFER, _renderBuffer[0]);
        // An incomplete framebuffer only produces a log entry, and the caller is not told.
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            LogUtils.e("创建缓冲区错误  " + GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER));
            return;
        }
    }

    public void destroyFrameAndRenderBuffer() {

        // On the first doInit, the slots still hold 0, which glDelete* silently skips, so
        // destroying before creating also works on that first call.
        if(_framebuffer != null) {
            GLES20.glDeleteFramebuffers(1, _framebuffer, 0);

        }
        if(_renderBuffer != null) {
            GLES20.glDeleteRenderbuffers(1, _renderBuffer, 0);
        }
    }

    /**
     * Order matters here: textures exist before the samplers point at them, and the program is
     * made current before glUniform1i sets them. Unpack alignment 2 means each uploaded plane row
     * is read from a 2-byte boundary. The viewport matches the 960x640 renderbuffer, not the
     * surface, because onSurfaceChanged does nothing.
     */
    public void doInit() {
        // 创建YUV三张纹理
        setupYUVTexture();
        // 加载着色器
        loadShader();

        // 设置两字节对齐
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 2);
        // 绑定Program
        GLES20.glUseProgram(_program);
        // 获取采样器位置
        int location_y = GLES20.glGetUniformLocation(_program, "SamplerY");
        // The Y, U and V samplers read texture units 0, 1 and 2, which are the units
        // setupYUVTexture gives to the three plane textures.
        int location_u = GLES20.glGetUniformLocation(_program, "SamplerU");
        int location_v = GLES20.glGetUniformLocation(_program, "SamplerV");
        // 设置数据源
        GLES20.glUniform1i(location_y, 0);
        GLES20.glUniform1i(location_u, 1);
        GLES20.glUniform1i(location_v, 2);
        // 创建黑色Buffer
        createBlackBuffer();
        // This deletes the handles from any earlier init before new ones are generated.
        destroyFrameAndRenderBuffer();
        createFrameAndRenderBuffer();
        // Only the right rotation is reset here, while leftRotation keeps its last value until new
        // ULSFace input arrives.
        rightRotation = 0;
        // 设置视口
        GLES20.glViewport(0, 0, mWidth, mHeight);

    }

    /**
     * This runs on the caller's thread and stores the frame and rotation for the right half, but
     * it requests no redraw itself.
     */
    public void inputAgoraYUVData(byte[] data, int rotation) {
        if (mAgoraData == null) {
            mAgoraData= new YUVData();
        }
        mAgoraData.handle(data);
        rightRotation = rotation;
        LogUtils.e("inputAgoraYUVDataWithYBuffer");
    }

    /**
     * This is the left-half rotation, with the same rule as rightRotation: unknown values use the
     * 270 tables.
     */
    private int leftRotation;
    /**
     * This is the left-half counterpart of inputAgoraYUVData.
     */
    public void inputULSFaceYUVData(byte[] data, int rotation) {
        if (mUlsData == null) {
            mUlsData = new YUVData();
        }
        mUlsData.handle(data);
        leftRotation = rotation;
    }




    /**
     * Compiles shader_vs and shader_fs from raw resources and links them into _program. A failed
     * vertex shader throws a RuntimeException, while a failed fragment shader is only logged.
     */
    public void loadShader() {

        int vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        if (vertexShader != 0) {
            GLES20.glShaderSource(vertexShader, loadRawString(context, R.raw.shader_vs)); // 加载着色器代码
            GLES20.glCompileShader(vertexShader); // 编译着色器
            int[] status = new int[1];
            GLES20.glGetShaderiv(vertexShader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == 0) {
                String error = GLES20.glGetShaderInfoLog(vertexShader);
                Log.d("OpenGLES", "Compilation:" + error);
                GLES20.glDeleteShader(vertexShader);
                vertexShader = 0;
            }
        }

        if (vertexShader == 0) {
            throw new RuntimeException("Error creating vertex shader.");
        }


        int fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader != 0) {
            // 加载片段着色器代码
            GLES20.glShaderSource(fragmentShader, loadRawString(context, R.raw.shader_fs));
            // 编译
            GLES20.glCompileShader(fragmentShader);
            int[] status = new int[1];
            GLES20.glGetShaderiv(fragmentShader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == 0) {
                String error = GLES20.glGetShaderInfoLog(fragmentShader);
                Log.d("OpenGLES", "Compilation:" + error);
                GLES20.glDeleteShader(fragmentShader);
                fragmentShader = 0;
            }
        }

        _program = GLES20.glCreateProgram();
        GLES20.glAttachShader(_program, vertexShader);
        GLES20.glAttachShader(_program, fragmentShader);
        // Attribute locations take effect only at glLinkProgram, so these bindings must precede
        // it; 0 and 1 are the indices that drawFrame feeds.
        GLES20.glBindAttribLocation(_program, 0, "position");
        GLES20.glBindAttribLocation(_program, 1, "TexCoordIn");
        GLES20.glLinkProgram(_program);
    }


    /**
     * This is true from the first readback onward.
     */
    public boolean isBeginEncoder() {
        return isBeginEncoder;
    }

    /**
     * GLES 2.0 accepts textures whose sides are not powers of two only with CLAMP_TO_EDGE and a
     * non-mipmap filter, so every plane texture uses NEAREST and edge clamping.
     */
    public void setupYUVTexture() {
        // 删除纹理
        GLES20.glDeleteTextures(3, _textureYUV, 0);
        GLES20.glGenTextures(3, _textureYUV, 0);
        GLES20.glGenTextures(3, _textureYUVR, 0);

        // 创建Y平面
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // 绑定纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUV[0]);
        // 首先设置过滤模式
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // 创建U平面
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUV[1]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        // 创建V平面
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUV[2]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        // 创建Y平面
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUVR[0]);
        // 首先设置过滤模式
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        // 创建U平面
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUVR[1]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        // 创建V平面
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUVR[2]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

    }


}
