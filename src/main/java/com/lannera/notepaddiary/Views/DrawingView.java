/*
 * A drawing surface that keeps finished strokes, each with its own copy of the paint, and redraws
 * them over a background bitmap or plain white. A one-finger touch builds a freehand path. In
 * line, circle or rectangle mode it builds a shape that is previewed live and committed when the
 * finger lifts. A second finger stops the stroke and pans. Pinch zoom and panning change a matrix
 * that is applied only to the background bitmap. Undo and redo move whole strokes between two
 * lists, and committing a new stroke clears the redo list. The eraser paints white rather than
 * clearing pixels.
 */
package com.lannera.notepaddiary.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import app.resources.StringRes;

public class DrawingView extends View {
    private Paint paint;
    /**
     * Redo stack with the newest entry at the end; it is cleared whenever a new stroke is
     * committed.
     */
    private final ArrayList<StrokeEntry> undoneStrokes = new ArrayList<>();
    /**
     * Committed strokes in drawing order. Each one holds its own Paint copy, so later colour or
     * width changes leave it unchanged.
     */
    private final ArrayList<StrokeEntry> strokes = new ArrayList<>();
    private Canvas cacheCanvas;
    private Bitmap cacheBitmap, backgroundBitmap;
    /**
     * Holds pan and zoom; onDraw applies it to backgroundBitmap only.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Set only by loadBitmap; the error toast in onDraw uses it.
     */
    private Context context;
    private float brushSize = 10;
    private int color = Color.BLACK;
    private boolean lineMode = false;
    private boolean circleMode = false;
    private boolean rectangleMode = false;
    private boolean eraserMode = false;
    /**
     * The stroke in progress, drawn with the live paint on top of committed strokes. It is reset
     * after each commit and when a second finger lands.
     */
    private Path currentPath;
    /**
     * Touch-down point: the start of a line, the centre of a circle, or one corner of a rectangle.
     */
    private float startX = 0, startY = 0;
    /**
     * Total zoom, kept between minScale and maxScale, so each pinch step scales the matrix by the
     * ratio of new to old.
     */
    private float scale = 1f;
    private float offsetX = 0f;
    private float offsetY = 0f;
    private final float minScale = 0.5f;
    private final float maxScale = 3f;
    private final ScaleGestureDetector scaleDetector;
    private boolean twoFingerMode = false;
    private float lastFocusX, lastFocusY;
    /**
     * True only from a one-finger down until the finger lifts or a second finger lands; a move or
     * lift with drawing false adds nothing.
     */
    private boolean drawing = false;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    private void initPaint() {
        currentPath = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(brushSize);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
    }

    /**
     * Counts only committed strokes, so undoing all of them, the placeholder included, makes this
     * false.
     */
    public boolean isModified() {
        // Also true when the only stroke is the empty placeholder added by loadBitmap.
        return strokes.size() > 0;
    }

    /**
     * Moves the most recently undone stroke back to the end of strokes; does nothing when the redo
     * stack is empty.
     */
    public void redo() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            invalidate();
        }
    }

    /**
     * The matrix is not reset here, so earlier pan and zoom carry over to the new bitmap.
     */
    public void loadBitmap(Context context, Bitmap bitmap) {
        this.context = context;
        backgroundBitmap = bitmap;
        offsetX = 0f;
        offsetY = 0f;
        invalidate();
        // This empty stroke draws nothing, but it takes up one undo step.
        strokes.add(new StrokeEntry(new Path(),new Paint(paint)));
    }

    /**
     * Moves the last committed stroke onto the redo stack; does nothing when there are no strokes.
     */
    public void undo() {
        if (!strokes.isEmpty()) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is drawn through the matrix. The strokes below are drawn in view coordinates
        // that the matrix does not change.
        if (backgroundBitmap != null) {
            try {
                canvas.drawBitmap(backgroundBitmap, matrix, null);
            } catch (Exception e) {
                e.printStackTrace();
                // Requires loadBitmap to have stored a context first; it is null otherwise.
                Toast.makeText(context,
                        context.getResources().getString(StringRes.imageDrawError),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            canvas.drawColor(Color.WHITE);
        }

        for (StrokeEntry stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }

        // Drawn with the live paint, so the preview shows the current colour and width.
        canvas.drawPath(currentPath, paint);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fresh ARGB_8888 bitmap on each size change; at 1080×1920 that is 1080 × 1920 × 4 =
        // 8,294,400 bytes.
        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first, so a pinch is detected while the switch
        // below handles panning.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    float tx = event.getX();
                    float ty = event.getY();
                    startX = tx;
                    startY = ty;
                    currentPath.moveTo(tx, ty);
                    twoFingerMode = false;
                    drawing = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Pans by how far the midpoint of the first two pointers has moved since the last
                // event. For example, a midpoint going from (100,200) to (110,195) gives
                // postTranslate(10, -5).
                if (event.getPointerCount() > 1 && twoFingerMode) {
                    float focusX = (event.getX(0) + event.getX(1)) / 2f;
                    float focusY = (event.getY(0) + event.getY(1)) / 2f;
                    float dx = focusX - lastFocusX;
                    float dy = focusY - lastFocusY;
                    matrix.postTranslate(dx, dy);
                    lastFocusX = focusX;
                    lastFocusY = focusY;
                    invalidate();
                } else if (event.getPointerCount() == 1 && !twoFingerMode && drawing) {
                    float tx = event.getX();
                    float ty = event.getY();
                    // Shape modes rebuild the preview from scratch on each move, so only the
                    // latest shape shows.
                    if (lineMode || circleMode || rectangleMode) {
                        currentPath.reset();
                        if (lineMode) {
                            currentPath.moveTo(startX, startY);
                            currentPath.lineTo(tx, ty);
                        } else if (circleMode) {
                            // The radius is the distance from the start point: start (100,100) and
                            // finger (130,140) give sqrt(900 + 1600) = 50.
                            double radius = Math.sqrt(Math.pow(tx - startX, 2) + Math.pow(ty - startY, 2));
                            currentPath.addCircle(startX, startY, (float) radius, Path.Direction.CW);
                        } else {
                            currentPath.addRect(startX, startY, tx, ty, Path.Direction.CW);
                        }
                    } else {
                        // Freehand mode appends a segment to the growing path.
                        currentPath.lineTo(tx, ty);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!twoFingerMode && drawing) {
                    float tx = event.getX();
                    float ty = event.getY();
                    // Shapes are rebuilt from the lift point into a new Path instead of reusing
                    // the preview.
                    if (lineMode) {
                        Path path = new Path();
                        path.moveTo(startX, startY);
                        path.lineTo(tx, ty);
                        strokes.add(new StrokeEntry(path, new Paint(paint)));
                    } else if (circleMode) {
                        double radius = Math.sqrt(Math.pow(tx - startX, 2) + Math.pow(ty - startY, 2));
                        Path path = new Path();
                        path.addCircle(startX, startY, (float) radius, Path.Direction.CW);
                        strokes.add(new StrokeEntry(path, new Paint(paint)));
                    } else if (rectangleMode) {
                        Path path = new Path();
                        path.addRect(startX, startY, tx, ty, Path.Direction.CW);
                        strokes.add(new StrokeEntry(path, new Paint(paint)));
                    } else {
                        // Freehand strokes are copied because currentPath is reset and reused just
                        // below.
                        strokes.add(new StrokeEntry(new Path(currentPath), new Paint(paint)));
                    }
                    currentPath.reset();
                    // A new stroke discards the redo history.
                    undoneStrokes.clear();
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A count of 2 here means the second finger has just touched; a third finger does
                // not reset the focus point.
                if (event.getPointerCount() == 2) {
                    lastFocusX = (event.getX(0) + event.getX(1)) / 2f;
                    lastFocusY = (event.getY(0) + event.getY(1)) / 2f;
                    twoFingerMode = true;
                    // A second finger stops drawing and drops the unfinished stroke, so the next
                    // stroke does not carry it.
                    drawing = false;
                    currentPath.reset();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the lifting pointer, so 2 means one finger remains.
                // Because drawing is false, that finger cannot draw until it lifts and presses
                // again.
                if (event.getPointerCount() == 2) {
                    twoFingerMode = false;
                }
                break;
            default:
                // Other actions, such as ACTION_CANCEL, are reported as not handled and do not
                // trigger a redraw.
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * Only later strokes are affected, since committed strokes keep their own paint copies.
     */
    public void setBrushSize(float size) {
        this.brushSize = size;
        paint.setStrokeWidth(size);
    }

    /**
     * Each shape setter clears the other two modes and eraser mode and restores the stored colour;
     * passing false returns to freehand.
     */
    public void setCircleMode(boolean enabled) {
        circleMode = enabled;
        lineMode = false;
        rectangleMode = false;
        eraserMode = false;
        paint.setColor(color);
    }

    /**
     * The colour is always stored but reaches the paint only outside eraser mode, so the eraser
     * stays white.
     */
    public void setColor(int color) {
        this.color = color;
        if (!eraserMode) {
            paint.setColor(color);
        }
    }

    /**
     * Line, circle and rectangle modes are left unchanged, so the eraser together with circleMode
     * draws white circles.
     */
    public void setEraserMode(boolean enabled) {
        eraserMode = enabled;
        if (enabled) {
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(brushSize);
        } else {
            paint.setXfermode(null);
            paint.setColor(color);
        }
    }

    public void setLineMode(boolean enabled) {
        lineMode = enabled;
        circleMode = false;
        rectangleMode = false;
        eraserMode = false;
        paint.setColor(color);
    }

    public void setRectangleMode(boolean enabled) {
        rectangleMode = enabled;
        lineMode = false;
        circleMode = false;
        eraserMode = false;
        paint.setColor(color);
    }

    /**
     * Pairs a path with the paint it is drawn with.
     */
    private static class StrokeEntry {
        Path path;
        Paint paint;

        StrokeEntry(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // Clamps the zoom: scale 2.5 with factor 1.5 gives 3.75, clamped to 3, so the matrix
            // scales by 3 / 2.5 = 1.2 about the focus.
            float newScale = Math.max(minScale, Math.min(scale * scaleFactor, maxScale));
            // At a limit newScale equals scale, so the matrix is left unchanged.
            if (newScale != scale) {
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                matrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
                scale = newScale;
                invalidate();
            }
            return true;
        }
    }
}
