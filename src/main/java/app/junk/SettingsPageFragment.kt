/*
 * Builds one page of the about section in code, with no layout file: a padded TextView inside a
 * ScrollView, its text chosen by the page index in the arguments. PageFactory.create is the way
 * in, because it stores the argument that onCreateView later reads through requireArguments.
 */
package app.junk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.meldalio.OsDefenderBooster.R

/**
 * Shows the text of one page of the about section: 0 open-source licences, 1 privacy policy,
 * 2 disclaimer, 3 app version.
 */
class SettingsPageFragment : Fragment() {

    class PageFactory {
        fun create(index: Int): Fragment {
            val fragment = SettingsPageFragment()
            fragment.arguments = Bundle().apply { putInt(PAGE_INDEX, index) }
            return fragment
        }
    }

    companion object {
        private const val PAGE_INDEX = "page_index"
        val pageFactory = PageFactory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 16dp in pixels, for example 32 px at density 2.0; toInt drops any fraction.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val textView = TextView(requireContext())
        textView.setPadding(padding, padding, padding, padding)
        // requireArguments throws IllegalStateException when the fragment was built without
        // arguments; a bundle that lacks the key reads as 0, the licences page.
        textView.text = pageText(requireArguments().getInt(PAGE_INDEX))
        val scrollView = ScrollView(requireContext())
        scrollView.addView(textView)
        return scrollView
    }

    private fun pageText(index: Int): String {
        return when (index) {
            0 -> getString(R.string.settings_page_licences)
            1 -> getString(R.string.settings_page_privacy)
            2 -> getString(R.string.settings_page_disclaimer)
            else -> {
                // Every index other than 0, 1 and 2 lands here, so 3 and any out-of-range value
                // show the version page.
                val context = requireContext()
                val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                getString(R.string.settings_page_version, versionName)
            }
        }
    }
}
