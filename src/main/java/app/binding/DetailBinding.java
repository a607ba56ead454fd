/*
 * Binds the detail layout's views to typed fields. bind searches for twenty-eight required
 * children in a fixed order beneath a ConstraintLayout root, and each lookup runs only if the one
 * before it found a view. Once all are found, the constructor stores them by argument position
 * into public final fields, many of which are named differently from the ids they come from. Two
 * inflate overloads create the layout from LayoutIds.detail, and the shorter one uses no parent.
 * getRoot returns the root that was bound.
 */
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

public final class DetailBinding {
    /**
     * Holds the view with id constraintLayout2. In the constructor it comes from the parameter
     * named constraintLayout3, while the parameter named constraintLayout2 feeds toolbarLayout.
     */
    public final ConstraintLayout constraintLayout2;
    /**
     * Holds the LinearLayout with id contentList, the third lookup in bind.
     */
    public final LinearLayout contentList;
    /**
     * Holds the LinearLayout found under id detailList.
     */
    public final LinearLayout timeLayout;
    /**
     * Holds the ImageView found under id deleteImage.
     */
    public final ImageView deleteIcon;
    /**
     * Typed as plain View, so any view class under id dividerView is accepted. It is the last
     * lookup in bind.
     */
    public final View dividerView;
    /**
     * The view passed to bind itself, cast to ConstraintLayout; getRoot returns it.
     */
    private final ConstraintLayout rootView;
    /**
     * Holds the MaterialCardView found under id shareCard.
     */
    public final MaterialCardView noteCard;
    /**
     * Holds the ImageView found under id shareImage.
     */
    public final ImageView moreIcon;
    /**
     * A TextView, found under id showImage. bind's cast fails if the view with that id is of
     * another class.
     */
    public final TextView showImage;
    /**
     * repeatSwitch holds the Switch with id detailSwitch, and reminderSwitch below holds the one
     * with id detailSwitch2.
     */
    public final Switch repeatSwitch;
    public final Switch reminderSwitch;
    public final ConstraintLayout dateLayout;
    public final TextView tagText;
    /**
     * Holds the ImageView found under id detailImage.
     */
    public final ImageView tagIcon;
    public final TextView priorityLabel;
    public final ConstraintLayout footerLayout;
    public final TextView repeatLabel;
    public final TextView timeLabel;
    public final TextView priorityText;
    public final TextView infoText;
    public final TextView categoryText;
    public final TextView subtitleText;
    /**
     * Holds the TextView with id detailText9, the last TextView that bind looks up.
     */
    public final TextView textView21;
    public final ConstraintLayout headerLayout;
    /**
     * Holds the MaterialCardView found under id detailCard.
     */
    public final MaterialCardView pinCard;
    /**
     * Holds the TextView found under id detailText.
     */
    public final TextView titleText;
    /**
     * Holds the LinearLayout found under id detailRow.
     */
    public final LinearLayout tagLayout;
    /**
     * Holds the ImageView found under id headerView.
     */
    public final ImageView closeIcon;
    public final ConstraintLayout toolbarLayout;

    /**
     * Twenty-nine parameters, where position alone decides the target field; bind must pass them
     * in exactly this order. For example the 15th through 17th, the three detailLayout views, go
     * to headerLayout, footerLayout and dateLayout.
     */
    private DetailBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, LinearLayout linearLayout, MaterialCardView materialCardView, TextView textView, LinearLayout linearLayout2, ImageView imageView, TextView textView2, ImageView imageView2, MaterialCardView materialCardView2, ImageView imageView3, ImageView imageView4, LinearLayout linearLayout3, ConstraintLayout constraintLayout4, ConstraintLayout constraintLayout5, ConstraintLayout constraintLayout6, Switch switchView, Switch switchView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, View view) {
        this.rootView = constraintLayout;
        this.toolbarLayout = constraintLayout2;
        this.constraintLayout2 = constraintLayout3;
        this.contentList = linearLayout;
        this.pinCard = materialCardView;
        this.titleText = textView;
        this.tagLayout = linearLayout2;
        this.closeIcon = imageView;
        this.showImage = textView2;
        this.moreIcon = imageView2;
        this.noteCard = materialCardView2;
        this.deleteIcon = imageView3;
        this.tagIcon = imageView4;
        this.timeLayout = linearLayout3;
        this.headerLayout = constraintLayout4;
        this.footerLayout = constraintLayout5;
        this.dateLayout = constraintLayout6;
        this.repeatSwitch = switchView;
        this.reminderSwitch = switchView2;
        // The nine trailing TextView parameters map in order: detailText2 to tagText, detailText3
        // to categoryText, detailText4 to priorityLabel, detailText5 to repeatLabel, detailText6
        // to timeLabel, detailText7 to priorityText, detailText8 to infoText, subtitleText to
        // subtitleText, and detailText9 to textView21.
        this.tagText = textView3;
        this.categoryText = textView4;
        this.priorityLabel = textView5;
        this.repeatLabel = textView6;
        this.timeLabel = textView7;
        this.priorityText = textView8;
        this.infoText = textView9;
        this.subtitleText = textView10;
        this.textView21 = textView11;
        this.dividerView = view;
    }

    /**
     * Returns a binding only when all twenty-eight children are present. The nesting means each
     * view is searched for only after every earlier one was found, so any gap falls straight
     * through to the throw at the end.
     */
    public static DetailBinding bind(View view) {
        // id is updated before each lookup. For example, if detailSwitch2 is absent, id still
        // holds detailSwitch2 when control reaches the throw, so the message names it and the
        // eleven ids after it are never searched.
        int id = ViewIds.toolbarLayout;
        // The cast runs as soon as a view is found, so a child present under this id but of
        // another class fails with ClassCastException instead of the missing-view exception.
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            // Local names here run one step behind the constructor's: this local constraintLayout2
            // becomes the third argument, which the constructor calls constraintLayout3.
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
                                                            // The three detailLayout lookups land in locals
                                                            // constraintLayout3 to constraintLayout5, which the
                                                            // constructor calls constraintLayout4 to
                                                            // constraintLayout6.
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
                                                                        // The two Switch lookups keep the order detailSwitch
                                                                        // then detailSwitch2, which the constructor turns
                                                                        // into repeatSwitch then reminderSwitch.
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
                                                                                                            // The subtitleText id is searched between
                                                                                                            // detailText8 and detailText9, and its view ends up
                                                                                                            // in the field of the same name.
                                                                                                            id = ViewIds.subtitleText;
                                                                                                            TextView textView10 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                            if (textView10 != null) {
                                                                                                                id = ViewIds.detailText9;
                                                                                                                TextView textView11 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (textView11 != null) {
                                                                                                                    id = ViewIds.dividerView;
                                                                                                                    // No cast is needed because the target is View, so
                                                                                                                    // only absence can fail this step.
                                                                                                                    View dividerView = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (dividerView != null) {
                                                                                                                        // The root cast happens only here, after every child
                                                                                                                        // was found. The argument list must follow the
                                                                                                                        // constructor's parameter order exactly, since many
                                                                                                                        // neighbouring parameters share a type.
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
        // getResourceName turns the numeric id left in id into its package-qualified resource name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Uses no parent and no attaching, so the inflater has no parent from which to build layout
     * params for the root view.
     */
    public static DetailBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static DetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // A non-null parent is passed only so the root gets matching layout params; attachToRoot
        // stays false, and the addView below decides attachment.
        View inflate = layoutInflater.inflate(LayoutIds.detail, viewGroup, false);
        if (attachToParent) {
            // Calling with attachToParent true and a null viewGroup fails here.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
