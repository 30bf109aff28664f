/*
 * Binds the item_child layout, exposing a checkbox, title and content texts and a leading icon
 * beneath a ConstraintLayout root. Two inflate overloads build the tree, the short one without a
 * parent, and both hand the result to bind. bind resolves the four children by id and either
 * returns a complete binding or throws naming the first id it could not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalio.OsDefenderBooster.R;

/**
 * View/binding helper for the corresponding layout.
 */
public final class ItemChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /** Checkbox of the child item. */
  @NonNull
  public final AppCompatCheckBox childCheckBox;

  /** Content text of the child item. */
  @NonNull
  public final AppCompatTextView childContent;

  /** Title text of the child item. */
  @NonNull
  public final AppCompatTextView childTitle;

  /** Leading icon of the child item. */
  @NonNull
  public final AppCompatImageView childLeadingIcon;

  private ItemChildBinding(@NonNull ConstraintLayout rootContainer,
      @NonNull AppCompatCheckBox childCheckBox, @NonNull AppCompatTextView childContent,
      @NonNull AppCompatTextView childTitle, @NonNull AppCompatImageView childLeadingIcon) {
    this.rootLayout = rootContainer;
    this.childCheckBox = childCheckBox;
    this.childContent = childContent;
    this.childTitle = childTitle;
    this.childLeadingIcon = childLeadingIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Delegates with a null parent and no attaching, so the inflated root gets no layout params from
   * a parent and the caller must add it to a container itself.
   */
  @NonNull
  public static ItemChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot false lets the inflater size the root from the
    // parent's layout params without adding it; adding happens next, only on request.
    View root = inflater.inflate(R.layout.item_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing: checkbox, content,
      // title, then icon.
      id = R.id.child_item_cb;
      AppCompatCheckBox childCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (childCheckBox == null) {
        break missingId;
      }

      id = R.id.child_item_content;
      AppCompatTextView childContent = ViewBindings.findChildViewById(rootView, id);
      if (childContent == null) {
        break missingId;
      }

      id = R.id.child_item_title;
      AppCompatTextView childTitle = ViewBindings.findChildViewById(rootView, id);
      if (childTitle == null) {
        break missingId;
      }

      id = R.id.child_leading_icon;
      AppCompatImageView childLeadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (childLeadingIcon == null) {
        break missingId;
      }

      return new ItemChildBinding((ConstraintLayout) rootView, childCheckBox, childContent,
          childTitle, childLeadingIcon);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a readable resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
