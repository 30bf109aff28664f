/*
 * Binds the item_header layout, whose root is a CardView holding an arrow icon, content and title
 * texts, a checkbox and a ProgressBar. Callers inflate it, with or without a parent, or bind an
 * existing view. bind looks up the five children by id in a fixed order. It returns a binding only
 * when every one resolves, and otherwise throws naming the first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalio.OsDefenderBooster.R;

/**
 * View/binding helper for the corresponding layout.
 */
public final class ItemHeaderBinding implements ViewBinding {
  /**
   * The card itself, returned by getRoot; unlike some sibling bindings, no second field aliases
   * the root here.
   */
  @NonNull
  private final CardView rootCard;

  /** Arrow icon of the header. */
  @NonNull
  public final AppCompatImageView arrowIcon;

  /** Content text of the header. */
  @NonNull
  public final AppCompatTextView parentContentText;

  /** Checkbox of the header. */
  @NonNull
  public final AppCompatCheckBox parentItemCheckBox;

  /** Title text of the header. */
  @NonNull
  public final AppCompatTextView parentTitle;

  /** Progress spinner. */
  @NonNull
  public final ProgressBar spinner;

  private ItemHeaderBinding(@NonNull CardView rootCard, @NonNull AppCompatImageView arrowIcon,
      @NonNull AppCompatTextView parentContentText,
      @NonNull AppCompatCheckBox parentItemCheckBox, @NonNull AppCompatTextView parentTitle,
      @NonNull ProgressBar spinner) {
    this.rootCard = rootCard;
    this.arrowIcon = arrowIcon;
    this.parentContentText = parentContentText;
    this.parentItemCheckBox = parentItemCheckBox;
    this.parentTitle = parentTitle;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootCard;
  }

  /**
   * Shortcut for inflating with no parent and no attaching; the caller must place getRoot into a
   * container.
   */
  @NonNull
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_header, parent, false);
    // Attaching happens only after inflating with attachToRoot false, so a true attachToParent
    // needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrow_icon;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.parent_content_text;
      AppCompatTextView parentContentText = ViewBindings.findChildViewById(rootView, id);
      if (parentContentText == null) {
        break missingId;
      }

      id = R.id.parent_item_cb;
      AppCompatCheckBox parentItemCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (parentItemCheckBox == null) {
        break missingId;
      }

      id = R.id.parent_text_title;
      AppCompatTextView parentTitle = ViewBindings.findChildViewById(rootView, id);
      if (parentTitle == null) {
        break missingId;
      }

      // Last lookup: if the arrow, texts and checkbox are present but spin_kit is absent, bind
      // throws naming spin_kit.
      id = R.id.spin_kit;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // Casting the root to CardView means a layout with any other root type fails with
      // ClassCastException even when all five children exist.
      return new ItemHeaderBinding((CardView) rootView, arrowIcon, parentContentText,
          parentItemCheckBox, parentTitle, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
