/*
 * Renders incoming I420 frames through OpenGL ES 2.0 and reads the result back as a new I420
 * buffer. inputAgoraYUVData copies a packed frame into a YUVData and stores the rotation;
 * onDrawFrame then uploads the Y, U and V planes as three luminance textures, draws a quad whose
 * vertex and texture-coordinate arrays are picked by that rotation, and reads the pixels back.
 * readBuffer flips the RGBA rows, converts them with VideoPreProcessing.RgbaToI420 into yuvData,
 * and sets isBeginEncoder so callers can start using getYuvData. doInit, run from
 * onSurfaceCreated, must finish before any draw, since it creates the textures, the program and
 * the buffers sized to the viewport.
 */
package com.beldeVio;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.encoder.VideoPreProcessing;
import com.brisano.en.R;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGlRotationRender implements GLSurfaceView.Renderer {


    /**
     * Starts false and is set true only by readBuffer, after the first converted frame; nothing in
     * this class sets it back to false.
     */
    private boolean isBeginEncoder = false;

    public boolean isBeginEncoder() {
        return isBeginEncoder;
    }

    /**
     * RGB565 to I420 color.
     */
    public static final int RGB565_TO_I420 = (0x01 << 24) | 0x1025;
    public static final int RGB24_TO_I420 = (0x01 << 24) | 0x1034;
    /**
     * ABGR to I420 color.
     */
    public static final int ABGR_TO_I420 = (0x01 << 24) | 0x1041;
    /**
     * ARGB to I420 color.
     */
    public static final int ARGB_TO_I420 = (0x01 << 24) | 0x1043;

    private YUVData mAgoraData;
    /**
     * The only format code used in this class: readBuffer passes it to RgbaToI420, matching the
     * GL_RGBA bytes that glReadPixels returns.
     */
    public static final int RGBA_TO_I420 = (0x01 << 24) | 0x1040;
    public static final int BGRA_TO_I420 = (0x01 << 24) | 0x1042;

    /**
     * Receives the framebuffer name generated in createFrameAndRenderBuffer; being static, it is
     * shared by every instance.
     */
    public static int[] mFrameBuffers = new int[2];

    private static int[] _framebuffer = new int[2];
    private static int[] _renderBuffer = new int[2];

    int _program;

    private Context context;

    private int leftRotation;
    private int rightRotation;

    /**
     * Full clip-space quad in triangle-strip order: bottom-left, bottom-right, top-left,
     * top-right.
     */
    float[] rightSquareVertices0 = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * t is 1 at the bottom corners and 0 at the top, so the first uploaded row of the image is
     * drawn at the top of the quad.
     */
    float[] rightCoordVertices0 = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
    float[] rightSquareVertices270 = {
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, 1.0f,
            1.0f, -1.0f,
    };
    /**
     * The 90 and 270 coordinate sets sample only t from 0.21 to 0.79, so just the middle band of
     * the source rows fills the quad.
     */
    float[] rightCoordVertices90 = {
            0.0f, 0.79f,
            1.0f, 0.79f,
            0.0f, 0.21f,
            1.0f, 0.21f,
    };

    /**
     * Same corners as the 0 array, listed in the opposite order, so the unchanged texture
     * coordinates land rotated by 180 degrees.
     */
    float[] rightSquareVertices180 = {
            1.0f, 1.0f,
            -1.0f, 1.0f,
            1.0f, -1.0f,
            -1.0f, -1.0f,
    };
    float[] rightCoordVertices180 = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    float[] rightSquareVertices90 = {
            1.0f, -1.0f,
            1.0f, 1.0f,
            -1.0f, -1.0f,
            -1.0f, 1.0f,
    };

    float[] rightCoordVertices270 = {
            0.0f, 0.79f,
            1.0f, 0.79f,
            0.0f, 0.21f,
            1.0f, 0.21f,
    };


    /**
     * The left arrays span x from -1 to 0 only, the left half of clip space.
     */
    float[] leftSquareVertices90 = {
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            0.0f, 1.0f,
            0.0f, -1.0f,
    };
    float[] leftCoordVertices90 = {
            0.0f, 0.79f,
            1.0f, 0.79f,
            0.0f, 0.21f,
            1.0f, 0.21f,
    };

    float[] leftSquareVertices0 = {
            -1.0f, -1.0f,
            0.0f, -1.0f,
            -1.0f, 1.0f,
            0.0f, 1.0f,
    };
    float[] leftCoordVertices0 = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
    float[] leftSquareVertices180 = {
            0.0f, 1.0f,
            -1.0f, 1.0f,
            0.0f, -1.0f,
            -1.0f, -1.0f,
    };
    float[] leftCoordVertices180 = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    float[] leftSquareVertices270 = {
            0.0f, -1.0f,
            0.0f, 1.0f,
            -1.0f, -1.0f,
            -1.0f, 1.0f,
    };

    float[] leftCoordVertices270 = {
            0.0f, 0.79f,
            1.0f, 0.79f,
            0.0f, 0.21f,
            1.0f, 0.21f,
    };


    public OpenGlRotationRender(Context context) {
        super();
        this.context = context;
        // Each buffer holds 8 floats (four 2D vertices, 8*4 bytes); they are direct and in native
        // order because glVertexAttribPointer reads client arrays from direct buffers.
        mVerticesBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVerticesBuffer.put(8).position(0);
        mTextureCoordinateBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTextureCoordinateBuffer.put(8).position(0);
        mWidth = ScreenUtils.getScreenWidth(context);
        // For a 1080-pixel-wide screen this gives 1080*480/640 = 810; doInit later replaces it
        // with 1080*640/480 = 1440.
        mHeight = ScreenUtils.getScreenWidth(context)*480 / 640;
    }


    /**
     * Texture names for the Y, U and V planes, bound to texture units 0, 1 and 2 by
     * setupYUVTexture.
     */
    private int[] _textureYUV = new int[3];

    private int mWidth = 960;
    private int mHeight = 640;
    /**
     * Field initializers run before the constructor body, so these four arrays are sized from
     * 960x640, e.g. 960*640*4 = 2,457,600 bytes; doInit sizes them again from the screen size.
     */
    private ByteBuffer readBuffer = ByteBuffer.allocate(mWidth * mHeight * 4);
    private byte[] yuvData = new byte[mWidth * mHeight * 3 / 2];
    private byte[] mixedBuffer = new byte[mWidth * mHeight * 4];
    private byte[] readData = new byte[mWidth * mHeight * 4];
    FloatBuffer mVerticesBuffer;
    FloatBuffer mTextureCoordinateBuffer;

    /**
     * Uploads the three planes of mAgoraData, draws the quad for rightRotation and reads the
     * frame back into yuvData.
     */
    private void drawFrame() {
        LogUtils.e("drawFrame 开始绘制视频数据-------");

        // upload Y plane
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUV[0]);
        // glBindTexture acts on the active unit, which setupYUVTexture leaves at unit 2; units 0
        // and 1 still hold the Y and U textures from setup, and the last bind puts V back on unit
        // 2, so the sampler mapping holds.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE,
                mAgoraData.w,
                mAgoraData.h,
                0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mAgoraData.y));
        // upload U plane
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUV[1]);
        // Chroma planes are half size in each direction, e.g. 240x320 for a 480x640 frame.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE,
                mAgoraData.w / 2,
                mAgoraData.h / 2,
                0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mAgoraData.u));
        // upload V plane
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUV[2]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE,
                mAgoraData.w / 2,
                mAgoraData.h / 2,
                0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mAgoraData.v));

        // Any value other than 0, 90 or 180 (for example -90 or 45) falls to the 270 arrays.
        float[] squareVertices = rightSquareVertices0;
        float[] coordVertices = rightCoordVertices0;
        if (rightRotation == 0) {
            squareVertices = rightSquareVertices0;
            coordVertices = rightCoordVertices0;
        } else if (rightRotation == 90) {
            squareVertices = rightSquareVertices90;
            coordVertices = rightCoordVertices90;
        } else if (rightRotation == 180) {
            squareVertices = rightSquareVertices180;
            coordVertices = rightCoordVertices180;
        } else {
            squareVertices = rightSquareVertices270;
            coordVertices = rightCoordVertices270;
        }

        // update attribute values.
        mVerticesBuffer.put(squareVertices).position(0);
        // Overwriting from position 0 and rewinding lets the same 8-float buffers be reused each
        // frame without reallocating.
        mTextureCoordinateBuffer.put(coordVertices).position(0);
        int _pSurface = 0;

        // Indices 0 and 1 work only because loadShader binds "position" and "TexCoordIn" to these
        // locations before linking.
        GLES20.glVertexAttribPointer(_pSurface, 2, GLES20.GL_FLOAT, false, 0, mVerticesBuffer);
        GLES20.glEnableVertexAttribArray(_pSurface);

        int _pSurfaceCoord = 1;
        GLES20.glVertexAttribPointer(_pSurfaceCoord, 2, GLES20.GL_FLOAT, false, 0, mTextureCoordinateBuffer);
        GLES20.glEnableVertexAttribArray(_pSurfaceCoord);

        // Four strip vertices make two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, _renderBuffer[0]);
        readBuffer();
    }


    /**
     * Reads the raw resource in 1024-byte chunks until read returns -1, then decodes with the
     * platform default charset; on an IOException the error is printed and whatever was read so
     * far is returned.
     */
    public static String loadRawString(Context context, int rawId) {
        InputStream is = context.getResources().openRawResource(rawId);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            byte[] data = new byte[1024];
            int byteRead = -1;
            while ((byteRead = is.read(data)) != -1) {
                stream.write(data, 0, byteRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String str = stream.toString();
        return str;
    }

    private void readBuffer() {
        readBuffer.rewind();
        // Reads mWidth x mHeight RGBA pixels from the bound framebuffer, so readBuffer, readData
        // and mixedBuffer must all be mWidth*mHeight*4 bytes, as doInit allocates them.
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, readBuffer);
        readBuffer.rewind();
        readBuffer.get(readData, 0, readData.length);
        // flip the rows vertically (GL origin is bottom-left)
        for (int i = 0; i < mHeight; i++) {
            for (int j = 0; j < mWidth * 4; j++) {
                int relevantHeight = mHeight - 1 - i;
                // Row i moves to row mHeight-1-i; with mHeight 1440, row 0 becomes row 1439.
                mixedBuffer[relevantHeight * mWidth * 4 + j] = readData[i * 4 * mWidth + j];
            }
        }
        // yuvData needs mWidth*mHeight*3/2 bytes, e.g. 1080*1440*3/2 = 2,332,800.
        VideoPreProcessing.RgbaToI420(OpenGlRotationRender.RGBA_TO_I420,
                mixedBuffer, yuvData, mWidth, mHeight);
        isBeginEncoder = true;
    }


    /**
     * Generates a framebuffer and a renderbuffer name, attaches the renderbuffer as color
     * attachment 0, and only logs the status code when the framebuffer is not complete.
     */
    public void createFrameAndRenderBuffer() {
        //生成FrameBuffer  和 RenderBuffer
        GLES20.glGenFramebuffers(1, mFrameBuffers, 0);
        GLES20.glGenRenderbuffers(1, _renderBuffer, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, _framebuffer[0]);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, _renderBuffer[0]);

        // 将 FrameBuffer 绑定到 RenderBuffer 上
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_RENDERBUFFER, _renderBuffer[0]);

        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            LogUtils.e("创建缓冲区错误  " + GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER));
        }
    }

    /**
     * glDeleteFramebuffers and glDeleteRenderbuffers ignore name 0, so this can run before
     * anything was created, as doInit does.
     */
    public void destroyFrameAndRenderBuffer() {
        //dispose of resources
        if (_framebuffer != null) {
            GLES20.glDeleteFramebuffers(1, _framebuffer, 0);
        }

        if (_renderBuffer != null) {
            GLES20.glDeleteRenderbuffers(1, _renderBuffer, 0);
        }
    }

    public void createBlackBuffer() {

    }


    /**
     * Order matters: textures and the program must exist before the sampler uniforms are set, and
     * the sizes are recomputed before the buffers and viewport that depend on them.
     */
    public void doInit() {


        setupYUVTexture();
        loadShader();
        // Rows of uploaded plane data are taken as aligned to 2 bytes.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 2);


        GLES20.glUseProgram(_program);
        int sly = GLES20.glGetUniformLocation(_program, "SamplerY");
        int slu = GLES20.glGetUniformLocation(_program, "SamplerU");
        int slv = GLES20.glGetUniformLocation(_program, "SamplerV");
        // Samplers 0, 1 and 2 point at the texture units holding Y, U and V; a name missing from
        // the shader yields location -1, which glUniform1i ignores.
        GLES20.glUniform1i(sly, 0);
        GLES20.glUniform1i(slu, 1);
        GLES20.glUniform1i(slv, 2);

        createBlackBuffer();
        destroyFrameAndRenderBuffer();
        createFrameAndRenderBuffer();

        // Resets the rotation to 0 until inputAgoraYUVData supplies one.
        rightRotation = 0;
        mWidth = ScreenUtils.getScreenWidth(context);
        mHeight = ScreenUtils.getScreenWidth(context)*640 / 480;
        readBuffer = ByteBuffer.allocate(mWidth * mHeight * 4);
        yuvData = new byte[mWidth * mHeight * 3 / 2];
        mixedBuffer = new byte[mWidth * mHeight * 4];
        readData = new byte[mWidth * mHeight * 4];
        // onSurfaceChanged is empty, so the viewport stays at this computed size rather than the
        // surface size.
        GLES20.glViewport(0, 0, mWidth, mHeight);
    }


    public byte[] getYuvData() {
        return yuvData;
    }

    /**
     * The YUVData is created once with its default 480x640 size, so data must hold at least
     * 480*640*3/2 = 460,800 bytes; the rotation takes effect on the next drawFrame.
     */
    public void inputAgoraYUVData(byte[] data, int rotation) {
        if (mAgoraData == null) {
            mAgoraData = new YUVData();
        }

        mAgoraData.handle(data);
        rightRotation = rotation;
        LogUtils.e("inputAgoraYUVDataWithYBuffer");
    }


    /**
     * A failed vertex compile throws; a failed fragment compile is logged and the shader deleted,
     * after which the program is still created, bound and linked.
     */
    public void loadShader() {
        int vShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        if (vShader != 0) {
            String vertexSource = loadRawString(context, R.raw.shader_vs);
            //加载顶点shader
            GLES20.glShaderSource(vShader, vertexSource);
            //编译
            GLES20.glCompileShader(vShader);
            //存放编译状态的数组
            int[] compiled = new int[1];
            //获取Shader的编译情况
            GLES20.glGetShaderiv(vShader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {//若编译失败则显示错误日志并删除此shader
                Log.d("OpenGLES", "Compilation:" + GLES20.glGetShaderInfoLog(vShader));
                GLES20.glDeleteShader(vShader);
                vShader = 0;
            }
        }
        if (vShader == 0) {
            throw new RuntimeException("Error creating vertex shader.");
        }

        int fShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        if (fShader != 0) {
            String fragmentSource = loadRawString(context, R.raw.shader_fs);
            //加载片元shader
            GLES20.glShaderSource(fShader, fragmentSource);
            //编译
            GLES20.glCompileShader(fShader);
            //存放编译状态的数组
            int[] compiled = new int[1];
            //获取Shader的编译情况
            GLES20.glGetShaderiv(fShader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {//若编译失败则显示错误日志并删除此shader
                Log.d("OpenGLES", "Compilation:" + GLES20.glGetShaderInfoLog(fShader));
                GLES20.glDeleteShader(fShader);
                fShader = 0;
            }
        }

        // create empty OpenGL ES Program
        _program = GLES20.glCreateProgram();
        // add the vertexshader to program
        GLES20.glAttachShader(_program, vShader);
        // add the fragmentshader to program
        GLES20.glAttachShader(_program, fShader);
        // Attribute bindings take effect at link time, so they must precede glLinkProgram.
        GLES20.glBindAttribLocation(_program, 0, "position");
        GLES20.glBindAttribLocation(_program, 1, "TexCoordIn");
        // creates OpenGL ES program executables
        GLES20.glLinkProgram(_program);

    }


    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing is drawn or read back until the first inputAgoraYUVData call creates mAgoraData.
        if (mAgoraData != null) {

            drawFrame();
        }


    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    /**
     * GLSurfaceView calls this when the GL context is created, so all GL setup happens here on the
     * renderer thread.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        doInit();
    }

    /**
     * Deleting first lets doInit rebuild the textures; on the first call the names are 0, which
     * glDeleteTextures ignores.
     */
    public void setupYUVTexture() {

// delete textures
        GLES20.glDeleteTextures(3, _textureYUV, 0);
// create new textures
        GLES20.glGenTextures(3, _textureYUV, 0);
        // Y plane
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUV[0]);
        // Nearest filtering and edge clamping apply to each plane, so chroma samples are not
        // blended and coordinates outside 0..1 repeat edge texels.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUV[1]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureYUV[2]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

}
