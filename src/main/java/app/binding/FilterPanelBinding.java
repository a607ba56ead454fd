package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.google.android.material.card.MaterialCardView;
import com.jaygoo.widget.RangeSeekBar;
import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to the filter panel views: six cards, three icons, a list, a range bar
 * and a label. Every field is non-null once constructed, because bind() throws first.
 */
public final class FilterPanelBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView cardFirst;

    @NonNull
    public final MaterialCardView cardSecond;

    @NonNull
    public final MaterialCardView cardThird;

    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final ImageView iconSecond;

    @NonNull
    public final MaterialCardView cardFourth;

    @NonNull
    public final MaterialCardView cardFifth;

    @NonNull
    public final MaterialCardView cardSixth;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView iconThird;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final RangeSeekBar rangeBar;

    @NonNull
    public final TextView label;

    /**
     * Private so that only bind() creates instances, after all fifteen views are resolved.
     */
    private FilterPanelBinding(@NonNull ConstraintLayout rootView,
                               @NonNull MaterialCardView cardFirst,
                               @NonNull MaterialCardView cardSecond,
                               @NonNull MaterialCardView cardThird,
                               @NonNull ImageView iconFirst,
                               @NonNull ImageView iconSecond,
                               @NonNull MaterialCardView cardFourth,
                               @NonNull MaterialCardView cardFifth,
                               @NonNull MaterialCardView cardSixth,
                               @NonNull ConstraintLayout contentLayout,
                               @NonNull ImageView iconThird,
                               @NonNull LinearLayout footerLayout,
                               @NonNull RecyclerView itemList,
                               @NonNull RangeSeekBar rangeBar,
                               @NonNull TextView label) {
        this.rootView = rootView;
        this.cardFirst = cardFirst;
        this.cardSecond = cardSecond;
        this.cardThird = cardThird;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.cardFourth = cardFourth;
        this.cardFifth = cardFifth;
        this.cardSixth = cardSixth;
        this.contentLayout = contentLayout;
        this.iconThird = iconThird;
        this.footerLayout = footerLayout;
        this.itemList = itemList;
        this.rangeBar = rangeBar;
        this.label = label;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root has no container layout parameters and is not attached.
     */
    @NonNull
    public static FilterPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it.
     */
    @NonNull
    public static FilterPanelBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters without auto-attaching, and the root is added
        // explicitly below if requested.
        View root = inflater.inflate(LayoutIds.filterPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is nested in the success of the previous one, so id holds the first missing ID
     * when the chain breaks. The root must be a ConstraintLayout for the cast.
     */
    @NonNull
    public static FilterPanelBinding bind(@NonNull View rootView) {
        int id = ViewIds.cardFirst;
        MaterialCardView cardFirst = ViewBindings.findChildViewById(rootView, id);
        if (cardFirst != null) {
            id = ViewIds.cardSecond;
            MaterialCardView cardSecond = ViewBindings.findChildViewById(rootView, id);
            if (cardSecond != null) {
                id = ViewIds.cardThird;
                MaterialCardView cardThird = ViewBindings.findChildViewById(rootView, id);
                if (cardThird != null) {
                    id = ViewIds.iconFirst;
                    ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
                    if (iconFirst != null) {
                        id = ViewIds.iconSecond;
                        ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
                        if (iconSecond != null) {
                            id = ViewIds.cardFourth;
                            MaterialCardView cardFourth = ViewBindings.findChildViewById(rootView, id);
                            if (cardFourth != null) {
                                id = ViewIds.cardFifth;
                                MaterialCardView cardFifth = ViewBindings.findChildViewById(rootView, id);
                                if (cardFifth != null) {
                                    id = ViewIds.cardSixth;
                                    MaterialCardView cardSixth = ViewBindings.findChildViewById(rootView, id);
                                    if (cardSixth != null) {
                                        // contentLayout comes from the filterContent ID, not the
                                        // container ID that SettingsBinding2 uses for a field of
                                        // the same name.
                                        id = ViewIds.filterContent;
                                        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (contentLayout != null) {
                                            id = ViewIds.iconThird;
                                            ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
                                            if (iconThird != null) {
                                                id = ViewIds.footerLayout;
                                                LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (footerLayout != null) {
                                                    id = ViewIds.itemList;
                                                    RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
                                                    if (itemList != null) {
                                                        id = ViewIds.rangeBar;
                                                        RangeSeekBar rangeBar = ViewBindings.findChildViewById(rootView, id);
                                                        if (rangeBar != null) {
                                                            id = ViewIds.label;
                                                            TextView label = ViewBindings.findChildViewById(rootView, id);
                                                            if (label != null) {
                                                                // The cast assumes the filter panel layout's root is
                                                                // a ConstraintLayout.
                                                                return new FilterPanelBinding((ConstraintLayout) rootView,
                                                                        cardFirst, cardSecond,
                                                                        cardThird, iconFirst,
                                                                        iconSecond, cardFourth,
                                                                        cardFifth, cardSixth,
                                                                        contentLayout, iconThird,
                                                                        footerLayout, itemList,
                                                                        rangeBar, label);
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
        // Reached only if some lookup returned null. The failing ID's resource name is put in the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
