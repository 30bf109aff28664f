/*
 * Runs a screen that stops running apps. Once the view exists, a background scan lists removable
 * apps, and two seconds later the result is shown on the main thread. An empty list shows an
 * already-optimized state. Otherwise the apps are killed on an IO coroutine while a ValueAnimator
 * steps through the list, showing each app's label and icon, and its end listener shows the
 * finished state. Two public methods separately load and show an interstitial ad and report
 * completion through a click listener.
 */
package app.junk

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.cleaner.AnalyticsEvent
import app.cleaner.StorageCleaner
import com.meldalio.OsDefenderBooster.MainActivity
import com.meldalio.OsDefenderBooster.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.binding.FragmentRunningAppsBinding
import app.base.BaseFragment
import app.cleaner.NetworkUtils

class RunningAppsFragment : BaseFragment() {
    /**
     * Held so onDestroyView can cancel a progress animation that is still running.
     */
    private var animator: ValueAnimator? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading fragmentBinding outside that
     * window throws.
     */
    private var binding: FragmentRunningAppsBinding? = null
    private val fragmentBinding get() = binding!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRunningAppsBinding.inflate(inflater, container, false)
        return fragmentBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling calls onAnimationEnd, which still needs the binding.
        animator?.cancel()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).setCancelable(true,"RunningAppsFragment")

        // The cleaner is built around the external storage root and the current activity, and is
        // shared by the scan and the later kill step.
        val rootDir = Environment.getExternalStorageDirectory()
        val storageCleaner = StorageCleaner(rootDir, activity)

        // The scan runs on the IO dispatcher, and the result is handed back through a Handler on
        // the main looper rather than by switching dispatcher; if the activity is already null,
        // nothing is posted and no result is ever shown.
        CoroutineScope(Dispatchers.IO).launch {
            val list =
                    storageCleaner.getRemovableApps((activity as MainActivity).applicationContext)
            // Show the result on the main thread after a short delay
            activity?.mainLooper?.let {
                Handler(it).postDelayed(
                    {
                        showScanResult(list, storageCleaner)
                    }, 2000
                )
            }
        }
        logEvent(AnalyticsEvent.ViewCreated.eventName, AnalyticsEvent.ViewCreated.eventValue)
    }

    private fun showScanResult(
        list: List<ApplicationInfo>,
        storageCleaner: StorageCleaner
    ) {
        // The delayed post can run after the fragment is detached or its view is gone, so the
        // views are not touched then.
        if (!isAdded || binding == null) return

        // Any app found starts the stop animation, while none shows the done animation at once;
        // both paths pass false to setCancelable, after the true passed in onViewCreated.
        if (list.isNotEmpty()) {
            stopRunningApps(list, storageCleaner)
        } else {
            fragmentBinding.scanningText.text = getString(R.string.already_optimized)
            fragmentBinding.lottieJunkAnim.setAnimation(R.raw.junk_done)
            fragmentBinding.lottieJunkAnim.playAnimation()
            logEvent(AnalyticsEvent.AlreadyCleaned.eventName, AnalyticsEvent.AlreadyCleaned.eventValue)
            (activity as MainActivity).setCancelable(false,"RunningAppsFragment")
        }
    }

    private fun stopRunningApps(list: List<ApplicationInfo>, storageCleaner: StorageCleaner) {

        // Killing is launched and not awaited, so the animation's length depends only on the list
        // size, not on when killApps finishes.
        CoroutineScope(Dispatchers.IO).launch {
            activity?.let {
                storageCleaner.killApps(it, {}, list)
            }
        }

        fragmentBinding.appIcon.visibility = View.VISIBLE
        fragmentBinding.appName.visibility = View.VISIBLE
        // Counts from 1 to list.size at 200 ms per app; for example, 5 apps animate 1 to 5 over
        // 1000 ms, and a single app gives ofInt(1, 1) over 200 ms.
        animator = ValueAnimator.ofInt(1, list.size)
        animator?.duration = (200 * list.size).toLong()
        animator?.addUpdateListener {
            updateProgress(list, it)
        }
        animator?.start()
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            // Replaces the per-app display with the finished state and records the clean as
            // successful.
            override fun onAnimationEnd(animation: Animator) {
                fragmentBinding.scanningText.text = "OPTIMIZED"
                fragmentBinding.appIcon.visibility = View.GONE
                fragmentBinding.appName.visibility = View.GONE
                fragmentBinding.lottieJunkAnim.clearAnimation();
                fragmentBinding.lottieJunkAnim.setAnimation(R.raw.junk_done);
                fragmentBinding.lottieJunkAnim.playAnimation();
                (activity as MainActivity).setCancelable(false,"RunningAppsFragment")
                logEvent(AnalyticsEvent.CleanSuccess.eventName, AnalyticsEvent.CleanSuccess.eventValue)

            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
    }

    private fun updateProgress(list: List<ApplicationInfo>, valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Int
        fragmentBinding.scanningText.text = "$value out of  / ${list.size} app stopped"
        if (!isAdded) {
            return
        }
        // value - 1 turns the 1-based animated count into a list index, so counts 1 to 5 read
        // entries 0 to 4.
        fragmentBinding.appName.text =
                activity?.packageManager?.getApplicationLabel(list[value - 1])
        fragmentBinding.appIcon.setImageDrawable(
                activity?.packageManager?.getApplicationIcon(
                        list[value - 1]
                )
        )
    }

    /**
     * There are three outcomes. When offline, the listener runs at once. With no ad held, an ad is
     * loaded and shown, and the listener runs on load failure or later through showLoadedAd. With
     * an ad already held, the listener runs and that ad is left unshown.
     */
    fun showInterstitialAd(
        activity: FragmentActivity,
        listener: View.OnClickListener
    ) {
        if (!NetworkUtils.isOnline(context)) {
            listener.onClick(null)
            return
        }
        if (interstitialAd == null) {
            adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                activity,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest!!,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        interstitialAd = null
                        listener.onClick(null)
                        Log.d(logTag, "::  load and show ad failed to load")
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitialAd = ad
                        showLoadedAd(activity, listener)
                        Log.d(logTag, ":: load and show ad successfully  loaded")
                    }
                })
        } else {
            listener.onClick(null)
        }

    }

    /**
     * The callbacks are set before show so that dismissing or failing to show both clear the held
     * ad before running the listener, which lets the next showInterstitialAd load a fresh one.
     */
    fun showLoadedAd(context: FragmentActivity, listener: View.OnClickListener) {
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.d(logTag, ":: ad dismissed on screen")
                interstitialAd = null
                listener.onClick(null)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d(logTag, ":: ad failed to show on screen")
                interstitialAd = null
                listener.onClick(null)
            }
        }
        // Does nothing when no ad is held, and in that case the listener is not called from here.
        interstitialAd?.show(context)
    }

}
