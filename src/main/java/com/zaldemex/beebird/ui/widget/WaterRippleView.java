/*
 * Draws a centre bitmap with expanding, fading circular ripples around it. Attributes from the
 * WaterRippleView styleable set the colour, the count, the spacing, the starting animation state
 * and an optional centre image. onMeasure sizes the view from those attributes and the bitmap, and
 * then resets the ripple offsets. Each onDraw pass while animating draws the rings, moves each
 * ring outward by 3 px and queues the next frame 10 ms later. Without a bitmap nothing is drawn
 * and no frames are scheduled.
 */
package com.zaldemex.beebird.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;

public class WaterRippleView extends View {
    private boolean animating = false;
    private Paint paint;
    private Bitmap bitmap;

    private int viewWidth, viewHeight;
    /**
     * Current offset of each ring beyond the bitmap's edge; negative values are rings that have
     * not started yet.
     */
    private int[] ripples;

    /**
     * 水纹数量
     */
    private int rippleCount;

    /**
     * 水纹间距
     */
    private int rippleSpacing;

    /**
     * 水纹最大扩散距离
     */
    private int maxRadius;

    public WaterRippleView(Context context) {
        this(context, null);
    }

    public WaterRippleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterRippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaterRippleView);
        int rippleColor = a.getColor(R.styleable.WaterRippleView_rippleColor, UIUtils.getColor(com.just.agentweb.R.color.white));
        Drawable centerImg = a.getDrawable(R.styleable.WaterRippleView_centerImg);
        rippleCount = a.getInt(R.styleable.WaterRippleView_rippleCount, 2);
        // The default of 16 is read as raw pixels, not dp.
        rippleSpacing = a.getDimensionPixelSize(R.styleable.WaterRippleView_rippleSpacing, 16);
        animating = a.getBoolean(R.styleable.WaterRippleView_animating, false);
        a.recycle();

        // centerImg, when set, must be a BitmapDrawable, since measuring and drawing both read the bitmap.
        if (centerImg != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) centerImg;
            bitmap = bitmapDrawable.getBitmap();
        }

        // 初始化画笔
        paint = new Paint();
        // STROKE style makes each ripple an outline ring rather than a filled disc.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(rippleColor);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Ripples are drawn before the bitmap, so the bitmap covers their inner part.
        if (animating) {
            drawRipples(canvas);
            // 相当于Thread+Handler实现定时器效果
            postInvalidateDelayed(10);
        }

        drawCenterBitmap(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 半径 = 间距长度*个数+大圆半径
        int bitmapWidth = bitmap == null ? 0 : bitmap.getWidth();
        // With the defaults of 2 ripples and 16 px spacing and a bitmap 40 px wide, radius = 2 *
        // 16 + 20 = 52, giving a requested size of 104.
        int radius = rippleCount * rippleSpacing + bitmapWidth / 2;
        // resolveSize keeps 104 under an AT_MOST or UNSPECIFIED spec, but an EXACTLY spec or a
        // smaller AT_MOST limit replaces it.
        viewWidth = resolveSize(2 * radius, widthMeasureSpec);
        viewHeight = resolveSize(2 * radius, heightMeasureSpec);
        // 此处的值代表view的高度和宽度
        setMeasuredDimension(viewWidth, viewHeight);

        // Space between the bitmap's edge and the view's edge; in the 104 px example it is (104 -
        // 40) / 2 = 32.
        maxRadius = (viewWidth - bitmapWidth) / 2;
        resetRipples();
    }

    public void setStaticImage(@DrawableRes int resId) {
        // Stops the frame loop and staggers the rings again, so the next animation starts from the
        // staggered layout.
        animating = false;
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        resetRipples();
        postInvalidate();
    }

    public void setAnimatedImage(@DrawableRes int resId) {
        // Ring offsets are left where they were, so the animation continues from its last
        // positions.
        animating = true;
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        postInvalidate();
    }

    /**
     * 初始化水纹数组
     */
    private void resetRipples() {
        ripples = new int[rippleCount];
        for (int i = 0; i < ripples.length; i++) {
            //这里的负数并不会显示出来，主要用起延时增加的作用
            ripples[i] = -(maxRadius / rippleCount * i);
        }
    }

    /**
     * 绘制水纹数组
     */
    private void drawRipples(Canvas canvas) {
        for (int radius : ripples) {
            if (radius >= 0) {
                paint.setStrokeWidth(2f);
                // Alpha falls linearly as the ring spreads; at offset 16 of 32 it is 255 - 255 *
                // 16 / 32 = 128 with integer division.
                paint.setAlpha(255 - (255 * radius / maxRadius));
                //通过控制半径使水纹波动起来
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius + bitmap.getHeight() / 2,
                        paint);
            }
        }

        for (int i = 0; i < ripples.length; i++) {
            ripples[i] += 3;
            // A ring that passes maxRadius restarts at 0, so the rings cycle forever while
            // animating stays true.
            if (ripples[i] > maxRadius) {
                ripples[i] = 0;
            }
        }
    }

    /**
     * 绘制中心图片
     */
    private void drawCenterBitmap(Canvas canvas) {
        int bitmapLeft = (viewWidth - bitmap.getWidth()) / 2;
        int bitmapTop = (viewHeight - bitmap.getHeight()) / 2;
        canvas.drawBitmap(bitmap, bitmapLeft, bitmapTop, null);
    }
}
