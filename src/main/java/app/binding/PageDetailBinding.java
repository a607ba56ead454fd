/*
 * Binds the page_detail layout: containers, an icon, a title and subtitle, and a toolbar subtree
 * that has its own binding class. inflate creates the tree unattached, optionally adds it to a
 * parent, then calls bind. bind looks up each child by ID in a fixed order, delegates the toolbar
 * subtree to TabsBinding.bind as soon as that view is found, and throws with the resource name of
 * the first absent view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class PageDetailBinding {
    /**
     * Filled with the root cast to ConstraintLayout rather than a looked-up child.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Found by ViewIds.containerLayout, a child of the root rather than the root itself.
     */
    public final ConstraintLayout mainLayout;

    public final LinearLayout headerLayout;

    /**
     * Bound from ViewIds.sectionLayout.
     */
    public final LinearLayout bodyLayout;

    public final ImageView iconView;

    public final LinearLayout footerLayout;

    /**
     * Holds a TabsBinding rather than a View, so the toolbar's own children are reached through
     * this object.
     */
    public final TabsBinding toolbar;

    public final LinearLayout listLayout;

    public final LinearLayout actionsLayout;

    public final LinearLayout buttonLayout;

    public final LinearLayout progressLayout;

    public final TextView titleView;

    public final TextView subtitleView;

    public final LinearLayout emptyLayout;

    /**
     * Private, so instances come only from bind, which supplies every view argument non-null.
     */
    private PageDetailBinding(ConstraintLayout rootLayout, ConstraintLayout mainLayout,
            LinearLayout headerLayout, LinearLayout bodyLayout, ImageView iconView,
            LinearLayout footerLayout, TabsBinding toolbar, LinearLayout listLayout,
            LinearLayout actionsLayout, LinearLayout buttonLayout, LinearLayout progressLayout,
            TextView titleView, TextView subtitleView, LinearLayout emptyLayout) {
        this.rootLayout = rootLayout;
        this.mainLayout = mainLayout;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.iconView = iconView;
        this.footerLayout = footerLayout;
        this.toolbar = toolbar;
        this.listLayout = listLayout;
        this.actionsLayout = actionsLayout;
        this.buttonLayout = buttonLayout;
        this.progressLayout = progressLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.emptyLayout = emptyLayout;
    }

    /**
     * Returns the root of the bound tree, cast to ConstraintLayout by bind.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * For callers with no container: no parent is used and nothing is attached.
     */
    public static PageDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PageDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflated detached; attaching, if asked for, is done by addView below so bind
        // receives the bare root either way.
        View root = inflater.inflate(LayoutIds.page_detail, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here, before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only fetches views that already exist in rootView by ID; it creates none, and
     * findChildViewById searches the root's children rather than matching the root itself.
     */
    public static PageDetailBinding bind(View rootView) {
        int id;
        // Any missing view breaks out of this block and is reported below.
        missingId: {
            // id is set before each lookup so that, when a lookup returns null, id names that view
            // for the message below.
            id = ViewIds.containerLayout;
            ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout != null) {
                id = ViewIds.headerLayout;
                LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                if (headerLayout != null) {
                    id = ViewIds.sectionLayout;
                    LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
                    if (bodyLayout != null) {
                        id = ViewIds.iconView;
                        ImageView iconView = ViewBindings.findChildViewById(rootView, id);
                        if (iconView != null) {
                            id = ViewIds.footerLayout;
                            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                            if (footerLayout != null) {
                                // The toolbar is kept as a plain View and then handed to
                                // TabsBinding.bind. A null check happens here, before that
                                // nested bind runs.
                                id = ViewIds.toolbar;
                                // Typed as plain View, so any class of view carrying the toolbar
                                // ID passes this lookup.
                                View toolbar = ViewBindings.findChildViewById(rootView, id);
                                if (toolbar != null) {
                                    // Runs before listLayout and the later views are checked, so
                                    // the toolbar binding is built even if a later lookup fails
                                    // and the whole result is discarded.
                                    TabsBinding binding_toolbar = TabsBinding.bind(toolbar);
                                    id = ViewIds.listLayout;
                                    // Checked after the nested bind, so an absent listLayout is
                                    // reported only once the toolbar subtree was handed to
                                    // TabsBinding.bind.
                                    LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (listLayout != null) {
                                        id = ViewIds.actionsLayout;
                                        LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (actionsLayout != null) {
                                            id = ViewIds.buttonLayout;
                                            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (buttonLayout != null) {
                                                id = ViewIds.progressLayout;
                                                LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (progressLayout != null) {
                                                    id = ViewIds.titleView;
                                                    TextView titleView = ViewBindings.findChildViewById(rootView, id);
                                                    if (titleView != null) {
                                                        id = ViewIds.subtitleView;
                                                        TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                                                        if (subtitleView != null) {
                                                            id = ViewIds.emptyLayout;
                                                            LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
                                                            if (emptyLayout != null) {
                                                                // The root is cast only inside this call, after
                                                                // every lookup succeeded; a root of another class
                                                                // gets ClassCastException only when all child views
                                                                // are present.
                                                                return new PageDetailBinding((ConstraintLayout) rootView, mainLayout,
                                                                        headerLayout, bodyLayout, iconView, footerLayout,
                                                                        binding_toolbar, listLayout, actionsLayout, buttonLayout,
                                                                        progressLayout, titleView, subtitleView, emptyLayout);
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
            // Reached only after a null lookup; every successful path returns from inside the
            // nested ifs.
            break missingId;
        }
        // Worked case: if the toolbar exists but listLayout does not, id equals ViewIds.listLayout
        // and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Every absent view is reported as a NullPointerException carrying the view's resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
