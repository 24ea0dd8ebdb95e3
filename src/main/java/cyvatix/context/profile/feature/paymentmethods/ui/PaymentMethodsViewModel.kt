/*
 * Loads the saved payment methods when created and turns the card list into one of four choices,
 * held in a state flow that stays null until the load ends. A selection is applied at once. The
 * flow changes first, then the save runs in the view model scope. A successful save sends two
 * statistics events. A failed save may restore the previous choice and always emits on the error
 * channel. selectVersion is shared by all select calls, so that only the newest failing save
 * restores the previous choice. Opening is tracked in init, and close tracks closing only once a
 * choice is known.
 */
package cyvatix.context.profile.feature.paymentmethods.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cyvatix.context.profile.feature.paymentmethods.domain.repository.PaymentMethodsRepository
import cyvatix.context.profile.feature.paymentmethods.domain.usecase.TrackPaymentMethodsAppliedEventUseCase
import cyvatix.context.profile.feature.paymentmethods.domain.usecase.TrackPaymentMethodsClosedEventUseCase
import cyvatix.context.profile.feature.paymentmethods.domain.usecase.TrackPaymentMethodsOpenedEventUseCase
import cyvatix.context.profile.shared.statistics.domain.usecase.TrackPaymentMethodsSettingsAppliedUseCase
import cyvatix.shared.guestia.domain.entity.paymentmethods.GuestiaBankCard
import cyvatix.shared.guestia.domain.entity.paymentmethods.hasAllCards
import cyvatix.shared.guestia.domain.entity.paymentmethods.hasOnlyRuCard
import cyvatix.shared.guestia.domain.entity.paymentmethods.hasOnlyWorldWideCard
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The payment methods screen: the user's cards as one choice; a new choice is saved on the profile
 * service and tracked, a failed save is told through [updatingErrors].
 */
internal class PaymentMethodsViewModel(
    private val arguments: PaymentMethodsArguments,
    private val repository: PaymentMethodsRepository,
    private val trackOpened: TrackPaymentMethodsOpenedEventUseCase,
    private val trackApplied: TrackPaymentMethodsAppliedEventUseCase,
    private val trackClosed: TrackPaymentMethodsClosedEventUseCase,
    private val trackSettingsApplied: TrackPaymentMethodsSettingsAppliedUseCase,
) : ViewModel() {
    private val _selectedType = MutableStateFlow<PaymentMethodsSelectedType?>(null)
    /**
     * Raised by each select that starts a save. A failing save restores its old choice only if no
     * later save has started: select RU_CARD (version 1), then WW_CARD (version 2); if save 1
     * fails, 1 != 2, so WW_CARD stays shown.
     */
    private var selectVersion = 0

    /** The choice shown; null while it loads. */
    val selectedType = _selectedType.asStateFlow()

    /**
     * An unlimited buffer lets trySend always succeed. receiveAsFlow hands each error to only one
     * collector.
     */
    private val _updatingErrors = Channel<Unit>(Channel.UNLIMITED)
    val updatingErrors = _updatingErrors.receiveAsFlow()

    init {
        trackOpened(arguments.screenSource)
        // Until this completes, select and close return early.
        viewModelScope.launch { _selectedType.value = repository.getPaymentMethods().selectedType() }
    }

    fun select(type: PaymentMethodsSelectedType) {
        val from = _selectedType.value ?: return
        // Choosing the shown option starts no save and no tracking.
        if (type == from) return
        // The value that GuestiaBankCardMapper.GuestiaBankCard builds from the choice; it is both
        // saved and tracked.
        val cards = GuestiaBankCardMapper.GuestiaBankCard(type)
        // Set before the save finishes so the screen reflects the choice immediately.
        _selectedType.value = type
        val version = ++selectVersion
        viewModelScope.launch {
            if (repository.updatePaymentMethods(cards).isSuccess) {
                trackApplied(arguments.screenSource, cards)
                // The old value is the choice shown before this select, which may itself not have
                // been saved yet.
                trackSettingsApplied(GuestiaBankCardMapper.GuestiaBankCard(from), cards, arguments.screenSource)
            } else {
                if (version == selectVersion) _selectedType.value = from
                // Sent even when a newer selection keeps the rollback from happening.
                _updatingErrors.trySend(Unit)
            }
        }
    }

    fun close() {
        trackClosed(arguments.screenSource, GuestiaBankCardMapper.GuestiaBankCard(_selectedType.value ?: return))
    }

    /**
     * The checks run in order and the first match wins; a list that matches none of them gives
     * NOTHING_SELECTED.
     */
    private fun List<GuestiaBankCard>.selectedType(): PaymentMethodsSelectedType = when {
        hasAllCards() -> PaymentMethodsSelectedType.ALL_SELECTED
        hasOnlyRuCard() -> PaymentMethodsSelectedType.RU_CARD
        hasOnlyWorldWideCard() -> PaymentMethodsSelectedType.WW_CARD
        else -> PaymentMethodsSelectedType.NOTHING_SELECTED
    }
}
