package com.netease.community.modules.edit.image.sticker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import com.netease.community.modules.edit.image.data.AnnotationEditData
import com.netease.community.modules.edit.image.data.StickerEditData
import com.netease.community.modules.edit.image.tools.ImageGeometry
import kotlin.math.sqrt

/**
 * 贴纸基类，负责贴纸的基本属性、矩阵变换、位置同步、绘制等。
 * 子类需实现绘制和尺寸获取。
 *
 * @param outPadding 外边距
 * @param data 贴纸数据模型
 */
abstract class Sticker(
    private val outPadding: Int,
    data: StickerItem // 贴纸数据模型
) {
    // 贴纸对角线一半
    var halfDiagonal : Float = 0f
        private set

    // 当前旋转角度
    var rotation: Float = 0f
        private set

    // 当前缩放比例
    var scale: Float = 1f
        private set

    // 标记贴纸位置
    var isHasStickerPos: Boolean = false

    // 贴纸数据引用
    var itemData: StickerItem = data

    // 贴纸变换矩阵
    val matrix: Matrix = Matrix()

    // 贴纸局部坐标
    protected var localPoints: FloatArray = FloatArray(8)
        private set

    // 贴纸真实位置坐标（原点在左上角）
    var stickerPos2: FloatArray = FloatArray(8)
        protected set

    // 贴纸外扩坐标（原点在左上角）
    private var paddedCorners: FloatArray = FloatArray(8)

    // 贴纸外扩真实位置坐标（原点在左上角）
    var screenPoints: FloatArray = FloatArray(8)
        private set

    // 贴纸可见性
    private var visible: Boolean = true

    // 可见性监听器列表
    private val listeners: MutableList<VisibilityListener> = ArrayList()

    // 外扩路径（复用）
    private val outlinePath: Path = Path()

    abstract fun getWidth(): Int

    abstract fun getHeight(): Int

    /**
     * 同步itemData的stickerPos
     */
    open fun syncStickerPos() {
        matrix.mapPoints(stickerPos2, localPoints)
        matrix.mapPoints(screenPoints, paddedCorners)
        // The item now shares this array, so each later mapPoints call updates
        // itemData.stickerPos in place.
        itemData.stickerPos = stickerPos2
    }

    /**
     * 初始化贴纸坐标与半对角线等。
     * @param isNewCreate 是否为新建贴纸
     */
    fun init(isNewCreate: Boolean) {
        // For example, a 300x400 sticker has diagonal 500, times 0.1333 gives about 66.7, halved
        // gives about 33.3.
        halfDiagonal = sqrt((getWidth() * getWidth() + getHeight() * getHeight()).toFloat()) * StickerConfig.diagonalScale / 2

        localPoints = floatArrayOf(
            0f, 0f,
            getWidth().toFloat(), 0f,
            getWidth().toFloat(), getHeight().toFloat(),
            0f, getHeight().toFloat()
        )
        // The padded rect grows outPadding on every side. For example, width 100 with padding 12
        // spans x from -12 to 112.
        paddedCorners = floatArrayOf(
            -outPadding.toFloat(), -outPadding.toFloat(),
            (getWidth() + outPadding).toFloat(), -outPadding.toFloat(),
            (getWidth() + outPadding).toFloat(), (getHeight() + outPadding).toFloat(),
            -outPadding.toFloat(), (getHeight() + outPadding).toFloat()
        )

        val pos = itemData.stickerPos
        // Without a saved position, or when isNewCreate is false, the matrix stays identity and
        // stickerPos2 stays zero until setMatrix or translate.
        if (pos != null && isNewCreate) {
            isHasStickerPos = true
            stickerPos2 = pos
            // Four point pairs define the full matrix that maps the local corners onto the saved
            // ones, so pos needs 8 floats.
            matrix.setPolyToPoly(localPoints, 0, pos, 0, 4) // 重建stickerPos到matrix
            syncStickerPos() // 变量pos 会跟着变
        }
    }

    /**
     * 贴纸绘制逻辑，由子类实现。
     * @param canvas 绘制画布
     */
    abstract fun draw(canvas: Canvas)

    /**
     * 设置贴纸变换矩阵，并同步坐标。
     * @param matrix 新的变换矩阵
     */
    fun setMatrix(matrix: Matrix) {
        this.matrix.set(matrix)
        syncStickerPos()
    }

    /**
     * 设置贴纸可见性，变化时通知监听器。
     * @param value 是否可见
     */
    fun setVisible(value: Boolean) {
        // Listeners fire only on a real change. Setting the same value again is silent.
        val changed = visible != value
        visible = value
        if (changed) {
            for (listener in listeners)
                listener.onVisibilityChanged(value)
        }
    }

    /**
     * 获取贴纸是否可见。
     * @return 是否可见
     */
    fun isVisible(): Boolean = visible

    /**
     * 累计旋转角度。
     * @param angle 旋转角度
     * @param centerX 旋转中心X
     * @param centerY 旋转中心Y
     */
    fun rotate(angle: Float, centerX: Float, centerY: Float) {
        // This only accumulates the angle. The centre arguments are not used and the matrix is
        // unchanged, so the transform must be applied through setMatrix.
        rotation += angle
    }

    /**
     * 累计缩放比例。
     * @param factor 缩放因子
     * @param centerX 缩放中心X
     * @param centerY 缩放中心Y
     */
    fun scale(factor: Float, centerX: Float, centerY: Float) {
        // Like rotate, this only tracks the product of factors and leaves the matrix unchanged.
        scale *= factor
    }

    /**
     * 平移回调。
     * @param tx X方向平移量
     * @param ty Y方向平移量
     */
    fun onTranslated(tx: Float, ty: Float) {}

    /**
     * 添加可见性监听器。
     * @param listener 可见性监听器
     */
    fun addVisibilityListener(listener: VisibilityListener) {
        // Duplicates are skipped by equals, so a listener is notified at most once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * 获取贴纸Bitmap。
     */
    abstract fun getBitmap2() : Bitmap?

    /**
     * 限制外扩边框的最小尺寸。
     * 当外扩边框边长小于最小尺寸时，按最小尺寸放大外扩坐标（不改变变换矩阵）
     */
    fun clampMinScale() {
        // Length of the top edge of the padded outline, from corner 0 to corner 1.
        val len : Float = ImageGeometry.distance(screenPoints[0], screenPoints[1], screenPoints[2], screenPoints[3])
        if (len < StickerConfig.minSize) {
            val p = ImageGeometry.getCenterOfCorners(screenPoints)
            // For example, minSize 180 and len 90 give sc = 2. Scaling a copy around the centre
            // enlarges only screenPoints, which the outline uses.
            val sc : Float = StickerConfig.minSize / len
            var matrix : Matrix = Matrix()
            matrix.set(this@Sticker.matrix)
            matrix.postScale(sc, sc, p.x, p.y)
            matrix.mapPoints(screenPoints, paddedCorners)
        }
    }

    /**
     * 平移贴纸，并同步坐标和回调。
     * @param dx X方向平移量
     * @param dy Y方向平移量
     */
    fun translate(dx: Float, dy: Float) {
        // 平移贴纸和外扩边框
        matrix.postTranslate(dx, dy)
        // onTranslated runs before the positions are synced.
        onTranslated(dx, dy)
        syncStickerPos()
    }

    /**
     * 获取贴纸外扩路径。
     * @return 贴纸外扩路径
     */
    val outline: Path get() {
        // One Path is reused, so the returned object is overwritten by the next call and must not
        // be kept.
        val path : Path = outlinePath
        path.reset()
        path.moveTo(screenPoints[0], screenPoints[1])
        path.lineTo(screenPoints[2], screenPoints[3])
        path.lineTo(screenPoints[4], screenPoints[5])
        path.lineTo(screenPoints[6], screenPoints[7])
        path.lineTo(screenPoints[0], screenPoints[1])
        return path
    }

    fun toAnnotationEditData(stickerViewWidth: Int, stickerViewHeight: Int): AnnotationEditData {
        // Sync first so the exported item matches the current matrix.
        syncStickerPos()
        return itemData.toAnnotationEditData(stickerViewWidth, stickerViewHeight)
    }

    fun toStickerEditData(stickerViewWidth: Int, stickerViewHeight: Int): StickerEditData {
        syncStickerPos()
        return itemData.toStickerEditData(stickerViewWidth, stickerViewHeight)
    }
}
