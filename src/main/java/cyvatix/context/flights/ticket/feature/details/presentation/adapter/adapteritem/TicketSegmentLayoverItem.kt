/*
 * Row data for a layover between flights. Each hint carries resource ids for its title, optional
 * description and icon colours, plus an optional tap action.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/** The layover row between two flights: the transfer's city, its minutes and its hints. */
data class TicketSegmentLayoverItem(
    val city: String,
    val duration: Int,
    val hints: List<HintViewItem>,
) : TicketItem {

    /**
     * clickAction defaults to null for hints with no tap action.
     */
    data class HintViewItem(
        @StringRes val titleRes: Int,
        @StringRes val descriptionRes: Int?,
        @ColorRes val iconBgColorRes: Int,
        @ColorRes val iconTintRes: Int,
        val clickAction: ClickAction? = null,
    ) {
        /**
         * Sealed, so a when over tap actions must cover both kinds.
         */
        sealed class ClickAction {
            /**
             * Carries whether the transfer is an interline.
             */
            data class VirtualInterlineHintClicked(val isInterline: Boolean) : ClickAction()
            /**
             * Carries the transfer's city.
             */
            data class TravelRestrictionsHintClicked(val city: String) : ClickAction()
        }
    }
}
