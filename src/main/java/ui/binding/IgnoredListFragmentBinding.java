/*
 * Holds typed references to the views of the ignored_list_fragment layout, so callers avoid
 * repeated id lookups. Callers can let inflate build the tree and hand it to bind, or pass an
 * inflated root straight to bind. bind resolves each child by id in a fixed order. It returns a
 * fully populated instance or throws, naming the first id it could not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalio.OsDefenderBooster.R;

/**
 * View/binding helper for the corresponding layout.
 */
public final class IgnoredListFragmentBinding implements ViewBinding {
  /**
   * Same object as rootContainer, because bind passes the root view for both, so getRoot and
   * rootContainer return one view.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /** Counter of ignored applications. */
  @NonNull
  public final AppCompatTextView counterApps;

  /** List of ignored apps. */
  @NonNull
  public final RecyclerView ignoredList;

  @NonNull
  public final ConstraintLayout rootContainer;

  private IgnoredListFragmentBinding(@NonNull ConstraintLayout rootContainer,
      @NonNull AppCompatTextView counterApps, @NonNull RecyclerView ignoredList,
      @NonNull ConstraintLayout rootContainer_) {
    this.rootLayout = rootContainer;
    this.counterApps = counterApps;
    this.ignoredList = ignoredList;
    this.rootContainer = rootContainer_;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static IgnoredListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; attaching is a separate
    // step below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.ignored_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IgnoredListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the resource it was
    // searching for, so the exception below names exactly that view.
    missingId: {
      id = R.id.counterApps;
      AppCompatTextView counterApps = ViewBindings.findChildViewById(rootView, id);
      if (counterApps == null) {
        break missingId;
      }

      id = R.id.ignored_list;
      RecyclerView ignoredList = ViewBindings.findChildViewById(rootView, id);
      if (ignoredList == null) {
        break missingId;
      }

      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new IgnoredListFragmentBinding((ConstraintLayout) rootView, counterApps, ignoredList,
          rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
