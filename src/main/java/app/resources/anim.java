package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the animation ids that the code reads, as the generated R gives them.
 */
public abstract class anim {
    public static int rotateloop = R.anim.rotateloop;
}
