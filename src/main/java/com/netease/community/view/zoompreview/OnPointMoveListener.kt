/*
 * Callback that receives a point's new X and Y coordinates when it moves.
 */
package com.netease.community.view.zoompreview

interface OnPointMoveListener {
    fun onPointMove(corX: Float, corY: Float)
}
