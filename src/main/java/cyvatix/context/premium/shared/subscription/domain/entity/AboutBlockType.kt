/*
 * Lists the landing's sections, each with the key the server uses for it, and finds a section by
 * that key.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** A section of the landing, by its name in the server's blocks_order. */
@Serializable
enum class AboutBlockType(val key: String) {
    ABOUT_BENEFITS("about_benefits"),
    ABOUT_BENEFITS_FREE("about_benefits_free"),
    ABOUT_CASHBACK("about_cashback"),
    ABOUT_CASHBACK_FREE("about_cashback_free"),
    ABOUT_TICKET_CASHBACK("about_ticket_cashback"),
    ABOUT_TRAVEL_CONSULTANTS("about_travel_consultants"),
    ABOUT_GUIDES("about_guides"),
    ABOUT_TRAP("about_trap"),
    ABOUT_HIDDEN_GEMS("about_hidden_gems"),
    ABOUT_SOMETHING_MORE("about_something_more"),
    FAQ("faq");

    companion object {
        /**
         * The match on key is exact and case-sensitive, so "faq" gives FAQ and "FAQ" gives null.
         * LandingSettingsMapper drops any block-order key that gives null.
         */
        fun fromKey(key: String): AboutBlockType? = entries.firstOrNull { it.key == key }
    }
}
