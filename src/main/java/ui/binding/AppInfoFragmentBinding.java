/*
 * Binds the app details screen, whose ConstraintLayout root holds an icon, a name, a warning level
 * text, a RecyclerView list, a Guideline and three groups of buttons. bind checks twelve child ids
 * one by one, each lookup nested inside the success of the previous one. It returns a binding only
 * when every view exists, and otherwise throws naming the first missing id. Fields are set once in
 * the constructor and stay fixed, and the root object serves as both rootView and contentRoot.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalio.OsDefenderBooster.R;

/**
 * AppInfoFragmentBinding is a binding class for the app info fragment layout.
 */
public final class AppInfoFragmentBinding implements ViewBinding {

    public final AppCompatImageView appIcon;

    public final AppCompatTextView appName;

    public final FrameLayout buttonContainer;

    public final AppCompatButton buttonIgnoreConfig;

    public final AppCompatButton buttonTrust;

    public final AppCompatButton buttonUninstall;

    public final LinearLayout buttonsAppContainer;

    public final LinearLayout buttonsConfigContainer;

    public final AppCompatButton buttonOpenSettings;

    private final ConstraintLayout rootView;

    public final RecyclerView listView;

    public final ConstraintLayout contentRoot;

    public final Guideline separator;

    public final AppCompatTextView warningLevel;

    /**
     * Parameter order must match the argument order in bind, not the field declaration order.
     * Adding a view means changing the fields, this signature and the call in bind together.
     */
    private AppInfoFragmentBinding(ConstraintLayout rootView, AppCompatImageView appIcon, AppCompatTextView appName, FrameLayout buttonContainer, AppCompatButton buttonIgnoreConfig, AppCompatButton buttonTrust, AppCompatButton buttonUninstall, LinearLayout buttonsAppContainer, LinearLayout buttonsConfigContainer, AppCompatButton buttonOpenSettings, RecyclerView listView, ConstraintLayout contentRoot, Guideline separator, AppCompatTextView warningLevel) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appName = appName;
        this.buttonContainer = buttonContainer;
        this.buttonIgnoreConfig = buttonIgnoreConfig;
        this.buttonTrust = buttonTrust;
        this.buttonUninstall = buttonUninstall;
        this.buttonsAppContainer = buttonsAppContainer;
        this.buttonsConfigContainer = buttonsConfigContainer;
        this.buttonOpenSettings = buttonOpenSettings;
        this.listView = listView;
        this.contentRoot = contentRoot;
        this.separator = separator;
        this.warningLevel = warningLevel;
    }

    public static AppInfoFragmentBinding bind(View rootView) {
        // id tracks the lookup in progress, so the message at the end names whichever of the
        // twelve ids was missing. For example, if the list view is absent, the message names
        // listView.
        int id;
        id = R.id.app_icon;
        AppCompatImageView appIcon = ViewBindings.findChildViewById(rootView, id);
        if (appIcon != null) {
            id = R.id.app_name;
            AppCompatTextView appName = ViewBindings.findChildViewById(rootView, id);
            if (appName != null) {
                id = R.id.button_container;
                FrameLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
                if (buttonContainer != null) {
                    id = R.id.buttonIgnoreConfig;
                    AppCompatButton buttonIgnoreConfig = ViewBindings.findChildViewById(rootView, id);
                    if (buttonIgnoreConfig != null) {
                        id = R.id.buttonTrust;
                        AppCompatButton buttonTrust = ViewBindings.findChildViewById(rootView, id);
                        if (buttonTrust != null) {
                            id = R.id.buttonUninstall;
                            AppCompatButton buttonUninstall = ViewBindings.findChildViewById(rootView, id);
                            if (buttonUninstall != null) {
                                id = R.id.buttonsAppContainer;
                                LinearLayout buttonsAppContainer = ViewBindings.findChildViewById(rootView, id);
                                if (buttonsAppContainer != null) {
                                    id = R.id.buttonsConfigContainer;
                                    LinearLayout buttonsConfigContainer = ViewBindings.findChildViewById(rootView, id);
                                    if (buttonsConfigContainer != null) {
                                        // buttonOpenSettings is found under the resource id
                                        // buuttonOpenSettings. Renaming the id in the layout alone
                                        // makes bind throw here.
                                        id = R.id.buuttonOpenSettings;
                                        AppCompatButton buttonOpenSettings = ViewBindings.findChildViewById(rootView, id);
                                        if (buttonOpenSettings != null) {
                                            id = R.id.listView;
                                            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
                                            if (listView != null) {
                                                id = R.id.separator;
                                                // A Guideline is a view in the hierarchy too, so it
                                                // is found by id like the buttons, and a layout
                                                // without it fails bind.
                                                Guideline separator = ViewBindings.findChildViewById(rootView, id);
                                                if (separator != null) {
                                                    id = R.id.warning_level;
                                                    AppCompatTextView warningLevel = ViewBindings.findChildViewById(rootView, id);
                                                    if (warningLevel != null) {
                                                        // The root is cast to ConstraintLayout and passed
                                                        // twice, as the first argument and again in the
                                                        // contentRoot position, so both fields refer to one
                                                        // object.
                                                        return new AppInfoFragmentBinding((ConstraintLayout) rootView, appIcon, appName, buttonContainer, buttonIgnoreConfig, buttonTrust, buttonUninstall, buttonsAppContainer, buttonsConfigContainer, buttonOpenSettings, listView, (ConstraintLayout) rootView, separator, warningLevel);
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
        // getResourceName turns the numeric id into its package-qualified name, so the message
        // reads as the resource name and not a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static AppInfoFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached. The parent is used for layout parameters and is added
        // to only when attachToParent is true.
        View root = inflater.inflate(R.layout.app_info_fragment, parent, false);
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
