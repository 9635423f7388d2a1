/*
 * Records a handwritten signature: touchDown, touchMove and touchUp collect each stroke's points,
 * onDraw shows the stroke being drawn, and on release the stroke is committed to an offscreen
 * bitmap while its points and a bounds snapshot go into two parallel lists. Those lists are the
 * shared state everything else works from: stepBack and onSizeChanged repaint the bitmap from the
 * stored points, and getCropBitmap rebuilds all strokes, scaled and centered, into a fixed 120 by
 * 80 bitmap. Stroke width is scaled by view width against a 1080 standard. The bitmap and its
 * canvas come from onSizeChanged, so layout must happen before strokes are committed or the view
 * is cleared.
 */
package com.ixnetia.sts.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixnetia.sts.util.StsLogUtil;

import java.util.ArrayList;

public class StsSignView extends View {
    //*********************/*********************/*********************画笔信息
    /**
     * 标准画布宽度，画笔宽度按实际宽度与它的比例换算
     */
    private static final float standardCanvasWidth = 1080;
    //标准线条宽度
    public static final float standardPaintStrokeWidth = 10f;
    //裁剪后的标准 宽
    private final static int standardWidth = 120;
    //裁剪后的标准 高
    private final static int standardHeight = 80;

    //签名的Bitmap
    private Bitmap bitmap;
    //画布
    private Canvas canvas;
    //画笔
    private Paint paint;
    //当前笔画路径
    private Path path;
    //当前笔画宽度
    private float paintStrokeWidth = 10f;
    //画布的背景颜色
    private int imgBackgroundColor = Color.TRANSPARENT;
    //画笔颜色
    private int paintColor = Color.BLACK;

    //实时记录画笔坐标
    private float posX, posY;
    //画过的图的大小
    private ArrayList<SignViewSize> viewSizes;
    //当前画图大小
    //左
    private float left = -1;
    //右
    private float right = -1;
    //上
    private float up = -1;
    //下
    private float bottom = -1;

    //点信息
    private ArrayList<ArrayList<SignPoint>> pointsArray;
    /**
     * Samples of the stroke in progress. touchUp adds this same list object to pointsArray, so
     * after release it is also the last finished stroke, and pointsArray and viewSizes grow by one
     * entry each per stroke.
     */
    private ArrayList<SignPoint> points;

    //画布是否有触摸
    private boolean isTouch = false;

    public StsSignView(Context context) {
        super(context);
        // Every constructor runs init, so the paint and both stroke lists exist before any touch;
        // path and points stay null until the first touchDown.
        init();
    }

    public StsSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StsSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 点在画布范围内时更新签名边界
     *
     * @param x x坐标
     * @param y y坐标
     */
    private void calculationBoundary(float x, float y) {
        //保存画笔笔画宽度一半
        float paintWidth = paintStrokeWidth / 2;
        //超出画布范围，返回
        if (x - paintWidth < 0 || x + paintWidth > getWidth())
            return;
        // A point is left out of the bounds when half the stroke would cross an edge. With stroke
        // 10 and width 540, x 3 or x 538 is skipped, though touchDown or touchMove still stores
        // and draws it.
        if (y - paintWidth < 0 || y + paintWidth > getHeight())
            return;

        // -1 marks an unset edge, so the first accepted point sets all four edges and later points
        // can only widen the box; nothing resets them between strokes.
        if (left == -1 || x < left && x >= 0)
            left = x;
        if (right == -1 || x > right && x <= getWidth())
            right = x;
        if (up == -1 || y < up && y >= 0)
            up = y;
        if (bottom == -1 || y > bottom && y <= getHeight())
            bottom = y;
    }

    /**
     * 触摸移动
     *
     * @param event
     */
    private void touchMove(MotionEvent event) {
        //坐标
        float x = event.getX();
        // isTouch is set only here, so a tap with no movement leaves it false even though touchUp
        // still records that tap as a stroke.
        float y = event.getY();

        //有触控事件
        isTouch = true;

        //更新边界
        calculationBoundary(x, y);

        //记录上一个触摸点
        posX = x;
        posY = y;

        //放入点
        points.add(new SignPoint(x, y));
    }

    /**
     * 清除画布
     */
    public void clear() {
        // Puts the bounds back to the unset -1 value and empties every stroke list, then swaps a
        // fresh bitmap into the existing canvas. That canvas is created in onSizeChanged, so this
        // needs the view to have been laid out.
        isTouch = false;

        left = -1;
        right = -1;
        up = -1;
        bottom = -1;

        if (viewSizes != null) viewSizes.clear();
        if (points != null) points.clear();
        if (pointsArray != null) pointsArray.clear();

        //创建空画布
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // A color passed to setImgBackgroundColor only appears when a bitmap is filled like this,
        // here or in stepBack, onSizeChanged or getCropBitmap.
        canvas.drawColor(imgBackgroundColor);
        // A PaintFlagsDrawFilter that clears nothing and sets these two flags turns on
        // anti-aliasing and bitmap filtering for every paint drawn through this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        invalidate();
    }

    /**
     * 裁剪图片
     */
    public Bitmap getCropBitmap() {
        //获取最后一张的大小
        SignViewSize lastViewSize = viewSizes.get(viewSizes.size() - 1);
        //**************裁剪坐标信息
        //左
        float signLeft = lastViewSize.left;
        //右
        float signRight = lastViewSize.right;
        //上
        float signUp = lastViewSize.top;
        //下
        float signBottom = lastViewSize.bottom;


        //签名的实际 宽、高、x、y
        int width, height, x, y;

        //加上画笔一半宽度（单向，所以只加了笔一半）
        float paintStroke = paintStrokeWidth / 2;

        // Needs at least one finished stroke, since the last bounds snapshot was read above and an
        // empty list throws. The box grows by half the stroke on each side: bounds 100..400 by
        // 200..330 with stroke 10 give x 95, y 195, width 310 and height 140.
        x = (int) (signLeft - paintStroke);
        y = (int) (signUp - paintStroke);
        width = (int) (signRight - signLeft + paintStrokeWidth);
        height = (int) (signBottom - signUp + paintStrokeWidth);
        StsLogUtil.logI("签字范围 ：width = " + width + " ；height = " + height);

        //计算倍数
        //宽高倍数
        int multipleWidth = 1, multipleHeight = 1;
        //计算宽的倍数
        if (width > standardWidth) {//大于标准宽，才计算倍数
            // Each multiple is the size divided by the 120 by 80 target, rounded up: width 310 is
            // 2 remainder 70, so 3, and height 140 is 1 remainder 60, so 2. Sizes at or below the
            // target keep multiple 1.
            multipleWidth = width / standardWidth;
            //有余数，倍数加1
            if (width % standardWidth > 0) multipleWidth += 1;
        }
        //计算高
        if (height > standardHeight) {
            multipleHeight = height / standardHeight;
            if (height % standardHeight > 0) multipleHeight += 1;
        }

        //取大的倍数
        int multiple = multipleWidth > multipleHeight ? multipleWidth : multipleHeight;
        StsLogUtil.logI("倍数 ：multipleWidth = " + multipleWidth + " ；multipleHeight = " + multipleHeight);

        //画布大小扩大倍数取大倍数
        int w = standardWidth * multiple;
        // The larger multiple is used for both axes so the whole box fits without distortion:
        // multiple 3 gives a 360 by 240 area, which the point mapping below divides by 3 back into
        // 120 by 80.
        int h = standardHeight * multiple;

        //放大的大小，需要偏移的图像距离
        float offsetX = w - width;
        // The spare room, 50 and 100 in the example, is split evenly on both sides in the point
        // mapping, which centers the signature in the output.
        float offsetY = h - height;
        StsLogUtil.logI("宽高差值 ：w = " + offsetX + " ；h = " + offsetY);

        // The stroke becomes the on-screen width divided by multiple, so line weight shrinks with
        // the drawing. The paint keeps this width only while the crop is drawn, then the
        // on-screen width is restored.
        StsLogUtil.logI("扩大画布 ：width = " + w + " ；height = " + h);

        //重置画笔大小
        paint.setStrokeWidth((paintStrokeWidth / (standardCanvasWidth / getWidth())) / multiple);

        //创建签名裁剪后的Bitmap
        Bitmap signBitmap = Bitmap.createBitmap(standardWidth, standardHeight, Bitmap.Config.ARGB_8888);
        // The output size is fixed by the two constants whatever the signature's size; only the
        // scale applied to the points changes.
        Canvas signBitmapCanvas = new Canvas(signBitmap);
        signBitmapCanvas.drawColor(imgBackgroundColor);
        signBitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Only strokes already recorded by touchUp are drawn, each rebuilt with the same midpoint
        // smoothing used on screen.
        for (int j = 0; j < pointsArray.size(); j++) {
            ArrayList<SignPoint> signPoints = pointsArray.get(j);
            Path signPath = new Path();

            //起始点
            float startPointX = 0, startPointY = 0;

            //遍历画线，同时移动坐标(需要计算偏移的坐标)
            for (int i = 0; i < signPoints.size(); i++) {
                //缩放后的坐标
                SignPoint signPoint = signPoints.get(i);
                // Output coordinates are computed without changing the stored points, so the
                // lists keep view coordinates. With the numbers above, x 400 becomes
                // (400 - 95 + 25) / 3 = 110.
                float pointX = (signPoint.x - x + offsetX / 2) / multiple;
                // Y is mapped the same way: y 330 becomes (330 - 195 + 50) / 3, about 61.7, which
                // lies inside the 80 pixel height.
                float pointY = (signPoint.y - y + offsetY / 2) / multiple;

                if (i == 0) {
                    startPointX = pointX;
                    startPointY = pointY;
                    signPath.moveTo(startPointX, startPointY);
                } else {
                    signPath.quadTo(startPointX, startPointY,
                            (pointX + startPointX) / 2,
                            (pointY + startPointY) / 2);

                    startPointX = pointX;
                    startPointY = pointY;
                }
            }
            signBitmapCanvas.drawPath(signPath, paint);
        }

        //恢复画笔大小
        paint.setStrokeWidth(paintStrokeWidth / (standardCanvasWidth / getWidth()));

        StsLogUtil.logI("最终生成 ：width = " + signBitmap.getWidth() + " ；height = " + signBitmap.getHeight());
        return signBitmap;
    }

    /**
     * 初始化画笔等属性
     */
    public void init() {
        // Only the paint and the two finished-stroke lists are made here. The stroke width is set
        // in onSizeChanged, once the view width is known.
        StsLogUtil.logI(" ");
        StsLogUtil.logI("init()");

        viewSizes = new ArrayList<>();
        pointsArray = new ArrayList<>();

        paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);
        //样式为空心
        paint.setStyle(Paint.Style.STROKE);
        //画笔颜色
        paint.setColor(paintColor);
    }

    /**
     * @return boolean 是否有触控事件
     */
    public boolean isTouch() {
        return isTouch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The committed bitmap is drawn first and the live stroke over it, and the live path is
        // rebuilt from all its points on every pass.
        if (paint != null) {
            //记录上一个点的 X、Y
            float preX, preY;

            //绘制bitmap
            if (bitmap != null)
                canvas.drawBitmap(bitmap, 0, 0, paint);

            // path is null until the first touchDown, and clear and stepBack empty points, which
            // stops a removed stroke from still being drawn here.
            if (path != null && points.size() > 0) {
                //每次需要重置，否则一直重叠
                path.reset();
                //起始点
                preX = points.get(0).x;
                preY = points.get(0).y;

                // Each sample is the control point of a quadratic curve that ends at the midpoint
                // to the next sample, which smooths the corners: samples (0,0), (10,0), (10,10)
                // give a curve to (5,0) controlled by (0,0), then one to (10,5) controlled by
                // (10,0).
                path.moveTo(preX, preY);

                //贝塞尔曲线
                for (int i = 1; i < points.size(); i++) {
                    SignPoint point = points.get(i);
                    float endPointX = (point.x + preX) / 2;  //普通的坐标
                    float endPointY = (point.y + preY) / 2;

                    //绘制路径
                    path.quadTo(preX, preY, endPointX, endPointY);

                    preX = point.x;
                    preY = point.y;
                }

                canvas.drawPath(path, paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        StsLogUtil.logI(" ");
        StsLogUtil.logI("onSizeChanged()");
        // The stroke width scales with view width against the 1080 standard: width 540 gives 10 /
        // (1080 / 540) = 5.
        StsLogUtil.logI("画笔直径 = " + paintStrokeWidth / (standardCanvasWidth / getWidth()));
        StsLogUtil.logI("width = " + w);
        StsLogUtil.logI("height = " + h);
        StsLogUtil.logI("oldWidth = " + oldw);
        StsLogUtil.logI("oldHeight = " + oldh);
        StsLogUtil.logI("面板宽度 = " + getWidth());
        StsLogUtil.logI("面板高度 = " + getHeight());

        //设置画笔笔画宽度
        paint.setStrokeWidth(paintStrokeWidth / (standardCanvasWidth / getWidth()));

        //创建Bitmap及其Canvas
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Every size change replaces the bitmap, so earlier strokes survive only through the
        // replay below.
        canvas = new Canvas(bitmap);
        canvas.drawColor(imgBackgroundColor);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Android passes 0 for the old size on the first layout, so there is nothing to replay
        // then.
        if (oldw != 0 && oldh != 0) {
            //两种比例
            float proportionW = (float) oldw / w;   //宽度变化比例
            // The ratios are old over new, so dividing by them scales up when the view grows: 540
            // to 1080 gives 0.5, and x 100 becomes 200.
            float proportionH = (float) oldh / h;  //高度变化比例

            StsLogUtil.logI("宽度变化比例 = " + proportionW);
            StsLogUtil.logI("高度变化比例 = " + proportionH);

            //遍历画线，同时移动坐标
            for (int j = 0; j < pointsArray.size(); j++) {
                // Because touchUp adds to both lists together, index j picks the bounds snapshot
                // saved with stroke j.
                SignViewSize viewSize = viewSizes.get(j);
                //比例坐标
                viewSize.right = viewSize.right / proportionW;
                viewSize.left = viewSize.left / proportionW;
                viewSize.top = viewSize.top / proportionH;
                viewSize.bottom = viewSize.bottom / proportionH;

                ArrayList<SignPoint> signPoints = pointsArray.get(j);
                Path signPath = new Path();

                //起始点
                float startPointX = 0, startPointY = 0;

                for (int i = 0; i < signPoints.size(); i++) {
                    //按比例缩放坐标
                    SignPoint signPoint = signPoints.get(i);
                    // Points are rewritten in place, so later crops, undo replays and further
                    // resizes all work in the new coordinates.
                    signPoint.x = signPoint.x / proportionW;
                    signPoint.y = signPoint.y / proportionH;

                    if (i == 0) {
                        startPointX = signPoint.x;
                        startPointY = signPoint.y;
                        signPath.moveTo(startPointX, startPointY);
                    } else {
                        signPath.quadTo(startPointX, startPointY,
                                (signPoint.x + startPointX) / 2,
                                (signPoint.y + startPointY) / 2);

                        startPointX = signPoint.x;
                        startPointY = signPoint.y;
                    }
                }
                canvas.drawPath(signPath, paint);
            }

            // Reloading the live bounds from the last rescaled snapshot lets calculationBoundary
            // keep widening the right box on the next stroke.
            if (viewSizes != null && viewSizes.size() > 0) {
                SignViewSize viewSize = viewSizes.get(viewSizes.size() - 1);
                //坐标
                left = viewSize.left;
                right = viewSize.right;
                up = viewSize.top;
                bottom = viewSize.bottom;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any other action, such as a cancel, is ignored here but still causes the redraw below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(event);
                break;
        }
        invalidate();
        // Returning true consumes ACTION_DOWN, which keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    public void setImgBackgroundColor(int imgBackgroundColor) {
        this.imgBackgroundColor = imgBackgroundColor;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        // The shared paint takes the new color at once, so strokes replayed later by stepBack or a
        // resize are drawn in it too.
        if (paint != null)
            paint.setColor(paintColor);
    }

    public void setPaintStrokeWidth(float paintStrokeWidth) {
        this.paintStrokeWidth = paintStrokeWidth;
        // Before layout the width is 0, so only the field is stored and onSizeChanged applies the
        // scaled width later.
        if (paint != null && getWidth() != 0)
            paint.setStrokeWidth(paintStrokeWidth / (standardCanvasWidth / getWidth()));
    }

    /**
     * 撤销
     */
    public void stepBack() {
        //大于1，还有上一笔，不清除，只撤销最后一笔
        if (pointsArray.size() > 1) {
            //最后一笔的index
            int index = pointsArray.size() - 1;

            // Both parallel lists drop their last entry together, which keeps stroke j paired with
            // snapshot j.
            viewSizes.remove(index);
            pointsArray.remove(index);

            //获取上一次画布的大小
            SignViewSize lastSignViewSize = viewSizes.get(index - 1);

            //恢复坐标
            left = lastSignViewSize.left;
            // Each snapshot holds the bounds as they stood after its stroke, so restoring the
            // previous one undoes only the removed stroke's widening.
            right = lastSignViewSize.right;
            up = lastSignViewSize.top;
            bottom = lastSignViewSize.bottom;

            // A committed bitmap cannot erase a single stroke, so a fresh one is filled and every
            // remaining stroke is redrawn from its points.
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            canvas.drawColor(imgBackgroundColor);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            for (int i = 0; i < pointsArray.size(); i++) {
                ArrayList<SignPoint> signPoints = pointsArray.get(i);
                Path movePath = new Path();

                //起始点
                float startPointX = 0, startPointY = 0;

                //遍历画线
                for (int j = 0; j < signPoints.size(); j++) {
                    SignPoint signPoint = signPoints.get(j);

                    if (j == 0) {
                        startPointX = signPoint.x;
                        startPointY = signPoint.y;
                        movePath.moveTo(startPointX, startPointY);
                    } else {
                        movePath.quadTo(startPointX, startPointY,
                                (signPoint.x + startPointX) / 2,
                                (signPoint.y + startPointY) / 2);

                        startPointX = signPoint.x;
                        startPointY = signPoint.y;
                    }
                }
                canvas.drawPath(movePath, paint);
            }
            // points is the same list as the removed stroke, so clearing it stops onDraw from
            // still showing that stroke.
            points.clear();

            invalidate();
        } else {//<=1 最多一笔，清除画布
            // With one stroke or none, undo is a full clear, which also resets isTouch.
            clear();
        }
    }

    /**
     * 按下
     *
     * @param event
     */
    public void touchDown(MotionEvent event) {
        // Each press starts a new path and point list, leaving the previous stroke's list, already
        // in pointsArray, untouched.
        path = new Path();
        posX = event.getX();
        posY = event.getY();

        //更新边界
        calculationBoundary(posX, posY);

        //新建用于保存本次点的列表
        points = new ArrayList<>();
        //放入点
        points.add(new SignPoint(posX, posY));
    }

    /**
     * 离开屏幕
     */
    public void touchUp() {
        //不管怎样开始，已经看作画过图
        viewSizes.add(new SignViewSize(left, right, up, bottom));

        //绘制
        if (path != null && points.size() > 0) {
            //每次需要重置，否则一直重叠
            path.reset();
            //起始点
            float preX = points.get(0).x;
            float preY = points.get(0).y;

            path.moveTo(preX, preY);

            //贝塞尔曲线
            for (int i = 1; i < points.size(); i++) {
                SignPoint point = points.get(i);
                float endPointX = (point.x + preX) / 2;    //普通的坐标
                float endPointY = (point.y + preY) / 2;

                //绘制路径
                path.quadTo(preX, preY, endPointX, endPointY);

                preX = point.x;
                preY = point.y;
            }

            // Drawing the finished stroke into the bitmap commits it, so it stays visible after
            // the next touchDown replaces points.
            canvas.drawPath(path, paint);
        }

        // Added after drawing, to match the bounds snapshot added at the start of this method.
        pointsArray.add(points);
    }

    /**
     * 签名记录的点
     */
    class SignPoint {
        /**
         * The coordinates are mutable because onSizeChanged rescales the stored points in place.
         */
        float x, y;

        SignPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * 签名的四个位置的坐标
     */
    class SignViewSize {
        /**
         * Holds the combined bounds of all strokes up to and including this one, not this stroke's
         * own box, because the live edges are never reset between strokes.
         */
        float left, right, top, bottom;

        SignViewSize(float left, float right, float top, float bottom) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }
    }
}
