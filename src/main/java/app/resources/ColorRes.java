package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class ColorRes {
    public static int waveActive = R.color.waveActive;
    public static int waveInactive = R.color.waveInactive;
}
