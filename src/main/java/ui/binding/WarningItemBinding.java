/*
 * Binds the warning_item layout, a LinearLayout root with an icon, a title and a message. inflate
 * creates the tree and passes it to bind. bind resolves iconWarning, messageWarning and
 * titleWarning in that order, then returns a binding or throws naming the first one absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalio.OsDefenderBooster.R;

/**
 * View/binding helper for the corresponding layout.
 */
public final class WarningItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /** Warning icon. */
  @NonNull
  public final ImageView warningIcon;

  /**
   * Not a separate child: bind assigns the root view here, so warningContainer and getRoot return
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout warningContainer;

  /** Warning message. */
  @NonNull
  public final TextView warningMessage;

  /** Warning title. */
  @NonNull
  public final TextView warningTitle;

  private WarningItemBinding(@NonNull LinearLayout rootContainer,
      @NonNull ImageView warningIcon, @NonNull LinearLayout warningContainer,
      @NonNull TextView warningMessage, @NonNull TextView warningTitle) {
    this.rootLayout = rootContainer;
    this.warningIcon = warningIcon;
    this.warningContainer = warningContainer;
    this.warningMessage = warningMessage;
    this.warningTitle = warningTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static WarningItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so only layout params come from parent; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.warning_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iconWarning;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // Casts the root between lookups, so a root of another type throws ClassCastException after
      // the icon is found but before message and title are checked.
      LinearLayout warningContainer = (LinearLayout) rootView;

      id = R.id.messageWarning;
      TextView warningMessage = ViewBindings.findChildViewById(rootView, id);
      if (warningMessage == null) {
        break missingId;
      }

      id = R.id.titleWarning;
      TextView warningTitle = ViewBindings.findChildViewById(rootView, id);
      if (warningTitle == null) {
        break missingId;
      }

      return new WarningItemBinding((LinearLayout) rootView, warningIcon, warningContainer,
          warningMessage, warningTitle);
    }
    // If only titleWarning is missing, id holds it here and the message ends with that resource's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
