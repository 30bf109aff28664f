/*
 * Binds the results_fragment layout: a ConstraintLayout root holding a counter text, a ListView
 * and a text bound to loading_ad. inflate builds the tree and calls bind, which finds the three
 * children by id in that order. bind returns a binding or throws naming the first missing id. The
 * root is exposed through both getRoot and containerLayout.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalio.OsDefenderBooster.R;

/**
 * View/binding helper for the corresponding layout.
 */
public final class ResultsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /** Application counter. */
  @NonNull
  public final AppCompatTextView counterApps;

  /** List of results. */
  @NonNull
  public final ListView appList;

  /**
   * TextView bound to loading_ad; looked up last, so it is reported only when counterApps and list
   * have both resolved.
   */
  @NonNull
  public final AppCompatTextView loadingAd;

  /**
   * The root itself, cast in bind rather than looked up by id; the same object as rootLayout.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  private ResultsFragmentBinding(@NonNull ConstraintLayout rootContainer,
      @NonNull AppCompatTextView counterApps, @NonNull ListView appList,
      @NonNull AppCompatTextView loadingAd, @NonNull ConstraintLayout rootContainer_) {
    this.rootLayout = rootContainer;
    this.counterApps = counterApps;
    this.appList = appList;
    this.loadingAd = loadingAd;
    this.containerLayout = rootContainer_;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ResultsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.results_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.counterApps;
      AppCompatTextView counterApps = ViewBindings.findChildViewById(rootView, id);
      if (counterApps == null) {
        break missingId;
      }

      // The ListView field is appList but its id is list, which is the name an error would show.
      id = R.id.list;
      ListView appList = ViewBindings.findChildViewById(rootView, id);
      if (appList == null) {
        break missingId;
      }

      id = R.id.loading_ad;
      AppCompatTextView loadingAd = ViewBindings.findChildViewById(rootView, id);
      if (loadingAd == null) {
        break missingId;
      }

      // No lookup here, so this step cannot fail with the missing-id error; a non-ConstraintLayout
      // root throws ClassCastException instead.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      return new ResultsFragmentBinding((ConstraintLayout) rootView, counterApps, appList,
          loadingAd, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
