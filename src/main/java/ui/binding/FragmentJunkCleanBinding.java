/*
 * Binds the junk clean screen, whose ConstraintLayout root holds an ad area, an animation area
 * with a rotating image and an animation view, an expandable list, a clean button, a circular
 * segment progress bar and several text views. bind resolves eleven children by id in a fixed
 * chain and constructs the binding only when all are present. A missing view makes it throw a
 * NullPointerException naming that id. The root is kept as both the private rootView behind
 * getRoot and the public contentRoot.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.meldalio.OsDefenderBooster.R;
import com.natasa.progressviews.CircleSegmentBar;

/*
 * FragmentJunkCleanBinding is a binding class for the junk clean fragment layout.
 */
public final class FragmentJunkCleanBinding implements ViewBinding {

    public final FrameLayout adLayout;

    public final LinearLayout animationLayout;

    public final FrameLayout cleanButton;

    public final ExpandableListView expandableListView;

    private final ConstraintLayout rootView;

    public final LottieAnimationView lottieJunkAnim;

    public final LinearLayout middleContentContainer;

    public final CircleSegmentBar progressBar;

    public final AppCompatTextView progressText;

    public final AppCompatImageView rotateImage;

    public final AppCompatTextView scanningText;

    public final AppCompatTextView totalSizeHeadline;

    public final ConstraintLayout contentRoot;

    /**
     * contentRoot is the sixth parameter here, though it is declared near the end of the fields.
     * The call in bind must pass the root in that sixth position, or the arguments shift and the
     * types will not match.
     */
    private FragmentJunkCleanBinding(ConstraintLayout rootView, FrameLayout adLayout, LinearLayout animationLayout, FrameLayout cleanButton, ExpandableListView expandableListView, ConstraintLayout contentRoot, LottieAnimationView lottieJunkAnim, LinearLayout middleContentContainer, CircleSegmentBar progressBar, AppCompatTextView progressText, AppCompatImageView rotateImage, AppCompatTextView scanningText, AppCompatTextView totalSizeHeadline) {
        this.rootView = rootView;
        this.adLayout = adLayout;
        this.animationLayout = animationLayout;
        this.cleanButton = cleanButton;
        this.expandableListView = expandableListView;
        this.contentRoot = contentRoot;
        this.lottieJunkAnim = lottieJunkAnim;
        this.middleContentContainer = middleContentContainer;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.rotateImage = rotateImage;
        this.scanningText = scanningText;
        this.totalSizeHeadline = totalSizeHeadline;
    }

    public static FragmentJunkCleanBinding bind(View rootView) {
        // id is overwritten before each lookup, so on the first null result it still holds that
        // view's id for the exception. For example, a missing progress bar leaves id set to
        // progress_bar.
        int id;
        id = R.id.ad_layout;
        FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
        if (adLayout != null) {
            id = R.id.animation_layout;
            LinearLayout animationLayout = ViewBindings.findChildViewById(rootView, id);
            if (animationLayout != null) {
                // The clean button is a FrameLayout found under clean_btn, so the layout must
                // declare that id on a FrameLayout.
                id = R.id.clean_btn;
                FrameLayout cleanButton = ViewBindings.findChildViewById(rootView, id);
                if (cleanButton != null) {
                    id = R.id.expandable_listView;
                    ExpandableListView expandableListView = ViewBindings.findChildViewById(rootView, id);
                    if (expandableListView != null) {
                        id = R.id.lottie_junk_anim;
                        LottieAnimationView lottieJunkAnim = ViewBindings.findChildViewById(rootView, id);
                        if (lottieJunkAnim != null) {
                            id = R.id.middle_content_container;
                            LinearLayout middleContentContainer = ViewBindings.findChildViewById(rootView, id);
                            if (middleContentContainer != null) {
                                id = R.id.progress_bar;
                                // The progress bar is a CircleSegmentBar view from a third-party
                                // progress views library. Any view found under progress_bar must
                                // be of that type.
                                CircleSegmentBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                if (progressBar != null) {
                                    id = R.id.progress_text;
                                    AppCompatTextView progressText = ViewBindings.findChildViewById(rootView, id);
                                    if (progressText != null) {
                                        // The id rotate_Image is matched exactly, including its
                                        // capital letter.
                                        id = R.id.rotate_Image;
                                        AppCompatImageView rotateImage = ViewBindings.findChildViewById(rootView, id);
                                        if (rotateImage != null) {
                                            id = R.id.scanning_text;
                                            AppCompatTextView scanningText = ViewBindings.findChildViewById(rootView, id);
                                            if (scanningText != null) {
                                                id = R.id.total_size_headline;
                                                AppCompatTextView totalSizeHeadline = ViewBindings.findChildViewById(rootView, id);
                                                if (totalSizeHeadline != null) {
                                                    // Arguments follow the constructor's parameter
                                                    // order, with the cast root passed first and again
                                                    // sixth as contentRoot.
                                                    return new FragmentJunkCleanBinding((ConstraintLayout) rootView, adLayout, animationLayout, cleanButton, expandableListView, (ConstraintLayout) rootView, lottieJunkAnim, middleContentContainer, progressBar, progressText, rotateImage, scanningText, totalSizeHeadline);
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
        // Reached only when some lookup returned null, since a full chain returns above.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static FragmentJunkCleanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root to parent only on request. With attachToParent true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_junk_clean, parent, false);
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
