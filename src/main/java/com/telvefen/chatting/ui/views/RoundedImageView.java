/*
 * Draws an ImageView's picture through a circular clip, or as a plain rectangle, and strokes an
 * optional ring or frame on top. The setters only change the flag or the border paint and then
 * invalidate. onDraw recomputes the content box, circle and clip from the current size and padding
 * on every pass.
 */
package com.telvefen.chatting.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cut to a circle (the avatars of chats, friends and groups),
 * with an optional ring around it. The circle is the largest one that fits inside the padding,
 * centred; the image is placed by the scale type as in any ImageView, then clipped.
 */
public class RoundedImageView extends ImageView {

    private boolean mOval = true;
    /**
     * A stroke width of 0 means no border, because onDraw draws one only for widths above 0.
     */
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused and reset on each draw instead of being allocated per frame.
     */
    private final Path mClipPath = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(0f);
    }

    /**
     * true cuts the image to a circle (the default); false shows it as a plain rectangle.
     */
    public void setOval(boolean oval) {
        mOval = oval;
        invalidate();
    }

    /**
     * Width of the ring, from a dimension resource; no ring is drawn until a width is set.
     */
    public void setBorderWidth(int dimenResId) {
        // getDimension gives pixels: for example, 2dp on a density-3 screen gives 6.
        mBorderPaint.setStrokeWidth(getResources().getDimension(dimenResId));
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float borderWidth = mBorderPaint.getStrokeWidth();
        if (!mOval) {
            super.onDraw(canvas);
            if (borderWidth > 0) {
                // A stroke is centred on its path, so the rect moves in by half the width; a width
                // of 6px moves it in 3px and keeps the whole frame inside the padding.
                bounds.inset(borderWidth / 2, borderWidth / 2);
                canvas.drawRect(bounds, mBorderPaint);
            }
            return;
        }
        float radius = Math.min(bounds.width(), bounds.height()) / 2;
        // Padding as large as the view leaves no circle, and then neither the image nor the ring
        // is drawn.
        if (radius <= 0) {
            return;
        }
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        // The clip limits only the image; restore drops it before the ring is drawn.
        canvas.save();
        mClipPath.reset();
        mClipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // Shrinking by half the width keeps the ring inside the circle: radius 30 with width 6
            // strokes a circle of 27, covering 24 to 30.
            canvas.drawCircle(centerX, centerY, radius - borderWidth / 2, mBorderPaint);
        }
    }
}
