/*
 * Binds the views the main_screen layout needs into public final fields so that screen code reads
 * them directly. inflate creates the tree unattached, optionally adds it to a parent, then calls
 * bind; bind walks a chain of ID lookups, one per view, in the order of its nested ifs, and only a
 * chain with no null reaches the constructor. The root is cast to ConstraintLayout once and passed
 * twice, so getRoot and contentLayout return the same view. When a lookup fails, that view's ID is
 * turned into a resource name and thrown inside a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class MainScreenBinding {
    /**
     * Returned by getRoot; bind fills it with the same cast root it also passes as contentLayout.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Found by ViewIds.containerLayout among the root's descendants, so it is a different view
     * from the root.
     */
    public final ConstraintLayout containerLayout;

    /**
     * Bound from the view with ID avatarView.
     */
    public final ImageView linearViewButton;

    public final LinearLayout headerLayout;

    public final LinearLayout bodyLayout;

    public final ImageView logoView;

    public final ImageView searchIconView;

    public final ImageView closeView;

    public final RelativeLayout toolbarLayout;

    public final ImageView menuIconView;

    /**
     * Bound from the view with ID iconView.
     */
    public final ImageView backIconView;

    public final ImageView moreIconView;

    public final ConstraintLayout topLayout;

    public final ConstraintLayout bottomLayout;

    public final EditText searchInput;

    public final LinearLayout filterLayout;

    /**
     * RoundedImageView comes from the makeramen library; the view with ViewIds.coverImage must be
     * of that class or bind throws ClassCastException.
     */
    public final RoundedImageView coverImage;

    public final FrameLayout overlayLayout;

    /**
     * Bound from the view with ID playIconView.
     */
    public final ImageView staggeredViewButton;

    /**
     * Typed as plain View, so a widget of any class carrying the dividerView ID is accepted.
     */
    public final View dividerView;

    /**
     * Bound from ViewIds.listLayout.
     */
    public final LinearLayout tabsRowLayout;

    /**
     * Bound from ViewIds.actionsLayout.
     */
    public final LinearLayout statsLayout;

    public final LinearLayout infoLayout;

    /**
     * Bound from ViewIds.buttonLayout.
     */
    public final LinearLayout footerLayout;

    /**
     * Bound from ViewIds.loadingBar.
     */
    public final ProgressBar loadingView;

    public final MaterialCardView cardView;

    /**
     * Not looked up by ID: it is the root view cast to ConstraintLayout, the same object as
     * rootLayout.
     */
    public final ConstraintLayout contentLayout;

    public final TabLayout tabLayout;

    /**
     * Bound from ViewIds.headlineView.
     */
    public final TextView titleView;

    /**
     * Bound from ViewIds.titleView, so this field and the titleView field refer to different
     * views.
     */
    public final TextView subtitleView;

    public final TextView captionView;

    public final ViewPager2 pagerView;

    /**
     * Private, so instances come only from bind, which passes every argument non-null; the first
     * and the contentLayout arguments are the same root object.
     */
    private MainScreenBinding(ConstraintLayout rootLayout, ConstraintLayout containerLayout,
            ImageView linearViewButton, LinearLayout headerLayout, LinearLayout bodyLayout,
            ImageView logoView, ImageView searchIconView, ImageView closeView,
            RelativeLayout toolbarLayout, ImageView menuIconView, ImageView backIconView,
            ImageView moreIconView, ConstraintLayout topLayout, ConstraintLayout bottomLayout,
            EditText searchInput, LinearLayout filterLayout, RoundedImageView coverImage,
            FrameLayout overlayLayout, ImageView staggeredViewButton, View dividerView,
            LinearLayout tabsRowLayout, LinearLayout statsLayout, LinearLayout infoLayout,
            LinearLayout footerLayout, ProgressBar loadingView, MaterialCardView cardView,
            ConstraintLayout contentLayout, TabLayout tabLayout, TextView titleView,
            TextView subtitleView, TextView captionView, ViewPager2 pagerView) {
        this.rootLayout = rootLayout;
        this.containerLayout = containerLayout;
        this.linearViewButton = linearViewButton;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.logoView = logoView;
        this.searchIconView = searchIconView;
        this.closeView = closeView;
        this.toolbarLayout = toolbarLayout;
        this.menuIconView = menuIconView;
        this.backIconView = backIconView;
        this.moreIconView = moreIconView;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.searchInput = searchInput;
        this.filterLayout = filterLayout;
        this.coverImage = coverImage;
        this.overlayLayout = overlayLayout;
        this.staggeredViewButton = staggeredViewButton;
        this.dividerView = dividerView;
        this.tabsRowLayout = tabsRowLayout;
        this.statsLayout = statsLayout;
        this.infoLayout = infoLayout;
        this.footerLayout = footerLayout;
        this.loadingView = loadingView;
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.tabLayout = tabLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.captionView = captionView;
        this.pagerView = pagerView;
    }

    /**
     * Returns the same object as contentLayout, typed as ConstraintLayout because bind casts the
     * root to that class.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * For callers with no container: the tree is built without a parent and is never attached.
     */
    public static MainScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflated detached; attaching, if asked for, is done by addView below so bind
        // receives the bare root in both cases.
        View root = inflater.inflate(LayoutIds.main_screen, parent, false);
        if (attachToParent) {
            // addView runs before bind, so the fields point into a tree already in the parent; a
            // null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a root inflated anywhere; it only fetches existing views by ID and creates none, and
     * findChildViewById searches the root's children rather than matching the root itself.
     */
    public static MainScreenBinding bind(View rootView) {
        int id;
        // Any missing view breaks out of this block and is reported below.
        missingId: {
            // Each step sets id first and then looks up; if the lookup returns null its if fails,
            // control falls through the closing braces to the break, and id still names that view.
            id = ViewIds.containerLayout;
            ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout != null) {
                id = ViewIds.avatarView;
                // findChildViewById returns the type of the receiving variable, so a view with
                // this ID but of another class fails here with ClassCastException instead of the
                // missing-view exception.
                ImageView linearViewButton = ViewBindings.findChildViewById(rootView, id);
                if (linearViewButton != null) {
                    id = ViewIds.headerLayout;
                    LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                    if (headerLayout != null) {
                        id = ViewIds.bodyLayout;
                        LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
                        if (bodyLayout != null) {
                            id = ViewIds.logoView;
                            ImageView logoView = ViewBindings.findChildViewById(rootView, id);
                            if (logoView != null) {
                                id = ViewIds.searchIconView;
                                ImageView searchIconView = ViewBindings.findChildViewById(rootView, id);
                                if (searchIconView != null) {
                                    id = ViewIds.closeView;
                                    ImageView closeView = ViewBindings.findChildViewById(rootView, id);
                                    if (closeView != null) {
                                        id = ViewIds.toolbarLayout;
                                        // The toolbar is a RelativeLayout here; a view of another
                                        // class with this ID would fail the assignment with
                                        // ClassCastException.
                                        RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (toolbarLayout != null) {
                                            id = ViewIds.menuIconView;
                                            ImageView menuIconView = ViewBindings.findChildViewById(rootView, id);
                                            if (menuIconView != null) {
                                                id = ViewIds.iconView;
                                                ImageView backIconView = ViewBindings.findChildViewById(rootView, id);
                                                if (backIconView != null) {
                                                    id = ViewIds.moreIconView;
                                                    ImageView moreIconView = ViewBindings.findChildViewById(rootView, id);
                                                    if (moreIconView != null) {
                                                        id = ViewIds.topLayout;
                                                        ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
                                                        if (topLayout != null) {
                                                            id = ViewIds.bottomLayout;
                                                            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                                                            if (bottomLayout != null) {
                                                                id = ViewIds.searchInput;
                                                                // Plain EditText type, so any EditText subclass with
                                                                // the searchInput ID passes the lookup.
                                                                EditText searchInput = ViewBindings.findChildViewById(rootView, id);
                                                                if (searchInput != null) {
                                                                    id = ViewIds.filterLayout;
                                                                    LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
                                                                    if (filterLayout != null) {
                                                                        id = ViewIds.coverImage;
                                                                        RoundedImageView coverImage = ViewBindings.findChildViewById(rootView, id);
                                                                        if (coverImage != null) {
                                                                            id = ViewIds.overlayLayout;
                                                                            FrameLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
                                                                            if (overlayLayout != null) {
                                                                                id = ViewIds.playIconView;
                                                                                ImageView staggeredViewButton = ViewBindings.findChildViewById(rootView, id);
                                                                                if (staggeredViewButton != null) {
                                                                                    id = ViewIds.dividerView;
                                                                                    View dividerView = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (dividerView != null) {
                                                                                        id = ViewIds.listLayout;
                                                                                        LinearLayout tabsRowLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tabsRowLayout != null) {
                                                                                            id = ViewIds.actionsLayout;
                                                                                            LinearLayout statsLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (statsLayout != null) {
                                                                                                id = ViewIds.infoLayout;
                                                                                                LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (infoLayout != null) {
                                                                                                    id = ViewIds.buttonLayout;
                                                                                                    LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (footerLayout != null) {
                                                                                                        id = ViewIds.loadingBar;
                                                                                                        ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (loadingView != null) {
                                                                                                            id = ViewIds.cardView;
                                                                                                            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (cardView != null) {
                                                                                                                // The root is cast only after all earlier lookups
                                                                                                                // succeeded; a root of another class that also
                                                                                                                // lacks, say, logoView gives the caller the
                                                                                                                // missing-view exception, not ClassCastException.
                                                                                                                ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                                                                                                                id = ViewIds.tabLayout;
                                                                                                                TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (tabLayout != null) {
                                                                                                                    id = ViewIds.headlineView;
                                                                                                                    TextView titleView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (titleView != null) {
                                                                                                                        id = ViewIds.titleView;
                                                                                                                        TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (subtitleView != null) {
                                                                                                                            id = ViewIds.captionView;
                                                                                                                            TextView captionView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (captionView != null) {
                                                                                                                                id = ViewIds.pagerView;
                                                                                                                                // pagerView is the last lookup; a missing pager is
                                                                                                                                // reported only after every earlier view was found.
                                                                                                                                ViewPager2 pagerView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (pagerView != null) {
                                                                                                                                    // contentLayout appears twice in this call, once as
                                                                                                                                    // the root argument and once as the contentLayout
                                                                                                                                    // field.
                                                                                                                                    return new MainScreenBinding(contentLayout, containerLayout, linearViewButton, headerLayout, bodyLayout, logoView, searchIconView, closeView, toolbarLayout, menuIconView, backIconView, moreIconView, topLayout, bottomLayout, searchInput, filterLayout, coverImage, overlayLayout, staggeredViewButton, dividerView, tabsRowLayout, statsLayout, infoLayout, footerLayout, loadingView, cardView, contentLayout, tabLayout, titleView, subtitleView, captionView, pagerView);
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
                }
            }
            // Reached only after a null lookup; every successful path returns from inside the
            // nested ifs before this line.
            break missingId;
        }
        // getResourceName maps the numeric ID to a name of the form package:type/entry; e.g. when
        // tabLayout is absent id equals ViewIds.tabLayout and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Every absent view is reported as a NullPointerException; the view's resource name is the
        // only detail in its message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
