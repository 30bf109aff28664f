/*
 * Shows one flagged item (an app or a system setting) with its risk level, icon, title and list of
 * warnings, and offers actions that depend on the item's type. setProblem must supply the item
 * before the view is created, because onViewCreated calls bindRiskDetails, which dereferences it
 * with !!. Apps get uninstall and trust buttons, and settings get open-settings and ignore
 * buttons. Trust and ignore add the item to the host's scanConfig, remove it from the host's
 * report, commit both and pop the back stack. onResume always leaves after an uninstall attempt,
 * and otherwise leaves only when the app has gone or the setting is resolved.
 */
package app.junk

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.cleaner.ActivityUtils
import app.cleaner.FontUtils
import app.cleaner.UserActionEvent
import app.list.AppListAdapter
import app.resources.ProblemUtils
import app.resources.SystemProblem
import scan.AppProblem
import app.base.BaseFragment
import com.meldalio.OsDefenderBooster.MainActivity
import com.meldalio.OsDefenderBooster.ProblemFilters
import com.meldalio.OsDefenderBooster.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import items.IgnoredItem
import ui.binding.AppInfoFragmentBinding

class InfoAppFragment : BaseFragment() {

    /**
     * The item this screen shows, set through setProblem and cast to AppProblem or SystemProblem
     * according to its type.
     */
    private var problem: IgnoredItem? = null
    private var binding: AppInfoFragmentBinding? = null
    /**
     * Set when the uninstall screen is launched so that the next onResume can tell it is returning
     * from it. onResume clears it there.
     */
    private var awaitingUninstall: Boolean = false

    private fun bindRiskDetails() {
        // A null problem counts as not high risk, so it gets the medium-risk colour and text.
        val isHighRisk = problem?.isHighRisk() == true
        val warningLevelBox = getBinding().warningLevel

        if (isHighRisk) {
            warningLevelBox.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.HighRiskColor)
            )
            warningLevelBox.setText(R.string.high_risk)
        }
        else {
            warningLevelBox.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.MediumRiskColor)
            )
            warningLevelBox.setText(R.string.medium_risk)
        }

        // A null problem has a null type, so it takes the else branch and is handled as a
        // SystemProblem.
        if (problem?.type == IgnoredItem.ItemType.AppProblem) {
            getBinding().buttonsAppContainer.visibility = View.VISIBLE
            getBinding().buttonsConfigContainer.visibility = View.GONE

            // A nullable cast, so a null problem passes through as null rather than throwing.
            val appProblem = problem as AppProblem?
            val appIcon = ProblemUtils.getAppIcon(appProblem?.packageName, context)
            getBinding().appIcon.setImageDrawable(appIcon)
            getBinding().appName.text = ProblemUtils.getAppLabel(requireContext(), appProblem?.packageName)

            // The listeners capture the cast item and icon now, so a later setProblem call does
            // not change what these buttons act on.
            getBinding().buttonUninstall.setOnClickListener { v -> onUninstallClicked(appProblem, v) }
            getBinding().buttonTrust.setOnClickListener { v -> onTrustClicked(appProblem, appIcon, v) }
        }
        else {
            getBinding().buttonsAppContainer.visibility = View.GONE
            getBinding().buttonsConfigContainer.visibility = View.VISIBLE

            val configProblem = problem as SystemProblem?
            val appIcon: Drawable? = configProblem?.getIcon(context)
            getBinding().appIcon.setImageDrawable(appIcon)
            getBinding().appName.text = configProblem?.getTitle(context)

            getBinding().buttonOpenSettings.setOnClickListener { v -> onFixClicked(configProblem, v) }
            getBinding().buttonIgnoreConfig.setOnClickListener { v -> onIgnoreClicked(v) }
        }

        val context = requireContext()
        // Throws if setProblem was not given a non-null item before the view was created.
        // getWarnings must also return non-null here.
        val currentProblem = problem!!
        val warningItems = ActivityUtils.getWarnings(context, currentProblem)!!

        // The item callback does nothing, so the warning list is for display only.
        val lAdapter = AppListAdapter(requireContext()) { _, _, _ -> }

        getBinding().listView.adapter = lAdapter
        lAdapter.setItems(warningItems)
    }

    private fun onUninstallClicked(problem: AppProblem?, view: View) {
        val logEvent = UserActionEvent.UninstallApp
        logEvent(logEvent.eventCategory, logEvent.eventAction)

        // Must be set before startActivity, because returning from the uninstall screen triggers
        // onResume, which reads this flag.
        awaitingUninstall = true
        // Builds a package: URI that ACTION_DELETE uses to pick the app. For example,
        // com.example.app gives package:com.example.app.
        val packageUri = Uri.fromParts("package", problem?.packageName, null)
        val uninstallIntent = Intent(Intent.ACTION_DELETE, packageUri)
        startActivity(uninstallIntent)
        // Disabled to prevent repeat launches. Every onResume enables it again.
        getBinding().buttonUninstall.isEnabled = false
    }

    private fun onTrustClicked(problem: AppProblem?, appIcon: Drawable?, view: View) {
        // The dialog is shown only while attached, but the label and icon below are set either
        // way.
        if (activity != null && isAdded) {
            // Stays disabled while the dialog is open. Both the yes and no handlers enable it
            // again.
            getBinding().buttonTrust.isEnabled = false
            val logEvent = UserActionEvent.TrustApp
            logEvent(logEvent.eventCategory, logEvent.eventAction)

            MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
                .setTitle(getString(R.string.warning))
                .setMessage(getString(R.string.dialog_trust_app))
                .setPositiveButton(
                    getString(R.string.yes)
                ) { dialog, which -> onTrustConfirmed(problem, dialog, which) }
                .setNegativeButton(
                    getString(R.string.no)
                ) { dialog, which -> onTrustCancelled(dialog, which) }
                .show()
        }
        // Re-applies the label and the icon that bindRiskDetails passed in.
        getBinding().appName.text = ProblemUtils.getAppLabel(requireContext(), problem?.packageName)
        getBinding().appIcon.setImageDrawable(appIcon)
    }

    /**
     * Moves the problem from the report into scanConfig (the whitelist), committing each. The
     * screen then closes.
     */
    private fun onTrustConfirmed(problem: AppProblem?, dialog: DialogInterface, which: Int) {
        val activity = getHostActivity()

        val config = activity?.scanConfig
        config?.add(problem)
        config?.commit()

        val report = activity?.report
        report?.remove(problem)
        report?.commit()

        getBinding().buttonTrust.isEnabled = true
        // Closes this screen once the item has moved out of the report.
        requireActivity().getSupportFragmentManager().popBackStack()
    }

    private fun onTrustCancelled(dialog: DialogInterface, which: Int) {
        getBinding().buttonTrust.isEnabled = true
    }

    private fun onFixClicked(configProblem: SystemProblem?, view: View) {
        if (activity != null && isAdded) {
            // Nothing happens when the cast item is null. The screen stays open, and onResume
            // later checks isResolved to decide whether to close it.
            configProblem?.fix(context)
        }
    }

    /**
     * This acts on the fragment's own problem field rather than on a parameter, and it does the
     * same report-to-scanConfig move as trust.
     */
    private fun onIgnoreClicked(view: View) {
        if (activity != null && isAdded) {
            val logEvent = UserActionEvent.IgnoreApp
            logEvent(logEvent.eventCategory, logEvent.eventAction)

            val activity = getHostActivity()

            val config = activity?.scanConfig
            config?.add(problem)
            config?.commit()

            val report = activity?.report
            report?.remove(problem)
            report?.commit()

            requireActivity().getSupportFragmentManager().popBackStack()
        }
    }

    private fun getBinding(): AppInfoFragmentBinding {
        // Throws if called before onCreateView has set binding.
        return binding!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AppInfoFragmentBinding.inflate(inflater, container, false)

        // Loads the as.ttf font from assets and applies it through FontUtils to the views under
        // contentRoot.
        val typeface = Typeface.createFromAsset(requireContext().getAssets(), "as.ttf")
        FontUtils.applyFont(getBinding().contentRoot, typeface)

        return getBinding().root
    }

    override fun onResume() {
        super.onResume()
        val activity = getHostActivity()

        // [WORKFLOW A]: Uninstall button was clicked.
        if (awaitingUninstall) {
            val appProblem = problem as AppProblem?
            if (appProblem != null) {
                // On return from the uninstall screen, a package that is no longer installed is
                // added to the report and committed. Either way, the flag is cleared and the
                // screen closes.
                val appIsStillInstalled = ProblemUtils.isInstalled(activity, appProblem.packageName)
                if (!appIsStillInstalled) {
                    val report = activity?.report
                    report?.add(appProblem)
                    report?.commit()
                }
            }
            awaitingUninstall = false
            requireActivity().getSupportFragmentManager().popBackStack()
        }

        // [WORKFLOW B]: Resume was called for no other reason
        else {
            if (problem?.type == IgnoredItem.ItemType.AppProblem) {
                val report = activity?.report
                // A null problem cannot reach this line, because its null type fails the check
                // above.
                val appProblem = (problem as AppProblem?)!!
                val appReported = ProblemFilters.hasAppProblem(
                    appProblem.packageName, report?.items
                )
                // Leaves only when the app is neither listed in the report nor installed.
                // Otherwise the screen stays open.
                if (!appReported && !ProblemUtils.isInstalled(activity, appProblem.packageName)) {
                    report?.add(appProblem)
                    report?.commit()
                    requireActivity().getSupportFragmentManager().popBackStack()
                }
            }
            else {
                if (problem?.type == IgnoredItem.ItemType.SystemProblem) {
                    val configProblem = problem as SystemProblem?
                    if (configProblem != null && configProblem.isResolved(context)) {
                        val report = activity?.report
                        report?.add(configProblem)
                        report?.commit()
                        requireActivity().getSupportFragmentManager().popBackStack()
                    }
                }
            }
        }

        // Runs on every resume and undoes the disable done in onUninstallClicked.
        getBinding().buttonUninstall.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs here because it needs both the binding from onCreateView and the item from
        // setProblem.
        bindRiskDetails()
        val logEvent = UserActionEvent.ViewCreated
        logEvent(logEvent.eventCategory, logEvent.eventAction)

    }
    fun getHostActivity(): MainActivity? {
        // Throws if the fragment is detached, and the cast throws if the host is not a
        // MainActivity.
        return requireActivity() as MainActivity?
    }
// Sets the problem shown by this screen
    fun setProblem(lProblem: IgnoredItem?) {
        // Takes effect the next time bindRiskDetails runs. Calling this after the view exists does
        // not rebind the screen.
        problem = lProblem
    }
}
