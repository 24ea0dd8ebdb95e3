/*
 * Holds the paging state of a dialogs landing screen: each dialog becomes a page, an optional
 * easter egg page is appended last, and one page index is current. The state is built once from
 * the constructor inputs into a StateFlow, and only turnOverPage changes it afterwards, by copying
 * it with a new index. Back actions go straight to the router without touching state.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.ui

import androidx.lifecycle.ViewModel

import cyvatix.context.premium.feature.landing.v3.dialogs.ui.mapper.DialogsMapper
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.mapper.EasterEggMapper
import cyvatix.context.premium.shared.subscription.domain.entity.Dialog
import cyvatix.context.premium.shared.subscription.domain.entity.EasterEgg
import cyvatix.context.premium.shared.subscription.domain.entity.Message

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PremiumLandingDialogsViewModel(
    private val initialDialogId: String,
    private val dialogs: List<Dialog>,
    private val easterEgg: EasterEgg?,
    private val premiumLandingDialogsRouter: PremiumLandingDialogsRouter
) : ViewModel() {

    val initialState: PremiumLandingDialogsViewState
        get() {
            // Starts on the dialog whose id matches initialDialogId; if none matches, indexOfFirst
            // gives -1 and the first page is used.
            val startFromPage = dialogs.indexOfFirst { it.id == initialDialogId }.takeIf { it != -1 } ?: 0
            val pages = buildList {
                // Each dialog page gets its messages paired with a flag that marks where a run by
                // one sender ends.
                addAll(dialogs.map { dialog ->
                    val messagesWithClosednessFlag = dialog.messages.pairWithClosednessFlag()
                    DialogsMapper.DialogModel(dialog, messagesWithClosednessFlag)
                })
                addAll(listOfNotNull(easterEgg?.let(EasterEggMapper::EasterEggModel)))
            }

            return PremiumLandingDialogsViewState(
                pages = pages,
                currentPage = startFromPage
            )
        }

    /**
     * Seeded from the getter, which rebuilds the pages on every read, so later reads of
     * initialState do not reflect page turns.
     */
    private val _state = MutableStateFlow(initialState)

    val state: StateFlow<PremiumLandingDialogsViewState> = _state.asStateFlow()

    fun handleAction(action: PremiumLandingDialogsViewAction) {
        when (action) {
            PremiumLandingDialogsViewAction.BackClicked -> handleBackClicked()
            PremiumLandingDialogsViewAction.LeftClicked -> handleLeftClicked()
            PremiumLandingDialogsViewAction.RightClicked -> handleRightClicked()
        }
    }

    private fun handleBackClicked() {
        premiumLandingDialogsRouter.back()
    }

    fun handleLeftClicked() {
        turnOverPage(Direction.PREVIOUS)
    }

    fun handleRightClicked() {
        turnOverPage(Direction.NEXT)
    }

    /**
     * Moves one page and wraps around: with 3 pages, NEXT from index 2 gives 3, which is past
     * lastIndex, so it becomes 0; PREVIOUS from 0 gives -1, so it becomes 2.
     */
    fun turnOverPage(direction: Direction) {
        val currentState = _state.value
        val currentPage = currentState.currentPage
        var newPage = currentPage + direction.sign
        newPage = when {
            newPage < 0 -> currentState.pages.lastIndex
            newPage > currentState.pages.lastIndex -> 0
            else -> newPage
        }
        _state.value = currentState.copy(currentPage = newPage)
    }

    /**
     * The flag is true when the next message has a different sender or there is no next message,
     * so senders A, A, B yield false, true, true.
     */
    fun List<Message>.pairWithClosednessFlag(): List<Pair<Message, Boolean>> =
        mapIndexed { i, message ->
            val nextMessage = getOrNull(i + 1)
            message to (message.sender != nextMessage?.sender)
        }

    enum class Direction(val sign: Int) {
        PREVIOUS(-1),
        NEXT(1)
    }
}
