/*
 * Gives typed access to the views of the image card layout: a plain image, a Lottie animation and
 * a rounded avatar. Each public factory ends in bind, which looks up the three children in a fixed
 * order. Bind stops at the first one that is absent and throws, so a binding is only ever built
 * with every reference set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import androidx.viewbinding.ViewBindings;

public final class ImageCardBinding {
    /**
     * The layout's top view. Bind casts it to ConstraintLayout, so a root of any other type fails
     * there with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final RoundedImageView avatarImage;

    private ImageCardBinding(@NonNull ConstraintLayout rootView,
                             @NonNull ImageView imageView,
                             @NonNull LottieAnimationView animationView,
                             @NonNull RoundedImageView avatarImage) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.animationView = animationView;
        this.avatarImage = avatarImage;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets default layout params until
     * something adds it to a container.
     */
    @NonNull
    public static ImageCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageCardBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent while passing false lets the inflater build layout params from that
        // parent without attaching the view. The attach below is then done by hand, so parent must
        // be non-null whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.imageCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageCardBinding bind(@NonNull View rootView) {
        // id always holds the last ID tried. When a lookup returns null, the exception below names
        // that view. For example, if the animation view is absent, id is left at
        // ViewIds.animationView.
        int id = ViewIds.imageView;
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = ViewIds.animationView;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView != null) {
                id = ViewIds.avatarImage;
                RoundedImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
                if (avatarImage != null) {
                    return new ImageCardBinding((ConstraintLayout) rootView, imageView,
                            animationView, avatarImage);
                }
            }
        }
        // getResourceName turns the numeric ID into its full resource name for the message. An ID
        // unknown to the resources makes this call throw instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
