package com.netease.community.modules.edit.image.sticker

import android.opengl.GLES20
import android.util.Size
import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.community.modules.edit.image.data.StickerEditData
import render2.GlHelper
import render2.Texture
import render3.ImageRenderer

/**
 * 贴纸 OpenGL 渲染器
 *
 * 【核心功能】使用 OpenGL 渲染贴纸图片
 *
 * 【配置】
 * - 继承自 ImageRenderer
 * - 启用混合模式（GL_BLEND：支持透明）
 *
 * 【贴纸管理】
 * - 所有活动贴纸（stickers）
 *
 * 【渲染流程】
 * 1. 遍历所有贴纸
 * 2. 加载贴纸 bitmap 到 GPU 纹理
 * 3. 调用 drawSticker() 渲染
 *
 * 【贴纸渲染逻辑】
 * - 加载 Sticker.bitmap2 到 Texture
 * - 调用父类 draw() 进行 OpenGL 渲染
 *
 * 【技术要点】
 * - GL_ONE: 源混合因子
 * - GL_ONE_MINUS_SRC_ALPHA: 目标混合因子
 * - 混合公式: 最终颜色 = 源颜色 + 目标颜色 * (1-源alpha值)
 */
class StickerRenderer2 : ImageRenderer() {

    // 存放 Pair<StickerEditData, Sticker>
    private val stickers = mutableListOf<Pair<StickerEditData, Sticker>>()

    // 在指定坐标位置绘制贴纸
    private fun drawSticker(pos: List<PointCoord>, sticker: Sticker) {

        // Stickers without a bitmap are skipped. A texture is loaded for every sticker on every
        // draw.
        val texture = sticker.getBitmap2()?.let {
            GlHelper.loadTexture(it)
        } ?: return


        val normalizedPoints = GlHelper.convertCoords(
            pos,
            Size(viewport.width, viewport.height)
        )


        // Corners go in as 3, 2, 0, 1 rather than pos order. Reordering changes which texture
        // corner lands on which pos point.
        positionBuffer?.apply {
            clear()
            // 填充输入位置缓冲区
            put(normalizedPoints[3].x)
            put(normalizedPoints[3].y)

            put(normalizedPoints[2].x)
            put(normalizedPoints[2].y)

            put(normalizedPoints[0].x)
            put(normalizedPoints[0].y)

            put(normalizedPoints[1].x)
            put(normalizedPoints[1].y)
            position(0)
        }



        super.draw(texture)

    }

    // 更新贴纸列表
    fun setStickers(stickers: List<Pair<StickerEditData, Sticker>>) {
        this.stickers.clear()
        this.stickers.addAll(stickers)
    }


    override fun draw(inputTexture: Texture?) {
        GLES20.glEnable(GLES20.GL_BLEND)
        // With GL_ONE as the source factor, texture colors are treated as already multiplied by
        // their alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        stickers.forEach {
            val pos = it.first.pos
            // Stickers with no position data are not drawn.
            if (pos.isNullOrEmpty()) {
                return@forEach
            }

            drawSticker(pos, it.second)
        }
    }
}
