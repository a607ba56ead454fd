/*
 * A live waveform that draws recent amplitude values as vertical lines, one every 15 px from the
 * left edge. addAmplitude appends a value and drops the oldest once the list is longer than fits
 * in the width; clearAmplitudes empties it. Heights are scaled so that 32767 fills the view
 * height, and each line is centred vertically.
 */
package com.lannera.notepaddiary.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.resources.ColorRes;

public class WaveformView extends View {

    private final Paint paint = new Paint();
    private final List<Float> amplitudes;


    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, ColorRes.waveActive));
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        amplitudes = new ArrayList<>();
    }

    public void addAmplitude(float amplitude) {
        amplitudes.add(amplitude);

        // Width 300 keeps 20 values. Before layout the width is 0, so each added value is removed
        // straight away.
        int maxAmplitudes = getWidth() / 15;
        if (amplitudes.size() > maxAmplitudes) {
            // Only one value is dropped per call, so after the width shrinks the list stays longer
            // than fits.
            amplitudes.remove(0);
        }

        invalidate();
    }

    public void clearAmplitudes(){
        amplitudes.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (amplitudes.isEmpty()) return;

        float height = getHeight(), x = 0f;
        float centerY = height / 2f;

        float maxAmplitude = 32767f;
        // At height 200, an amplitude of 16383.5 gives a 100 px line centred on centerY.
        float scale = height / maxAmplitude;

        for (float amplitude : amplitudes) {
            float barHeight = amplitude * scale;
            // The stroke width of 10 with round caps adds 5 px past each end of the line.
            canvas.drawLine(x, centerY + barHeight / 2, x, centerY - barHeight / 2, paint);
            x += 15;
        }
    }


}
