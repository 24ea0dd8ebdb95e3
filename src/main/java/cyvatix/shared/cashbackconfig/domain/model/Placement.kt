/*
 * The places in the app where the cashback informer can appear.
 */
package cyvatix.shared.cashbackconfig.domain.model

enum class Placement {
    TICKET,
    PROPOSALS,
    AUTOSEARCH,
    RESULTS,
    BOTTOM_DRAWER,
    UNKNOWN,
}
