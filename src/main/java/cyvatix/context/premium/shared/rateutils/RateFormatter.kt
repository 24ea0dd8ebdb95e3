/*
 * Turns a Rate into its formatted text for display.
 */
package cyvatix.context.premium.shared.rateutils

import cyvatix.context.premium.shared.subscription.domain.entity.Rate

interface RateFormatter {
    fun format(rate: Rate): FormattedRateText
}
