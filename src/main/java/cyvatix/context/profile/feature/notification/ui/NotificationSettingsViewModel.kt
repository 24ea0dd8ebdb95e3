/*
 * Drives the notification settings screen. It loads the device push status, the email status,
 * three channel groups and a premium preset through use cases, and combines them into one
 * StateFlow of screen state. Building the instance launches a coroutine that fills that state and
 * then reports which alert cards are shown. Each switch handler sets one channel to LOADING and
 * calls the matching update use case. On failure it restores the earlier snapshot and sends a
 * one-shot no-connection event; on success it records an analytics event and writes ON or OFF.
 * Alert-card clicks are tracked and then routed through the router, depending on the current
 * Content state.
 */
package cyvatix.context.profile.feature.notification.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cyvatix.context.profile.feature.notification.domain.entity.SubscriptionType
import cyvatix.context.profile.feature.notification.domain.usecase.GetEmailStatusUseCase
import cyvatix.context.profile.feature.notification.domain.usecase.GetMarketingNotificationChannelInfoUseCase
import cyvatix.context.profile.feature.notification.domain.usecase.GetPremiumNotificationChannelInfoUseCase
import cyvatix.context.profile.feature.notification.domain.usecase.GetPremiumSubscriptionTypeUseCase
import cyvatix.context.profile.feature.notification.domain.usecase.UpdateMarketingNotificationInfoUseCase
import cyvatix.context.profile.feature.notification.domain.usecase.UpdatePremiumNotificationInfoUseCase
import cyvatix.context.profile.feature.notification.domain.usecase.UpdatePriceAlertNotificationInfoUseCase
import cyvatix.context.profile.feature.notification.ui.mapper.PremiumChannelsPresetMapper
import cyvatix.context.profile.shared.settings.domain.entity.notitications.NotificationChannelStatus
import cyvatix.context.profile.shared.settings.domain.entity.notitications.NotificationChannelsGroup
import cyvatix.context.profile.shared.settings.domain.usecase.notifications.GetPriceAlertNotificationChannelInfoUseCase
import cyvatix.context.profile.shared.statistics.domain.entity.TrackSettingAppliedParameters.SettingType
import cyvatix.context.profile.shared.statistics.domain.entity.TrackSettingAppliedParameters.Source
import cyvatix.context.profile.shared.statistics.domain.usecase.TrackEmailAlertClickedEventUseCase
import cyvatix.context.profile.shared.statistics.domain.usecase.TrackEmailAlertShowedEventUseCase
import cyvatix.context.profile.shared.statistics.domain.usecase.TrackNotificationChannelAppliedEventUseCase
import cyvatix.context.profile.shared.statistics.domain.usecase.TrackPushAlertClickedEventUseCase
import cyvatix.context.profile.shared.statistics.domain.usecase.TrackPushAlertShowedEventUseCase
import cyvatix.library.connectivity.IsInternetAvailableUseCase
import cyvatix.shared.notifications.NotificationChannel
import cyvatix.shared.notifications.domain.entity.DevicePushNotificationsStatus
import cyvatix.shared.notifications.domain.usecase.GetDevicePushNotificationsStatusUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Every collaborator except the router is a use case called like a function. The Factory at the
 * bottom builds instances with no arguments, so its implementation supplies all of these.
 */
internal class NotificationSettingsViewModel(
    private val getPriceAlertNotificationChannelInfo: GetPriceAlertNotificationChannelInfoUseCase,
    private val getMarketingNotificationChannelInfo: GetMarketingNotificationChannelInfoUseCase,
    private val getPremiumNotificationChannelInfo: GetPremiumNotificationChannelInfoUseCase,
    private val getPremiumSubscriptionType: GetPremiumSubscriptionTypeUseCase,
    private val getEmailStatus: GetEmailStatusUseCase,
    private val getDevicePushNotificationsStatus: GetDevicePushNotificationsStatusUseCase,
    private val updatePriceAlertNotificationInfo: UpdatePriceAlertNotificationInfoUseCase,
    private val updateMarketingNotificationInfo: UpdateMarketingNotificationInfoUseCase,
    private val updatePremiumNotificationInfo: UpdatePremiumNotificationInfoUseCase,
    private val trackNotificationChannelAppliedEvent: TrackNotificationChannelAppliedEventUseCase,
    private val trackEmailAlertShowedEvent: TrackEmailAlertShowedEventUseCase,
    private val trackEmailAlertClickedEvent: TrackEmailAlertClickedEventUseCase,
    private val trackPushAlertShowedEvent: TrackPushAlertShowedEventUseCase,
    private val trackPushAlertClickedEvent: TrackPushAlertClickedEventUseCase,
    private val router: NotificationSettingsRouter,
    private val isInternetAvailable: IsInternetAvailableUseCase,
) : ViewModel() {
    /**
     * The first value is a Content with every channel OFF, null statuses and a BASIC preset, so
     * the screen can draw before the first load finishes. getInitialState runs here, during
     * property initialization, before the init block.
     */
    private val _state = MutableStateFlow<NotificationSettingsScreenState>(getInitialState())
    /**
     * Read-only view for the screen; only this class writes to _state.
     */
    internal val state = _state.asStateFlow()

    /**
     * UNLIMITED capacity means trySend never fails for lack of room, so an event is queued even
     * when no one is collecting yet. receiveAsFlow delivers each queued event once, to a single
     * collector.
     */
    private val _events = Channel<NotificationSettingsEvent>(Channel.UNLIMITED)
    internal val events = _events.receiveAsFlow()

    init {
        // Loading and card tracking run in sequence in one coroutine, so tracking starts only
        // after the first state update. Tracking asks the use cases for the push and email
        // statuses again instead of reading them from the state.
        viewModelScope.launch {
            updateViewState()
            trackAlertCardShowed()
        }
    }

    /**
     * Holds placeholder values only. Every toggle starts OFF and both alert statuses are null, so
     * no alert card data is present until updateViewState replaces this.
     */
    fun getInitialState(): NotificationSettingsScreenState {
        return NotificationSettingsScreenState.Content(
            devicePushNotificationsStatus = null,
            emailStatus = null,
            priceAlertChannelsGroup = NotificationChannelsGroup(NotificationChannelStatus.OFF, NotificationChannelStatus.OFF),
            marketingChannelsGroup = NotificationChannelsGroup(NotificationChannelStatus.OFF, NotificationChannelStatus.OFF),
            premiumChannelsGroup = NotificationChannelsGroup(NotificationChannelStatus.OFF, NotificationChannelStatus.OFF),
            premiumChannelsPreset = PremiumChannelsPresetMapper.PremiumChannelsPreset(SubscriptionType.BASIC),
        )
    }

    /**
     * Calls the use cases one after another and publishes a complete Content in a single
     * assignment. Callers must be in a coroutine; init, loadContent and
     * handleDevicePushChannelsAvailabilityChanged all launch it in viewModelScope.
     */
    suspend fun updateViewState() {
        // One status covers all three channels. A null value makes trackAlertCardShowed skip the
        // push card. A NotificationsDisabled value is what lets handlePushAlertActionClicked
        // navigate.
        val devicePushNotificationsStatus = getDevicePushNotificationsStatus(
            NotificationChannel.PriceAlert,
            NotificationChannel.Marketing,
            NotificationChannel.Premium,
        )
        val priceAlertNotificationChannelInfo = getPriceAlertNotificationChannelInfo()
        val marketingNotificationChannelInfo = getMarketingNotificationChannelInfo()
        val premiumNotificationChannelInfo = getPremiumNotificationChannelInfo()
        val emailStatus = getEmailStatus()
        val premiumSubscriptionType = getPremiumSubscriptionType()
        // The premium preset is derived only from the subscription type. The initial state uses
        // the same mapper with BASIC.
        val premiumChannelsPreset = PremiumChannelsPresetMapper.PremiumChannelsPreset(subscriptionType = premiumSubscriptionType)
        _state.value = NotificationSettingsScreenState.Content(
            devicePushNotificationsStatus = devicePushNotificationsStatus,
            emailStatus = emailStatus,
            priceAlertChannelsGroup = priceAlertNotificationChannelInfo,
            marketingChannelsGroup = marketingNotificationChannelInfo,
            premiumChannelsGroup = premiumNotificationChannelInfo,
            premiumChannelsPreset = premiumChannelsPreset,
        )
        // Connectivity is checked after the Content is written. When offline, Error replaces it,
        // so collectors may briefly see the loaded Content and then Error. The fetched values are
        // dropped until the next refresh.
        if (!isInternetAvailable()) {
            _state.value = NotificationSettingsScreenState.Error
        }
    }

    /**
     * Reports a shown event for each alert card whose status is non-null: push first, then email.
     * Both events are tagged with the profile-settings source.
     */
    suspend fun trackAlertCardShowed() {
        val devicePushNotificationsStatus = getDevicePushNotificationsStatus(
            NotificationChannel.PriceAlert,
            NotificationChannel.Marketing,
            NotificationChannel.Premium,
        )
        if (devicePushNotificationsStatus != null) {
            trackPushAlertShowedEvent(Source.PROFILE_SETTINGS)
        }
        val emailStatus = getEmailStatus()
        if (emailStatus != null) {
            trackEmailAlertShowedEvent(Source.PROFILE_SETTINGS)
        }
    }

    /**
     * Maps every screen action to one handler. Switch handlers and refreshes launch their own
     * coroutines and return at once. The two alert clicks run synchronously.
     */
    fun handleAction(action: NotificationSettingsScreenAction) {
        when (action) {
            is NotificationSettingsScreenAction.PriceAlertEmailNotificationSwitched -> {
                handlePriceAlertEmailSwitched(action.isChecked)
            }
            is NotificationSettingsScreenAction.PriceAlertPushNotificationSwitched -> {
                handlePriceAlertPushSwitched(action.isChecked)
            }
            is NotificationSettingsScreenAction.MarketingEmailNotificationSwitched -> {
                handleMarketingEmailSwitched(action.isChecked)
            }
            is NotificationSettingsScreenAction.MarketingPushNotificationSwitched -> {
                handleMarketingPushSwitched(action.isChecked)
            }
            is NotificationSettingsScreenAction.PremiumEmailNotificationSwitched -> {
                handlePremiumEmailSwitched(action.isChecked)
            }
            is NotificationSettingsScreenAction.PremiumPushNotificationSwitched -> {
                handlePremiumPushSwitched(action.isChecked)
            }
            is NotificationSettingsScreenAction.ScreenOpened -> {
                // Refreshes in place: the current state stays visible until updateViewState
                // replaces it. This differs from the retry path, which shows Reloading first.
                handleDevicePushChannelsAvailabilityChanged()
            }
            is NotificationSettingsScreenAction.RetryButtonClicked -> {
                // Retry goes through loadContent, which shows Reloading before loading again.
                loadContent()
            }
            NotificationSettingsScreenAction.EmailAlertActionClicked -> {
                handleEmailAlertActionClicked()
            }
            NotificationSettingsScreenAction.PushAlertActionClicked -> {
                handlePushAlertActionClicked()
            }
        }
    }

    fun handlePushAlertActionClicked() {
        // The click is tracked before any state check, so it is counted even when no screen opens.
        trackPushAlertClickedEvent(Source.PROFILE_SETTINGS)
        val content = state.value as? NotificationSettingsScreenState.Content
        val notificationsStatus = content?.devicePushNotificationsStatus
        // Only a NotificationsDisabled status navigates. Any other status, a null status, or a
        // non-Content state such as Error or Reloading leaves the click with no effect beyond
        // tracking.
        if (notificationsStatus is DevicePushNotificationsStatus.NotificationsDisabled) {
            val channelId = notificationsStatus.channelId
            // A null or empty channel id falls back to the general notification settings; any
            // other id opens that channel's own settings page.
            if (!channelId.isNullOrEmpty()) {
                router.openNotificationChannelSettings(channelId)
            } else {
                router.openNotificationSettings()
            }
        }
    }

    fun handleEmailAlertActionClicked() {
        trackEmailAlertClickedEvent(Source.PROFILE_SETTINGS)
        val content = state.value as? NotificationSettingsScreenState.Content
        // Navigation needs a Content state with a known email status. If the state is Error or
        // Reloading, or the email status is null, nothing opens.
        if (content?.emailStatus != null) {
            router.openPersonalDataScreen()
        }
    }

    private fun loadContent() {
        viewModelScope.launch {
            // Reloading is set before the fetch, so the screen leaves Error at once.
            // updateViewState then writes either Content or Error again.
            _state.value = NotificationSettingsScreenState.Reloading
            updateViewState()
        }
    }

    fun handleDevicePushChannelsAvailabilityChanged() {
        viewModelScope.launch {
            updateViewState()
        }
    }

    /**
     * Each of the six switch handlers follows this pattern, differing only in group, field, update
     * call and analytics type. Example: turning price-alert email on sets emailStatus to LOADING
     * and calls the update with email = true. On success it tracks from = false, to = true and
     * shows ON. On failure it queues ShowNoConnection and shows the status from before the tap
     * again.
     */
    fun handlePriceAlertEmailSwitched(isChecked: Boolean) {
        viewModelScope.launch {
            // A toggle made while the state is Error or Reloading is dropped without any update
            // call.
            val currentState = _state.value as? NotificationSettingsScreenState.Content ?: return@launch
            // Only the touched field changes to LOADING; the snapshot in currentState keeps the
            // pre-tap value for rollback.
            _state.value = currentState.copy(
                priceAlertChannelsGroup = currentState.priceAlertChannelsGroup.copy(
                    emailStatus = NotificationChannelStatus.LOADING,
                ),
            )
            // Only the email argument is passed, so the push setting is not part of this call.
            val updateResult = updatePriceAlertNotificationInfo(email = isChecked)
            // A failed result queues the no-connection event and puts back the whole snapshot. Any
            // state written by other coroutines since the snapshot is overwritten as well.
            if (updateResult.exceptionOrNull() != null) {
                _events.trySend(NotificationSettingsEvent.ShowNoConnection)
                _state.value = currentState
            }
            // A result is either failed or successful, so exactly one of the two branches runs.
            if (updateResult.isSuccess) {
                // The tracked from value is always the opposite of isChecked; it is not read from
                // the status shown before the tap.
                trackNotificationChannelAppliedEvent(
                    settingType = SettingType.PRICE_ALERT_EMAIL,
                    from = isChecked.not(),
                    to = isChecked,
                    source = Source.PROFILE_SETTINGS,
                )
                // updateContent reads the latest state rather than the snapshot. Changes made to
                // other groups during the call are kept, and only the email field becomes ON or
                // OFF.
                _state.updateContent {
                    copy(priceAlertChannelsGroup = priceAlertChannelsGroup.copy(emailStatus = isChecked.toStatus()))
                }
            }
        }
    }

    /**
     * Same flow as the price-alert email handler, applied to the push field with the
     * PRICE_ALERT_PUSH analytics type.
     */
    fun handlePriceAlertPushSwitched(isChecked: Boolean) {
        viewModelScope.launch {
            val currentState = _state.value as? NotificationSettingsScreenState.Content ?: return@launch
            _state.value = currentState.copy(
                priceAlertChannelsGroup = currentState.priceAlertChannelsGroup.copy(
                    pushStatus = NotificationChannelStatus.LOADING,
                ),
            )
            val updateResult = updatePriceAlertNotificationInfo(push = isChecked)
            if (updateResult.exceptionOrNull() != null) {
                _events.trySend(NotificationSettingsEvent.ShowNoConnection)
                _state.value = currentState
            }
            if (updateResult.isSuccess) {
                trackNotificationChannelAppliedEvent(
                    settingType = SettingType.PRICE_ALERT_PUSH,
                    from = isChecked.not(),
                    to = isChecked,
                    source = Source.PROFILE_SETTINGS,
                )
                _state.updateContent {
                    copy(priceAlertChannelsGroup = priceAlertChannelsGroup.copy(pushStatus = isChecked.toStatus()))
                }
            }
        }
    }

    /**
     * Same flow for the marketing group's email field. The update takes isEmailEnabled, and
     * analytics records it as NEWS_EMAIL.
     */
    fun handleMarketingEmailSwitched(isChecked: Boolean) {
        viewModelScope.launch {
            val currentState = _state.value as? NotificationSettingsScreenState.Content ?: return@launch
            _state.value = currentState.copy(
                marketingChannelsGroup = currentState.marketingChannelsGroup.copy(
                    emailStatus = NotificationChannelStatus.LOADING,
                ),
            )
            val updateResult = updateMarketingNotificationInfo(isEmailEnabled = isChecked)
            if (updateResult.exceptionOrNull() != null) {
                _events.trySend(NotificationSettingsEvent.ShowNoConnection)
                _state.value = currentState
            }
            if (updateResult.isSuccess) {
                trackNotificationChannelAppliedEvent(
                    settingType = SettingType.NEWS_EMAIL,
                    from = isChecked.not(),
                    to = isChecked,
                    source = Source.PROFILE_SETTINGS,
                )
                _state.updateContent {
                    copy(marketingChannelsGroup = marketingChannelsGroup.copy(emailStatus = isChecked.toStatus()))
                }
            }
        }
    }

    /**
     * Same flow for the marketing group's push field. The update takes isPushEnabled, and
     * analytics records it as NEWS_PUSH.
     */
    fun handleMarketingPushSwitched(isChecked: Boolean) {
        viewModelScope.launch {
            val currentState = _state.value as? NotificationSettingsScreenState.Content ?: return@launch
            _state.value = currentState.copy(
                marketingChannelsGroup = currentState.marketingChannelsGroup.copy(
                    pushStatus = NotificationChannelStatus.LOADING,
                ),
            )
            val updateResult = updateMarketingNotificationInfo(isPushEnabled = isChecked)
            if (updateResult.exceptionOrNull() != null) {
                _events.trySend(NotificationSettingsEvent.ShowNoConnection)
                _state.value = currentState
            }
            if (updateResult.isSuccess) {
                trackNotificationChannelAppliedEvent(
                    settingType = SettingType.NEWS_PUSH,
                    from = isChecked.not(),
                    to = isChecked,
                    source = Source.PROFILE_SETTINGS,
                )
                _state.updateContent {
                    copy(marketingChannelsGroup = marketingChannelsGroup.copy(pushStatus = isChecked.toStatus()))
                }
            }
        }
    }

    /**
     * Same flow for the premium group's email field, with the PREMIUM_EMAIL analytics type.
     */
    fun handlePremiumEmailSwitched(isChecked: Boolean) {
        viewModelScope.launch {
            val currentState = _state.value as? NotificationSettingsScreenState.Content ?: return@launch
            _state.value = currentState.copy(
                premiumChannelsGroup = currentState.premiumChannelsGroup.copy(
                    emailStatus = NotificationChannelStatus.LOADING,
                ),
            )
            val updateResult = updatePremiumNotificationInfo(isEmailEnabled = isChecked)
            if (updateResult.exceptionOrNull() != null) {
                _events.trySend(NotificationSettingsEvent.ShowNoConnection)
                _state.value = currentState
            }
            if (updateResult.isSuccess) {
                trackNotificationChannelAppliedEvent(
                    settingType = SettingType.PREMIUM_EMAIL,
                    from = isChecked.not(),
                    to = isChecked,
                    source = Source.PROFILE_SETTINGS,
                )
                _state.updateContent {
                    copy(premiumChannelsGroup = premiumChannelsGroup.copy(emailStatus = isChecked.toStatus()))
                }
            }
        }
    }

    /**
     * Same flow for the premium group's push field, with the PREMIUM_PUSH analytics type.
     */
    fun handlePremiumPushSwitched(isChecked: Boolean) {
        viewModelScope.launch {
            val currentState = _state.value as? NotificationSettingsScreenState.Content ?: return@launch
            _state.value = currentState.copy(
                premiumChannelsGroup = currentState.premiumChannelsGroup.copy(
                    pushStatus = NotificationChannelStatus.LOADING,
                ),
            )
            val updateResult = updatePremiumNotificationInfo(isPushEnabled = isChecked)
            if (updateResult.exceptionOrNull() != null) {
                _events.trySend(NotificationSettingsEvent.ShowNoConnection)
                _state.value = currentState
            }
            if (updateResult.isSuccess) {
                trackNotificationChannelAppliedEvent(
                    settingType = SettingType.PREMIUM_PUSH,
                    from = isChecked.not(),
                    to = isChecked,
                    source = Source.PROFILE_SETTINGS,
                )
                _state.updateContent {
                    copy(premiumChannelsGroup = premiumChannelsGroup.copy(pushStatus = isChecked.toStatus()))
                }
            }
        }
    }

    /**
     * Applies block only when the current value is Content. A non-Content state, or a block that
     * returns null, leaves the flow unchanged. The read and the write are separate steps, not one
     * atomic update.
     */
    fun MutableStateFlow<NotificationSettingsScreenState>.updateContent(
        block: NotificationSettingsScreenState.Content.() -> NotificationSettingsScreenState?,
    ) {
        val content = value as? NotificationSettingsScreenState.Content ?: return
        val newState = content.block() ?: return
        value = newState
    }

    /**
     * Maps a tri-state flag to a channel status, with null giving UNAVAILABLE. The handlers here
     * always pass a non-null isChecked, so they only ever produce ON or OFF.
     */
    fun Boolean?.toStatus(): NotificationChannelStatus =
        when (this) {
            true -> NotificationChannelStatus.ON
            false -> NotificationChannelStatus.OFF
            null -> NotificationChannelStatus.UNAVAILABLE
        }

    /**
     * Creates the view model with no arguments, so every dependency comes from the implementation
     * of this interface.
     */
    internal interface Factory {
        fun create(): NotificationSettingsViewModel
    }
}
