/*
 * Shows one white, selectable text view holding the description of the TechInfo that
 * ProfileFeatureDependencies builds, so the user can copy it.
 */
package cyvatix.profile.home.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cyvatix.library.dependencies.getDependenciesProvider
import cyvatix.profile.home.di.ProfileFeatureDependencies

/** The device's and the app's facts that support asks for (TechInfo.description). */
class TechInfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setPadding(32, 32, 32, 32)
            setTextIsSelectable(true)
            setBackgroundColor(android.graphics.Color.WHITE)
            // Built anew at each view creation, so the values are current when the screen opens.
            text = getDependenciesProvider(this@TechInfoFragment).find<ProfileFeatureDependencies>().techInfo().description
        }
}
