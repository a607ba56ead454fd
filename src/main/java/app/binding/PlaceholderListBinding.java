/*
 * Gives typed access to the seven views of a list screen: top and bottom images, a row layout, a
 * progress bar, a RecyclerView, a NestedScrollView and an empty-state text. The only factories are
 * inflate, which always needs a parent argument, and bind. Bind finds each child by ID in a fixed
 * order and returns the binding only when all seven exist. Otherwise it throws, naming the first
 * ID that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class PlaceholderListBinding {
    /**
     * Root of the inflated tree. Bind casts it to ConstraintLayout, so a root of another type
     * throws ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageTop;

    @NonNull
    public final ImageView imageBottom;

    /**
     * Looked up under ViewIds.placeholderRow.
     */
    @NonNull
    public final LinearLayout layoutRow;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Looked up under ViewIds.placeholderList, the same name as the layout resource but taken from
     * the view ID table.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView emptyText;

    /**
     * Private, so bind is the only way to build one. Each argument is already null-checked there.
     */
    private PlaceholderListBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ImageView imageTop,
                                   @NonNull ImageView imageBottom,
                                   @NonNull LinearLayout layoutRow,
                                   @NonNull ProgressBar progressBar,
                                   @NonNull RecyclerView recyclerView,
                                   @NonNull NestedScrollView scrollView,
                                   @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.imageTop = imageTop;
        this.imageBottom = imageBottom;
        this.layoutRow = layoutRow;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.emptyText = emptyText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * There is no single-argument overload here, so callers pass null and false themselves for a
     * detached view. The parent is still used for layout params when given.
     */
    @NonNull
    public static PlaceholderListBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.placeholderList, parent, false);
        // parent.addView runs only on this branch and would fail on a null parent. The pair of
        // null and true is therefore not allowed.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaceholderListBinding bind(@NonNull View rootView) {
        // The lookups run in the order the fields are declared. The first null skips every later
        // lookup, so only one missing view is ever reported. For example, with no progress bar, id
        // ends as ViewIds.progressBar.
        int id = ViewIds.imageTop;
        ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
        if (imageTop != null) {
            id = ViewIds.imageBottom;
            ImageView imageBottom = ViewBindings.findChildViewById(rootView, id);
            if (imageBottom != null) {
                id = ViewIds.placeholderRow;
                LinearLayout layoutRow = ViewBindings.findChildViewById(rootView, id);
                if (layoutRow != null) {
                    id = ViewIds.progressBar;
                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = ViewIds.placeholderList;
                        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            id = ViewIds.scrollView;
                            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                            if (scrollView != null) {
                                id = ViewIds.emptyText;
                                TextView emptyText = ViewBindings.findChildViewById(rootView, id);
                                if (emptyText != null) {
                                    // Reached only when all seven lookups succeeded. The root cast
                                    // happens here, after the children were found.
                                    return new PlaceholderListBinding((ConstraintLayout) rootView,
                                            imageTop, imageBottom, layoutRow,
                                            progressBar, recyclerView, scrollView, emptyText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Builds the message from the resource name of whatever ID id was left holding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
