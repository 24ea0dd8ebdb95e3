/*
 * Binds the notification layout by finding its recycler, toolbar and spinner by id under the given
 * root view, and keeps that root for getRoot.
 */
package context.premium.feature.notification.databinding

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import context.premium.feature.notification.R

/** View binding of fragment_premium_notification. */
class FragmentPremiumNotificationBinding private constructor(
    private val rootView: View,
    val notificationContentRecyclerView: RecyclerView,
    val toolbar: Toolbar,
    val spinner: ProgressBar,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The fields are non-null, so if one of the ids is absent from the view, bind throws
         * instead of returning a binding.
         */
        @JvmStatic
        fun bind(view: View) = FragmentPremiumNotificationBinding(
            view,
            view.findViewById(R.id.notificationContentRecyclerView),
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.spinner),
        )
    }
}
