/*
 * Shows a GLES 2.0 surface whose OpenGlMixerRender draws only on request. Feeding a ULSFace frame
 * stores it and schedules a redraw. Agora frames are only stored, and they appear on the next
 * ULSFace-triggered draw.
 */
package com.beldeVio;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.brisano.en.utils.LogUtils;

public class GLMixerSurfaceView extends GLSurfaceView {


    private OpenGlMixerRender renderer;

    public GLMixerSurfaceView(Context context,
                              AttributeSet attrs) {
        super(context, attrs);

        // GLSurfaceView requires the client version to be set before setRenderer, so this order
        // has to stay.
        setEGLContextClientVersion(2);

        renderer = new OpenGlMixerRender(context);

        setRenderer(renderer);

        // 设置渲染模式为按需渲染（调用requestRender时绘制）
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public OpenGlMixerRender getRenderer() {
        return renderer;
    }

    public void setInputAgoraYUVData(byte[] data, int rotation) {
        renderer.inputAgoraYUVData(data, rotation);
    }

    /**
     * This is the only input that triggers a frame here, because the renderer draws nothing until
     * both sides hold data.
     */
    public void setInputULSFaceYUVData(byte[] data, int rotation) {
            renderer.inputULSFaceYUVData(data, rotation);
            requestRender();
            LogUtils.e("setInputULSFaceYUVData \u66f4\u65b0\u6570\u636e!!!");

    }


}
