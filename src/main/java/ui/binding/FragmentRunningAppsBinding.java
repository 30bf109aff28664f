/*
 * Binds the running apps screen, whose ConstraintLayout root holds an ad FrameLayout, an animation
 * area with an animation view, an app icon, an app name and a scanning text. bind looks up the six
 * children by id in a fixed order. It returns a fully populated binding or throws a
 * NullPointerException naming the first id that is absent. The root is stored both as rootView for
 * getRoot and as the public contentRoot.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.meldalio.OsDefenderBooster.R;

/**
 * FragmentRunningAppsBinding is a binding class for the running apps fragment layout.
 */
public final class FragmentRunningAppsBinding implements ViewBinding {

    public final FrameLayout adLayout;

    public final LinearLayout animationLayout;

    public final AppCompatImageView appIcon;

    public final AppCompatTextView appName;

    private final ConstraintLayout rootView;

    public final ConstraintLayout contentRoot;

    public final LottieAnimationView lottieJunkAnim;

    public final AppCompatTextView scanningText;

    private FragmentRunningAppsBinding(ConstraintLayout rootView, FrameLayout adLayout, LinearLayout animationLayout, AppCompatImageView appIcon, AppCompatTextView appName, ConstraintLayout contentRoot, LottieAnimationView lottieJunkAnim, AppCompatTextView scanningText) {
        this.rootView = rootView;
        this.adLayout = adLayout;
        this.animationLayout = animationLayout;
        this.appIcon = appIcon;
        this.appName = appName;
        this.contentRoot = contentRoot;
        this.lottieJunkAnim = lottieJunkAnim;
        this.scanningText = scanningText;
    }

    public static FragmentRunningAppsBinding bind(View rootView) {
        // id always holds the id being looked up, so the exception names the view that stopped the
        // chain. For example, if app_name is missing, the earlier three succeed and the message
        // names app_name.
        int id;
        id = R.id.ad_layout;
        FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
        if (adLayout != null) {
            id = R.id.animation_layout;
            LinearLayout animationLayout = ViewBindings.findChildViewById(rootView, id);
            if (animationLayout != null) {
                id = R.id.app_icon;
                AppCompatImageView appIcon = ViewBindings.findChildViewById(rootView, id);
                if (appIcon != null) {
                    id = R.id.app_name;
                    AppCompatTextView appName = ViewBindings.findChildViewById(rootView, id);
                    if (appName != null) {
                        // lottie_junk_anim and scanning_text are the same resource ids the junk
                        // clean layout uses. Ids are shared across layouts, so each lookup
                        // searches only within this root.
                        id = R.id.lottie_junk_anim;
                        LottieAnimationView lottieJunkAnim = ViewBindings.findChildViewById(rootView, id);
                        if (lottieJunkAnim != null) {
                            id = R.id.scanning_text;
                            AppCompatTextView scanningText = ViewBindings.findChildViewById(rootView, id);
                            if (scanningText != null) {
                                // The root is cast to ConstraintLayout and passed as both rootView
                                // and contentRoot. A layout with a different root type fails here
                                // with ClassCastException.
                                return new FragmentRunningAppsBinding((ConstraintLayout) rootView, adLayout, animationLayout, appIcon, appName, (ConstraintLayout) rootView, lottieJunkAnim, scanningText);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static FragmentRunningAppsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only supplies layout parameters. Attaching then
        // happens only when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_running_apps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
