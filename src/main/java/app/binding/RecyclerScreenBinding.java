/*
 * Binds the recycler_screen layout, whose root is a RelativeLayout, to typed references for a
 * header, an overlay, a content area, a back button, an empty-state area, a RecyclerView and a
 * count text. Inflation and binding follow one path: create the tree unattached, optionally add it
 * to a parent, then bind looks up each child by ID and throws with the name of the first one that
 * is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class RecyclerScreenBinding {
    /**
     * Typed RelativeLayout because bind casts the root to that class; getRoot returns it.
     */
    private final RelativeLayout rootLayout;

    public final LinearLayout headerLayout;

    public final FrameLayout overlayLayout;

    public final RelativeLayout contentLayout;

    /**
     * The view with the backButton ID must be an AppCompatImageView or subclass, otherwise the
     * assignment in bind throws ClassCastException.
     */
    public final AppCompatImageView backButton;

    public final RelativeLayout emptyLayout;

    /**
     * bind only fetches the RecyclerView; it sets neither adapter nor layout manager.
     */
    public final RecyclerView listView;

    public final TextView countView;

    private RecyclerScreenBinding(RelativeLayout rootLayout, LinearLayout headerLayout,
            FrameLayout overlayLayout, RelativeLayout contentLayout, AppCompatImageView backButton,
            RelativeLayout emptyLayout, RecyclerView listView, TextView countView) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.overlayLayout = overlayLayout;
        this.contentLayout = contentLayout;
        this.backButton = backButton;
        this.emptyLayout = emptyLayout;
        this.listView = listView;
        this.countView = countView;
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * For callers with no container: no parent is used and nothing is attached.
     */
    public static RecyclerScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RecyclerScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflated detached; attaching, if asked for, is done by addView below so bind
        // receives the bare root in both cases.
        View root = inflater.inflate(LayoutIds.recycler_screen, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here, before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerScreenBinding bind(View rootView) {
        int id;
        // Any missing view breaks out of this block and is reported below.
        missingId: {
            // Fields here are bound from list-prefixed IDs, e.g. headerLayout from
            // listHeaderLayout; id is set before each lookup so a failure leaves it naming that
            // view.
            id = ViewIds.listHeaderLayout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout != null) {
                id = ViewIds.listOverlayLayout;
                FrameLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
                if (overlayLayout != null) {
                    id = ViewIds.listContentLayout;
                    RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                    if (contentLayout != null) {
                        id = ViewIds.backButton;
                        AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
                        if (backButton != null) {
                            id = ViewIds.listEmptyLayout;
                            RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
                            if (emptyLayout != null) {
                                id = ViewIds.listView;
                                RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
                                if (listView != null) {
                                    id = ViewIds.countView;
                                    TextView countView = ViewBindings.findChildViewById(rootView, id);
                                    if (countView != null) {
                                        // The root is cast only after all lookups succeeded, so a
                                        // root of another class fails with ClassCastException only
                                        // when every child view is present.
                                        return new RecyclerScreenBinding((RelativeLayout) rootView, headerLayout, overlayLayout, contentLayout, backButton, emptyLayout, listView, countView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after a null lookup; the successful path returns from inside the nested
            // ifs.
            break missingId;
        }
        // Worked case: if the list is present but countView is not, id equals ViewIds.countView
        // and the exception message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
