/*
 * Binds the loading_layout view tree, a ConstraintLayout with a message text and a
 * ContentLoadingProgressBar. inflate creates the tree, optionally adds it to a parent and passes
 * it to bind. bind finds the two children by id and returns a binding, or throws naming the
 * missing one.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalio.OsDefenderBooster.R;

/**
 * View/binding helper for the corresponding layout.
 */
public final class LoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /** Message text of the loading layout. */
  @NonNull
  public final AppCompatTextView message;

  /** Loading progress bar. */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  private LoadingLayoutBinding(@NonNull ConstraintLayout rootContainer,
      @NonNull AppCompatTextView message, @NonNull ContentLoadingProgressBar progressBar) {
    this.rootLayout = rootContainer;
    this.message = message;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates without a parent, so the root keeps no parent layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // message is checked before progressBar; if both are absent, the exception names message
      // only.
      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when both lookups succeed, so no field is null; the root cast requires a
      // ConstraintLayout root.
      return new LoadingLayoutBinding((ConstraintLayout) rootView, message, progressBar);
    }
    // id still holds whichever lookup failed, for example progressBar when message was found but
    // the bar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
