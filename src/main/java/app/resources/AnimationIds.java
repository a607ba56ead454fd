/*
 * Copies animation resource ids from the generated R into static int fields that other code reads.
 * The values are taken when this class is first loaded.
 */
package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class AnimationIds {
    public static int e = R.anim.e;
    public static int f = R.anim.f;

    public static int recycler_item_animation = R.anim.recycler_item_animation;
    public static int slide_in_right = R.anim.slide_in_right;
    public static int slide_out_left = R.anim.slide_out_left;

    public static int slide_down = R.anim.slide_down;
    public static int slide_in_left = R.anim.slide_in_left;
    public static int slide_out_right = R.anim.slide_out_right;
    public static int slide_up = R.anim.slide_up;
    /**
     * Java names use camelCase while the R names are lower-case, e.g. toolbarEnter reads
     * R.anim.toolbarenter.
     */
    public static int toolbarEnter = R.anim.toolbarenter;
    public static int toolbarExit = R.anim.toolbarexit;
}
