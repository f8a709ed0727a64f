/*
 * Draws a crop rectangle over image content: it dims everything outside the rectangle (or outside
 * an inscribed circle), and draws grid lines, a frame and L-shaped corner marks. It also lets the
 * user reshape the rectangle by touch. ACTION_DOWN picks a corner, edge or the rectangle body in
 * findTouchedHandle. ACTION_MOVE calls resizeCropRegion, which asks adjustPointForAspect where the
 * dragged corner should go. ACTION_UP schedules a DelayedAnimationStarter, which builds a
 * CropAnimator that grows the rectangle toward the content area frame by frame. All paths share
 * cropViewRect and must call updateCropGeometry after changing it, so the corner array, circle
 * path and grid cache stay in step. onLayout must run before the content size is known, so an
 * aspect ratio set earlier is applied there.
 */
package com.netease.community.modules.edit.image.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.res.ColorRes2;
import app.res.StyleableIds;

import com.netease.community.modules.edit.image.tools.ImageGeometry;
import com.netease.community.utils.DimensionUtils;

import java.lang.ref.WeakReference;

public class OverlayView extends View {
    /**
     * The live crop rectangle in view coordinates, padding included; the source for every drawn
     * shape and every hit test.
     */
    private final RectF cropViewRect = new RectF();
    /**
     * Scratch rectangle shared by resizeCropRegion and drawCropGridAndFrame; each overwrites it
     * before use, so it holds nothing between calls.
     */
    private final RectF tempCropRect = new RectF();
    private float[] tempPoints;

    /**
     * Read as four x,y pairs; resizeCropRegion treats handle 0 as top-left, 1 as top-right, 2 as
     * bottom-right and 3 as bottom-left.
     */
    protected float[] cropCorners;
    protected float[] cropEdgeMidpoints;
    /**
     * Lazily built line-endpoint cache for the grid; null means it must be rebuilt on the next
     * draw.
     */
    private float[] gridPoints = null;

    private boolean circleDimmedLayer;
    private int dimmedColor;
    private Path circlePath = new Path();
    private Paint dimmedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint frameOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix scaleMatrix;
    /**
     * Number of inner horizontal and vertical grid lines, not of cells; the default 2 and 2 gives
     * a three-by-three grid.
     */
    private int gridRowCount;
    private int gridColumnCount;

    /**
     * 裁剪是否启用自由裁剪模式
     */
    private int freestyleCropMode = 0;

    /**
     * Size of the area inside the padding, set in onLayout; zero until the first layout with a
     * change.
     */
    protected int contentWidth, contentHeight;//content width and height
    /**
     * Radius in pixels within which a touch grabs a corner; set to 30dp in the constructor.
     */
    private int touchRadius;
    private float targetAspectRatio;

    /**
     * The value -1 marks that no drag is in progress; ACTION_DOWN records a start point only while
     * it is negative.
     */
    private float lastTouchX = -1;
    private float lastTouchY = -1;

    /**
     * 0 to 3 for a corner or an edge near it, 4 for the rectangle body, -1 for nothing.
     */
    private int touchedHandleIndex = -1;//indicate the handle touched by user
    /**
     * Distance in raw pixels, not dp, within which a touch counts as hitting an edge.
     */
    private int touchThreshold = 20;

    /**
     * 0 left edge, 3 right edge, 1 top edge, 4 bottom edge, -1 a corner or the body; set only by
     * findTouchedHandle and cleared on ACTION_UP.
     */
    private int hitRegionType = -1;//indicate the type of touched resize region

    private CropRectListener changeListener;

    /**
     * Pending delayed starter; non-null only between ACTION_UP and the moment it runs, which is
     * what cancelPendingAnimation and scheduleAnimation rely on.
     */
    private DelayedAnimationStarter animationStarter;
    private CropAnimator currentAnimation;

    //length of the corner marks drawn on the crop frame
    private int clipInset;

    private boolean drawOverlay = true;
    /**
     * Set when setTargetAspectRatio is called before the content size is known; onLayout consumes
     * it.
     */
    private boolean pendingAspectRatioUpdate;
    private boolean showCropFrame;
    private CropTouchChecker minSizeCallback;
    private boolean showCropGrid;
    /**
     * Smallest allowed crop width and height, 50dp; in mode 3 one side is scaled up to keep the
     * ratio.
     */
    private int minCropSize;

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        touchRadius = (int) DimensionUtils.dipToPx(30);
        minCropSize = (int) DimensionUtils.dipToPx(50);
        clipInset = (int) DimensionUtils.dipToPx(20);

        scaleMatrix = new Matrix();

        // Subclass hook. It runs inside this constructor, so subclass field initializers have not
        // run yet when it is called.
        onInitialize();
    }

    /**
     * 根据触摸点(touchX,touchY)计算出新点(px,py)
     * @param x 被拖动角的x坐标
     * @param y 被拖动角的y坐标
     * @param touchX 触摸点x坐标
     * @param touchY 触摸点y坐标
     * @param out result
     */
    private void adjustPointForAspect(float x, float y, float touchX, float touchY, float[] out) {
        // Mode 3 uses the finger's movement since the last event, not its absolute position. It
        // moves the corner along the ratio diagonal on whichever axis moved more. Example: ratio
        // 2, corner 2 at (300,200), a move of dx=10, dy=3 gives (310,205). In mode 3 this branch
        // takes priority, so edge hits are treated as corner drags.
        if(this.freestyleCropMode == 3) {
            // 保持宽高比缩放
            float distanceX = touchX - lastTouchX;
            float distanceY = touchY - lastTouchY;

            boolean isWidthChanged = Math.abs(distanceX) > Math.abs(distanceY);
            float nx = touchX, ny = touchY;
            // Corners 0 and 2 sit on the top-left to bottom-right diagonal, so x and y move the
            // same way; corners 1 and 3 sit on the other diagonal, so they move in opposite
            // directions.
            switch (touchedHandleIndex) {
                case 0:
                case 2: {
                    if(isWidthChanged) {
                        nx = x + distanceX;
                        ny = y + distanceX/targetAspectRatio;
                    } else {
                        ny = y + distanceY;
                        nx = x + distanceY*targetAspectRatio;
                    }
                    break;
                }
                case 1:
                case 3:{
                    if (isWidthChanged) {
                        nx = x + distanceX;
                        ny = y - distanceX/targetAspectRatio;
                    } else {
                        ny = y + distanceY;
                        nx = x - distanceY*targetAspectRatio;
                    }
                    break;
                }
                default:
                    break;
            }
            out[0] = nx;
            out[1] = ny;
            return;
        }

        // An edge drag keeps the corner's other coordinate, so only one side of the rectangle
        // moves; types 0 and 3 are the left and right edges and carry x.
        if(hitRegionType >= 0) {
            // 拖动边线时只改变一个方向
            if(hitRegionType == 0 || hitRegionType == 3) {
                out[0] = touchX;
                out[1] = y;
            } else {
                out[0] = x;
                out[1] = touchY;
            }
            return;
        }

        // Plain corner drag outside mode 3: the corner follows the finger.
        out[0] = touchX;
        out[1] = touchY;
    }

    private void cancelPendingAnimation() {
        if (animationStarter != null) {
            removeCallbacks(animationStarter);
        }
    }

    /**
     * 查找当前点击是否为拉取位置
     *
     * @param x x坐标
     * @param y y坐标
     * @return 查到handle四边位置，或未找到时返回-1
     */
    private int findTouchedHandle(float x, float y) {


        //先找所有的corner
        int result = -1;
        // Starts at touchRadius, so result is only the nearest corner that lies inside that
        // radius.
        double minSpaceToHandle = touchRadius;
        // Large start value so the first corner always becomes the closest one; this tracks the
        // nearest corner at any distance, for the edge test.
        double minSpaceToLine = 100000;
        int closestHandleIndex = -1;
        int touchLinePosition = -1;

        for (int i = 0; i < 8; i += 2) {
            double distanceToHandle = Math.sqrt(Math.pow(x - cropCorners[i], 2) + Math.pow(y - cropCorners[i + 1], 2));
            if (distanceToHandle < minSpaceToLine) {
                minSpaceToLine = distanceToHandle;
                closestHandleIndex = i / 2;
            }

            if (distanceToHandle < minSpaceToHandle) {
                minSpaceToHandle = distanceToHandle;
                result = i / 2;
            }

        }
        // With no corner in reach, test the sides that meet at the nearest corner. Each side
        // counts only if the touch lies within the rectangle's span along it. When both sides
        // pass, the closer one wins, because distanceToTouched shrinks after the x test.
        if (result < 0 && closestHandleIndex >= 0) {
            float distanceToTouched = touchThreshold;
            float distanceX = Math.abs(x - cropCorners[closestHandleIndex * 2]);
            float distanceY = Math.abs(y - cropCorners[closestHandleIndex * 2 + 1]);
            if (distanceX < distanceToTouched) {
                if (y >= cropViewRect.top && y <= cropViewRect.bottom) {
                    // Corners 0 and 3 share the left edge; corners 1 and 2 share the right edge.
                    touchLinePosition = (closestHandleIndex == 0 || closestHandleIndex == 3) ? 0 : 3;
                    distanceToTouched = distanceX;
                }

            }
            if (distanceY < distanceToTouched) {
                if (x >= cropViewRect.left && x <= cropViewRect.right) {
                    // Corners 0 and 1 share the top edge; corners 2 and 3 share the bottom edge.
                    touchLinePosition = (closestHandleIndex == 0 || closestHandleIndex == 1) ? 1 : 4;
                    distanceToTouched = distanceY;
                }
            }
            // Still equal to touchThreshold here means neither side matched, so result stays -1
            // and hitRegionType is left unchanged.
            if (distanceToTouched < touchThreshold) {
                hitRegionType = touchLinePosition;
                result = closestHandleIndex;
            }
        }
        // Only mode 1 lets a touch inside the rectangle, away from corners and edges, move the
        // whole rectangle.
        if (freestyleCropMode == 1) {
            if (result < 0 && cropViewRect.contains(x, y)) {
                result = 4;
            }
        }
        return result;
    }


    private void initFrameStyle(@NonNull TypedArray a) {
        // Defaults are a 1dp stroke and the default frame color resource.
        int frameStrokeSize = a.getDimensionPixelSize(StyleableIds.ImageEditCropView_iecv_frame_stroke_size, (int) DimensionUtils.dipToPx(1));
        int frameColor = a.getColor(StyleableIds.ImageEditCropView_iecv_frame_color, getResources().getColor(ColorRes2.crop_view_color_default_crop_frame));
        framePaint.setStrokeWidth(frameStrokeSize);
        framePaint.setColor(frameColor);
        framePaint.setStyle(Paint.Style.STROKE);
        // The outline paint is three times thicker; it draws only the corner marks clipped in
        // drawCropGridAndFrame.
        frameOutlinePaint.setStrokeWidth(frameStrokeSize * 3);
        frameOutlinePaint.setColor(frameColor);
        frameOutlinePaint.setStyle(Paint.Style.STROKE);
    }

    private void initGridStyle(@NonNull TypedArray a) {
        int gridStrokeSize = a.getDimensionPixelSize(StyleableIds.ImageEditCropView_iecv_grid_stroke_size, (int) DimensionUtils.dipToPx(1));
        int gridColor = a.getColor(StyleableIds.ImageEditCropView_iecv_grid_color, getResources().getColor(ColorRes2.crop_view_color_default_crop_grid));
        gridPaint.setStrokeWidth(gridStrokeSize);
        gridPaint.setColor(gridColor);
        // Counts of inner lines, default 2 each; a count of 0 draws no lines in that direction.
        gridRowCount = a.getInt(StyleableIds.ImageEditCropView_iecv_grid_row_count, 2);
        gridColumnCount = a.getInt(StyleableIds.ImageEditCropView_iecv_grid_column_count, 2);

    }

    /**
     * 触摸点移动时重新计算图片方框大小
     *
     * @param x x坐标
     * @param y y坐标
     */
    private void resizeCropRegion(float x, float y) {
        // The candidate rectangle is built in tempCropRect and copied into cropViewRect only after
        // the bounds and size checks below.
        tempCropRect.set(cropViewRect);
        float[] point = new float[2];
        tempPoints = point;

        // Each corner case moves the dragged corner to the adjusted point and keeps the opposite
        // corner fixed.
        switch (touchedHandleIndex){
            case 3:{
                adjustPointForAspect(cropViewRect.left, cropViewRect.bottom, x, y, point);
                tempCropRect.set(point[0], cropViewRect.top, cropViewRect.right, point[1]);
                break;
            }
            case 2:{
                adjustPointForAspect(cropViewRect.right, cropViewRect.bottom, x, y, point);
                tempCropRect.set(cropViewRect.left, cropViewRect.top, point[0], point[1]);
                break;
            }
            case 1:{
                adjustPointForAspect(cropViewRect.right, cropViewRect.top, x, y, point);
                tempCropRect.set(cropViewRect.left, point[1], point[0], cropViewRect.bottom);
                break;
            }
            case 0:{
                adjustPointForAspect(cropViewRect.left, cropViewRect.top, x, y, point);
                tempCropRect.set(point[0], point[1], cropViewRect.right, cropViewRect.bottom);
                break;
            }
            case 4:{
                // A move is kept only while the shifted rect stays inside the content area;
                // otherwise this step is dropped and the rect stays put.
                tempCropRect.offset( x - lastTouchX, y - lastTouchY);
                if (tempCropRect.left >= getPaddingLeft() && tempCropRect.top >= getPaddingTop()
                        && tempCropRect.right <= getPaddingLeft() + contentWidth
                        && tempCropRect.bottom <= getPaddingTop() + contentHeight) {
                    cropViewRect.set(tempCropRect);
                    updateCropGeometry();
                    postInvalidate();
                }
                return;
            }
        }

        //check if the rect meets the minimum crop size requirement
        float left = minCropSize, top = minCropSize;
        if(freestyleCropMode == 3 ) {
            if (targetAspectRatio < 1.0f) {
                top = left / targetAspectRatio;
            } else {
                left = targetAspectRatio * top;
            }
        }

        boolean change = true;
        // An edge hit reported by the callback blocks change on both axes.
        boolean isHit = minSizeCallback != null && minSizeCallback.isEdgeHit(tempCropRect, 0);
        // Each axis is accepted on its own, so a drag that is too narrow can still change the
        // height.
        boolean xChange = tempCropRect.width() >= left && !isHit;
        boolean yChange = tempCropRect.height() >= top && !isHit;
        //throw away changes outside the content area
        if(tempCropRect.left < getPaddingLeft()){
            change = false;
        }
        if(tempCropRect.top < getPaddingTop()){
            change = false;
        }
        if(tempCropRect.right > getPaddingLeft() + contentWidth){
            change = false;
        }
        if(tempCropRect.bottom > getPaddingTop()+ contentHeight){
            change = false;
        }


        // Left/right and top/bottom are taken from the candidate only for the axes that passed the
        // size check.
        if(change){
            cropViewRect.set(
                    xChange ? tempCropRect.left : cropViewRect.left,
                    yChange ? tempCropRect.top : cropViewRect.top,
                    xChange ? tempCropRect.right : cropViewRect.right,
                    yChange ? tempCropRect.bottom : cropViewRect.bottom
            );
        }
        // Geometry is refreshed and a redraw posted whenever an axis passed the size check, even
        // if the bounds check kept the rectangle unchanged.
        if(xChange || yChange){
            updateCropGeometry();
            postInvalidate();
        }
    }

    /**
     * 更新裁剪框的角点、中心点和圆形裁剪路径
     */
    private void updateCropGeometry() {
        // Must follow every change to cropViewRect. It recomputes corners and edge midpoints,
        // drops the grid cache, and rebuilds the circle path.
        ImageGeometry geometry = ImageGeometry.INSTANCE;
        cropCorners = geometry.rectToCorners(cropViewRect);
        cropEdgeMidpoints = geometry.getCenter(cropViewRect);
        gridPoints = null;

        circlePath.reset();
        // The circle is centered in the rectangle with half the shorter side as radius, so it
        // always fits inside it.
        circlePath.addCircle(cropViewRect.centerX(), cropViewRect.centerY(), Math.min(cropViewRect.width(), cropViewRect.height()) / 2.f, Path.Direction.CW);
    }

    @NonNull
    public RectF getCropViewRect() {
        return cropViewRect;
    }

    public int getFreestyleCropMode() {
        return freestyleCropMode;
    }

    public CropRectListener getOverlayViewChangeListener() {
        return changeListener;
    }

    /**
     * Reposts the pending starter with a one-second delay; it does nothing once the starter has
     * run or was never created.
     */
    public void scheduleAnimation() {
        if(animationStarter != null) {
            postDelayed(animationStarter, 1000);
        }
    }

    /**
     * 绘制网格和四边框
     *
     * @param canvas 画板
     */
    protected void drawCropGridAndFrame(@NonNull Canvas canvas) {

        if (showCropGrid) {

            // The cache is filled only for a non-empty rectangle; an empty one draws no grid.
            if (gridPoints == null && !cropViewRect.isEmpty()) {

                // Four floats (x0, y0, x1, y1) per line, for all row and column lines.
                gridPoints = new float[(gridRowCount) * 4 + (gridColumnCount) * 4];

                int index = 0;
                for (int i = 0; i < gridRowCount; i++) {
                    gridPoints[index++] = cropViewRect.left;
                    // Line i sits at fraction (i+1)/(rows+1) of the height. Example: 2 rows, top
                    // 100, height 300 gives y=200 and y=300.
                    gridPoints[index++] = (cropViewRect.height() * (((float) i + 1.0f) / (float) (gridRowCount + 1))) + cropViewRect.top;
                    gridPoints[index++] = cropViewRect.right;
                    gridPoints[index++] = (cropViewRect.height() * (((float) i + 1.0f) / (float) (gridRowCount + 1))) + cropViewRect.top;

                }
                for (int i = 0; i < gridColumnCount; i++) {
                    gridPoints[index++] = (cropViewRect.width() * (((float) i + 1.0f) / (float) (gridColumnCount + 1))) + cropViewRect.left;
                    gridPoints[index++] = cropViewRect.top;
                    gridPoints[index++] = (cropViewRect.width() * (((float) i + 1.0f) / (float) (gridColumnCount + 1))) + cropViewRect.left;
                    gridPoints[index++] = cropViewRect.bottom;
                }
            }

            if (gridPoints != null) {
                canvas.drawLines(gridPoints, gridPaint);
            }

        }
        if (showCropFrame) {
            canvas.drawRect(cropViewRect, framePaint);
        }

        // Corner marks appear only when touch is enabled. The two DIFFERENCE clips cut out a
        // vertical band and a horizontal band through the middle of each side. That leaves only
        // the stretches within clipInset of each corner, where the thick outline shows as an L
        // shape.
        if (freestyleCropMode != 0) {
            // save/restore keeps the clips from leaking into later drawing on this canvas.
            canvas.save();
            tempCropRect.set(cropViewRect);
            tempCropRect.inset(clipInset, -clipInset);
            canvas.clipRect(tempCropRect, Region.Op.DIFFERENCE);
            tempCropRect.set(cropViewRect);
            tempCropRect.inset(-clipInset, clipInset);
            canvas.clipRect(tempCropRect, Region.Op.DIFFERENCE);
            canvas.drawRect(cropViewRect, frameOutlinePaint);
            canvas.restore();
        }
    }

    /**
     * 绘制不规则区域的透明度(区域为cropRect除去其中心部分画圆)
     *
     * @param canvas 画板
     */
    protected void drawDimmedLayer(@NonNull Canvas canvas) {
        // DIFFERENCE clipping makes drawColor fill everything except the crop area, so the image
        // shows through the cut-out.
        canvas.save();
        if (circleDimmedLayer) {
            canvas.clipPath(circlePath, Region.Op.DIFFERENCE);
        } else {
            canvas.clipRect(cropViewRect, Region.Op.DIFFERENCE);
        }
        canvas.drawColor(dimmedColor);
        canvas.restore();

        if (circleDimmedLayer) { // Draw 1px stroke to fix antialias
            canvas.drawCircle(
                    cropViewRect.centerX(), cropViewRect.centerY(),
                    Math.min(cropViewRect.width(), cropViewRect.height()) / 2.f, dimmedCirclePaint);
        }
    }

    /**
     * Empty by default; subclasses override it to set up state at construction time.
     */
    protected void onInitialize(){

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawOverlay) {
            drawDimmedLayer(canvas);
            drawCropGridAndFrame(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Content size only updates when the layout bounds changed.
        if (changed) {
            int pl = getPaddingLeft(), pt = getPaddingTop();
            int pr = getWidth() - getPaddingRight(), pb = getHeight() - getPaddingBottom();

            contentWidth = pr - pl;
            contentHeight = pb - pt;

            // Replays a ratio set before layout now that resetCropRect can size the rectangle.
            if(pendingAspectRatioUpdate){
                pendingAspectRatioUpdate = false;
                setTargetAspectRatio(targetAspectRatio);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views when there is no rectangle yet or touch
        // is disabled.
        if (cropViewRect.isEmpty() || (freestyleCropMode == 0)) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        // Any new touch cancels a starter that has not fired yet, so the fill animation waits
        // until the user stops touching.
        cancelPendingAnimation();

        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            touchedHandleIndex = findTouchedHandle(x, y);

            // Returning true only when something was hit means later MOVE and UP events come here
            // only for real drags.
            boolean shouldHandle = touchedHandleIndex != -1;
            if (!shouldHandle) {
                lastTouchX = -1;
                lastTouchY = -1;
            } else if (lastTouchX < 0) {
                lastTouchX = x;
                lastTouchY = y;
            }

            return shouldHandle;
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && touchedHandleIndex != -1) {
            final float left = getPaddingLeft(), top = getPaddingTop();
            final float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();

            // The finger is clamped to the content area first, so a drag past the edge pushes the
            // side right up to the border.
            final float currentX = Math.min(Math.max(x, left), right);
            final float currentY = Math.min(Math.max(y, top), bottom);

            resizeCropRegion(currentX, currentY);

            lastTouchX = currentX;
            lastTouchY = currentY;

            return true;
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            // Index 4 (body move) maps to -1 in mapHandleType, so moving the whole rectangle never
            // starts the fill animation.
            if(touchedHandleIndex != -1 && mapHandleType(touchedHandleIndex) >= 0) {
                // After a corner or edge drag and a one-second pause the rect animates to fill the
                // content area, anchored at the corner opposite the dragged one.
                animationStarter = new DelayedAnimationStarter(mapHandleType(touchedHandleIndex));
                postDelayed(animationStarter, 1000);
            }

            // Reset every drag state so the next ACTION_DOWN starts fresh, including the
            // last-touch sentinel.
            lastTouchX = -1;
            lastTouchY = -1;
            this.touchedHandleIndex = -1;
            hitRegionType = -1;

            if (changeListener != null) {
                changeListener.onRectFinished(cropViewRect);
            }
        }

        return false;
    }
    /**
     * Runs one animation frame per post. It shifts the rectangle so an anchor point follows a path
     * from start to end, and scales it about that point. It keeps reposting itself until the
     * duration has elapsed.
     */
    private static class CropAnimator implements Runnable {

        /**
         * Weak reference, so a queued frame does not keep the view from being garbage-collected;
         * run stops when the view is gone.
         */
        private final WeakReference<OverlayView> viewRef;

        private final float endX, endY;
        private final float startX, startY;

        private final float endScale;
        /**
         * Scale already applied; each frame applies only the ratio to the new scale.
         */
        private float currentScale;
        private float currentX, currentY;

        private Matrix scaleMatrix;

        /**
         * Timing uses wall-clock milliseconds from construction, so frames skip ahead if posts run
         * late.
         */
        private final long duration, startTime;

        private CropAnimator(OverlayView cropView, float startX, float startY, float endX, float endY, float endScale, long duration) {
            this.viewRef = new WeakReference<>(cropView);

            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;

            this.endScale = endScale;
            this.duration = duration;
            this.startTime = System.currentTimeMillis();

            this.currentX = startX;
            this.currentY = startY;
            this.currentScale = 1;

            scaleMatrix = new Matrix();
        }

        @Override
        public void run() {
            OverlayView cropView = viewRef.get();
            if (cropView == null) {
                return;
            }

            final long currentMs = System.currentTimeMillis();
            // Elapsed time is capped at the duration, so the interpolated values never pass their
            // end values.
            final float currentDuration = Math.min(duration, currentMs - startTime);

            ImageGeometry geometry = ImageGeometry.INSTANCE;
            float newX = geometry.lerpByTime(currentDuration, duration, startX, endX);
            float newY = geometry.lerpByTime(currentDuration, duration, startY, endY);
            float newScale = geometry.lerpByTime(currentDuration, duration, 1f, endScale);

            // Once elapsed time reaches the duration, no further change is applied; the frame only
            // reports the rectangle to the listener and stops reposting.
            if (currentDuration < duration) {
                float dx = newX - currentX;
                float dy = newY - currentY;

                // Translate first by the anchor's change since the last frame, so the anchor lands
                // on its new point before scaling.
                cropView.cropViewRect.offset(dx, dy);
                cropView.updateCropGeometry();
                cropView.postInvalidate();

                currentX = newX;
                currentY = newY;

                // Scaling by newScale/currentScale about the anchor leaves the anchor fixed and
                // makes the total scale equal newScale. Example: 1 to 1.2 to 1.5 applies 1.2 then
                // 1.25.
                scaleMatrix.reset();
                scaleMatrix.postScale(newScale / currentScale, newScale / currentScale, newX, newY);
                scaleMatrix.mapRect(cropView.cropViewRect);
                cropView.updateCropGeometry();
                cropView.postInvalidate();

                currentScale = newScale;

                // Queues the next frame on the view's message queue.
                cropView.post(this);
            } else if (cropView.changeListener != null) {
                cropView.changeListener.onRectFinished(cropView.cropViewRect);
            }
        }
    }

    /**
     * Builds the target rectangle, the largest one with the crop's current ratio that fits
     * centered in the content area. It then starts a 250 ms CropAnimator anchored on the corner
     * given to it.
     */
    private class DelayedAnimationStarter implements Runnable {
        private int handleIndex;

        public DelayedAnimationStarter(int corner) {
            this.handleIndex = corner;
        }

        @Override
        public void run() {
            // Compares the crop's ratio with the content's. A narrower crop fills the content
            // height; otherwise it fills the width.
            float targetRatio = cropViewRect.width() / cropViewRect.height();
            float currentRatio = (float) contentWidth / (float) contentHeight;

            RectF virtualUseRect = new RectF(cropViewRect);
            RectF transitRect = new RectF(cropViewRect);
            scaleMatrix.reset();
            if(targetRatio < currentRatio){
                float newWidth = contentHeight*targetRatio;
                float x = contentWidth/2f + getPaddingLeft() - newWidth/2;
                transitRect.set(x, getPaddingTop(), x+newWidth, getPaddingTop()+contentHeight);
            } else {
                // Example: content 1000x800 and crop 200x100 (ratio 2) give height 500 at y = top
                // padding + 150; endScale below is min(1000/200, 500/100) = 5.
                float newHeight = (int)(contentWidth/targetRatio);
                float y = contentHeight/2f + getPaddingTop() - newHeight/2;
                transitRect.set(getPaddingLeft(), y, getPaddingLeft()+contentWidth, y+newHeight);
            }

            float[] startCorners = ImageGeometry.INSTANCE.rectToCorners(virtualUseRect);
            float[] endCorners = ImageGeometry.INSTANCE.rectToCorners(transitRect);

            // The smaller factor of the two sides, so the scaled rectangle does not exceed the
            // target on either axis.
            float endScale = Math.min(
                    transitRect.width() / virtualUseRect.width(),
                    transitRect.height() / virtualUseRect.height()
            );

            // Anchor start and end are the same-index corner of the current and target rectangles.
            currentAnimation = new CropAnimator(OverlayView.this, startCorners[handleIndex*2], startCorners[handleIndex*2+1], endCorners[handleIndex*2], endCorners[handleIndex*2+1], endScale, 250);
            post(currentAnimation);
            if(changeListener != null) {
                changeListener.onRectChanged(virtualUseRect, transitRect, handleIndex);
            }
            // Cleared so later cancel or schedule calls do not repost a starter that has already
            // run.
            animationStarter = null;
        }
    }

    /**
     * Maps a dragged corner to its diagonally opposite corner (0 and 2, 1 and 3); returns -1 for 4
     * or any other index.
     */
    private int mapHandleType(int index){
        switch (index){
            case 0: return 2;
            case 1: return 3;
            case 2: return 0;
            case 3: return 1;
            default:break;
        }
        return -1;
    }

    /**
     * Reads dimming, frame and grid styling from styled attributes, falling back to color
     * resources and 1dp strokes. The circle edge paint takes the dimmed color and a 1 px stroke.
     */
    protected void initAttributes(@NonNull TypedArray a) {
        circleDimmedLayer = a.getBoolean(StyleableIds.ImageEditCropView_iecv_circle_dimmed_layer, false);
        int dimmedColor = a.getColor(StyleableIds.ImageEditCropView_iecv_dimmed_color, getResources().getColor(ColorRes2.crop_view_color_default_dimmed));
        this.dimmedColor = dimmedColor;
        dimmedCirclePaint.setColor(dimmedColor);
        dimmedCirclePaint.setStyle(Paint.Style.STROKE);
        dimmedCirclePaint.setStrokeWidth(1);
        initFrameStyle(a);
        showCropFrame = a.getBoolean(StyleableIds.ImageEditCropView_iecv_show_frame, true);
        initGridStyle(a);
        showCropGrid = a.getBoolean(StyleableIds.ImageEditCropView_iecv_show_grid, true);
    }

    /**
     * Centers the largest rectangle with targetAspectRatio inside the content area; the ratio
     * needs to be positive. Example: content 1000x800 with ratio 1 gives width 800 at left padding
     * + 100, full height. The listener is told before the geometry refresh, and no redraw is
     * posted here.
     */
    public void resetCropRect(){
        int left, top;
        float width;
        float height;
        if ((int) (contentWidth / targetAspectRatio) > contentHeight) {
            width = (int) (contentHeight * targetAspectRatio);
            left = (contentWidth - (int) width) / 2;
            cropViewRect.set(left + getPaddingLeft(), getPaddingTop(), left + width + getPaddingLeft(), getPaddingTop() + contentHeight);
        } else {
            width = contentWidth;
            height = (int) (contentWidth / targetAspectRatio);
            top = (contentHeight - (int) height) / 2;
            cropViewRect.set(getPaddingLeft(), top + getPaddingTop(), width + getPaddingLeft(), top + height + getPaddingTop());
        }
        if(changeListener!=null){
            changeListener.onRectFinished(cropViewRect);
        }
        updateCropGeometry();
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
    }

    /**
     * None of the style setters below invalidates the view; each change shows on the next draw.
     */
    public void setCropFrameColor(@ColorInt int color) {
        framePaint.setColor(color);
    }

    public void setCropFrameStrokeWidth(@IntRange(from = 0) int width) {
        framePaint.setStrokeWidth(width);
    }

    public void setCropGridColor(@ColorInt int color) {
        gridPaint.setColor(color);
    }

    /**
     * The grid count setters drop the cached points so the grid is rebuilt with the new count.
     */
    public void setCropGridColumnCount(@IntRange(from = 0) int columnCount) {
        gridColumnCount = columnCount;
        gridPoints = null;
    }

    public void setCropGridRowCount(@IntRange(from = 0) int rowCount) {
        gridRowCount = rowCount;
        gridPoints = null;
    }

    public void setCropGridStrokeWidth(@IntRange(from = 0) int width) {
        gridPaint.setStrokeWidth(width);
    }

    /**
     * Changes only the fill color; the circle edge stroke keeps the paint color set in
     * initAttributes.
     */
    public void setDimmedColor(@ColorInt int dimmedColor) {
        this.dimmedColor = dimmedColor;
    }

    /**
     * 已经过时,建议使用{@link #setFreestyleCropMode(int)}设置
     * @param enabled 为真则开启自由裁剪
     */
    @Deprecated
    public void setFreestyleCropEnabled(boolean enabled) {
        // True maps to mode 1 (corner, edge and body drags); false disables touch.
        this.freestyleCropMode = enabled ? 1 : 0;
    }

    /**
     * Unlike the deprecated setter, this posts a redraw so the corner marks appear or vanish at
     * once.
     */
    public void setFreestyleCropMode(int mode) {
        this.freestyleCropMode = mode;
        postInvalidate();
    }

    public void setMinClipCallback(CropTouchChecker callback){
        this.minSizeCallback = callback;
    }

    public void setOverlayViewChangeListener(CropRectListener listener) {
        changeListener = listener;
    }

    public void setShowCropFrame(boolean fs) {
        this.showCropFrame = fs;
    }

    public void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
    }

    /**
     * 设置是否画上层矩形(即抹黑)
     *
     * @param drawOverlay 为真则画
     */
    public void setShowRect(boolean drawOverlay) {
        this.drawOverlay = drawOverlay;
    }

    /**
     * 设置图片长宽比
     *
     * @param targetAspectRatio 宽高比
     */
    public void setTargetAspectRatio(float targetAspectRatio) {
        // The ratio is stored either way; before layout, contentWidth is 0 and the reset waits for
        // onLayout.
        this.targetAspectRatio = targetAspectRatio;

        if (contentWidth > 0) {
            resetCropRect();
            postInvalidate();
        } else {
            pendingAspectRatioUpdate = true;
        }
    }

}
