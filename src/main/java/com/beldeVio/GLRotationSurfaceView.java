/*
 * Shows a GLES 2.0 surface that draws on demand, where each Agora frame handed in is stored in
 * OpenGlRotationRender and a redraw is requested at once.
 */
package com.beldeVio;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLRotationSurfaceView extends GLSurfaceView {


    private OpenGlRotationRender renderer;

    public GLRotationSurfaceView(Context context,
                               AttributeSet attrs) {
        super(context, attrs);

        // This must come before setRenderer, as GLSurfaceView requires.
        setEGLContextClientVersion(2);

        renderer = new OpenGlRotationRender(context);

        setRenderer(renderer);

        // 设置渲染模式为按需渲染（调用requestRender时绘制）
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public OpenGlRotationRender getRenderer() {
        return renderer;
    }

    public void setInputAgoraYUVData(byte[] data, int rotation) {
        renderer.inputAgoraYUVData(data, rotation);
        requestRender();
    }


}
