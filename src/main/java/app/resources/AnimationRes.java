package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class AnimationRes {
    public static int empty_animation = R.anim.empty_animation;
}
