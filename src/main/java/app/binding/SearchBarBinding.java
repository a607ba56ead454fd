/*
 * Gives typed access to the views of a search bar layout whose root is a RelativeLayout. The views
 * are a ConstraintLayout container, a text input, three LinearLayout rows, two images and three
 * text views. Both inflate overloads hand the new tree to bind. Bind finds the ten children in a
 * fixed order and builds the binding only once every one exists. The first absent view ends the
 * search and is reported in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class SearchBarBinding {
    /**
     * Unlike the other bindings in this package, the root here is a RelativeLayout. Bind casts to
     * that type.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Looked up under ViewIds.container. SettingsScreenBinding resolves its contentLayout from
     * this same ID.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final EditText searchInput;

    /**
     * Found under ViewIds.filterRow, an ID that SettingsScreenBinding also reads for its rowThird.
     */
    @NonNull
    public final LinearLayout filterRow;

    @NonNull
    public final LinearLayout sortRow;

    @NonNull
    public final ImageView clearButton;

    /**
     * Found under ViewIds.searchTitle. The subtitle below uses ViewIds.searchSubtitle.
     */
    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout actionRow;

    @NonNull
    public final TextView countView;

    /**
     * Ten views plus the root, all positional. Swapping two arguments of the same type, such as
     * the LinearLayouts or TextViews, would still compile.
     */
    private SearchBarBinding(@NonNull RelativeLayout rootView,
                             @NonNull ConstraintLayout container,
                             @NonNull EditText searchInput,
                             @NonNull LinearLayout filterRow,
                             @NonNull LinearLayout sortRow,
                             @NonNull ImageView clearButton,
                             @NonNull TextView titleView,
                             @NonNull TextView subtitleView,
                             @NonNull ImageView iconView,
                             @NonNull LinearLayout actionRow,
                             @NonNull TextView countView) {
        this.rootView = rootView;
        this.container = container;
        this.searchInput = searchInput;
        this.filterRow = filterRow;
        this.sortRow = sortRow;
        this.clearButton = clearButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.iconView = iconView;
        this.actionRow = actionRow;
        this.countView = countView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form that gives the inflated root no parent. It is neither attached nor given
     * parent-based layout params.
     */
    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The manual addView below does the attaching, so a
        // null parent must come with attachToParent false.
        View root = inflater.inflate(LayoutIds.searchBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        // Each step stores the ID before searching, so id always names the view whose lookup
        // failed. The order runs from container down to countView. For example, if clearButton and
        // countView are both missing, only clearButton is reported, because the search stops
        // there.
        int id = ViewIds.container;
        ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container != null) {
            id = ViewIds.searchInput;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput != null) {
                id = ViewIds.filterRow;
                LinearLayout filterRow = ViewBindings.findChildViewById(rootView, id);
                if (filterRow != null) {
                    id = ViewIds.sortRow;
                    LinearLayout sortRow = ViewBindings.findChildViewById(rootView, id);
                    if (sortRow != null) {
                        id = ViewIds.clearButton;
                        ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
                        if (clearButton != null) {
                            id = ViewIds.searchTitle;
                            TextView titleView = ViewBindings.findChildViewById(rootView, id);
                            if (titleView != null) {
                                id = ViewIds.searchSubtitle;
                                TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                                if (subtitleView != null) {
                                    id = ViewIds.iconView;
                                    ImageView iconView = ViewBindings.findChildViewById(rootView, id);
                                    if (iconView != null) {
                                        id = ViewIds.actionRow;
                                        LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
                                        if (actionRow != null) {
                                            id = ViewIds.countView;
                                            TextView countView = ViewBindings.findChildViewById(rootView, id);
                                            if (countView != null) {
                                                // Reached only after all ten children are non-null.
                                                // The root must be a RelativeLayout or this cast
                                                // throws.
                                                return new SearchBarBinding((RelativeLayout) rootView,
                                                        container, searchInput,
                                                        filterRow, sortRow, clearButton,
                                                        titleView, subtitleView,
                                                        iconView, actionRow, countView);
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
        // Converts the failing ID into its resource name to form the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
