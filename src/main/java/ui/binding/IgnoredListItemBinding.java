/*
 * Binds the ignored_list_item layout: an icon, a name and a separator view under a
 * ConstraintLayout root. inflate builds the tree and defers to bind, which looks up the three
 * children by id in turn. bind returns a binding only when all three are present. Otherwise it
 * throws a NullPointerException carrying the resource name of the first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalio.OsDefenderBooster.R;

/**
 * View/binding helper for the corresponding layout.
 */
public final class IgnoredListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /** Icon of ignored app. */
  @NonNull
  public final AppCompatImageView appIcon;

  /** Name of ignored app. */
  @NonNull
  public final AppCompatTextView appName;

  /** Visual separator. */
  @NonNull
  public final View separator;

  /**
   * Private, so instances come only from bind, which passes it non-null views for every argument.
   */
  private IgnoredListItemBinding(@NonNull ConstraintLayout rootContainer,
      @NonNull AppCompatImageView appIcon, @NonNull AppCompatTextView appName,
      @NonNull View separator) {
    this.rootLayout = rootContainer;
    this.appIcon = appIcon;
    this.appName = appName;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static IgnoredListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ignored_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IgnoredListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run icon, name, separator; if both icon and separator were missing, only
      // iconAppIgnored would be reported, because the first failure ends the search.
      id = R.id.iconAppIgnored;
      AppCompatImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.nameAppIgnored;
      AppCompatTextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.sep;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type raises
      // ClassCastException here rather than the missing-id error.
      return new IgnoredListItemBinding((ConstraintLayout) rootView, appIcon, appName, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
