/*
 * Binds a settings screen layout's views to typed fields. bind searches for fourteen required
 * children in a fixed order beneath a ConstraintLayout root, and each lookup runs only if the
 * previous one found a view. The constructor then stores them by position into fields whose names
 * often differ from the ids they come from. Two inflate overloads create the layout from
 * LayoutIds.settings, the shorter one without a parent. getRoot returns the bound root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class SettingsBinding {
    /**
     * Holds the AppCompatImageView found under id btnImage, the second lookup.
     */
    public final AppCompatImageView btnImage;
    /**
     * Holds the ConstraintLayout found under id settingsLayout.
     */
    public final ConstraintLayout cardImage;
    /**
     * Holds the ConstraintLayout found under id toolbarLayout, the first lookup in bind.
     */
    public final ConstraintLayout cardView;
    /**
     * Holds the MaterialCardView found under id settingsCard.
     */
    public final MaterialCardView rowCard;
    /**
     * Holds the LinearLayout found under id contentList, and rowThree holds the one found under
     * settingsRow.
     */
    public final LinearLayout rowTwo;
    /**
     * Holds the MaterialCardView found under id settingsCard2.
     */
    public final MaterialCardView cardView4;
    public final LinearLayout rowThree;
    /**
     * Holds the LinearLayout found under id settingsRow2.
     */
    public final LinearLayout cardView6;
    /**
     * Holds the AppCompatImageView found under id settingsImage.
     */
    public final AppCompatImageView cardView7;
    /**
     * Holds the AppCompatImageView found under id imageView.
     */
    public final AppCompatImageView rowOne;
    /**
     * Holds the MaterialCardView found under id settingsCard3, the last card looked up.
     */
    public final MaterialCardView materialCardView;
    public final Switch firstSwitch;
    public final Switch secondSwitch;
    /**
     * Holds the TextView found under id settingsText, the final lookup.
     */
    public final TextView textView2;
    private final ConstraintLayout rootView;

    /**
     * Same-typed parameters are told apart only by position. The three AppCompatImageViews go to
     * btnImage, rowOne and cardView7, and the three MaterialCardViews go to rowCard, cardView4 and
     * materialCardView, so bind's argument order must match.
     */
    private SettingsBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, ConstraintLayout constraintLayout3, MaterialCardView materialCardView, LinearLayout linearLayout, LinearLayout linearLayout2, MaterialCardView materialCardView2, LinearLayout linearLayout3, AppCompatImageView appCompatImageView3, MaterialCardView materialCardView3, Switch switchView, Switch switchView2, TextView textView) {
        this.rootView = constraintLayout;
        this.cardView = constraintLayout2;
        this.btnImage = appCompatImageView;
        this.rowOne = appCompatImageView2;
        this.cardImage = constraintLayout3;
        this.rowCard = materialCardView;
        this.rowTwo = linearLayout;
        this.rowThree = linearLayout2;
        this.cardView4 = materialCardView2;
        this.cardView6 = linearLayout3;
        this.cardView7 = appCompatImageView3;
        this.materialCardView = materialCardView3;
        this.firstSwitch = switchView;
        this.secondSwitch = switchView2;
        this.textView2 = textView;
    }

    public static SettingsBinding bind(View view) {
        // id always names the lookup in progress. If settingsCard2 is missing, for example, the
        // throw reports it and the six ids after it are never searched.
        int id = ViewIds.toolbarLayout;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = ViewIds.btnImage;
            // The cast runs right after each lookup, so a view found under this id but of another
            // class throws ClassCastException instead of the missing-view exception.
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (appCompatImageView != null) {
                id = ViewIds.imageView;
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (appCompatImageView2 != null) {
                    id = ViewIds.settingsLayout;
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (constraintLayout2 != null) {
                        id = ViewIds.settingsCard;
                        MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(view, id);
                        if (materialCardView != null) {
                            // The contentList id is searched here, between settingsCard and
                            // settingsRow, and its view becomes rowTwo.
                            id = ViewIds.contentList;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (linearLayout != null) {
                                id = ViewIds.settingsRow;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (linearLayout2 != null) {
                                    id = ViewIds.settingsCard2;
                                    MaterialCardView materialCardView2 = (MaterialCardView) ViewBindings.findChildViewById(view, id);
                                    if (materialCardView2 != null) {
                                        id = ViewIds.settingsRow2;
                                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                        if (linearLayout3 != null) {
                                            id = ViewIds.settingsImage;
                                            AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                            if (appCompatImageView3 != null) {
                                                id = ViewIds.settingsCard3;
                                                MaterialCardView materialCardView3 = (MaterialCardView) ViewBindings.findChildViewById(view, id);
                                                if (materialCardView3 != null) {
                                                    // Both switches are looked up by their own ids;
                                                    // swapping the ids would swap which Switch the
                                                    // firstSwitch and secondSwitch fields control.
                                                    id = ViewIds.switch1;
                                                    Switch switchView = (Switch) ViewBindings.findChildViewById(view, id);
                                                    if (switchView != null) {
                                                        id = ViewIds.switch2;
                                                        Switch switchView2 = (Switch) ViewBindings.findChildViewById(view, id);
                                                        if (switchView2 != null) {
                                                            id = ViewIds.settingsText;
                                                            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (textView != null) {
                                                                // The root is cast to ConstraintLayout only after
                                                                // all fourteen children are found, and the arguments
                                                                // follow the constructor's parameter order.
                                                                return new SettingsBinding((ConstraintLayout) view, constraintLayout, appCompatImageView, appCompatImageView2, constraintLayout2, materialCardView, linearLayout, linearLayout2, materialCardView2, linearLayout3, appCompatImageView3, materialCardView3, switchView, switchView2, textView);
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
        // getResourceName turns the last id searched into its package-qualified resource name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * With a null parent and no attaching, the inflater has no parent from which to build layout
     * params for the root.
     */
    public static SettingsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static SettingsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false even with a parent; the addView below attaches the view and
        // needs a non-null viewGroup when attachToParent is true.
        View inflate = layoutInflater.inflate(LayoutIds.settings, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
