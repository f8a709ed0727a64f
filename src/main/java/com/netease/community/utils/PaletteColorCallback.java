/*
 * Receives the HSL color taken from an image and turns it into a color pair according to the
 * listener's adjust type. It caches that pair under the image URL, then hands it with the drawable
 * to the waiting listener.
 */
package com.netease.community.utils;

class PaletteColorCallback implements PaletteUtils.ColorCallback {
    final PaletteDrawableTask drawableTask;

    PaletteColorCallback(PaletteDrawableTask drawableTask) {
        this.drawableTask = drawableTask;
    }

    @Override
    public void onHslReady(float[] hsl) {
        int[] resultColor ;
        if(drawableTask.loadListener.adjustType == PaletteUtils.AdjustColorType.NEW_REC){
            resultColor = drawableTask.loadListener.utils.adjustRecommendColors(hsl);
        }else{
            resultColor = drawableTask.loadListener.utils.getDefaultColors(hsl);
        }
        // Caching before notifying lets a later request for the same URL be answered from
        // colorCache without loading the image.
        drawableTask.loadListener.utils.getColorCache().put(drawableTask.loadListener.imageUrl, resultColor);
        drawableTask.loadListener.listener.onColorsReady(resultColor, drawableTask.drawable);
    }
}
