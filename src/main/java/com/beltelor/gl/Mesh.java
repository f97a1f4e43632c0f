/*
 * Draws one textured, indexed triangle mesh with OpenGL ES 2.0, taking its texture from an OpenCV
 * Mat of RGBA bytes. Callers fill geometry through setVertices, then setTextureCoordinates or
 * setCurveTextureCoordinates, then setIndices, which also builds the per-vertex color and NoMatPt
 * buffers; texture coordinates must come before setIndices because those buffers are sized from
 * their vertex count. loadPixels stores a frame and raises a flag, and the next draw uploads it
 * before binding it. draw builds the model matrix from position and angles, and drawMesh combines
 * it with the static view and projection matrices, which every instance shares along with the
 * shader handles.
 */
package com.beltelor.gl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.opencv.core.Mat;

public class Mesh {
	private FloatBuffer mTexCoordBuffer;
    public static final int ImageWidth = 640;
    public static final int ImageHeight = 720;
	public static boolean isFront = true;
	/**
	 * Static, so one assignment serves every Mesh; drawMesh reads these matrices and the handles
	 * below each frame, and the handles must be locations in the program passed to draw.
	 */
	public static float[] mViewMatrix = new float[16];
	public static float[] mProjectionMatrix = new float[16];
	/**
	 * Set to identity when setColors first creates the NoMatPt buffer, then uploaded unchanged by
	 * drawMesh.
	 */
	private float[] mDefMatrix = new float[16];
	protected float[] mModelMatrix = new float[16];
	/**
	 * Scratch output: drawMesh stores view times model here for the MV uniform, then overwrites it
	 * with projection times that product.
	 */
	public static float[] mMVPMatrix = new float[16];
	/**
	 * One texture name per slot; draw's num selects the slot, so it must be 0 to 10.
	 */
	public static int[] mTextureId = new int[11];
	public static int mMVMatrixHandle;
	public static int mMVPMatrixHandle;
	public static int mPositionHandle;
	public static int mColorHandle;
    public static int mDefMatPtHandle;
    public static int mNoMatPtHandle;
	public static int mTextureUniformHandle;
	public static int mTextureCoordinateHandle;

	public static int mMVPMatrixHandleX;
	public static int mPositionHandleX;
	public static int mColorHandleX;
	public static int mEnvMoveHandle;
	public static int mEnvRotateHandle;
    public static int mTextureUniformHandleX;
    public static int mTextureCoordinateHandleX;

	public static int mTextureUniformHandle2X;
	public static int mTextureCoordinateHandle2X;

	public static int mUniformHandleWH;
	public static int mScaleHandle;
    public static int mTextureCenterPosHandle;

	protected Context mActivityContext;
	/**
	 * Set by loadPixels and read by loadTexture as RGBA bytes, mBuf_GL_W by mBuf_GL_H.
	 */
	protected ByteBuffer mDataBuf_GL;
	protected int mBuf_GL_W;
	protected int mBuf_GL_H;

	private FloatBuffer mCurveBufferA;
	private FloatBuffer mCurveBufferB;
	private FloatBuffer mVertexBuffer = null;
	private ShortBuffer mIndexBuffer = null;
	/**
	 * Raised by loadPixels so the next draw uploads the frame; cleared after that upload.
	 */
	protected boolean mShouldLoadTexture = false;
	private int mIndexCount = -1;
	protected float[] mRGBA = {1f, 1f, 1f, 1f};
	private FloatBuffer mColorBuffer = null;
    private FloatBuffer mNoMatPtBuffer = null;

	protected float px=0;
	protected float py=0;
	protected float pz=0;

	protected float rx_def=0;
	protected float ry_def=0;
	protected float rz_def=0;
	protected float rx_track=0;
	protected float ry_track=0;
	protected float rz_track=0;

	private boolean mEnabled = true;
	private int mTexCoordCount = 0;
	private ByteBuffer mVertexByteBuffer = null;
	protected float mTrackScale = 1f;
	protected float mOrgScaleParam_H = 1f;
	protected float mOrgScaleParam_W = 1f;

	/**
	 * One-element arrays because glGenTextures and glDeleteTextures take arrays: the newly
	 * generated name and the name it replaces.
	 */
	long mTextureLoadTime = 1000;
	int[] mTempTextureIds = new int[] { 0 };
	int[] mOldTextureIds = new int[] { 0 };

	private final int mPosComponents = 3;
	private final int mColorComponents = 4;
	private final int mTexComponents = 2;

	/**
	 * Two 2D directions read by drawMesh while mNeedsVertexUpdate is set; their perpendiculars
	 * reshape vertices 1 and 3.
	 */
	float[] mPrevCoords, mNextCoords;
	boolean mNeedsVertexUpdate = false;

	float[] mOffsetPoint = new float[4];
	float[] mPerpA = new float[4];
	float[] mPerpB = new float[4];
	/**
	 * Holds view times model, so the second multiplyMM reads from a separate array rather than the
	 * one it writes.
	 */
	private final float[] mTempMatrix = new float[16];

	/**
	 * Uploads the MV, MVP and def matrices, optionally reshapes two vertices, binds four attribute
	 * arrays and draws mIndexCount unsigned-short indices as triangles.
	 */
	private void drawMesh()
	{
		// Pass in the position view matrix.
		android.opengl.Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
		GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mMVPMatrix, 0);

		// Multiply the model-view matrix by the projection matrix to generate
        // a model-view-projection matrix.
        System.arraycopy(mMVPMatrix, 0, mTempMatrix, 0, 16);
        android.opengl.Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mTempMatrix, 0);
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);

		// Pass in the def matrix.
        GLES20.glUniformMatrix4fv(mDefMatPtHandle, 1, false, mDefMatrix, 0);

		if(mNeedsVertexUpdate){
            mNeedsVertexUpdate = false;

			// Offsets 4 and 12 are the first component of vertices 1 and 3 in this
			// 4-float-per-vertex attribute, the same two vertices rewritten below.
			mNoMatPtBuffer.put(4, 1f);
			mNoMatPtBuffer.put(12, 1f);

            mNoMatPtBuffer.position(0);

			// Rotates each direction by 90 degrees, (x, y) becoming (-y, x), with z fixed at 1.
			mPerpA[0] = -1f * mPrevCoords[1];
			mPerpA[1] = mPrevCoords[0];
			mPerpA[2] = 1f;

			mPerpB[0] = -1f * mNextCoords[1];
			mPerpB[1] = mNextCoords[0];
			mPerpB[2] = 1f;

			// Extrapolates past perpB by 1.5 times the step from perpA. Example: prev (1,0) gives
			// perpA (0,1), next (0,1) gives perpB (-1,0), so the point is (-1 - 1.5, 0 - 1.5) =
			// (-2.5, -1.5).
			mOffsetPoint[0] = mPerpB[0] + (1.5f * (mPerpB[0] - mPerpA[0]));
			mOffsetPoint[1] = mPerpB[1] + (1.5f * (mPerpB[1] - mPerpA[1]));
			mOffsetPoint[2] = 1f;
            // Floats 3-5 are vertex 1 and 9-11 are vertex 3, so this path needs at least 4
            // vertices in the buffer.
            mVertexBuffer.put(3, mOffsetPoint[0]);
            mVertexBuffer.put(4, mOffsetPoint[1]);
            mVertexBuffer.put(5, mOffsetPoint[2]);

			mVertexBuffer.put(9, mPerpA[0]);
			mVertexBuffer.put(10, mPerpA[1]);
			mVertexBuffer.put(11, mPerpA[2]);

            mVertexBuffer.position(0);
		}

		// Each buffer is rewound before its pointer call because GL reads from the buffer's
		// current position.
		mVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(mPositionHandle, mPosComponents, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
		GLES20.glEnableVertexAttribArray(mPositionHandle);

        mColorBuffer.position(0);
        GLES20.glVertexAttribPointer(mColorHandle, mColorComponents, GLES20.GL_FLOAT, false, 0, mColorBuffer);
        GLES20.glEnableVertexAttribArray(mColorHandle);

        mNoMatPtBuffer.position(0);
        // NoMatPt takes 4 floats per vertex, matching how setColors sizes its buffer.
        GLES20.glVertexAttribPointer(mNoMatPtHandle, mColorComponents, GLES20.GL_FLOAT, false, 0, mNoMatPtBuffer);
        GLES20.glEnableVertexAttribArray(mNoMatPtHandle);


		mTexCoordBuffer.position(0);
		GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, mTexCoordBuffer);
		GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndexCount, GLES20.GL_UNSIGNED_SHORT, mIndexBuffer);

		GLES20.glFlush();		
	}
	
	/**
	 * Replaces the texture in slot num with a new one filled from mDataBuf_GL, then deletes the
	 * old name; an initial name of 0 is ignored by glDeleteTextures.
	 */
	private void loadTexture(GL10 gl, int num)
	{
		mTextureLoadTime = System.currentTimeMillis();
		
		// Have OGL generate a new OGL texture ID number
		GLES20.glGenTextures(1, mTempTextureIds, 0);

		// Keep the old texture id so it can be deleted later
		mOldTextureIds[0] = mTextureId[num];
		
		// Save this texture id
		mTextureId[num] = mTempTextureIds[0];

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId[num]);

		// Linear filtering with edge clamping and no mipmaps, the settings under which GLES 2.0
		// accepts non-power-of-two sizes such as 640x720.
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        // Reads mBuf_GL_W * mBuf_GL_H * 4 bytes; a 640x720 frame is 1,843,200 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mBuf_GL_W, mBuf_GL_H, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mDataBuf_GL);

		// Delete old texture
        GLES20.glDeleteTextures(1, mOldTextureIds, 0);
	}

	/**
	 * Remaps each value in place as v*0.5+0.25, so 0 becomes 0.25, 1 becomes 0.75 and 0.5 stays
	 * 0.5; the caller's array is changed. Both curve buffers then receive identical copies.
	 */
	private void initCurveBuffers(float[] values) {
		for (int i = 0; i < values.length; i++){
			values[i] = (values[i] *0.5f) + 0.25f;
		}
		ByteBuffer vbb = ByteBuffer.allocateDirect(values.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		mCurveBufferA = vbb.asFloatBuffer();
		mCurveBufferA.put(values);
		mCurveBufferA.position(0);

		vbb = ByteBuffer.allocateDirect(values.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		mCurveBufferB = vbb.asFloatBuffer();
		mCurveBufferB.put(values);
		mCurveBufferB.position(0);
	}

	/**
	 * Returns at once while mEnabled is false; num picks the texture slot.
	 */
	public void draw(GL10 gl, int program, int num)
	{
		if (!mEnabled) return;

		// Use the given program.
		GLES20.glUseProgram(program);
		// Sets winding and which face is culled; these calls do not enable culling.
		GLES20.glFrontFace(GLES20.GL_CCW);
		GLES20.glCullFace(GLES20.GL_BACK);

		//Load the texture
		if (mShouldLoadTexture)
		{
			// The upload happens inside the draw pass, and clearing the flag means each loaded
			// frame is uploaded once.
			loadTexture(gl, num);
			mShouldLoadTexture = false;
		}

		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId[num] );

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i(mTextureUniformHandle, 0);

		// Rebuilt from identity every frame, so the setters take effect on the next draw.
		android.opengl.Matrix.setIdentityM(mModelMatrix, 0);
		if(!isFront) {
			// Position axes are swapped: the translation is (-py, px, -5+pz), so px 0.2, py 0.1,
			// pz 0 gives (-0.1, 0.2, -5). Both branches translate alike and differ only in the
			// sign of the 90-degree turn about z.
			android.opengl.Matrix.translateM(mModelMatrix, 0, -1.0f * py, px, -5.0f+pz);
			android.opengl.Matrix.rotateM(mModelMatrix, 0, 90f, 0f, 0f, 1f);
		}else{
			android.opengl.Matrix.translateM(mModelMatrix, 0, -1.0f * py, px, -5.0f+pz);
			android.opengl.Matrix.rotateM(mModelMatrix, 0, -90f, 0f, 0f, 1f);
		}

		// Default and tracking angles are summed per axis and applied X, then Y, then Z; changing
		// the order changes the result.
		android.opengl.Matrix.rotateM(mModelMatrix, 0, rx_def+rx_track, 1, 0, 0);
		android.opengl.Matrix.rotateM(mModelMatrix, 0, ry_def+ry_track, 0, 1, 0);
		android.opengl.Matrix.rotateM(mModelMatrix, 0, rz_def+rz_track, 0, 0, 1);

		// Start Draw
		drawMesh();

		// Unbinds the texture so later draws do not sample this one by accident.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

    /**
     * Copies a frame into a fresh array and defers the GL upload to the next draw. The array holds
     * twice cols*rows*4 bytes, but only cols*rows*4 are requested from the Mat and read by
     * glTexImage2D.
     */
    public void loadPixels(Mat CamFrameYUV)
    {
        int nCh = 4;
        int dataSize = CamFrameYUV.cols() * CamFrameYUV.rows() * nCh *2;
        byte[] anArray = new byte[dataSize];
        CamFrameYUV.getdata(0, 0, anArray,CamFrameYUV.cols() * CamFrameYUV.rows() * nCh );
        mDataBuf_GL = ByteBuffer.wrap(anArray);

        // Width comes from cols and height from rows, so a 640-column, 720-row Mat gives a 640x720
        // texture.
        mBuf_GL_W = CamFrameYUV.cols();
        mBuf_GL_H = CamFrameYUV.rows();

        mShouldLoadTexture = true;
    }




	/**
	 * Changes only alpha, then rewrites every vertex color with it.
	 */
	public void setAlpha(float f)
	{
		mRGBA[3] = f;
		setColors(mRGBA);
	}

	/**
	 * mTexCoordCount must be set before the first call: both buffers are sized once, to
	 * colorValues.length * mTexCoordCount floats, and never reallocated. With the 4-entry mRGBA
	 * that is one RGBA per vertex, so 4 vertices give 16 floats.
	 */
	protected void setColors(float[] colorValues)
	{
		if (mColorBuffer == null)
		{
			ByteBuffer cbb = ByteBuffer.allocateDirect(colorValues.length * 4 * mTexCoordCount);
			cbb.order(ByteOrder.nativeOrder());
			mColorBuffer = cbb.asFloatBuffer();
		}

		// i % 4 repeats the RGBA pattern across every vertex.
		for (int i = 0; i < (colorValues.length * mTexCoordCount); i++) {
			mColorBuffer.put(i, colorValues[i % 4]);
		}

		mColorBuffer.position(0);

        // Direct buffers start zeroed, so NoMatPt stays all zeros until drawMesh sets entries 4
        // and 12.
        if (mNoMatPtBuffer == null)
        {
            ByteBuffer cbb = ByteBuffer.allocateDirect(colorValues.length * 4 * mTexCoordCount);
            cbb.order(ByteOrder.nativeOrder());
            mNoMatPtBuffer = cbb.asFloatBuffer();
			Matrix.setIdentityM(mDefMatrix, 0);
        }

	}
	
	public void setContext(Context applicationContext)
	{
		mActivityContext = applicationContext;
	}
	
	/**
	 * The texture buffer takes the values before initCurveBuffers remaps the array in place;
	 * swapping the two steps would put remapped values into the texture coordinates too. 8 floats
	 * give 4 vertices.
	 */
	protected void setCurveTextureCoordinates(float[] curveValue)
	{
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(curveValue.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		mTexCoordBuffer = byteBuf.asFloatBuffer();
		mTexCoordBuffer.put(curveValue);
		mTexCoordBuffer.position(0);

		initCurveBuffers(curveValue);

		mTexCoordCount = curveValue.length / mTexComponents;
	}

	public void setDefRotation(float x, float y, float z)
	{
		rx_def = x;
		ry_def = y;
		rz_def = z;
	}
	
	/**
	 * Calls setColors, so texture coordinates must already be set or the color buffers get zero
	 * capacity.
	 */
	protected void setIndices(short[] indexValues)
	{
		ByteBuffer ibb = ByteBuffer.allocateDirect(indexValues.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		mIndexBuffer = ibb.asShortBuffer();
		mIndexBuffer.put(indexValues);
		mIndexBuffer.position(0);
		
		mIndexCount = indexValues.length;

		setColors(mRGBA);
	}
	
	/**
	 * Two floats per vertex; an odd length drops the last float from the count.
	 */
	protected void setTextureCoordinates(float[] texcoordValues)
	{
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(texcoordValues.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		mTexCoordBuffer = byteBuf.asFloatBuffer();
		mTexCoordBuffer.put(texcoordValues);
		mTexCoordBuffer.position(0);

		mTexCoordCount = texcoordValues.length / mTexComponents;
	}

	/**
	 * Stored only; draw reads these when it rebuilds the model matrix.
	 */
	public void setTrackPostion(float x, float y, float z)
	{
		px = x;
		py = y;
		pz = z;
	}
	
	public void setTrackRotation(float x, float y, float z)
	{
		rx_track = x;
		ry_track = y;
		rz_track = z;
	}

	/**
	 * Clearing the byte buffer first makes the null check always pass, so every call allocates a
	 * buffer of exactly vertexValues.length floats.
	 */
	protected void setVertices(float[] vertexValues)
	{
		mVertexByteBuffer = null;
		
		if (mVertexByteBuffer == null)
		{
			mVertexByteBuffer = ByteBuffer.allocateDirect(vertexValues.length * 4);
			mVertexByteBuffer.order(ByteOrder.nativeOrder());
			mVertexBuffer = mVertexByteBuffer.asFloatBuffer(); 
		}
		
		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexValues);
		mVertexBuffer.position(0);
	}
}
