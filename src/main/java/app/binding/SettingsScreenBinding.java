/*
 * Gives typed access to a settings layout of twenty-four named child views under a
 * ConstraintLayout root. The children are three ConstraintLayouts, two image views, thirteen row
 * LinearLayouts, two cards, two switches and two text views. Both inflate overloads pass the
 * inflated tree to bind, which resolves the children one after another in a fixed order. The
 * binding is returned only if every child is present. Otherwise bind throws a NullPointerException
 * naming the first missing ID. The fields are final and set once in the private constructor, so a
 * binding keeps pointing at the views it was built with.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.google.android.material.card.MaterialCardView;
import androidx.viewbinding.ViewBindings;

public final class SettingsScreenBinding {
    /**
     * Root of the inflated tree. It is cast to ConstraintLayout in bind and handed out by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bind fills this from ViewIds.container, the same ID SearchBarBinding uses for its container.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatImageView avatarView;

    @NonNull
    public final AppCompatImageView coverView;

    /**
     * The thirteen rows are all LinearLayouts. The headerLayout sits between rowFirst and
     * rowSecond in both the field list and the lookup order.
     */
    @NonNull
    public final LinearLayout rowFirst;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final LinearLayout rowSecond;

    /**
     * Bind takes this row from ViewIds.filterRow rather than an ID in the row series used for the
     * others.
     */
    @NonNull
    public final LinearLayout rowThird;

    @NonNull
    public final LinearLayout rowFourth;

    @NonNull
    public final LinearLayout rowFifth;

    @NonNull
    public final LinearLayout rowSixth;

    @NonNull
    public final LinearLayout rowSeventh;

    @NonNull
    public final LinearLayout rowEighth;

    @NonNull
    public final LinearLayout rowNinth;

    @NonNull
    public final LinearLayout rowTenth;

    @NonNull
    public final LinearLayout rowEleventh;

    @NonNull
    public final LinearLayout rowTwelfth;

    @NonNull
    public final LinearLayout rowThirteenth;

    /**
     * The second of three ConstraintLayout children, besides the root. It is found after all
     * thirteen rows.
     */
    @NonNull
    public final ConstraintLayout controlsLayout;

    /**
     * The two cards and the two switches are looked up in pairs, primary before secondary.
     */
    @NonNull
    public final MaterialCardView cardPrimary;

    @NonNull
    public final MaterialCardView cardSecondary;

    /**
     * Typed as the framework android.widget.Switch, so the layout's view under this ID must be
     * that class or a subclass.
     */
    @NonNull
    public final Switch switchPrimary;

    @NonNull
    public final Switch switchSecondary;

    /**
     * Resolved from ViewIds.settingsTitle. The subtitle comes from ViewIds.settingsSubtitle, so
     * these do not share IDs with the search bar texts.
     */
    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    /**
     * Twenty-five positional arguments, many of them LinearLayout in a row. The call in bind must
     * list them in this exact order, because a swap between same-typed rows still compiles and
     * silently binds the wrong view.
     */
    private SettingsScreenBinding(@NonNull ConstraintLayout rootView,
                             @NonNull ConstraintLayout contentLayout,
                             @NonNull AppCompatImageView avatarView,
                             @NonNull AppCompatImageView coverView,
                             @NonNull LinearLayout rowFirst,
                             @NonNull ConstraintLayout headerLayout,
                             @NonNull LinearLayout rowSecond,
                             @NonNull LinearLayout rowThird,
                             @NonNull LinearLayout rowFourth,
                             @NonNull LinearLayout rowFifth,
                             @NonNull LinearLayout rowSixth,
                             @NonNull LinearLayout rowSeventh,
                             @NonNull LinearLayout rowEighth,
                             @NonNull LinearLayout rowNinth,
                             @NonNull LinearLayout rowTenth,
                             @NonNull LinearLayout rowEleventh,
                             @NonNull LinearLayout rowTwelfth,
                             @NonNull LinearLayout rowThirteenth,
                             @NonNull ConstraintLayout controlsLayout,
                             @NonNull MaterialCardView cardPrimary,
                             @NonNull MaterialCardView cardSecondary,
                             @NonNull Switch switchPrimary,
                             @NonNull Switch switchSecondary,
                             @NonNull TextView titleView,
                             @NonNull TextView subtitleView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.avatarView = avatarView;
        this.coverView = coverView;
        this.rowFirst = rowFirst;
        this.headerLayout = headerLayout;
        this.rowSecond = rowSecond;
        this.rowThird = rowThird;
        this.rowFourth = rowFourth;
        this.rowFifth = rowFifth;
        this.rowSixth = rowSixth;
        this.rowSeventh = rowSeventh;
        this.rowEighth = rowEighth;
        this.rowNinth = rowNinth;
        this.rowTenth = rowTenth;
        this.rowEleventh = rowEleventh;
        this.rowTwelfth = rowTwelfth;
        this.rowThirteenth = rowThirteenth;
        this.controlsLayout = controlsLayout;
        this.cardPrimary = cardPrimary;
        this.cardSecondary = cardSecondary;
        this.switchPrimary = switchPrimary;
        this.switchSecondary = switchSecondary;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * Returns the same ConstraintLayout on every call. This is the view to pass to setContentView
     * or to add to a container.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and false. The root stays unattached, with default layout
     * params.
     */
    @NonNull
    public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates LayoutIds.settings without attaching, using parent only for layout params. If
        // attachToParent is true, parent must not be null, since addView is called on it directly.
        View root = inflater.inflate(LayoutIds.settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsScreenBinding bind(@NonNull View rootView) {
        // The search order is contentLayout, avatarView, coverView, rowFirst, headerLayout,
        // rowSecond through rowThirteenth, controlsLayout, the two cards, the two switches, then
        // the two texts. Every null breaks out with id naming that view.
        int id = ViewIds.container;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout != null) {
            id = ViewIds.avatarView;
            AppCompatImageView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView != null) {
                id = ViewIds.coverView;
                AppCompatImageView coverView = ViewBindings.findChildViewById(rootView, id);
                if (coverView != null) {
                    id = ViewIds.rowFirst;
                    LinearLayout rowFirst = ViewBindings.findChildViewById(rootView, id);
                    if (rowFirst != null) {
                        id = ViewIds.headerLayout;
                        ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                        if (headerLayout != null) {
                            id = ViewIds.rowSecond;
                            LinearLayout rowSecond = ViewBindings.findChildViewById(rootView, id);
                            if (rowSecond != null) {
                                // rowThird is found by ViewIds.filterRow. If that lookup fails,
                                // the exception reports the filterRow resource name.
                                id = ViewIds.filterRow;
                                LinearLayout rowThird = ViewBindings.findChildViewById(rootView, id);
                                if (rowThird != null) {
                                    id = ViewIds.rowFourth;
                                    LinearLayout rowFourth = ViewBindings.findChildViewById(rootView, id);
                                    if (rowFourth != null) {
                                        id = ViewIds.rowFifth;
                                        LinearLayout rowFifth = ViewBindings.findChildViewById(rootView, id);
                                        if (rowFifth != null) {
                                            id = ViewIds.rowSixth;
                                            LinearLayout rowSixth = ViewBindings.findChildViewById(rootView, id);
                                            if (rowSixth != null) {
                                                id = ViewIds.rowSeventh;
                                                LinearLayout rowSeventh = ViewBindings.findChildViewById(rootView, id);
                                                if (rowSeventh != null) {
                                                    id = ViewIds.rowEighth;
                                                    LinearLayout rowEighth = ViewBindings.findChildViewById(rootView, id);
                                                    if (rowEighth != null) {
                                                        // The rows are checked in sequence. With rowNinth
                                                        // absent, id stays at ViewIds.rowNinth, and rowTenth
                                                        // through subtitleView are never searched.
                                                        id = ViewIds.rowNinth;
                                                        LinearLayout rowNinth = ViewBindings.findChildViewById(rootView, id);
                                                        if (rowNinth != null) {
                                                            id = ViewIds.rowTenth;
                                                            LinearLayout rowTenth = ViewBindings.findChildViewById(rootView, id);
                                                            if (rowTenth != null) {
                                                                id = ViewIds.rowEleventh;
                                                                LinearLayout rowEleventh = ViewBindings.findChildViewById(rootView, id);
                                                                if (rowEleventh != null) {
                                                                    id = ViewIds.rowTwelfth;
                                                                    LinearLayout rowTwelfth = ViewBindings.findChildViewById(rootView, id);
                                                                    if (rowTwelfth != null) {
                                                                        id = ViewIds.rowThirteenth;
                                                                        LinearLayout rowThirteenth = ViewBindings.findChildViewById(rootView, id);
                                                                        if (rowThirteenth != null) {
                                                                            // After the rows, the remaining non-row children are
                                                                            // checked. A failure here still reports only this
                                                                            // single ID.
                                                                            id = ViewIds.controlsLayout;
                                                                            ConstraintLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
                                                                            if (controlsLayout != null) {
                                                                                id = ViewIds.cardPrimary;
                                                                                MaterialCardView cardPrimary = ViewBindings.findChildViewById(rootView, id);
                                                                                if (cardPrimary != null) {
                                                                                    id = ViewIds.cardSecondary;
                                                                                    MaterialCardView cardSecondary = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (cardSecondary != null) {
                                                                                        // The switches are looked up after both cards. A
                                                                                        // missing switchPrimary is reported even if
                                                                                        // switchSecondary is also absent.
                                                                                        id = ViewIds.switchPrimary;
                                                                                        Switch switchPrimary = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (switchPrimary != null) {
                                                                                            id = ViewIds.switchSecondary;
                                                                                            Switch switchSecondary = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (switchSecondary != null) {
                                                                                                // The last two lookups are the title and subtitle.
                                                                                                // Only when both succeed is the binding built.
                                                                                                id = ViewIds.settingsTitle;
                                                                                                TextView titleView = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (titleView != null) {
                                                                                                    id = ViewIds.settingsSubtitle;
                                                                                                    TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (subtitleView != null) {
                                                                                                        // All twenty-four children are non-null at this
                                                                                                        // point. The root cast runs last and throws
                                                                                                        // ClassCastException if the root is not a
                                                                                                        // ConstraintLayout.
                                                                                                        return new SettingsScreenBinding((ConstraintLayout) rootView,
                                                                                                                contentLayout, avatarView,
                                                                                                                coverView, rowFirst,
                                                                                                                headerLayout, rowSecond,
                                                                                                                rowThird, rowFourth,
                                                                                                                rowFifth, rowSixth,
                                                                                                                rowSeventh, rowEighth,
                                                                                                                rowNinth, rowTenth,
                                                                                                                rowEleventh, rowTwelfth,
                                                                                                                rowThirteenth, controlsLayout,
                                                                                                                cardPrimary, cardSecondary,
                                                                                                                switchPrimary, switchSecondary,
                                                                                                                titleView, subtitleView);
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
        // Reached after any failed lookup. id holds the ID that returned null, and its resource
        // name becomes the message of the NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
