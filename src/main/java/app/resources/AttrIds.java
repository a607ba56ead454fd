package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class AttrIds {
    public static int[] WaveSeekBar = R.styleable.WaveSeekBar;
    public static int WaveSeekBar_barGap = R.styleable.WaveSeekBar_barGap;
    public static int WaveSeekBar_barWidth = R.styleable.WaveSeekBar_barWidth;
    public static int WaveSeekBar_maxProgress = R.styleable.WaveSeekBar_maxProgress;
    public static int WaveSeekBar_playedColor = R.styleable.WaveSeekBar_playedColor;
    public static int WaveSeekBar_unplayedColor = R.styleable.WaveSeekBar_unplayedColor;
}
