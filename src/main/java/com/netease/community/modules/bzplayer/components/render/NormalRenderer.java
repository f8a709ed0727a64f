/*
 * Renders video into a TextureView and reports its surface through SurfaceCallback. createView
 * builds the view and installs the texture listener. When the texture becomes available, it is
 * wrapped in a new Surface and passed to the callback. Destruction reports null with isRelease
 * true. reset detaches the listener and drops the view, making getBitmap, applyScaleTransform and
 * clearTransform do nothing until the next createView.
 */
package com.netease.community.modules.bzplayer.components.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.log.NTTagCategory;

import log.LogTag;

public class NormalRenderer implements Renderer2 {

    /**
     * 输出板
     */
    private TextureView textureView;

    private SurfaceTextureHandler surfaceListener;

    /**
     * Surface回调
     */
    private SurfaceCallback callback;

    private static final LogTag logTag = LogTag.create(NTTagCategory.PLAYER_EVENT, "NormalRenderComp");

    public NormalRenderer() {
        surfaceListener = new SurfaceTextureHandler();
    }

    @Override
    public Bitmap getBitmap(int width, int height) {
        if(textureView != null) {
            return textureView.getBitmap(width, height);
        }
        return null;
    }

    /**
     * v is the view size and d the video size. The pre-scale undoes the view's stretch back to the
     * video size, the translation places it, and the post-scale by the larger factor fills the
     * view and crops the overflow. Example for type 2: a 1080x1920 view with 1080x607 video gives
     * scaleY 3.163, so the content is centered and grows to 3416x1920 about the center. Type 1
     * keeps the top edge. Other types set the identity matrix.
     */
    @Override
    public void applyScaleTransform(float vWidth, float vHeight, float dWidth, float dHeight, int scaleType) {
        if(dWidth <= 0 ||  dHeight <= 0 ) {
            return;
        }
        if(textureView == null) return;
        final float scaleX = vWidth / dWidth;
        final float scaleY = vHeight / dHeight;
        Matrix matrix = new Matrix();
        float maxS = Math.max(scaleX, scaleY);
        switch (scaleType){
            case 2:
                matrix.preTranslate((vWidth - dWidth) / 2f, (vHeight - dHeight) / 2f);
                matrix.preScale(1f / scaleX, 1f / scaleY);
                matrix.postScale(maxS, maxS, vWidth/2f , vHeight/2f);
                break;
            case 1:
                matrix.preTranslate((vWidth - dWidth) / 2f, 0);
                matrix.preScale(1f / scaleX, 1f / scaleY);
                matrix.postScale(maxS, maxS, vWidth/2f, 0);
                break;
        }
        textureView.setTransform(matrix);
    }

    @Override
    public void clearTransform() {
        if (textureView != null) {
            textureView.setTransform(null);
        }
    }

    @Override
    public void setCallback(SurfaceCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY) {
        return false;
    }

    /**
     * Replaces any previous view reference; the view is opaque and fills its parent.
     */
    @Override
    public View createView(Context context) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextureView textureView = new TextureView(context);
        textureView.setOpaque(true);
        textureView.setLayoutParams(params);
        textureView.setSurfaceTextureListener(surfaceListener);
        this.textureView = textureView;
        return textureView;
    }

    @Override
    public void reset() {
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
    }

    private class SurfaceTextureHandler implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // With no callback set, no Surface is created.
            if (callback != null) {
                Surface surface = new Surface(surfaceTexture);
                callback.onSurfaceChanged(surface, false);
            }
            NTLog.i(logTag, "onSurfaceTextureAvailable with surface: " + surfaceTexture);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (callback != null) {
                callback.onSurfaceChanged(null, true);
            }
            NTLog.i(logTag, "onSurfaceTextureDestroyed with surface: " + surfaceTexture);
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    }
}
