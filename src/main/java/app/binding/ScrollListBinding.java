/*
 * Gives typed access to a scrolling list layout with the same set of seven view types as the
 * placeholder list. It differs in its layout resource and in the IDs used for the row and the
 * RecyclerView. Inflation feeds into bind, which resolves the children one at a time in a fixed
 * order. Bind returns a binding only when none is missing and otherwise throws with the ID that
 * failed.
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

public final class ScrollListBinding {
    /**
     * The ConstraintLayout at the top of the layout. It is returned unchanged by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageTop;

    @NonNull
    public final ImageView imageBottom;

    /**
     * Resolved in bind from ViewIds.scrollRow.
     */
    @NonNull
    public final LinearLayout layoutRow;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Resolved in bind from ViewIds.scrollList.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView emptyText;

    /**
     * Takes every view already found by bind. Arguments of the same type sit next to each other,
     * so their order must match the field order.
     */
    private ScrollListBinding(@NonNull ConstraintLayout rootView,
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
     * Always inflates LayoutIds.scrollList with attachToRoot false, then attaches by hand only if
     * asked. A null parent is allowed only with attachToParent false.
     */
    @NonNull
    public static ScrollListBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.scrollList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollListBinding bind(@NonNull View rootView) {
        // Each check nests inside the one before. Any null leaves id at that view's ID and falls
        // through to the throw. For example, a layout without the empty text reaches the throw
        // with id equal to ViewIds.emptyText.
        int id = ViewIds.imageTop;
        ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
        if (imageTop != null) {
            id = ViewIds.imageBottom;
            ImageView imageBottom = ViewBindings.findChildViewById(rootView, id);
            if (imageBottom != null) {
                id = ViewIds.scrollRow;
                LinearLayout layoutRow = ViewBindings.findChildViewById(rootView, id);
                if (layoutRow != null) {
                    id = ViewIds.progressBar;
                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = ViewIds.scrollList;
                        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            id = ViewIds.scrollView;
                            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                            if (scrollView != null) {
                                id = ViewIds.emptyText;
                                TextView emptyText = ViewBindings.findChildViewById(rootView, id);
                                if (emptyText != null) {
                                    // All seven children were found, so the root is cast and the
                                    // binding is built.
                                    return new ScrollListBinding((ConstraintLayout) rootView, imageTop,
                                            imageBottom, layoutRow,
                                            progressBar, recyclerView,
                                            scrollView, emptyText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The resource name makes the error readable, giving the entry name rather than a bare
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
