/*
 * A seek bar drawn as a row of rounded bars from waveform bytes. Bars up to the progress fraction
 * use the played colour and the rest use the unplayed colour. Colours and bar sizes come from XML
 * attributes once, at construction. setWaveform rescales the samples so the loudest one reaches
 * 127. onDraw turns each sample into a bar height and draws as many bars as fit across the width.
 * Progress is a 0..1 fraction set from touch position or from code, and every set notifies the
 * listener.
 */
package com.lannera.notepaddiary.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.resources.AttrIds;
import app.resources.ColorRes;

public class WaveSeekBar extends View {
    // Paint used for unplayed portion
    private Paint unplayedPaint;
    /**
     * Fraction from 0 to 1; setProgress clamps it.
     */
    private float progress = 0;
    private int maxProgress = 100;
    private int unplayedColor;
    /**
     * Share of the view height that a full-amplitude bar takes.
     */
    private float heightRatio = 0.8f;

    // Paint used for played portion
    private Paint playedPaint;
    private int playedColor;
    private float barWidth; // Width of each bar
    private float barGap; // Gap between bars
    /**
     * Holds a normalised copy; null until setWaveform gets a non-empty array.
     */
    private byte[] waveform; // Waveform data for the seek bar

    // Listener for progress change
    private OnProgressChangedListener listener;

    public interface OnProgressChangedListener {
        void onProgressChanged(WaveSeekBar inSeekBar, float inProgress, boolean isFromUser);
    }

    public WaveSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    // Initialize attributes from XML
    private void initAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in finally, so it is released even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIds.WaveSeekBar, 0, 0);
        try {
            unplayedColor = a.getColor(AttrIds.WaveSeekBar_unplayedColor, context.getResources().getColor(ColorRes.waveInactive));
            playedColor = a.getColor(AttrIds.WaveSeekBar_playedColor, context.getResources().getColor(ColorRes.waveActive));
            // getDimension returns pixels, and the defaults 8 and 5 are used as raw pixel values.
            barWidth = a.getDimension(AttrIds.WaveSeekBar_barWidth, 8);
            barGap = a.getDimension(AttrIds.WaveSeekBar_barGap, 5);
            maxProgress = a.getInt(AttrIds.WaveSeekBar_maxProgress, 100);
        } finally {
            a.recycle();
        }

        unplayedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unplayedPaint.setColor(unplayedColor);
        unplayedPaint.setStyle(Paint.Style.FILL);

        playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        playedPaint.setColor(playedColor);
        playedPaint.setStyle(Paint.Style.FILL);
    }

    // Normalize waveform data for rendering
    private byte[] normalize(byte[] input) {
        byte[] output = new byte[input.length];
        // max starts at 1, so all-zero input avoids dividing by zero and yields all zeros.
        int max = 1;

        for (byte b : input) {
            // abs is computed as an int, so -128 gives 128 and max can reach 128.
            int abs = Math.abs(b);
            if (abs > max) max = abs;
        }

        for (int i = 0; i < input.length; i++) {
            // Integer maths truncates toward zero. With max 64, a sample of 32 gives 32 × 127 / 64
            // = 63 and -64 gives -127. With max 128, -128 gives -127.
            output[i] = (byte) (input[i] * 127 / max);
        }

        return output;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveform == null || waveform.length == 0) return;

        float totalWidth = getWidth();
        float totalHeight = getHeight();
        float totalBarSpace = barWidth + barGap;
        // Width 1000 with bar 8 and gap 5 gives 13 px per bar, so 76 bars. Samples beyond that are
        // ignored, and fewer samples leave the right side empty.
        int maxBars = (int) (totalWidth / totalBarSpace);

        for (int i = 0; i < maxBars; i++) {
            if (i >= waveform.length) break;

            // Half the gap sits before each bar, so the gaps are split on both sides.
            float left = i * totalBarSpace + barGap / 2;

            // Normalize to height range
            float amplitude = (waveform[i] + 128) / 255f;
            float barHeight = amplitude * totalHeight * heightRatio; // Use 80% height
            // At height 100 with ratio 0.8, sample 0 gives 40.2. Sample -127 gives about 0.3,
            // which is raised to 20.
            barHeight = Math.max(barHeight, totalHeight * 0.2f); // Ensure minimum 20% height

            // A bar counts as played when its left edge fraction is at most progress. At progress
            // 0 the first bar, whose left edge is gap/2, is still unplayed.
            Paint paint = (left / totalWidth <= progress) ? playedPaint : unplayedPaint;

            RectF rect = new RectF(
                    left,
                    totalHeight / 2 - barHeight / 2,
                    left + barWidth,
                    totalHeight / 2 + barHeight / 2
            );

            canvas.drawRoundRect(rect, barWidth / 2, barWidth / 2, paint);
        }
    }

    // Handle touch events to update progress
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // A finger past either edge gives a value outside 0..1; setProgress stores it clamped,
            // and the listener is given that clamped value.
            float newProgress = event.getX() / getWidth();
            setProgress(newProgress);
            if (listener != null) {
                // On each touch the listener fires twice: first from setProgress with isFromUser
                // false, then here with true.
                listener.onProgressChanged(this, progress, true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps to 0..1, notifies the listener with isFromUser false, then redraws.
     */
    public void setProgress(float newProgress) {
        this.progress = Math.max(0, Math.min(newProgress, 1));
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, false);
        }
        invalidate();
    }

    // Set the waveform data and redraw
    public void setWaveform(byte[] waveform) {
        // Null or empty input is ignored, and the previous waveform stays.
        if (waveform == null || waveform.length <= 0) return;

        this.waveform = normalize(waveform);
        invalidate();
    }
}
