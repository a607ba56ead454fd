/*
 * Shows an image fitted and centred in the view, then lets the user pinch to zoom between one and
 * four times that fit, drag the zoomed image, and double-tap to refit. Every touch goes through
 * onTouch, which feeds the scale and gesture detectors before handling drags itself, and only then
 * pushes the shared matrix to the view. The scale listener, the drag code and fitToScreen all edit
 * that one matrix and the currentScale multiplier. fixTranslation then pulls the offsets back in
 * range using imageWidth and imageHeight, which fitToScreen derives from the view size that
 * onMeasure records.
 */
package com.lannera.notepaddiary.Views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomImageView extends AppCompatImageView implements View.OnTouchListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private Context context;
    private ScaleGestureDetector scaleDetector;
    private Matrix matrix;
    /**
     * Zoom limits are multipliers of the fitted size, not of the drawable's own pixels, since
     * currentScale is 1 right after fitToScreen.
     */
    private final float minScale = 1f;
    private final float maxScale = 4f;  // to maximum zoom
    /**
     * Nine-cell buffer for Matrix.getValues, reused on each clamp so no array is allocated per
     * move event.
     */
    private float[] matrixValues;
    private GestureDetector gestureDetector;
    private final PointF lastTouch = new PointF();
    private final PointF startTouch = new PointF();
    /**
     * 0 is idle, 1 is a one-finger drag and 2 is a pinch; onScaleBegin switches to 2 so
     * ACTION_MOVE stops panning during a pinch.
     */
    private int mode = 0; // default mode
    private float currentScale = 1f; // current scale
    private float imageWidth = 0; // Displayed image size at scale 1
    private float imageHeight = 0;
    // What size do we have for drawing
    private int viewWidth = 0;
    private int viewHeight = 0;

    // Scales the image to fit the view and centers it
    private void fitToScreen() {
        // The multiplier resets before the drawable check, so even with no drawable the scale goes
        // back to 1 and onMeasure will refit on the next measure.
        currentScale = 1f;

        if (getDrawable() == null || getDrawable().getIntrinsicWidth() == 0 || getDrawable().getIntrinsicHeight() == 0)
            return;
        int drawableWidth = getDrawable().getIntrinsicWidth();
        int drawableHeight = getDrawable().getIntrinsicHeight();

        float scaleX = (float) viewWidth / drawableWidth;
        float scaleY = (float) viewHeight / drawableHeight;
        // The smaller ratio keeps the whole image visible: for a 1080x1920 view and a 540x540
        // drawable, scaleX is 2 and scaleY about 3.56, so fitScale is 2.
        float fitScale = Math.min(scaleX, scaleY);

        matrix.setScale(fitScale, fitScale);

        // Splits the leftover space evenly; in that example dx is 0 and dy is (1920 - 1080) / 2 =
        // 420.
        float dx = (viewWidth - drawableWidth * fitScale) / 2f;
        float dy = (viewHeight - drawableHeight * fitScale) / 2f;
        matrix.postTranslate(dx, dy);

        // Equals the drawable size times fitScale, here 1080 by 1080, the base size that the zoom
        // and clamp code multiply by currentScale.
        imageWidth = viewWidth - 2 * dx;
        imageHeight = viewHeight - 2 * dy;

        setImageMatrix(matrix);
    }

    // Keeps the translation within bounds
    private void fixTranslation() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        // Content size is the fitted size times the current zoom, so the allowed range follows
        // whatever onScale or fitToScreen last set.
        float fixTransX = getClampOffset(transX, viewWidth, imageWidth * currentScale);
        float fixTransY = getClampOffset(transY, viewHeight, imageHeight * currentScale);

        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    // Calculation scope for translation (X and Y)
    private float getClampOffset(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;
        // Content that fits may sit anywhere from the near edge to flush with the far edge; larger
        // content may slide only until its far edge meets the view's edge.
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        // Returns the shift back to the nearest limit, or 0 when inside: with a view of 1080 and
        // content of 2160 the range is -1080 to 0, so trans 100 gives -100 and trans -1500 gives
        // 420.
        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    // Calculate displacement
    private float getMovableDelta(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0; // The image is smaller than the screen - do not move
        }
        // Larger content passes the finger delta through unchanged, and fixTranslation trims any
        // overshoot afterwards.
        return delta;
    }

    private void setup(Context context) {
        super.setClickable(true);
        this.context = context;

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix = new Matrix();
        matrixValues = new float[9];

        setImageMatrix(matrix);
        // ImageView draws through the image matrix only with the MATRIX scale type; other scale
        // types ignore setImageMatrix.
        setScaleType(ScaleType.MATRIX);

        // Because this object also implements OnDoubleTapListener, the detector routes double taps
        // to onDoubleTap.
        gestureDetector = new GestureDetector(context, this);
        setOnTouchListener(this);
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Refits and drops the zoom back to 1; returning false leaves the event unconsumed.
        fitToScreen();
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the size just measured, which a wrap-content or scrolling layout may set apart from
        // the spec sizes; the image is refitted only while not zoomed, so a zoomed layout keeps
        // its matrix.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        if (currentScale == 1f) {
            fitToScreen();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see each event first, so onScale may already have changed the matrix
        // before the switch below; the setImageMatrix at the end applies both kinds of change.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        PointF touch = new PointF(event.getX(), event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(touch);
                startTouch.set(lastTouch);
                mode = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    float dx = touch.x - lastTouch.x;
                    float dy = touch.y - lastTouch.y;

                    // An axis can pan only when its zoomed content overflows the view; otherwise
                    // its delta is zeroed so a fitted image stays put on that axis.
                    if (imageWidth * currentScale > viewWidth)
                        dx = getMovableDelta(dx, viewWidth, imageWidth * currentScale);
                    else
                        dx = 0;

                    if (imageHeight * currentScale > viewHeight)
                        dy = getMovableDelta(dy, viewHeight, imageHeight * currentScale);
                    else
                        dy = 0;

                    matrix.postTranslate(dx, dy);
                    // Clamping right after the move keeps the image edges from leaving the view,
                    // and the new finger position becomes the reference for the next delta.
                    fixTranslation();
                    lastTouch.set(touch.x, touch.y);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: // Multitouches for zooming
                // Lifting a finger of a pinch ends panning until a fresh ACTION_DOWN, so the
                // remaining finger does not drag the image.
                mode = 0;
                break;
        }

        setImageMatrix(matrix);
        // Returning false lets the view's own onTouchEvent run as well.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float delta = detector.getScaleFactor();
            float prevScale = currentScale;

            // The detector reports the change since its last callback, so multiplying accumulates
            // the total zoom.
            currentScale *= delta;

            // When the product passes a limit, delta is recomputed so the matrix lands exactly on
            // it: at 3.5 with a factor of 1.5 the product is 5.25, so currentScale becomes 4 and
            // delta 4 / 3.5, about 1.14.
            if (currentScale > maxScale) {
                currentScale = maxScale;
                delta = maxScale / prevScale;
            } else if (currentScale < minScale) {
                currentScale = minScale;
                delta = minScale / prevScale;
            }

            // While either side still fits within the view, the zoom pivots on the view centre and
            // keeps the image centred; once both sides overflow, it pivots on the fingers' focus
            // point.
            if (imageWidth * currentScale <= viewWidth || imageHeight * currentScale <= viewHeight) {
                matrix.postScale(delta, delta, viewWidth / 2f, viewHeight / 2f);
            } else {
                matrix.postScale(delta, delta, detector.getFocusX(), detector.getFocusY());
            }

            // The matrix is not pushed to the view here; onTouch does that after the detector
            // returns.
            fixTranslation();
            return true;
        }
    }

}
