/*
 * Displays a bitmap with pinch zoom and one-finger panning by keeping a separate zoom matrix and
 * rebuilding the image matrix from it on every change. Each touch event goes first to the scale
 * detector, whose onScale grows mZoomMatrix around the focus point, then to the switch, which
 * tracks the last finger position and pans. Both paths call applyMatrix, which composes the
 * fit-to-view placement with the zoom, clamps the result against the view bounds and writes the
 * clamp back into mZoomMatrix. setImageBitmap resets mZoom and mZoomMatrix, and mGestureMoved
 * decides whether the superclass sees the real event or a cancel.
 */
package com.telvefen.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for full screen photos: the image first fits the view, centred; two fingers zoom
 * it in (up to four times) and out again around the point between them, and one finger drags a
 * zoomed image, never beyond its edges. A plain tap still reaches the click listener; a tap that
 * ended a zoom or a drag does not.
 */
public class TouchImageView extends ImageView {

    /**
     * Upper bound of mZoom; the lower bound of 1 is fixed in onScale, so the image never shrinks
     * below its fitted size.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * Its listener reads and writes mZoom and mZoomMatrix, so it must see every event before the
     * switch in onTouchEvent does.
     */
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Zoom and drag applied on top of the fit-to-view placement.
     */
    private final Matrix mZoomMatrix = new Matrix();
    /**
     * Product of all scale factors applied so far, kept within 1 to MAX_ZOOM; panning is allowed
     * only while it is above 1.
     */
    private float mZoom = 1f;
    /**
     * Position of the tracked finger at the previous event, in view coordinates; a move pans by
     * the difference from it.
     */
    private float mLastX, mLastY;
    /**
     * Set once the current gesture has zoomed or dragged, so its end is no click.
     */
    private boolean mGestureMoved;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix in applyMatrix only takes effect under the MATRIX scale type; the other
        // scale types lay out the drawable themselves.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the cumulative zoom rather than the factor: at mZoom 3.5 and a detector
                // factor of 1.5, the target 5.25 becomes 4, so the factor applied is 4 / 3.5,
                // about 1.14.
                float zoom = Math.max(1f, Math.min(mZoom * detector.getScaleFactor(), MAX_ZOOM));
                float factor = zoom / mZoom;
                mZoom = zoom;
                // Scales around the finger midpoint so that point stays under the fingers;
                // applyMatrix may then shift the image to keep its edges covering the view.
                mZoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                mGestureMoved = true;
                applyMatrix();
                // Returning true makes the detector measure the next factor from the current span,
                // so successive factors compound.
                return true;
            }
        });
    }

    /**
     * A new image starts unzoomed.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Reset before applyMatrix so the new drawable gets only the fit-to-view placement;
        // otherwise the old zoom and pan would carry over.
        mZoom = 1f;
        mZoomMatrix.reset();
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // applyMatrix returns early while the view has no size, so the placement is first computed
        // here once width and height are known, and again whenever they change.
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed first, including the DOWN that starts a pinch, so that isInProgress in the MOVE case
        // below is current.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts as a possible click.
                mGestureMoved = false;
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on with a finger that stays down.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                // If pointer index 0 lifted, the finger at index 1 remains; otherwise index 0
                // does. Without this, the next move would jump by the distance between the two
                // fingers.
                mLastX = event.getX(stays);
                mLastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with a single finger, no pinch running and a zoomed image; at mZoom 1
                // applyMatrix would centre the fitted image straight back anyway.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1 && mZoom > 1f) {
                    mZoomMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    mGestureMoved = true;
                    applyMatrix();
                }
                // Updated on every move, even when nothing pans, so a move that follows the end of
                // a pinch does not jump from a stale position.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                break;
        }
        // Once the gesture has moved, the superclass gets a copy turned into ACTION_CANCEL, which
        // clears its pressed state and keeps the final UP from firing the click.
        if (mGestureMoved) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        // Unmoved taps take ImageView's normal path, which fires the click listener on UP;
        // returning true keeps this view receiving the rest of the gesture.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Fits the image into the view, centred, then applies the zoom; a zoomed image is moved back
     * so that it covers the view wherever it is larger than the view, and is centred where it is
     * smaller.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                view, Matrix.ScaleToFit.CENTER);
        // postConcat applies mZoomMatrix after the fit, so zoom and pan work in view coordinates,
        // the same space as the detector's focus point and the finger positions.
        matrix.postConcat(mZoomMatrix);

        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the image bounds into view coordinates to find where the zoomed picture lies now.
        matrix.mapRect(image);
        float dx = correction(image.left, image.right, view.width());
        float dy = correction(image.top, image.bottom, view.height());
        // Writing the correction into mZoomMatrix as well keeps the stored pan within bounds, so
        // later pans and pinches start from the clamped position.
        mZoomMatrix.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /**
     * The shift along one axis that keeps the image's span [start, end] over the view's [0, size].
     */
    private static float correction(float start, float end, float size) {
        // A span no larger than the view is centred; for example, start 10, end 110 and size 300
        // give (300 - 100) / 2 - 10 = 90, moving the span to 100..200.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // A span larger than the view with a gap before it is pulled back so that it starts at 0.
        if (start > 0) {
            return -start;
        }
        // A gap after the span pushes its end onto size; for example, start -500, end 200 and size
        // 300 shift it by 100.
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
