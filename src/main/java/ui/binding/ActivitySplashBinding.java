/*
 * Holds direct references to the views of the splash layout: two EULA buttons and two text views
 * under a LinearLayout root. inflate builds the layout and passes its root to bind. bind looks up
 * each required child by id and throws a NullPointerException naming the first id it cannot find,
 * so a returned binding has every field set.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalio.OsDefenderBooster.R;

/**
 * ActivitySplashBinding is a binding class for the splash activity layout.
 */
public final class ActivitySplashBinding implements ViewBinding {

    public final AppCompatButton acceptEulaButton;

    public final AppCompatButton declineEulaButton;

    private final LinearLayout rootView;

    public final AppCompatTextView primaryText;

    public final AppCompatTextView secondaryText;

    private ActivitySplashBinding(LinearLayout rootView, AppCompatButton acceptEulaButton, AppCompatButton declineEulaButton, AppCompatTextView primaryText, AppCompatTextView secondaryText) {
        this.rootView = rootView;
        this.acceptEulaButton = acceptEulaButton;
        this.declineEulaButton = declineEulaButton;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public static ActivitySplashBinding bind(View rootView) {
        // id always holds the id of the last lookup tried, so when a lookup returns null the
        // exception names that view. For example, if the accept button is found but the decline
        // button is not, the message names decline_eula_button.
        int id;
        id = R.id.accept_eula_button;
        AppCompatButton acceptEulaButton = ViewBindings.findChildViewById(rootView, id);
        if (acceptEulaButton != null) {
            id = R.id.decline_eula_button;
            AppCompatButton declineEulaButton = ViewBindings.findChildViewById(rootView, id);
            if (declineEulaButton != null) {
                id = R.id.textView;
                AppCompatTextView primaryText = ViewBindings.findChildViewById(rootView, id);
                if (primaryText != null) {
                    id = R.id.textView2;
                    AppCompatTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
                    if (secondaryText != null) {
                        // The cast assumes the layout root is a LinearLayout and throws
                        // ClassCastException otherwise.
                        return new ActivitySplashBinding((LinearLayout) rootView, acceptEulaButton, declineEulaButton, primaryText, secondaryText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and no attaching, so the root is built on its own and the caller
        // must add it to a hierarchy.
        return inflate(inflater, null, false);
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
        // parameters, and the view is added separately below. attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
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
