/*
 * Holds the choose-seller screen's types: the screen type with its statistics source, one row of
 * the seller list, the whole view state, the actions the fragment sends and the single error
 * event. The fragment only renders these states and forwards these actions.
 */
package cyvatix.profile.findticket.ui.chooseseller

/** Whether the user knows the seller: an unknown seller is searched by its aliases too. */
enum class ChooseSellerScreenType {
    KNOWN_SELLER,
    UNKNOWN_SELLER,
}

/** The screen's source in the flow's events. */
fun ChooseSellerScreenType.getStatisticsScreen(): String = when (this) {
    // These strings identify this screen as the source of the flow's events, so changing one
    // changes what statistics report.
    ChooseSellerScreenType.KNOWN_SELLER -> "3_known_gate"
    ChooseSellerScreenType.UNKNOWN_SELLER -> "3_unknown_gate"
}

data class SellerBodyItem(
    val id: Long,
    val iconUrl: String,
    val name: String,
    val aliases: List<String>,
    val showAliases: Boolean,
    val isAssisted: Boolean,
    val isFirst: Boolean,
    val isLast: Boolean,
    val isSelected: Boolean = false,
)

data class ChooseSellerViewState(
    val searchString: String,
    val screenType: ChooseSellerScreenType,
    val sellers: List<SellerBodyItem>,
    val isSellersLoading: Boolean,
    val isFilteredSellersEmpty: Boolean,
    val isFooterVisible: Boolean,
    val isNextEnabled: Boolean = false,
    val isProceedLoading: Boolean = false,
)

sealed class ChooseSellerViewAction {
    object ScreenShowed : ChooseSellerViewAction()
    object BackClicked : ChooseSellerViewAction()
    object CloseClicked : ChooseSellerViewAction()
    data class InputChanged(val text: String) : ChooseSellerViewAction()
    data class SellerItemClicked(val id: Long) : ChooseSellerViewAction()
    object NoMatchesClicked : ChooseSellerViewAction()
    object NextClicked : ChooseSellerViewAction()
}

sealed class ChooseSellerEvent {
    object UnknownError : ChooseSellerEvent()
}
