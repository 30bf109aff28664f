/*
 * Binds the main screen layout: a LinearLayout root holding an ad FrameLayout, a content
 * container, and a toolbar with left and right icons and a title. bind resolves the six children
 * by id in a fixed order. It either returns a binding with all of them or throws, so no field is
 * ever null. The root is stored twice: as the private rootView that getRoot returns, and as the
 * public contentRoot.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalio.OsDefenderBooster.R;

/*
 * AntiActivityMainBinding is a binding class for the anti activity main layout.
 */
public final class AntiActivityMainBinding implements ViewBinding {

    public final FrameLayout adLayout;

    public final LinearLayout container;

    private final LinearLayout rootView;

    public final LinearLayout toolbarLayout;

    public final AppCompatImageView toolbarLeftIcon;

    public final AppCompatImageView toolbarRightIcon;

    public final AppCompatTextView toolbarTitle;

    public final LinearLayout contentRoot;

    private AntiActivityMainBinding(LinearLayout rootView, FrameLayout adLayout, LinearLayout container, LinearLayout toolbarLayout, AppCompatImageView toolbarLeftIcon, AppCompatImageView toolbarRightIcon, AppCompatTextView toolbarTitle, LinearLayout contentRoot) {
        this.rootView = rootView;
        this.adLayout = adLayout;
        this.container = container;
        this.toolbarLayout = toolbarLayout;
        this.toolbarLeftIcon = toolbarLeftIcon;
        this.toolbarRightIcon = toolbarRightIcon;
        this.toolbarTitle = toolbarTitle;
        this.contentRoot = contentRoot;
    }

    public static AntiActivityMainBinding bind(View rootView) {
        // Each nested check runs only after the previous view was found. When the chain stops, id
        // holds the first missing id. With all six present, the constructor runs and the throw is
        // never reached.
        int id;
        id = R.id.adlayout;
        FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
        if (adLayout != null) {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                id = R.id.toolbar_layout;
                LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
                if (toolbarLayout != null) {
                    id = R.id.toolbar_left_icon;
                    AppCompatImageView toolbarLeftIcon = ViewBindings.findChildViewById(rootView, id);
                    if (toolbarLeftIcon != null) {
                        // The right icon is looked up under the resource id toolbar_right_ion. The
                        // layout must declare that exact id, or bind throws here.
                        id = R.id.toolbar_right_ion;
                        AppCompatImageView toolbarRightIcon = ViewBindings.findChildViewById(rootView, id);
                        if (toolbarRightIcon != null) {
                            id = R.id.toolbar_title;
                            AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
                            if (toolbarTitle != null) {
                                // The same root object fills both the first and the last
                                // constructor argument, becoming rootView and contentRoot.
                                return new AntiActivityMainBinding((LinearLayout) rootView, adLayout, container, toolbarLayout, toolbarLeftIcon, toolbarRightIcon, toolbarTitle, (LinearLayout) rootView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static AntiActivityMainBinding inflate(LayoutInflater inflater) {
        // Convenience form with no parent. The result is not attached anywhere until the caller
        // adds getRoot to a view hierarchy.
        return inflate(inflater, null, false);
    }

    public static AntiActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, and the view is added by hand only when attachToParent is
        // true. parent must then be non-null, or addView throws.
        View root = inflater.inflate(R.layout.anti_activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
