package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Typed handles to the detail screen; all twenty-eight child views must be present for bind to
 * succeed.
 */
public final class DetailBinding {
    public final ConstraintLayout constraintLayout2;
    public final LinearLayout contentList;
    public final LinearLayout convalDatePicker;
    public final ImageView deleteImage;
    /**
     * The divider is kept as a plain View, so any view type with the dividerView id fits.
     */
    public final View dividerView;
    private final ConstraintLayout rootView;
    public final MaterialCardView shareCard;
    public final ImageView shareImage;
    /**
     * showImage is a TextView, although its name suggests an image.
     */
    public final TextView showImage;
    public final Switch switch1;
    public final Switch switch2;
    /**
     * Many textViewN fields hold layouts or images rather than text; go by the declared type, not
     * the name.
     */
    public final ConstraintLayout textView11;
    public final TextView textView12;
    public final ImageView textView13;
    public final TextView textView14;
    public final ConstraintLayout textView15;
    public final TextView textView16;
    public final TextView textView17;
    public final TextView textView18;
    public final TextView textView19;
    public final TextView textView2;
    public final TextView textView20;
    public final TextView textView21;
    public final ConstraintLayout textView3;
    public final MaterialCardView textView5;
    public final TextView textView6;
    public final LinearLayout textView8;
    public final ImageView textView9;
    public final ConstraintLayout toolbarLayout;

    /**
     * Twenty-nine parameters, where position alone decides the target field; bind must pass them
     * in exactly this order. For example the 15th through 17th, the three detailLayout views, go
     * to textView3, textView15 and textView11.
     */
    private DetailBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, LinearLayout linearLayout, MaterialCardView materialCardView, TextView textView, LinearLayout linearLayout2, ImageView imageView, TextView textView2, ImageView imageView2, MaterialCardView materialCardView2, ImageView imageView3, ImageView imageView4, LinearLayout linearLayout3, ConstraintLayout constraintLayout4, ConstraintLayout constraintLayout5, ConstraintLayout constraintLayout6, Switch switchView, Switch switchView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, View view) {
        this.rootView = constraintLayout;
        this.toolbarLayout = constraintLayout2;
        this.constraintLayout2 = constraintLayout3;
        this.contentList = linearLayout;
        this.textView5 = materialCardView;
        this.textView6 = textView;
        this.textView8 = linearLayout2;
        this.textView9 = imageView;
        this.showImage = textView2;
        this.shareImage = imageView2;
        this.shareCard = materialCardView2;
        this.deleteImage = imageView3;
        this.textView13 = imageView4;
        this.convalDatePicker = linearLayout3;
        this.textView3 = constraintLayout4;
        this.textView15 = constraintLayout5;
        this.textView11 = constraintLayout6;
        this.switch1 = switchView;
        this.switch2 = switchView2;
        this.textView12 = textView3;
        this.textView2 = textView4;
        this.textView14 = textView5;
        this.textView16 = textView6;
        this.textView17 = textView7;
        this.textView18 = textView8;
        this.textView19 = textView9;
        this.textView20 = textView10;
        this.textView21 = textView11;
        this.dividerView = view;
    }

    /**
     * A fixed chain of twenty-eight lookups; the first null stops it, and id is then left on the
     * failing id for the error.
     */
    public static DetailBinding bind(View view) {
        int id = ViewIds.toolbarLayout;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = ViewIds.constraintLayout2;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (constraintLayout2 != null) {
                id = ViewIds.contentList;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = ViewIds.detailCard;
                    MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(view, id);
                    if (materialCardView != null) {
                        id = ViewIds.detailText;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView != null) {
                            id = ViewIds.detailRow;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (linearLayout2 != null) {
                                id = ViewIds.headerView;
                                // The headerView id is read as an ImageView here, while in the
                                // list screen layout the same id is a LinearLayout; the cast
                                // follows this layout's view type.
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (imageView != null) {
                                    id = ViewIds.showImage;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (textView2 != null) {
                                        id = ViewIds.shareImage;
                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (imageView2 != null) {
                                            id = ViewIds.shareCard;
                                            MaterialCardView materialCardView2 = (MaterialCardView) ViewBindings.findChildViewById(view, id);
                                            if (materialCardView2 != null) {
                                                id = ViewIds.deleteImage;
                                                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (imageView3 != null) {
                                                    id = ViewIds.detailImage;
                                                    ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                    if (imageView4 != null) {
                                                        id = ViewIds.detailList;
                                                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                        if (linearLayout3 != null) {
                                                            id = ViewIds.detailLayout;
                                                            ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                            if (constraintLayout3 != null) {
                                                                id = ViewIds.detailLayout2;
                                                                ConstraintLayout constraintLayout4 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                if (constraintLayout4 != null) {
                                                                    id = ViewIds.detailLayout3;
                                                                    ConstraintLayout constraintLayout5 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                    if (constraintLayout5 != null) {
                                                                        id = ViewIds.detailSwitch;
                                                                        Switch switchView = (Switch) ViewBindings.findChildViewById(view, id);
                                                                        if (switchView != null) {
                                                                            id = ViewIds.detailSwitch2;
                                                                            Switch switchView2 = (Switch) ViewBindings.findChildViewById(view, id);
                                                                            if (switchView2 != null) {
                                                                                id = ViewIds.detailText2;
                                                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                if (textView3 != null) {
                                                                                    id = ViewIds.detailText3;
                                                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (textView4 != null) {
                                                                                        id = ViewIds.detailText4;
                                                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (textView5 != null) {
                                                                                            id = ViewIds.detailText5;
                                                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                            if (textView6 != null) {
                                                                                                id = ViewIds.detailText6;
                                                                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                if (textView7 != null) {
                                                                                                    id = ViewIds.detailText7;
                                                                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                    if (textView8 != null) {
                                                                                                        id = ViewIds.detailText8;
                                                                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                        if (textView9 != null) {
                                                                                                            // The subtitleText id is taken in sequence with
                                                                                                            // detailText views and fills the textView20 field.
                                                                                                            id = ViewIds.subtitleText;
                                                                                                            TextView textView10 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                            if (textView10 != null) {
                                                                                                                id = ViewIds.detailText9;
                                                                                                                TextView textView11 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (textView11 != null) {
                                                                                                                    id = ViewIds.dividerView;
                                                                                                                    View dividerView = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (dividerView != null) {
                                                                                                                        // The root is cast to ConstraintLayout; a different
                                                                                                                        // root type throws before the binding is made.
                                                                                                                        return new DetailBinding((ConstraintLayout) view, constraintLayout, constraintLayout2, linearLayout, materialCardView, textView, linearLayout2, imageView, textView2, imageView2, materialCardView2, imageView3, imageView4, linearLayout3, constraintLayout3, constraintLayout4, constraintLayout5, switchView, switchView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, dividerView);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Names only the first missing view, so fixing one may reveal the next on a later run.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent; the caller attaches the root itself.
     */
    public static DetailBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates detached and then adds the root when attachToParent is true; that path needs a
     * non-null viewGroup.
     */
    public static DetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.detail, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
