/*
 * Runs a looper-based render thread that owns the EGL context, takes camera preview frames, feeds
 * them to a multi-face tracker and draws the filtered camera texture with per-face masks.
 * onPreviewFrame runs tracking on the camera side, copies shape and pose into per-slot arrays,
 * pushes facial feature points to the beautify filter and then posts a draw to the RenderHandler.
 * render() on this thread draws to the screen surface and, when asked, again to the video
 * encoder's surface and to an ImageReader surface. The ImageReader callback copies the drawn
 * pixels into mBmpOri under mFrameLock, to save a JPEG or to convert and hand out a frame on a
 * pool thread. Callers must start() the thread and waitUntilReady() before using getHandler(), and
 * surfaceCreated and surfaceChanged must run before render() can draw.
 */
package com.teldatec.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.brisano.en.utils.LogUtils;
import com.beltelor.gl.Mesh;
import com.beltelor.gl.glUtils;
import com.beltelor.multifacetrackerlib.UlsMultiTracker;
import com.beltelor.renderer.GLRenderMask;
import com.teldatec.UlsFaceAR;
import com.teldatec.gl.GLRendering;
import com.teldatec.gl.UlsRenderer;
import com.teldatec.masktryon.OnTakePicListener;
import com.teldatec.masktryon.utils.EglCore;
import com.teldatec.masktryon.utils.WindowSurface;
import com.teldatec.record.MediaAudioEncoder;
import com.teldatec.record.MediaEncoder;
import com.teldatec.record.MediaMuxerWrapper;
import com.teldatec.record.MediaVideoEncoder;
import com.teldatec.record.StopRecordCallback;
import com.teldatec.utils.DeviceRotationDetector;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.GPUImageHelper;

/**
 * Also serves as the frame-available listener of its own SurfaceTexture and as the preview
 * callback of whatever camera is passed to setPreviewCallback.
 */
public class ProcessAndRenderThread extends Thread
		implements SurfaceTexture.OnFrameAvailableListener, android.hardware.Camera.PreviewCallback {

	/**
	 * Static, so one callback is shared by every instance; onPreviewFrame calls it on each tracked
	 * frame, with a face or without one.
	 */
	public static UlsFaceAR.FaceDetectionCallback mFaceDetectionCallback;

	private final static String TAG = "MediaRecorder";
	/**
	 * Guards mReady for the handshake between run() and waitUntilReady().
	 */
	private Object mLockObject = new Object();
	/**
	 * Serializes the ImageReader callback, which replaces or fills mBmpOri and the miCurr* sizes,
	 * with the pool task in sendOutCameraFrame, which reads them.
	 */
	private final Object mFrameLock = new Object();
	/**
	 * Created inside run() on this thread and read from other threads through getHandler(); it is
	 * null before the looper starts and after it quits.
	 */
	private volatile RenderHandler mHandler;
	private EglCore mEglCore;
	private WindowSurface mWindowSurface;
	private GLRendering mRenderer;
	private GLRenderMask mMaskRender;
	/**
	 * Set in surfaceChanged; draw(boolean) uses these for its viewport and turnCamera passes them
	 * to reverseCamera.
	 */
	int mSurfaceWidth;
	int mSurfaceHeight;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Viewport and scissor rectangle for the encoder pass in render(); startEncoder sets it to the
	 * full window-surface size.
	 */
	private Rect mVideoRect;

	/**
	 * EGL surface over the video encoder's input surface, created only after the muxer has started
	 * and released in stopEncoder.
	 */
	private WindowSurface mInputWindowSurface;
	MediaMuxerWrapper mMuxer;
	/**
	 * Ends up true only when a muxer was actually created; render() reads it to decide whether to
	 * run the encoder pass.
	 */
	private boolean mRecordingEnabled;
	private boolean mReady = false;
	private File mOutputFile;
	private boolean isRecording = false;
	private boolean isRecordingVideo;
	private boolean isRecordingAudio;
	private boolean isTakePic = false;
	private boolean cameraIsFront = true;

	private String activationKey = "Activation Key";
	/**
	 * Number of tracker slots; sizes every per-face array below and bounds each per-slot loop.
	 */
	private int mMaxTrackers;

	/**
	 * Indexed by tracker slot; an entry is null when that slot has no face. Point k of a shape
	 * sits at [2k] (x) and [2k+1] (y), in camera pixels.
	 */
	private float[][] mShape, mShape3D;
	private float[][] mConfidence;
	/**
	 * Per-slot pose of six floats: three rotation angles, the x and y translation, then scale,
	 * filled in onPreviewFrame.
	 */
	private float[][] mPose;
	private float[] mPoseQuality;
	private float[][] mPupils;
	private float[][] mGaze;

	private boolean mbGetCameraFrame = false, mDeviceSupportsFaceDetection = false, mFaceDetectionOn;
	/**
	 * Time the last software face-detection thread finished; onPreviewFrame uses it to space
	 * detection runs at least 500 ms apart.
	 */
	private long mTimeDoFaceDet = 0;
	private boolean mbFaceDetectionThreadRunning = false;
	private DeviceRotationDetector mDeviceRotationDetector;
	private int mCameraRotation;
	/**
	 * Stays -1 until createSourceTexture has generated a GL texture name.
	 */
	private int mTextureName = -1;
	private SurfaceTexture mSurfaceTexture;
	private Handler mHandlerSendCameraFrame;
	private android.media.ImageReader mImageReader = null;
	private WindowSurface mImageReaderWindowSurface = null;
	private ThreadPoolExecutor mThreadPool = null;
	private UlsRenderer.ImageDataType mFrameImageDataType;
	/**
	 * One-shot requests set by render() and consumed by the ImageReader callback once the frame
	 * drawn for them arrives.
	 */
	private boolean mbSentOutCameraFrame = false, mbSaveCameraFrame = false;
	/**
	 * Single-element array supplied by the caller of getCameraFrame; sendOutCameraFrame stores the
	 * converted frame in element 0.
	 */
	private ByteBuffer[] mbyBufCameraFrame;
	/**
	 * Number of upcoming frames to leave undrawn and untracked; turnCamera sets it to 3, render()
	 * counts it down and onPreviewFrame returns early while it is above zero.
	 */
	private int miSkipFrame = 0;
	private String photoPath;
	/**
	 * Strides and surface size that mBmpOri was last allocated for; a change in any of them makes
	 * the callback reallocate it.
	 */
	int miCurrPixelStride, miCurrRowStride, miCurrSurfaceWidth, miCurrSurfaceHeight;
	Bitmap mBmpOri;
	Canvas mCanvasRenderResult;
	/**
	 * Rolling render-time sum over at most ten frames; render() resets both values once count
	 * passes 10.
	 */
	int count = 1;
	long acc = 0;
	/**
	 * Conversion buffers reused across sendOutCameraFrame calls and set to null there when the
	 * output size changes, so the converters allocate them again.
	 */
	int[] argb;
	byte[] yuv;
	/**
	 * Axis selectors passed to getCenterPosition: true picks x, false picks y.
	 */
	private static boolean XCOOR = true, YCOOR = false;
	private Context ulsContext;
	public boolean faceTracked = false;
	/**
	 * When true, the next draw(boolean) calls GPUImageHelper.switchFilter once and clears it.
	 */
	public static boolean isSwitchFilter = true;
	private boolean flag = false;
	/**
	 * When true, updateTexImage, render and onPreviewFrame return without doing anything.
	 */
	public boolean isPauseState;
	
	/**
	 * Ping-pong index (0 or 1) into the GPUImageHelper framebuffers; draw(boolean) sets it to 1 so
	 * the screen pass reads texture 0.
	 */
	private int textureIdToBeUsed;
	
	/**
	 * Receives the RGBA frame that render() drew into the ImageReader surface and turns it into
	 * mBmpOri, then serves any pending save or send-out request.
	 */
	private ImageReader.OnImageAvailableListener mImageReaderOnImageAvailable = new ImageReader.OnImageAvailableListener() {
		@Override
		public void onImageAvailable(ImageReader reader) {
			Image image = null;
			
			try {
				// With a reader of at most one image, acquireLatestImage gives the newest frame
				// and drops any older one.
				image = reader.acquireLatestImage();
				ByteBuffer[] bufCameraFrame_byteBuffer = new ByteBuffer[1];
				// Copies the plane because the Image and its buffer are closed in the finally
				// block, while the pixels are used afterwards.
				bufCameraFrame_byteBuffer[0] = cloneByteBuffer(image.getPlanes()[0].getBuffer());
				synchronized (mFrameLock) {
				// Reallocates the bitmap only when the plane layout or the surface size has
				// changed since the last frame.
				if (mBmpOri == null || miCurrPixelStride != image.getPlanes()[0].getPixelStride()
						|| miCurrRowStride != image.getPlanes()[0].getRowStride()
						|| miCurrSurfaceWidth != mSurfaceHolder.getSurfaceFrame().width()
						|| miCurrSurfaceHeight != mSurfaceHolder.getSurfaceFrame().height()) {
					miCurrPixelStride = image.getPlanes()[0].getPixelStride();
					miCurrRowStride = image.getPlanes()[0].getRowStride();
					miCurrSurfaceWidth = mSurfaceHolder.getSurfaceFrame().width();
					miCurrSurfaceHeight = mSurfaceHolder.getSurfaceFrame().height();
					// Bytes at the end of each row beyond the visible pixels. For example, width
					// 720, pixel stride 4 and row stride 2944 give 2944 - 2880 = 64, so the bitmap
					// gets 16 extra pixels (736 wide) and copyPixelsFromBuffer consumes each
					// padded row whole.
					int rowPadding = miCurrRowStride - miCurrPixelStride * miCurrSurfaceWidth;
					mBmpOri = Bitmap.createBitmap(miCurrSurfaceWidth + rowPadding / miCurrPixelStride,
							miCurrSurfaceHeight, Bitmap.Config.ARGB_8888);
				}
				// copyPixelsFromBuffer reads from the buffer's current position, so the position
				// is set back to 0 first.
				bufCameraFrame_byteBuffer[0].rewind();
				mBmpOri.copyPixelsFromBuffer(bufCameraFrame_byteBuffer[0]);
				}

				// Each flag is cleared before it is served, so one request from render() produces
				// one save or one send-out.
				if (mbSaveCameraFrame) {
					mbSaveCameraFrame = false;
					saveScreenShotToFile(photoPath, mSurfaceHolder.getSurfaceFrame().width(),mSurfaceHolder.getSurfaceFrame().height(), mBmpOri);

				}

				if (mbSentOutCameraFrame) {
					mbSentOutCameraFrame = false;
					sendOutCameraFrame();
				}
			} catch (Exception e) {
				LogUtils.e("error " + e.toString());
				e.printStackTrace();
			} finally {
				if (image != null) {
					image.close();
				}
			}
		}
	};

	/**
	 * Makes a heap copy of the whole capacity. The source is rewound before and after the copy,
	 * and flip() leaves the target at position 0 with its limit at the copied length.
	 */
	private ByteBuffer cloneByteBuffer(ByteBuffer source) {

		ByteBuffer target = ByteBuffer.allocate(source.capacity());
		source.rewind();
		target.put(source);
		source.rewind();
		target.flip();

		return target;

	}

	/**
	 * Only stores its arguments and allocates the per-slot arrays; GL work waits until run() and
	 * surfaceCreated.
	 */
	public ProcessAndRenderThread(SurfaceHolder surfaceHolder, Context context, String activationKey, int maxTrackers) {
		super();
		this.activationKey = activationKey;
		this.mMaxTrackers = maxTrackers;
		mSurfaceHolder = surfaceHolder;
		ulsContext = context;

		mVideoRect = new Rect();

		mShape = new float[mMaxTrackers][];
		mShape3D = new float[mMaxTrackers][];
		mConfidence = new float[mMaxTrackers][];
		mPose = new float[mMaxTrackers][];
		mPoseQuality = new float[mMaxTrackers];
		mPupils = new float[mMaxTrackers][];
		mGaze = new float[mMaxTrackers][];

		mDeviceRotationDetector = new DeviceRotationDetector(context);

	}

	/**
	 * Swaps left/right point pairs of tracker slot 0 in place, one explicit pair per call, through
	 * reverseData.
	 */
	private void reverseAllPoint() {
		reverseData(0, 16);
		reverseData(1, 15);
		reverseData(2, 14);
		reverseData(3, 13);
		reverseData(4, 12);
		reverseData(5, 11);
		reverseData(6, 10);
		reverseData(7, 9);

		reverseData(17, 26);
		reverseData(18, 25);
		reverseData(19, 24);
		reverseData(20, 23);
		reverseData(21, 22);

		reverseData(36, 45);
		reverseData(37, 44);
		reverseData(38, 43);
		reverseData(39, 42);
		reverseData(40, 47);
		reverseData(41, 46);

		reverseData(31, 35);
		reverseData(32, 34);

		reverseData(48, 54);
		reverseData(49, 53);
		reverseData(50, 52);
		reverseData(59, 55);
		reverseData(58, 56);
		reverseData(60, 63);
		reverseData(61, 62);
		reverseData(64, 65);
	}

	/**
	 * Saves the first point, copies the second point into the first point's slots, then writes the
	 * saved values into the second point's slots.
	 */
	private void reverseData(int index1, int index2) {
		float x = getX(mShape[0], index1);
		float y = getY(mShape[0], index1);
		mShape[0][getXIndex(index1)] = getX(mShape[0], index2);
		mShape[0][getYIndex(index1)] = getY(mShape[0], index2);
		mShape[0][getXIndex(index2)] = x;
		mShape[0][getYIndex(index2)] = y;
	}

	/**
	 * For i of 1 or more this reads shape[(i - 1) * 2], so i = 3 reads index 4; for i = 0 it
	 * returns the constant 0 without reading the array.
	 */
	private float getX(float[] shape, int i) {
		if (i == 0) {
			return 0;
		}
		return shape[(i - 1) * 2];
	}

	/**
	 * Same mapping as getX, but returns the array index instead of the value.
	 */
	private int getXIndex(int i) {
		if (i == 0) {
			return 0;
		}
		return (i - 1) * 2;
	}

	/**
	 * For i of 1 or more this reads shape[(i - 1) * 2 + 1], so i = 3 reads index 5; for i = 0 it
	 * returns the constant 1.
	 */
	private float getY(float[] shape, int i) {
		if (i == 0) {
			return 1;
		}
		return shape[(i - 1) * 2 + 1];
	}

	private int getYIndex(int i) {
		if (i == 0) {
			return 1;
		}
		return (i - 1) * 2 + 1;
	}

	/**
	 * Returns null until run() has created the handler and again after the looper quits, so
	 * callers check for null.
	 */
	public RenderHandler getHandler() {
		return mHandler;
	}

	/**
	 * Only records the request. The next render() draws into the ImageReader surface, and the
	 * callback then writes a JPEG to photoPath and reports to the listener.
	 */
	public void takePicture(String photoPath, OnTakePicListener onTakePicListener) {
		this.onTakePicListener = onTakePicListener;
		isTakePic = true;
		this.photoPath = photoPath;
	}

	public void setRecordingEnabled(boolean recordingEnabled, String path) {
		// Returns early when enabling twice, or when disabling with no muxer. After pauseRecord
		// the flag is already false but the muxer remains, so a later call with false still
		// reaches stopEncoder.
		if (recordingEnabled == mRecordingEnabled && (recordingEnabled || mMuxer == null)) {
			return;
		}
		if (recordingEnabled) {
			mOutputFile = new File(path);
			startEncoder();
		} else {
			stopEncoder();
		}
		// If startEncoder failed and left mMuxer null, recording stays disabled.
		mRecordingEnabled = recordingEnabled && mMuxer != null;
	}

	/**
	 * Suspends drawing and tracking for three frames and tells both renderers which camera is now
	 * active.
	 */
	void turnCamera(boolean cameraIsFront) {
		miSkipFrame = 3;
		this.cameraIsFront = cameraIsFront;
		if (mRenderer != null) {
			mRenderer.initialise(cameraIsFront);
		}
		if (UlsRenderer.ulsrender != null) {
			UlsRenderer.ulsrender.reverseCamera(cameraIsFront, mSurfaceWidth, mSurfaceHeight);
		}

	}

	public void setPreviewCallback(Camera camera) {
		camera.setPreviewCallback(this);
	}

	/**
	 * The rotation picks the cube buffer in draw(boolean) and feeds the face-detection angle in
	 * onPreviewFrame.
	 */
	void updateTracking(int cameraRotation, boolean turnFaceDetectionOn) {
		mCameraRotation = cameraRotation;
		mFaceDetectionOn = turnFaceDetectionOn;

	}

	/**
	 * Latches the newest camera image into mTextureName; SurfaceTexture requires this to run on
	 * the thread whose GL context owns the texture, which is why onPreviewFrame asks the handler
	 * to do it.
	 */
	void updateTexImage() {
		if (isPauseState) {
			return;
		}
		mSurfaceTexture.updateTexImage();
	}

	/**
	 * The window surface is made current first because the texture and the renderer constructors
	 * issue GL calls. After that the tracker is activated and initialised, and the camera thread
	 * receives the SurfaceTexture. Exceptions are only printed, so a failure partway leaves later
	 * fields unset.
	 */
	void surfaceCreated() {
		try {
			mWindowSurface = new WindowSurface(mEglCore, mSurfaceHolder.getSurface(), false);
			mWindowSurface.makeCurrent();

			if (!createSourceTexture()) {
				throw new RuntimeException("Error creating source texture");
			}

			mSurfaceTexture.setOnFrameAvailableListener(this);
			UlsRenderer.mULSTracker.activate(activationKey);
			UlsRenderer.mULSTracker.initialise();
			mRenderer = new GLRendering(ulsContext);
			mMaskRender = new GLRenderMask(ulsContext);
			UlsRenderer.ulsrender = new UlsRenderer(ulsContext);
			UlsRenderer.ulsrender.ulsSurfaceCreated(null, null);
			resetCameraWithSurface();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void setFaceDetectionCallback(UlsFaceAR.FaceDetectionCallback faceDetectionCallback) {
		mFaceDetectionCallback = faceDetectionCallback;
	}

	/**
	 * Sets mTextureName back to -1 first so a failure leaves it unset, then wraps the new texture
	 * in a SurfaceTexture. It returns false when a GL error is pending after generation.
	 */
	private boolean createSourceTexture() {

		mTextureName = -1;
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		glUtils.checkGLError("glGenTextures");

		if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
			LogUtils.e("TrackerFragment", "glGenTextures failed creating srcTexture");
			return false;
		}
		mTextureName = textures[0];
		LogUtils.e("DEV1:", mTextureName + "");
		mSurfaceTexture = new SurfaceTexture(mTextureName);

		return true;
	}

	/**
	 * Renders the texture of the other framebuffer into mFrameBuffers[textureIdToBeUsed] and then
	 * flips the index. Starting at 1, it draws framebuffer 1 from texture 0; the index becomes 0,
	 * so the next pass draws framebuffer 0 from texture 1.
	 */
	private void drawTextureOnFrameBuffer(GPUImageFilter filter) {
		// frame buffer
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, GPUImageHelper.mFrameBuffers[textureIdToBeUsed]);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		filter.onDraw(GPUImageHelper.mFrameBufferTextures[1 - textureIdToBeUsed], GPUImageHelper.mGLCubeBuffer,
				GPUImageHelper.mGLTextureBuffer);

		// Swap the ping-pong buffers
		textureIdToBeUsed = 1 - textureIdToBeUsed;
	}

	// 显示滤镜效果
	private void drawTextureOnScreen(GPUImageFilter filter) {
		// default frame buffer (screen)
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		// Binding framebuffer 0 targets whichever EGL surface render() has made current: the
		// screen, the encoder input or the ImageReader. The source is the texture last written by
		// the ping-pong passes.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		filter.onDraw(GPUImageHelper.mFrameBufferTextures[1 - textureIdToBeUsed],
				GPUImageHelper.mGLCubeBuffer_0_Flip/* 此处关系到镜像正像 */, GPUImageHelper.mGLTextureBuffer);
	}

	// Mirrors a 99-point face shape across both axes of the camera frame
	private void flipFaceShape(float[] flipped, float[] shape) {
		// With a null shape nothing is written, and the caller's array keeps its zeros.
		if (shape == null) {
			return;
		}
		// Writes up to 99 points as 198 floats. The array at the call sites is 66*3 = 198, exactly
		// large enough.
		for (int i = 0; i < Math.min(99, shape.length / 2); i++) {
			// Mirrors each coordinate across the frame: with a camera width of 1280, x = 300
			// becomes 980.
			flipped[i * 2] = UlsRenderer.mCameraWidth - shape[i * 2];
			flipped[i * 2 + 1] = UlsRenderer.mCameraHeight - shape[i * 2 + 1];
		}
	}

	/**
	 * Draws one tracker slot. An empty slot takes the no-face path. A slot with positive pose
	 * quality gets the mask and a full frame. In every face case the track parameters are set
	 * again at the end, so those are what ulsrender holds afterwards.
	 */
	public void draw(int i, int j, boolean isSaving) {
		if (mShape[i] == null) {
			UlsRenderer.ulsrender.setTrackParamNoFace(cameraIsFront);
			UlsRenderer.ulsrender.ulsDrawFrame(null, i, 0.5625f, false, isSaving);
		} else {
			if (mPose != null && mPoseQuality[i] > 0) {
				// 渲染mask
				mMaskRender.drawMask(mShape[i], mConfidence[i], 5, j, UlsRenderer.mCameraWidth,
						UlsRenderer.mCameraHeight, UlsRenderer.getMaskFile(), cameraIsFront);

				if (cameraIsFront) {
					UlsRenderer.ulsrender.setTrackParam(UlsRenderer.mCameraWidth, UlsRenderer.mCameraHeight,
							mShape[i], mConfidence[i], mPupils[i], mGaze[i], mPose[i], mPoseQuality[i],
							cameraIsFront, mCameraRotation);
				} else {
					// The back camera gets a mirrored copy of the shape, while the front camera
					// passes the tracker's array directly.
					float[] fs = new float[66 * 3];
					flipFaceShape(fs, mShape[i]);
					UlsRenderer.ulsrender.setTrackParam(UlsRenderer.mCameraWidth, UlsRenderer.mCameraHeight, fs,
							mConfidence[i], mPupils[i], mGaze[i], mPose[i], mPoseQuality[i], cameraIsFront,
							mCameraRotation);
				}
				UlsRenderer.ulsrender.ulsDrawFrame(null, i, 0.5625f, true, isSaving);

			}

			if (cameraIsFront) {
				UlsRenderer.ulsrender.setTrackParam(UlsRenderer.mCameraWidth, UlsRenderer.mCameraHeight, mShape[i],
						mConfidence[i], mPupils[i], mGaze[i], mPose[i], mPoseQuality[i], cameraIsFront,
						mCameraRotation);
			} else {
				float[] fs = new float[66 * 3];
				flipFaceShape(fs, mShape[i]);
				UlsRenderer.ulsrender.setTrackParam(UlsRenderer.mCameraWidth, UlsRenderer.mCameraHeight, fs,
						mConfidence[i], mPupils[i], mGaze[i], mPose[i], mPoseQuality[i], cameraIsFront,
						mCameraRotation);
			}
		}

		// Pushes queued GL commands to the driver before the next slot or pass.
		GLES20.glFlush();
	}

	/**
	 * The beautify filter draws the camera texture into GPUImageHelper framebuffer 0 using the
	 * cube buffer that matches rotation and facing. Every tracker slot then draws its overlay, and
	 * the filter group writes the result to the current surface.
	 */
	public void draw(boolean isrecording) {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, GPUImageHelper.mFrameBuffers[0]);
		GLES20.glClearColor(0, 0, 0, 0);
		textureIdToBeUsed = 1;
		GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		glUtils.checkGLError("Clear target");
		
		// 90 and 270 pass through unchanged; other rotations become 180 - rotation, so 0 gives 180
		// and 180 gives 0. The value goes to drawMask as j.
		int j = mCameraRotation;
		if (j != 90 && j != 270) {
			j = 180 - mCameraRotation;
		}

		// A rotation outside 0, 90, 180 and 270 skips the beautify pass and leaves the framebuffer
		// cleared.
		switch (mCameraRotation) {
		case 0:
			if (cameraIsFront) {
				GPUImageHelper.beautifyFilter.onDraw(mTextureName, GPUImageHelper.mGLCubeBuffer_0_Flip,
						GPUImageHelper.mGLTextureBuffer);
				
			} else {
				GPUImageHelper.beautifyFilter.onDraw(mTextureName, GPUImageHelper.mGLCubeBuffer_0_NoFlip,
						GPUImageHelper.mGLTextureBuffer);
			}
			break;
		case 90:
			if (cameraIsFront) {
				GPUImageHelper.beautifyFilter.onDraw(mTextureName, GPUImageHelper.mGLCubeBuffer_90_Flip,
						GPUImageHelper.mGLTextureBuffer);
			} else {
				GPUImageHelper.beautifyFilter.onDraw(mTextureName, GPUImageHelper.mGLCubeBuffer_90_NoFlip,
						GPUImageHelper.mGLTextureBuffer);
			}
			break;
		case 180:
			if (cameraIsFront) {
				GPUImageHelper.beautifyFilter.onDraw(mTextureName, GPUImageHelper.mGLCubeBuffer_180_Flip,
						GPUImageHelper.mGLTextureBuffer);
			} else {
				GPUImageHelper.beautifyFilter.onDraw(mTextureName, GPUImageHelper.mGLCubeBuffer_180_NoFlip,
						GPUImageHelper.mGLTextureBuffer);
			}
			break;
		case 270:
			if (cameraIsFront) {
				GPUImageHelper.beautifyFilter.onDraw(mTextureName, GPUImageHelper.mGLCubeBuffer_270_Flip,
						GPUImageHelper.mGLTextureBuffer);
			} else {
				GPUImageHelper.beautifyFilter.onDraw(mTextureName, GPUImageHelper.mGLCubeBuffer_270_NoFlip,
						GPUImageHelper.mGLTextureBuffer);
			}
			break;
		}

		// Every slot is drawn, empty ones included, so the no-face path also runs each frame.
		for (int jj = 0; jj < mMaxTrackers; jj++) {
			draw(jj, j, isrecording);
		}
		if( isSwitchFilter ){
			GPUImageHelper.switchFilter();
			isSwitchFilter = false;
		}
		drawTextureOnScreen( GPUImageHelper.filterGroup );
	}

	/**
	 * Registers a one-shot frame request. render() draws into the ImageReader, the callback calls
	 * sendOutCameraFrame, and the converted bytes land in byBufCameraFrame[0] before the handler
	 * is sent message -1000.
	 */
	public void getCameraFrame(UlsRenderer.ImageDataType imageDataType, ByteBuffer[] byBufCameraFrame,
							   Handler Handler) {
		mbyBufCameraFrame = byBufCameraFrame;
		mHandlerSendCameraFrame = Handler;
		mbGetCameraFrame = true;
		mFrameImageDataType = imageDataType;
	}

	/**
	 * Does the conversion on a pool thread and holds mFrameLock throughout, so the ImageReader
	 * callback cannot replace or refill mBmpOri halfway through.
	 */
	private void sendOutCameraFrame() {
		submitTaskToThreadPool(new Runnable() {
			@Override
			public void run() {
				synchronized (mFrameLock) {
				// Rebuilds the output bitmap and canvas when missing or when the requested output
				// size changed, and drops argb and yuv so the converters allocate buffers of the
				// new size.
				if (UlsRenderer.mBmpRenderResult == null || mCanvasRenderResult == null
						|| UlsRenderer.mCurrOutFrameWidth != UlsRenderer.mOutFrameWidth
						|| UlsRenderer.mCurrOutFrameHeight != UlsRenderer.mOutFrameHeight) {
					if (UlsRenderer.mBmpRenderResult != null) {
						UlsRenderer.mBmpRenderResult.recycle();
					}
					argb = null;
					yuv = null;
					UlsRenderer.mCurrOutFrameWidth = UlsRenderer.mOutFrameWidth;
					UlsRenderer.mCurrOutFrameHeight = UlsRenderer.mOutFrameHeight;
					UlsRenderer.mBmpRenderResult = Bitmap.createBitmap(UlsRenderer.mCurrOutFrameWidth,
							UlsRenderer.mCurrOutFrameHeight, Bitmap.Config.ARGB_8888);
					mCanvasRenderResult = new Canvas(UlsRenderer.mBmpRenderResult);
				}

				// In landscape, a horizontal band is cropped by mWidthScale. With scale 1.5 and
				// surface height 1080, xStart = 0.25 * 1080 = 270, so the source rectangle is
				// (270, 0, 810, 1080).
				if (UlsRenderer.mbAppIsLandscape) {
					int xStart = 0;
					if (UlsRenderer.mWidthScale > 1.0f) {
						xStart = (int) (((double) (UlsRenderer.mWidthScale - 1)) / 2.0
								* (double) miCurrSurfaceHeight);
					}
					mCanvasRenderResult.drawBitmap(mBmpOri,
							new Rect(xStart, 0, miCurrSurfaceHeight - xStart, miCurrSurfaceHeight),
							new Rect(0, 0, UlsRenderer.mCurrOutFrameWidth, UlsRenderer.mCurrOutFrameHeight),
							null);
				} else {
					mCanvasRenderResult.drawBitmap(mBmpOri, new Rect(0, 0, miCurrSurfaceWidth, miCurrSurfaceHeight),
							new Rect(0, 0, UlsRenderer.mCurrOutFrameWidth, UlsRenderer.mCurrOutFrameHeight),
							null);
				}

				// I420 and NV21 have their own converters; every other type gets raw ARGB_8888
				// bytes.
				byte[] frameData = null;
				if (mFrameImageDataType == UlsRenderer.ImageDataType.I420) {
					frameData = getI420FromBitmap();
				} else if (mFrameImageDataType == UlsRenderer.ImageDataType.NV21) {
					frameData = getNV21FromBitmap();
				} else {
					frameData = getARGBFromBitmap();
				}
				mbyBufCameraFrame[0] = ByteBuffer.wrap(frameData);
				Bundle data = new Bundle();
				data.putInt("frame data type", mFrameImageDataType.getValue());
				// When mbRotate is set, rotateBitmap turns the image by 90 degrees, so the
				// reported width and height are swapped.
				if (UlsRenderer.mbRotate) {
					data.putInt("frame width", UlsRenderer.mCurrOutFrameHeight);
					data.putInt("frame height", UlsRenderer.mCurrOutFrameWidth);
				} else {
					data.putInt("frame width", UlsRenderer.mCurrOutFrameWidth);
					data.putInt("frame height", UlsRenderer.mCurrOutFrameHeight);
				}

				// Message code -1000 with type, width and height in its Bundle; the receiver reads
				// the pixels from the array passed to getCameraFrame.
				Message msg = Message.obtain(mHandlerSendCameraFrame, -1000);
				msg.setData(data);
				msg.sendToTarget();
				}
			}
		});
	}

	/**
	 * Copies the rotated bitmap's pixels row by row into a heap buffer of rowBytes * height bytes,
	 * then recycles that temporary bitmap.
	 */
	private byte[] getARGBFromBitmap() {
		Bitmap bitmap = rotateBitmap();
		if (bitmap == null) {
			return null;
		}

		ByteBuffer pixels_byteBuffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
		bitmap.copyPixelsToBuffer(pixels_byteBuffer);
		bitmap.recycle();
		return pixels_byteBuffer.array();
	}

	/**
	 * With mbRotate set, returns a copy of the render result turned by -90 degrees, which swaps
	 * its width and height; otherwise returns Bitmap.createBitmap of the render result.
	 */
	private Bitmap rotateBitmap() {
		Matrix matrix;
		Bitmap rotatedBitmap;

		if (UlsRenderer.mbRotate) {
			matrix = new Matrix();
			matrix.postRotate(-90);
			rotatedBitmap = Bitmap.createBitmap(UlsRenderer.mBmpRenderResult, 0, 0,
					UlsRenderer.mBmpRenderResult.getWidth(), UlsRenderer.mBmpRenderResult.getHeight(), matrix, true);
		} else {
			rotatedBitmap = Bitmap.createBitmap(UlsRenderer.mBmpRenderResult);
		}

		return rotatedBitmap;
	}

	/**
	 * Gets packed ARGB ints from the rotated bitmap and encodes them as NV21. When rotated, the
	 * out height is used as row width and stride; a 640x480 output then reads 480-wide rows, 640
	 * of them.
	 */
	private byte[] getNV21FromBitmap() {
		Bitmap bitmap = rotateBitmap();
		if (bitmap == null) {
			return null;
		}

		if (argb == null || UlsRenderer.mCurrOutFrameWidth != UlsRenderer.mOutFrameWidth
				|| UlsRenderer.mCurrOutFrameHeight != UlsRenderer.mOutFrameHeight) {
			UlsRenderer.mCurrOutFrameWidth = UlsRenderer.mOutFrameWidth;
			UlsRenderer.mCurrOutFrameHeight = UlsRenderer.mOutFrameHeight;
			argb = new int[UlsRenderer.mCurrOutFrameWidth * UlsRenderer.mCurrOutFrameHeight];
		}

		if (UlsRenderer.mbRotate) {
			bitmap.getPixels(argb, 0, UlsRenderer.mCurrOutFrameHeight, 0, 0, UlsRenderer.mCurrOutFrameHeight,
					UlsRenderer.mCurrOutFrameWidth);
		} else {
			bitmap.getPixels(argb, 0, UlsRenderer.mCurrOutFrameWidth, 0, 0, UlsRenderer.mCurrOutFrameWidth,
					UlsRenderer.mCurrOutFrameHeight);
		}

		bitmap.recycle();
		if (yuv == null) {
			// A 4:2:0 frame needs w*h*3/2 bytes: for 640x480 that is 460800, with 307200 bytes of
			// Y followed by 153600 bytes of interleaved chroma.
			yuv = new byte[UlsRenderer.mCurrOutFrameWidth * UlsRenderer.mCurrOutFrameHeight * 3 / 2];
		}
		if (UlsRenderer.mbRotate) {
			encodeYUV420SP(yuv, argb, UlsRenderer.mCurrOutFrameHeight, UlsRenderer.mCurrOutFrameWidth);
		} else {
			encodeYUV420SP(yuv, argb, UlsRenderer.mCurrOutFrameWidth, UlsRenderer.mCurrOutFrameHeight);
		}

		return yuv;
	}

	/**
	 * Same pixel fetch as getNV21FromBitmap, but writes planar I420: the Y plane, then a
	 * quarter-size U plane at first, then V at first + second. For 640x480, U fills 307200..383999
	 * and V fills 384000..460799.
	 */
	private byte[] getI420FromBitmap() {
		Bitmap bitmap = rotateBitmap();
		if (bitmap == null) {
			return null;
		}

		if (argb == null || UlsRenderer.mCurrOutFrameWidth != UlsRenderer.mOutFrameWidth
				|| UlsRenderer.mCurrOutFrameHeight != UlsRenderer.mOutFrameHeight) {
			UlsRenderer.mCurrOutFrameWidth = UlsRenderer.mOutFrameWidth;
			UlsRenderer.mCurrOutFrameHeight = UlsRenderer.mOutFrameHeight;
			argb = new int[UlsRenderer.mCurrOutFrameWidth * UlsRenderer.mCurrOutFrameHeight];
		}

		if (UlsRenderer.mbRotate) {
			bitmap.getPixels(argb, 0, UlsRenderer.mCurrOutFrameHeight, 0, 0, UlsRenderer.mCurrOutFrameHeight,
					UlsRenderer.mCurrOutFrameWidth);
		} else {
			bitmap.getPixels(argb, 0, UlsRenderer.mCurrOutFrameWidth, 0, 0, UlsRenderer.mCurrOutFrameWidth,
					UlsRenderer.mCurrOutFrameHeight);
		}

		bitmap.recycle();
		int first = UlsRenderer.mCurrOutFrameWidth * UlsRenderer.mCurrOutFrameHeight;
		int second = first / 4;
		int yIndex = 0;
		int thirdIndex = first;
		int fourthIndex = first + second;

		int R, G, B;
		int Y, U, V;

		if (yuv == null) {
			yuv = new byte[UlsRenderer.mCurrOutFrameWidth * UlsRenderer.mCurrOutFrameHeight * 3 / 2];
		}

		int xstart, xstop, ystart, ystop;
		// Both branches give width * height iterations; the choice only decides which dimension
		// drives the outer loop.
		if (UlsRenderer.mbRotate) {
			xstart = 0;
			ystart = 0;
			xstop = UlsRenderer.mCurrOutFrameWidth;
			ystop = UlsRenderer.mCurrOutFrameHeight;
		} else {
			xstart = 0;
			ystart = 0;
			xstop = UlsRenderer.mCurrOutFrameHeight;
			ystop = UlsRenderer.mCurrOutFrameWidth;
		}

		for (int color = ystart, index = 0; color < xstop; color++) {
			for (int i = xstart; i < ystop; i++, index++) {
				R = (argb[index] & 0x00FF0000) >> 16;
				G = (argb[index] & 0x0000FF00) >> 8;
				B = (argb[index] & 0x000000FF) >> 0;

				// Fixed-point BT.601 limited-range coefficients, where +128 rounds before the
				// shift. White (255,255,255) gives (220 * 255 + 128) >> 8 = 219, then +16 = 235;
				// black gives Y = 16.
				Y = (int) ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
				U = (int) ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
				V = (int) ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

				yuv[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));

				// Chroma is written only for samples where both counters are even, which gives one
				// U and one V per subsampled position.
				if (color % 2 == 0 && index % 2 == 0) {
					// PLANAR: YYYY YYYY UU VV
					// YUV_420_888: YYYY YYYY UV
					// YUV_NV21: YYYY YYYY VU
					yuv[thirdIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
					yuv[fourthIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
				}
			}
		}

		return yuv;
	}

	// NV21 is a 4:2:0 YCbCr: for every 4 Y's, one Cb and one Cr
	private void encodeYUV420SP(byte[] yuv, int[] rgb, int width, int height) {
		// The Y plane fills the first width*height bytes, and V,U byte pairs follow from there in
		// NV21 order.
		int uvIndex = width * height;
		int index = 0, rgbIndex = 0;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++, rgbIndex++) {
				int R = (rgb[rgbIndex] & 0xFF0000) >> 16;
				int G = (rgb[rgbIndex] & 0x00FF00) >> 8;
				int B = (rgb[rgbIndex] & 0x0000FF);

				// RGB to YUV
				int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;

				yuv[index++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
				// Chroma is taken on even rows at even running pixel index; with width 4, row 0
				// samples pixels 0 and 2, and row 1 is skipped.
				if (j % 2 == 0 && rgbIndex % 2 == 0) {
					// PLANAR: YYYY YYYY UU VV
					// YUV_420_888: YYYY YYYY UV
					// YUV_NV21: YYYY YYYY VU
					int V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
					int U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
					yuv[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
					yuv[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
				}
			}

		}

	}

	/**
	 * With no bitmap, reads the current GL framebuffer, flips its rows because GL's origin is
	 * bottom-left, and builds a bitmap from it. Otherwise copies the top-left width x height of
	 * the given bitmap. It writes a JPEG at quality 90 and reports success or failure to
	 * onTakePicListener.
	 */
	private void saveScreenShotToFile(String path, int width, int height, Bitmap image) {
	    Bitmap bmp;
	    if (image == null) {
	        // Read pixels from the current framebuffer
	        ByteBuffer buf = ByteBuffer.allocateDirect(width * height * 4);
	        buf.order(ByteOrder.LITTLE_ENDIAN);
	        buf.rewind();
	        Date date=new Date();
	        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
	        Date date1=new Date();
	        flipGlesPixelBuf(buf, width, height);
	        Date date2=new Date();
	        LogUtils.e("DEV","width:"+width+"height:"+height+"时间："+(date1.getTime()-date.getTime())+"-"+(date2.getTime()-date1.getTime()));
	        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	        buf.rewind();
	        bmp.copyPixelsFromBuffer(buf);
	    } else {
	        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	        final android.graphics.Canvas canvas = new Canvas(bmp);
	        Rect targetRect = new Rect(0, 0, width, height);
	        canvas.drawBitmap(image, targetRect, targetRect, null);
	    }
	    BufferedOutputStream bos = null;

	    try {
	        bos = new BufferedOutputStream(new FileOutputStream(new File(path)));
	        bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
	        bmp.recycle();
	        if (onTakePicListener != null)
	            onTakePicListener.onTakePicSuccess();

	    } catch (Exception e) {
	        if (onTakePicListener != null)
	            onTakePicListener.onTakePicFail();

	    } finally {
	        if (bos != null)
	            try {
	                bos.close();
	            } catch (Exception ignored) {

	            }

	    }


	}

	/**
	 * Swaps mirrored rows through a one-row scratch array. For height 4, pass 0 reads row 0,
	 * copies row 3 over it and writes the saved row into row 3; pass 1 swaps rows 1 and 2; the
	 * middle row of an odd height stays in place.
	 */
	private void flipGlesPixelBuf(ByteBuffer buf, int width, int height) {

		byte[] dst = new byte[width * 4];

		for (int lrp = 0; lrp < height / 2; lrp++) {
			buf.get(dst);
			System.arraycopy(buf.array(), buf.limit() - buf.position(), buf.array(), buf.position() - width * 4,
					width * 4);
			System.arraycopy(dst, 0, buf.array(), buf.limit() - buf.position(), width * 4);
		}
		buf.rewind();
	}

	/**
	 * Records the new size, resizes the renderer and viewport, and recreates the ImageReader with
	 * one RGBA_8888 slot. The reader's width and height are swapped in landscape. The reader's
	 * Surface is wrapped as an EGL window surface that render() can make current.
	 */
	void surfaceChanged(int width, int height) {
		try {
			mSurfaceWidth = width;
			mSurfaceHeight = height;
			
			UlsRenderer.ulsrender.ulsSurfaceChanged(null, width, height);
			
			GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
			releaseImageReader();
			if (UlsRenderer.mbAppIsLandscape) {
				mImageReader = android.media.ImageReader.newInstance(mSurfaceHeight, mSurfaceWidth, PixelFormat.RGBA_8888,
						1);
			} else {
				mImageReader = ImageReader.newInstance(mSurfaceWidth, mSurfaceHeight, PixelFormat.RGBA_8888,
						1);
			}
			// A null handler makes ImageReader deliver callbacks on the Looper of the thread
			// calling this method.
			mImageReader.setOnImageAvailableListener(mImageReaderOnImageAvailable, null);
			mImageReaderWindowSurface = new WindowSurface(mEglCore, mImageReader.getSurface(), false);
			
			GPUImageHelper.setContext(ulsContext);
			GPUImageHelper.gpuImageOnSurfaceChanged(width, height);
		} catch (Exception e) {
			LogUtils.e("DEV",e.getStackTrace().toString());
		}
		
	}

	/**
	 * Blocks until run() has created the handler and EglCore. The while loop rechecks mReady after
	 * each wake-up, and interruptions are swallowed.
	 */
	public void waitUntilReady() {
		synchronized (mLockObject) {
			while (mReady == false) {
				try {
					mLockObject.wait();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void run() {
		Looper.prepare();
		mHandler = new RenderHandler(this);
		mEglCore = new EglCore(null, 3);
		synchronized (mLockObject) {
			mReady = true;
			mLockObject.notify();
		}
		LogUtils.d("TrackerFragment", "render looper started");
		Looper.loop();
		LogUtils.d("TrackerFragment", "render looper quit");
		releaseGL();
		mEglCore.release();
		mHandler = null;
		synchronized (mLockObject) {
			mReady = false;
		}
	}

	/**
	 * Looper.myLooper() is the calling thread's looper, so this only stops the render loop when
	 * called on this thread, as render() does after a failed swap.
	 */
	void shutdown() {
		// reset the mesh textures and quit the looper
		for (int i = 0; i < Mesh.mTextureId.length; i++)
			Mesh.mTextureId[i] = 0;
		Looper.myLooper().quit();
	}

	/**
	 * Releases the EGL surface before closing the ImageReader whose Surface it wraps.
	 */
	private void releaseImageReader() {
		if (mImageReaderWindowSurface != null) {
			mImageReaderWindowSurface.releaseEglSurface();
			mImageReaderWindowSurface = null;
		}
		if (mImageReader != null) {
			mImageReader.close();
			mImageReader = null;
		}
	}

	/**
	 * Also clears the static UlsRenderer.ulsrender, then detaches the context so run() can release
	 * the EglCore.
	 */
	private void releaseGL() {
		try {
			if (mWindowSurface != null) {
				mWindowSurface.releaseEglSurface();
				mWindowSurface = null;
			}
			releaseImageReader();
			mRenderer = null;
			mMaskRender = null;
			UlsRenderer.ulsrender = null;
			mEglCore.makeNothingCurrent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does the same as resetTracker(): resets every slot and re-activates with the stored key;
	 * width and faceRect are not read.
	 */
	void resetTracker(int width, RectF faceRect) {
		try {
			for (int i = 0; i < mMaxTrackers; i++)
				UlsRenderer.mULSTracker.resetTracker(i);//重新设置跟踪参数
			UlsRenderer.mULSTracker.activate(activationKey);//激活SDK
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Result of the last tracker update in onPreviewFrame: a positive value means faces are
	 * tracked, 0 means none, and other values leave faceTracked unchanged.
	 */
	int alive;
	OnTakePicListener onTakePicListener;
	private StopRecordCallback stopRecordCallback;

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		initCount++;
		if (initCount <= 10)
			render();
	}

	/**
	 * Draws the screen frame, then optionally an encoder frame and an ImageReader frame, restoring
	 * the window surface as current after each extra pass so the next screen draw lands in the
	 * right place.
	 */
	void render() {
		if(isPauseState){
			return;
		}
		long stime = System.currentTimeMillis();
		try {
			long timeStamp = System.nanoTime();

			// During a camera switch the draw is skipped but the swap still happens.
			if (miSkipFrame > 0) {
				miSkipFrame--;
			} else {
				draw(false);
			}
			// The swap result is checked only at the end, so the encoder and ImageReader passes
			// still run on a failed swap.
			boolean swapResult = mWindowSurface.swapBuffers();

			if (mRecordingEnabled) {

				// The timestamp was taken before any drawing, so the encoder frame carries the
				// time this render began.
				mMuxer.getmVideoEncoder().frameAvailableSoon();
				mInputWindowSurface.makeCurrent();
				GLES20.glClearColor(0, 0, 0, 1);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

				GLES20.glViewport(mVideoRect.left, mVideoRect.top, mVideoRect.width(), mVideoRect.height());

				// The scissor confines the clear and the draw to mVideoRect on the encoder
				// surface.
				GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
				GLES20.glScissor(mVideoRect.left, mVideoRect.top, mVideoRect.width(), mVideoRect.height());
				if (miSkipFrame == 0) {
					draw(true);
				}
				GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
				mInputWindowSurface.setPresentationTime(timeStamp);
				mInputWindowSurface.swapBuffers();
				GLES20.glViewport(0, 0, mWindowSurface.getWidth(), mWindowSurface.getHeight());
				mWindowSurface.makeCurrent();
			}
			// Turns pending requests into flags for the ImageReader callback before drawing the
			// frame it will receive.
			if (mbGetCameraFrame || isTakePic) {
				if (mbGetCameraFrame) {
					mbGetCameraFrame = false;
					mbSentOutCameraFrame = true;
				}
				if (isTakePic) {
					isTakePic = false;
					mbSaveCameraFrame = true;
				}
				// Render to image framebuffer
				mImageReaderWindowSurface.makeCurrent();
				GLES20.glClearColor(0, 0, 0, 1);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
				GLES20.glViewport(0, 0, mImageReaderWindowSurface.getWidth(), mImageReaderWindowSurface.getHeight());
				if (miSkipFrame == 0) {
					draw(true);
				}
				mImageReaderWindowSurface.swapBuffers();
				GLES20.glViewport(0, 0, mWindowSurface.getWidth(), mWindowSurface.getHeight());
				mWindowSurface.makeCurrent();
			}
			// A failed screen swap quits the looper, which makes run() release GL and exit.
			if (!swapResult) {
				LogUtils.e("TrackerFragment", "swapBuffers failed, killing renderer thread");
				shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Adds this frame's time to acc and restarts the window after ten frames.
		acc += (System.currentTimeMillis() - stime);
		count++;
		if (count > 10) {
			acc = 0;
			count = 1;
		}

	}

	int initCount;

	/**
	 * Hands the SurfaceTexture to the camera thread when both exist, and restarts the ten-frame
	 * direct-render window in onFrameAvailable.
	 */
	public void resetCameraWithSurface() {
		if (mSurfaceTexture != null && UlsRenderer.mCameraThread != null) {
			CameraHandler ch = UlsRenderer.mCameraThread.getHandler();
			if (ch != null)
				ch.sendSetSurfaceTexture(mSurfaceTexture);
		}
		initCount = 0;
	}

	public void resetTracker() {
		try {
			for (int i = 0; i < mMaxTrackers; i++)
				UlsRenderer.mULSTracker.resetTracker(i);
			UlsRenderer.mULSTracker.activate(activationKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (isPauseState) {
			return;
		}
		if (getHandler() == null)
			return;
		getHandler().sendUpdateTexImage();

		if(miSkipFrame > 0 )
			return;
		
		// The tracker reads the NV21 preview bytes at the camera size held in UlsRenderer.
		alive = UlsRenderer.mULSTracker.update(data, UlsRenderer.mCameraWidth, UlsRenderer.mCameraHeight,
				UlsMultiTracker.ImageDataType.NV21);
		if (camera != null)
			camera.addCallbackBuffer(data);

		// These callbacks fire on every frame, not only on changes: onNewlyFaceDeteced whenever at
		// least one face is tracked, onFaceLost whenever none is.
		if (alive > 0) {
			if(mFaceDetectionCallback != null)
				mFaceDetectionCallback.onNewlyFaceDeteced();
			faceTracked = true;
		}else if( alive == 0){
			if(mFaceDetectionCallback != null)
				mFaceDetectionCallback.onFaceLost();
			faceTracked = false;
		}
		// Detection runs while some slots are still free. Hardware detection is switched on once
		// through the camera handler. Otherwise software detection starts a thread if none is
		// running and either no face is tracked or 500 ms have passed since the last run finished.
		if (alive < mMaxTrackers) {
			// Start face detection
			if (mDeviceSupportsFaceDetection) {
				if (!mFaceDetectionOn) {
					try {
						CameraHandler ch = UlsRenderer.mCameraThread.getHandler();
						if (ch != null)
							ch.sendStartFaceDetection();
						mFaceDetectionOn = true;
					} catch (Exception e) {

					}
				}
			} else if (alive == 0 || (System.currentTimeMillis() - mTimeDoFaceDet) >= 500) {
				if (!mbFaceDetectionThreadRunning) {
					mbFaceDetectionThreadRunning = true;
					// Compensate for the device orientation when detecting faces
					final int faceDetectionDegree;
					// Front camera: (270 + 360 - 90) % 360 = 180 for camera rotation 270 and
					// device rotation 90. Back camera adds instead: (90 + 90) % 360 = 180.
					if (cameraIsFront) {
						faceDetectionDegree = (mCameraRotation + 360 - mDeviceRotationDetector.getRotationDegree())
								% 360;
					} else {
						faceDetectionDegree = (mCameraRotation + mDeviceRotationDetector.getRotationDegree()) % 360;
					}
					// A new thread for each run; mbFaceDetectionThreadRunning stays set until it
					// finishes, which keeps a second run from starting.
					new Thread(new Runnable() {
						public void run() {
							UlsRenderer.mULSTracker.findFacesAndAdd(data, UlsRenderer.mCameraWidth,
									UlsRenderer.mCameraHeight, faceDetectionDegree, UlsMultiTracker.ImageDataType.NV21);
							mTimeDoFaceDet = System.currentTimeMillis();
							mbFaceDetectionThreadRunning = false;
						}
					}).start();
				}
			}
		}

		else {
			// Stop face detection
			if (mFaceDetectionOn && mDeviceSupportsFaceDetection) {
				try {
					CameraHandler ch = UlsRenderer.mCameraThread.getHandler();
					if (ch != null)
						ch.sendStopFaceDetection();
					mFaceDetectionOn = false;
				} catch (Exception e) {
				}
			}
		}

		// 获取Shape
		if (alive > 0) {
			// A pose array is allocated only when the slot reports a translation; otherwise
			// mPose[i] is null, and the feature updates below treat that slot as empty.
			for (int i = 0; i < mMaxTrackers; i++) {
				mShape[i] = UlsRenderer.mULSTracker.getShape(i);
				mConfidence[i] = UlsRenderer.mULSTracker.getConfidence(i);
				float translation[] = UlsRenderer.mULSTracker.getTranslationInImage(i);
				if (translation != null) {
					mPose[i] = new float[6];
					float[] angle = UlsRenderer.mULSTracker.getRotationAngles(i);
					mPose[i][0] = angle[0];
					mPose[i][1] = angle[1];
					mPose[i][2] = angle[2];
					mPose[i][3] = translation[0];
					mPose[i][4] = translation[1];
					mPose[i][5] = UlsRenderer.mULSTracker.getScaleInImage(i);
				} else {
					mPose[i] = null;
				}
				mPoseQuality[i] = UlsRenderer.mULSTracker.getPoseQuality(i);
				mGaze[i] = UlsRenderer.mULSTracker.getGaze(i);
				mPupils[i] = UlsRenderer.mULSTracker.getPupils(i);

			}
		} else {
			// Without any face, every slot is cleared so draw() and the feature updates take their
			// empty paths.
			for (int i = 0; i < mMaxTrackers; i++) {
				mShape[i] = null;
				mConfidence[i] = null;
				mPose[i] = null;
				mPoseQuality[i] = 0;
				mGaze[i] = null;
				mPupils[i] = null;
			}
		}
		// These run after the arrays are filled so the filter receives this frame's positions;
		// each setter gets mMaxTrackers entries, or x,y pairs of them.
		GPUImageHelper.beautifyFilter.setFaceCount(alive);
		updateEyes();
		updateNose();
		updateMouth();
		updateChin();
		updateFace();
		// 请求OPENGL
		if (getHandler() == null)
			return;
		getHandler().sendDraw();

	}

	/**
	 * Eye centres are midpoints of the corner points normalized to 0..1: x = 400 and x = 480 with
	 * width 1280 give 880 / 2 / 1280 = 0.34375. The radius is the corner-to-corner distance, and
	 * slots without a pose get -100 in every field.
	 */
	private void updateEyes() {
		// eyeright 42,45
		// eyeleft 36,39
		float[] eyeleft = new float[mMaxTrackers * 2];
		float[] eyeright = new float[mMaxTrackers * 2];
		float[] eyeradius = new float[mMaxTrackers*2];
		for (int i = 0; i < mMaxTrackers; i++)
			if (mPose[i] != null) {

				eyeleft[2 * i] = getCenterPosition(i, 36, 39, XCOOR);
				eyeleft[2 * i + 1] = getCenterPosition(i, 36, 39, YCOOR);
				eyeright[2 * i] = getCenterPosition(i, 42, 45, XCOOR);
				eyeright[2 * i + 1] = getCenterPosition(i, 42, 45, YCOOR);
				eyeradius[2*i] = getRadius(i, 36, 39);
				eyeradius[2*i+1] = getRadius(i, 42,45);
			} else {
				eyeleft[2 * i] = -100;
				eyeleft[2 * i + 1] = -100;
				eyeright[2 * i] = -100;
				eyeright[2 * i + 1] = -100;
				eyeradius[2*i] = -100;
				eyeradius[2*i + 1] = -100;
			}

		GPUImageHelper.beautifyFilter.setEyeLeft(eyeleft);
		GPUImageHelper.beautifyFilter.setEyeRight(eyeright);
		GPUImageHelper.beautifyFilter.setEyeRadius(eyeradius);
	}

	/**
	 * The outer mouth corners 48 and 54 are used directly, normalized by camera size; the three
	 * middle points are midpoints of pairs of upper and lower points, and slots without a pose get
	 * -100.
	 */
	private void updateMouth() {
		// 48,54,50,58,51,57,52,56
		float[] mouthleft = new float[mMaxTrackers * 2];
		float[] mouthright = new float[mMaxTrackers * 2];
		float[] mouthm = new float[mMaxTrackers * 2];
		float[] mouthlm = new float[mMaxTrackers * 2];
		float[] mouthrm = new float[mMaxTrackers * 2];
		for (int i = 0; i < mMaxTrackers; i++)
			if (mPose[i] != null) {
				mouthleft[2 * i] = mShape[i][48*2] / UlsRenderer.mCameraWidth;
				mouthleft[2 * i + 1] = mShape[i][48*2+1] / UlsRenderer.mCameraHeight;
				mouthright[2 * i] = mShape[i][54*2] / UlsRenderer.mCameraWidth;
				mouthright[2 * i + 1] = mShape[i][54*2+1] / UlsRenderer.mCameraHeight;
				
				mouthlm[2 * i] = getCenterPosition(i, 50, 58, XCOOR);
				mouthlm[2 * i + 1] = getCenterPosition(i, 50, 58, YCOOR);
				mouthrm[2 * i] = getCenterPosition(i, 52, 56, XCOOR);
				mouthrm[2 * i + 1] = getCenterPosition(i, 52, 56, YCOOR);
				mouthm[2 * i] = getCenterPosition(i, 51, 57, XCOOR);
				mouthm[2 * i + 1] = getCenterPosition(i, 51, 57, YCOOR);
				
			} else {
				mouthleft[2 * i] = -100;
				mouthleft[2 * i + 1] = -100;
				mouthright[2 * i] = -100;
				mouthright[2 * i + 1] = -100;
				mouthlm[2 * i] = -100;
				mouthlm[2 * i + 1] = -100;
				mouthrm[2 * i] = -100;
				mouthrm[2 * i + 1] = -100;
				mouthm[2 * i] = -100;
				mouthm[2 * i + 1] = -100;

			}
		GPUImageHelper.beautifyFilter.setMouthL(mouthleft);
		GPUImageHelper.beautifyFilter.setMouthLM(mouthlm);
		GPUImageHelper.beautifyFilter.setMouthM(mouthm);
		GPUImageHelper.beautifyFilter.setMouthRM(mouthrm);
		GPUImageHelper.beautifyFilter.setMouthR(mouthright);

	}

	/**
	 * Array indices 66/67, 62/63 and 70/71 are points 33, 31 and 35 of the shape. An empty slot
	 * gets -100 everywhere; the spread step then leaves those values unchanged and its radius
	 * works out to 0.
	 */
	private void updateNose() {
		float leftrate = 1.8f;
		float rightrate = 1.8f;
		
		float[] noseleft = new float[mMaxTrackers * 2];
		float[] noseright = new float[mMaxTrackers * 2];
		float[] nosemid = new float[mMaxTrackers * 2];
		float[] noseradius = new float[mMaxTrackers * 2];
		for (int i = 0; i < mMaxTrackers; i++)
			if (mShape[i] != null) {
				nosemid[2 * i] = mShape[i][66] / UlsRenderer.mCameraWidth;
				nosemid[2 * i + 1] = mShape[i][67] / UlsRenderer.mCameraHeight;
				noseleft[2 * i] = mShape[i][62] / UlsRenderer.mCameraWidth;
				noseleft[2 * i + 1] = mShape[i][63] / UlsRenderer.mCameraHeight;
				noseright[2 * i] = mShape[i][70] / UlsRenderer.mCameraWidth;
				noseright[2 * i + 1] = mShape[i][71] / UlsRenderer.mCameraHeight;

				
			} else {
				nosemid[2 * i] = -100;
				nosemid[2 * i + 1] = -100;
				noseleft[2 * i] = -100;
				noseleft[2 * i + 1] = -100;
				noseright[2 * i] = -100;
				noseright[2 * i + 1] = -100;
			}
		// Push the left and right points apart along their connecting line
		for (int i = 0; i < mMaxTrackers; i++) {
			// Moves each side point 15% of the left-right gap further out: x values 0.45 and 0.55
			// differ by 0.1, so they become 0.435 and 0.565.
			float xdiff = (noseright[2*i]-noseleft[2*i])*0.15f;
			float ydiff = (noseright[2*i+1]-noseleft[2*i+1])*0.15f;
			noseleft[2*i] = noseleft[2*i] - xdiff;
			noseleft[2*i+1] = noseleft[2*i+1] - ydiff;
			noseright[2*i] = noseright[2*i] + xdiff;
			noseright[2*i+1] = noseright[2*i+1] + ydiff;
			
			// Distance from each side point to the middle point, with x multiplied by 1280/720
			// before measuring, then scaled by 1.8.
			noseradius[2*i] = calculateDistance(noseleft[2*i]*1280f/720f, noseleft[2*i+1], nosemid[2*i]*1280f/720f, nosemid[2*i+1]) * leftrate;
			noseradius[2*i+1] = calculateDistance(noseright[2*i]*1280f/720f, noseright[2*i+1], nosemid[2*i]*1280f/720f, nosemid[2*i+1]) * rightrate;
		}
		GPUImageHelper.beautifyFilter.setNoseMiddle(nosemid);
		GPUImageHelper.beautifyFilter.setNoseLeft(noseleft);
		GPUImageHelper.beautifyFilter.setNoseRightPoints(noseright);
		GPUImageHelper.beautifyFilter.setNoseRadius(noseradius);
	}
	

	/**
	 * Plain Euclidean distance between two points.
	 */
	private float calculateDistance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	/**
	 * Array indices 8/9 and 24/25 are points 4 and 12. The radius is 0.7 times their distance,
	 * with x multiplied by 1280/720; an empty slot has both points at -100, so its radius is 0.
	 */
	private void updateFace() {
		float[] faceleft = new float[mMaxTrackers * 2];
		float[] faceright = new float[mMaxTrackers * 2];
		float[] facer = new float[mMaxTrackers];
		for (int i = 0; i < mMaxTrackers; i++)
			if (mPose[i] != null) {
				faceleft[2 * i] = mShape[i][8] / UlsRenderer.mCameraWidth;
				faceleft[2 * i + 1] = mShape[i][9] / UlsRenderer.mCameraHeight;
				faceright[2 * i] = mShape[i][24] / UlsRenderer.mCameraWidth;
				faceright[2 * i + 1] = mShape[i][25] / UlsRenderer.mCameraHeight;

			} else {
				faceleft[2 * i] = -100;
				faceleft[2 * i + 1] = -100;
				faceright[2 * i] = -100;
				faceright[2 * i + 1] = -100;

			}
		for (int i = 0; i < mMaxTrackers; i++) {
			facer[i] = calculateDistance(faceleft[2 * i] * 1280f / 720f, faceleft[2 * i + 1],
					faceright[2 * i] * 1280f / 720f, faceright[2 * i + 1]);
			facer[i] *= 0.7f;
		}
		GPUImageHelper.beautifyFilter.setFaceLeft(faceleft);
		GPUImageHelper.beautifyFilter.setFaceRight(faceright);
		GPUImageHelper.beautifyFilter.setFaceRadius(facer);
	}
	

	private void updateChin() {
		// chin bottom: point 8, chin top: point 57
		float[] chinbottom = new float[mMaxTrackers * 2];
		float[] chintop = new float[mMaxTrackers * 2];
		float[] chinr = new float[mMaxTrackers];
		// The radius is 0.7 times the top-to-bottom distance, with x multiplied by 1280/720; an
		// empty slot gets radius 0.
		for (int i = 0; i < mMaxTrackers; i++)
			if (mShape[i] != null) {
				chinbottom[2 * i] = mShape[i][16] / UlsRenderer.mCameraWidth;
				chinbottom[2 * i + 1] = mShape[i][17] / UlsRenderer.mCameraHeight;
				chintop[2 * i] = mShape[i][57*2] / UlsRenderer.mCameraWidth;
				chintop[2 * i + 1] = mShape[i][57*2+1] / UlsRenderer.mCameraHeight;
				
			} else {
				chinbottom[2 * i] = -100;
				chinbottom[2 * i + 1] = -100;
				chintop[2 * i] = -100;
				chintop[2 * i + 1] = -100;

			}
		for (int i = 0; i < mMaxTrackers; i++) {
			chinr[i] = calculateDistance(chintop[2 * i] * 1280f / 720f, chintop[2 * i + 1],
					chinbottom[2 * i] * 1280f / 720f, chinbottom[2 * i + 1]);
			chinr[i] *= 0.7f;
		}
		GPUImageHelper.beautifyFilter.setChinBottom(chinbottom);
		GPUImageHelper.beautifyFilter.setChinTop(chintop);
		GPUImageHelper.beautifyFilter.setChinRadius(chinr);
	}

	/**
	 * Midpoint of two shape points on one axis, divided by camera width for x or camera height for
	 * y; returns -100 when the slot has no shape.
	 */
	private float getCenterPosition(int index, int indexx1, int indexx2, boolean isXCoor) {
		if (mShape[index] == null)
			return -100;
		if (isXCoor)
			return (mShape[index][indexx1 * 2] + mShape[index][indexx2 * 2]) / 2 / UlsRenderer.mCameraWidth;
		else
			return (mShape[index][indexx1 * 2 + 1] + mShape[index][indexx2 * 2 + 1]) / 2 / UlsRenderer.mCameraHeight;
	}
	
	/**
	 * Distance between two shape points; both differences are divided by the camera width, so the
	 * result is in units of that width, and -100 means no shape.
	 */
	private float getRadius(int index, int x1, int x2){
		if ( mShape[index] == null )
			return -100;
		float xdiff = (mShape[index][x1*2] - mShape[index][x2*2])/UlsRenderer.mCameraWidth;
		float ydiff = (mShape[index][x1*2+1] - mShape[index][x2*2+1])/UlsRenderer.mCameraWidth;
		LogUtils.d(this.getClass().getName(),"xdiff, ydiff:"+xdiff+","+ydiff);
		return (float)Math.sqrt(xdiff*xdiff + ydiff*ydiff);
		
	}

	/**
	 * Stops render() from feeding the encoder while keeping the muxer, which is told it is paused.
	 */
	public void pauseRecord() {
		mRecordingEnabled = false;
		if (mMuxer != null) {
			mMuxer.setIsPause(true);
		}
	}

	/**
	 * Resumes encoder passes in render() and un-pauses the muxer when there is one.
	 */
	public void restartRecord() {
		mRecordingEnabled = true;
		if (mMuxer != null) {
			mMuxer.setIsPause(false);
		}
	}

	/**
	 * Output size matches the window surface. Video and audio encoders are built with the muxer,
	 * then it is prepared and started, and only after that is the encoder's input surface wrapped
	 * for EGL. On IOException mMuxer is null and no input surface exists.
	 */
	private void startEncoder() {

		int outputWidth = mWindowSurface.getWidth();
		int outputHeight = mWindowSurface.getHeight();

		mVideoRect.set(0, 0, outputWidth, outputHeight);

		try {
			mMuxer = new MediaMuxerWrapper(mOutputFile.getAbsolutePath());
			new MediaVideoEncoder(mMuxer, new MediaEncoder.MediaEncoderListener() {

				@Override
				public void onPrepared(MediaEncoder encoder) {
					isRecordingVideo = true;
				}

				@Override
				public void onStopped(MediaEncoder encoder) {
					isRecordingVideo = false;
					// encodingFinished is called by whichever encoder stops when the other has
					// already reported stopped.
					if (!isRecordingAudio) {
						if (stopRecordCallback != null) {
							stopRecordCallback.encodingFinished();
						}
					}
				}
			}, outputWidth, outputHeight);
			new MediaAudioEncoder(mMuxer, new MediaEncoder.MediaEncoderListener() {
				@Override
				public void onPrepared(MediaEncoder encoder) {
					isRecordingAudio = true;
				}

				@Override
				public void onStopped(MediaEncoder encoder) {
					isRecordingAudio = false;
					if (!isRecordingVideo) {
						if (stopRecordCallback != null) {
							stopRecordCallback.encodingFinished();
						}
					}
				}
			});
			mMuxer.prepare();
			mMuxer.startRecording();
		} catch (IOException ioe) {
			LogUtils.e(TAG, "startCapture:", ioe);
			mMuxer = null;
			return;
		}

		mInputWindowSurface = new WindowSurface(mEglCore, ((MediaVideoEncoder) mMuxer.getmVideoEncoder()).getInputSurface(),
				true);
	}

	/**
	 * Stops the muxer before releasing the EGL surface that fed its video encoder.
	 */
	private void stopEncoder() {
		if (mMuxer != null) {
			mMuxer.stopRecording();
			mMuxer = null;
		}
		if (mInputWindowSurface != null) {
			mInputWindowSurface.releaseEglSurface();
			mInputWindowSurface = null;
		}
	}

	public void setStopRecordCallback(StopRecordCallback stopRecordCallback) {
		this.stopRecordCallback = stopRecordCallback;
	}

	private void createThreadPool() {
		// One core thread and at most two, with a SynchronousQueue that holds no tasks, so a task
		// submitted while both threads are busy is rejected under the default policy.
		mThreadPool = new ThreadPoolExecutor(1, 2, 1, TimeUnit.MINUTES, new SynchronousQueue<Runnable>());
	}

	private void submitTaskToThreadPool(Runnable runnable) {
		if (mThreadPool == null) {
			createThreadPool();
		}

		// When both threads are busy, the pool is shut down and replaced, so the new task goes to
		// a fresh pool while the old tasks finish.
		if (mThreadPool.isShutdown() || mThreadPool.getActiveCount() == mThreadPool.getMaximumPoolSize()) {
			LogUtils.e("TrackerFragment", "Thread pool failed.");
			mThreadPool.shutdown();
			createThreadPool();
		}
		mThreadPool.submit(runnable);
	}

	void setDeviceSupportsFaceDetection(boolean auto, int i) {
		// Only the first argument is stored; onPreviewFrame uses it to choose between hardware and
		// thread-based face detection.
		mDeviceSupportsFaceDetection = auto;
	}
}
