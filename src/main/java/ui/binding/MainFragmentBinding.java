/*
 * Binds the main_fragment layout: a LinearLayout root plus 31 child views looked up by id, exposed
 * as typed public fields. inflate creates the tree and passes it to bind. bind walks the ids in a
 * fixed sequence and stops at the first one not found, throwing a NullPointerException with its
 * resource name, so a returned binding has every field set. The root is reachable through both
 * getRoot and linearRoot, which hold the same object. Several field names differ from their ids,
 * and error messages always show the id spelling.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.meldalio.OsDefenderBooster.R;
import com.meldalio.utils.RadarScanView;

/**
 * View/binding helper for the corresponding layout.
 */
public final class MainFragmentBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind stores the same view in linearRoot as well.
   */
  @NonNull
  private final LinearLayout rootLayout;

  /** Text showing the problems found. */
  @NonNull
  public final TextView problemsFound;

  /** Text showing the device status. */
  @NonNull
  public final TextView statusDevice;

  /** Animation container. */
  @NonNull
  public final RelativeLayout animationLayout;

  /** Animation progress panel. */
  @NonNull
  public final RelativeLayout animationProgressPanel;

  /** Icon of the animation progress panel. */
  @NonNull
  public final ImageView animationProgressIcon;

  /** Text of the animation progress panel. */
  @NonNull
  public final TextView animationProgressText;

  /** Bottom counter: number of menaces found. */
  @NonNull
  public final TextView bottomMenacesCount;

  /** Bottom counter: number of scanned applications. */
  @NonNull
  public final TextView bottomScannedApp;

  /** Circular image for animation. */
  @NonNull
  public final ImageView circleImageAnim;

  /**
   * TextView bound to id count_text; like the other fields, it is set once in the constructor from
   * a lookup in bind and never reassigned.
   */
  @NonNull
  public final TextView countText;

  /**
   * Child LinearLayout found by id linearLayoutMainActivity; it is a separate view from the root,
   * not another alias of it.
   */
  @NonNull
  public final LinearLayout mainLinearLayout;

  /**
   * The root view itself, cast rather than looked up, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout linearRoot;

  /** Memory status text. */
  @NonNull
  public final TextView memoryStatus;

  /**
   * Bound to id menacesText, which is distinct from bottomMenacesCount, read from
   * bottomFoundMenacesCount.
   */
  @NonNull
  public final TextView menacesText;

  /** Memory usage percentage text. */
  @NonNull
  public final TextView perMemoryStatus;

  /** Progress bar representing memory usage as a percentage. */
  @NonNull
  public final RoundCornerProgressBar perMemoryStatusGraph;

  /** Storage usage percentage text. */
  @NonNull
  public final TextView perStorageStatus;

  /**
   * RoundCornerProgressBar bound to per_storage_status_graph, looked up right after
   * per_storage_status.
   */
  @NonNull
  public final RoundCornerProgressBar perStorageStatusGraph;

  /**
   * LinearLayout bound to progress_circular_layout.
   */
  @NonNull
  public final LinearLayout progressCircularLayout;

  /**
   * TextView bound to id resolveProblemClick; field and id names match.
   */
  @NonNull
  public final TextView resolveProblemClick;

  /**
   * ImageView bound to id rotateImage.
   */
  @NonNull
  public final ImageView rotateImage;

  /**
   * RadarScanView from id scan_Radar; the generic lookup is assigned to this type, so a view of
   * another class under that id fails with ClassCastException.
   */
  @NonNull
  public final RadarScanView scanRadar;

  /**
   * TextView bound to id scannedText.
   */
  @NonNull
  public final TextView scannedText;

  /**
   * LinearLayout bound to scanningProgressPanel, unlike animationProgressPanel, which is a
   * RelativeLayout.
   */
  @NonNull
  public final LinearLayout scanningProgressPanel;

  /**
   * TextView bound to id scanningTextView.
   */
  @NonNull
  public final TextView scanningTextView;

  /**
   * LinearLayout bound to the all-lowercase id scanningvirusanimation, so that spelling, not the
   * field name, appears in a missing-view error.
   */
  @NonNull
  public final LinearLayout scanningVirusAnimation;

  /** Status indicators. */
  @NonNull
  public final LinearLayout statusLayout;

  /** Storage status text. */
  @NonNull
  public final TextView storageStatus;

  /**
   * RelativeLayout bound to id superContainer; a child of the root, not the root itself.
   */
  @NonNull
  public final RelativeLayout superContainer;

  /** Button leading to the memory booster. */
  @NonNull
  public final LinearLayout toMemoryBoosterStorage;

  /** Button leading to the running apps. */
  @NonNull
  public final LinearLayout toRunningApps;

  /**
   * RelativeLayout bound to toScanVirus, the last lookup, so its absence is reported only after
   * every other id has resolved.
   */
  @NonNull
  public final RelativeLayout toScanVirus;

  /**
   * Private; only bind calls it, and only after all 31 lookups succeed, so every argument is
   * non-null. The argument order must match the call in bind exactly, since many neighbours share
   * a type and a swap would still compile.
   */
  private MainFragmentBinding(@NonNull LinearLayout rootContainer,
      @NonNull TextView problemsFound, @NonNull TextView statusDevice,
      @NonNull RelativeLayout animationLayout, @NonNull RelativeLayout animationProgressPanel,
      @NonNull ImageView animationProgressIcon, @NonNull TextView animationProgressText,
      @NonNull TextView bottomMenacesCount, @NonNull TextView bottomScannedApp,
      @NonNull ImageView circleImageAnim, @NonNull TextView countText,
      @NonNull LinearLayout mainLinearLayout, @NonNull LinearLayout linearRoot,
      @NonNull TextView memoryStatus, @NonNull TextView menacesText,
      @NonNull TextView perMemoryStatus,
      @NonNull RoundCornerProgressBar perMemoryStatusGraph, @NonNull TextView perStorageStatus,
      @NonNull RoundCornerProgressBar perStorageStatusGraph,
      @NonNull LinearLayout progressCircularLayout, @NonNull TextView resolveProblemClick,
      @NonNull ImageView rotateImage, @NonNull RadarScanView scanRadar,
      @NonNull TextView scannedText, @NonNull LinearLayout scanningProgressPanel,
      @NonNull TextView scanningTextView, @NonNull LinearLayout scanningVirusAnimation,
      @NonNull LinearLayout statusLayout, @NonNull TextView storageStatus,
      @NonNull RelativeLayout superContainer, @NonNull LinearLayout toMemoryBoosterStorage,
      @NonNull LinearLayout toRunningApps, @NonNull RelativeLayout toScanVirus) {
    this.rootLayout = rootContainer;
    this.problemsFound = problemsFound;
    this.statusDevice = statusDevice;
    this.animationLayout = animationLayout;
    this.animationProgressPanel = animationProgressPanel;
    this.animationProgressIcon = animationProgressIcon;
    this.animationProgressText = animationProgressText;
    this.bottomMenacesCount = bottomMenacesCount;
    this.bottomScannedApp = bottomScannedApp;
    this.circleImageAnim = circleImageAnim;
    this.countText = countText;
    this.mainLinearLayout = mainLinearLayout;
    this.linearRoot = linearRoot;
    this.memoryStatus = memoryStatus;
    this.menacesText = menacesText;
    this.perMemoryStatus = perMemoryStatus;
    this.perMemoryStatusGraph = perMemoryStatusGraph;
    this.perStorageStatus = perStorageStatus;
    this.perStorageStatusGraph = perStorageStatusGraph;
    this.progressCircularLayout = progressCircularLayout;
    this.resolveProblemClick = resolveProblemClick;
    this.rotateImage = rotateImage;
    this.scanRadar = scanRadar;
    this.scannedText = scannedText;
    this.scanningProgressPanel = scanningProgressPanel;
    this.scanningTextView = scanningTextView;
    this.scanningVirusAnimation = scanningVirusAnimation;
    this.statusLayout = statusLayout;
    this.storageStatus = storageStatus;
    this.superContainer = superContainer;
    this.toMemoryBoosterStorage = toMemoryBoosterStorage;
    this.toRunningApps = toRunningApps;
    this.toScanVirus = toScanVirus;
  }

  /**
   * Returns the LinearLayout root, the same object as linearRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Only the three-argument form exists here; passing attachToParent true requires a non-null
   * parent.
   */
  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only provides layout params; adding to the
    // parent is the separate step below.
    View root = inflater.inflate(R.layout.main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids strictly in the order written. The first null breaks out of the labeled block with
   * id still set, and the throw below reports that id. Example: if scan_Radar and toRunningApps
   * are both absent, only scan_Radar is named.
   */
  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is ProblemFounds while the field is problemsFound; error messages use the id
      // spelling.
      id = R.id.ProblemFounds;
      TextView problemsFound = ViewBindings.findChildViewById(rootView, id);
      if (problemsFound == null) {
        break missingId;
      }

      id = R.id.StatusDevice;
      TextView statusDevice = ViewBindings.findChildViewById(rootView, id);
      if (statusDevice == null) {
        break missingId;
      }

      id = R.id.animation_layout;
      RelativeLayout animationLayout = ViewBindings.findChildViewById(rootView, id);
      if (animationLayout == null) {
        break missingId;
      }

      id = R.id.animationProgressPanel;
      RelativeLayout animationProgressPanel = ViewBindings.findChildViewById(rootView, id);
      if (animationProgressPanel == null) {
        break missingId;
      }

      // Field animationProgressIcon comes from the longer id animationProgressPanelIconImageView,
      // and animationProgressText likewise comes from animationProgressPanelTextView below.
      id = R.id.animationProgressPanelIconImageView;
      ImageView animationProgressIcon = ViewBindings.findChildViewById(rootView, id);
      if (animationProgressIcon == null) {
        break missingId;
      }

      id = R.id.animationProgressPanelTextView;
      TextView animationProgressText = ViewBindings.findChildViewById(rootView, id);
      if (animationProgressText == null) {
        break missingId;
      }

      // bottomMenacesCount is read from id bottomFoundMenacesCount.
      id = R.id.bottomFoundMenacesCount;
      TextView bottomMenacesCount = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenacesCount == null) {
        break missingId;
      }

      id = R.id.bottomScannedApp;
      TextView bottomScannedApp = ViewBindings.findChildViewById(rootView, id);
      if (bottomScannedApp == null) {
        break missingId;
      }

      id = R.id.circleImageAnim;
      ImageView circleImageAnim = ViewBindings.findChildViewById(rootView, id);
      if (circleImageAnim == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // Field mainLinearLayout maps to id linearLayoutMainActivity.
      id = R.id.linearLayoutMainActivity;
      LinearLayout mainLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLinearLayout == null) {
        break missingId;
      }

      // The cast sits mid-sequence: a root that is not a LinearLayout throws ClassCastException
      // here, before memory_status and later ids are checked.
      LinearLayout linearRoot = (LinearLayout) rootView;

      id = R.id.memory_status;
      TextView memoryStatus = ViewBindings.findChildViewById(rootView, id);
      if (memoryStatus == null) {
        break missingId;
      }

      id = R.id.menacesText;
      TextView menacesText = ViewBindings.findChildViewById(rootView, id);
      if (menacesText == null) {
        break missingId;
      }

      id = R.id.per_memory_status;
      TextView perMemoryStatus = ViewBindings.findChildViewById(rootView, id);
      if (perMemoryStatus == null) {
        break missingId;
      }

      // The generic lookup is assigned to RoundCornerProgressBar, so a view of another class under
      // this id fails with ClassCastException rather than the missing-id error.
      id = R.id.per_memory_status_graph;
      RoundCornerProgressBar perMemoryStatusGraph = ViewBindings.findChildViewById(rootView, id);
      if (perMemoryStatusGraph == null) {
        break missingId;
      }

      id = R.id.per_storage_status;
      TextView perStorageStatus = ViewBindings.findChildViewById(rootView, id);
      if (perStorageStatus == null) {
        break missingId;
      }

      id = R.id.per_storage_status_graph;
      RoundCornerProgressBar perStorageStatusGraph = ViewBindings.findChildViewById(rootView, id);
      if (perStorageStatusGraph == null) {
        break missingId;
      }

      id = R.id.progress_circular_layout;
      LinearLayout progressCircularLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressCircularLayout == null) {
        break missingId;
      }

      id = R.id.resolveProblemClick;
      TextView resolveProblemClick = ViewBindings.findChildViewById(rootView, id);
      if (resolveProblemClick == null) {
        break missingId;
      }

      id = R.id.rotateImage;
      ImageView rotateImage = ViewBindings.findChildViewById(rootView, id);
      if (rotateImage == null) {
        break missingId;
      }

      id = R.id.scan_Radar;
      RadarScanView scanRadar = ViewBindings.findChildViewById(rootView, id);
      if (scanRadar == null) {
        break missingId;
      }

      id = R.id.scannedText;
      TextView scannedText = ViewBindings.findChildViewById(rootView, id);
      if (scannedText == null) {
        break missingId;
      }

      id = R.id.scanningProgressPanel;
      LinearLayout scanningProgressPanel = ViewBindings.findChildViewById(rootView, id);
      if (scanningProgressPanel == null) {
        break missingId;
      }

      id = R.id.scanningTextView;
      TextView scanningTextView = ViewBindings.findChildViewById(rootView, id);
      if (scanningTextView == null) {
        break missingId;
      }

      id = R.id.scanningvirusanimation;
      LinearLayout scanningVirusAnimation = ViewBindings.findChildViewById(rootView, id);
      if (scanningVirusAnimation == null) {
        break missingId;
      }

      id = R.id.status_layout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.storage_status;
      TextView storageStatus = ViewBindings.findChildViewById(rootView, id);
      if (storageStatus == null) {
        break missingId;
      }

      id = R.id.superContainer;
      RelativeLayout superContainer = ViewBindings.findChildViewById(rootView, id);
      if (superContainer == null) {
        break missingId;
      }

      id = R.id.toMemoryBoosterStorage;
      LinearLayout toMemoryBoosterStorage = ViewBindings.findChildViewById(rootView, id);
      if (toMemoryBoosterStorage == null) {
        break missingId;
      }

      id = R.id.toRunningApps;
      LinearLayout toRunningApps = ViewBindings.findChildViewById(rootView, id);
      if (toRunningApps == null) {
        break missingId;
      }

      id = R.id.toScanVirus;
      RelativeLayout toScanVirus = ViewBindings.findChildViewById(rootView, id);
      if (toScanVirus == null) {
        break missingId;
      }

      // Reached only after all 31 lookups; the root is passed twice, as rootLayout and as
      // linearRoot.
      return new MainFragmentBinding((LinearLayout) rootView, problemsFound, statusDevice,
          animationLayout, animationProgressPanel, animationProgressIcon, animationProgressText,
          bottomMenacesCount, bottomScannedApp, circleImageAnim, countText, mainLinearLayout,
          linearRoot, memoryStatus, menacesText, perMemoryStatus, perMemoryStatusGraph,
          perStorageStatus, perStorageStatusGraph, progressCircularLayout, resolveProblemClick,
          rotateImage, scanRadar, scannedText, scanningProgressPanel, scanningTextView,
          scanningVirusAnimation, statusLayout, storageStatus, superContainer,
          toMemoryBoosterStorage, toRunningApps, toScanVirus);
    }
    // Converts the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
