/*
 * Turns a Preset into a list of section models and maps each tapped action to navigation, a result
 * event or a subscription renewal. The sections are built once, as the first value of state;
 * renewal shows Loading and then puts the same sections back. Events go through an unlimited
 * channel read as a flow, so sending never blocks or drops while nothing collects, and each event
 * reaches only one collector. handleAction is called both by the screen and by renew itself, which
 * reuses DoneClicked after a successful payment.
 */
package context.premium.feature.notification.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import context.premium.feature.notification.R
import context.premium.feature.notification.ui.PremiumNotificationFragment.Preset
import context.premium.feature.notification.ui.model.ButtonModel
import context.premium.feature.notification.ui.model.LogoModel
import context.premium.feature.notification.ui.model.NotificationSectionModel
import context.premium.feature.notification.ui.model.PaymentModel
import context.premium.feature.notification.ui.model.TextContentModel
import cyvatix.context.premium.shared.callresults.PaymentResult
import cyvatix.context.premium.shared.subscription.domain.entity.PayResult
import cyvatix.context.premium.shared.subscription.domain.entity.PaywallType
import cyvatix.context.premium.shared.subscription.domain.usecase.RenewSubscriptionUseCase
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel
import cyvatix.library.serialization.bundle.toBundle
import cyvatix.shared.measure.MeasureMetric
import cyvatix.shared.measure.unit.DurationUnit
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.cyvatix.core.strings.R as StringsR
import timber.log.Timber

/** Builds the sections of the [preset] and acts on its buttons. */
class PremiumNotificationViewModel(
    private val preset: Preset,
    private val router: PremiumNotificationRouter,
    private val renewSubscription: RenewSubscriptionUseCase,
) : ViewModel() {

    /**
     * sections() runs during construction; this works because preset is a constructor property and
     * is set before this initializer.
     */
    private val _state = MutableStateFlow<PremiumNotificationViewState>(PremiumNotificationViewState.Content(sections()))
    val state = _state.asStateFlow()

    /**
     * With UNLIMITED capacity trySend succeeds while the channel is open, so handleAction never
     * needs to suspend.
     */
    private val _events = Channel<PremiumNotificationViewEvent>(capacity = Channel.UNLIMITED)
    val events = _events.receiveAsFlow()

    fun handleAction(action: PremiumNotificationViewAction) {
        when (action) {
            PremiumNotificationViewAction.BackClicked -> router.back()
            // The opener receives a bundle holding a SUCCESS PaymentResult, keyed by the
            // PaymentResult class name.
            PremiumNotificationViewAction.DoneClicked -> _events.trySend(
                PremiumNotificationViewEvent.SetFragmentResultAndReturn(
                    requestKey = PaymentResult::class.java.name,
                    bundle = PaymentResult(PaymentResult.Result.SUCCESS).toBundle(),
                )
            )
            PremiumNotificationViewAction.SubscribeClicked -> router.openLanding()
            PremiumNotificationViewAction.ChangePaymentMethodClicked -> router.openPayment(offerId = null)
            // Runs in viewModelScope, so clearing the view model cancels a renewal still under
            // way.
            PremiumNotificationViewAction.RenewClicked -> viewModelScope.launch { renew() }
        }
    }

    /** Renewal charges the saved card; whatever keeps the user unpaid shows the renewal error. */
    private suspend fun renew() {
        // Saved before the switch to Loading; a second tap during a renewal finds Loading and
        // saves null, and Content(null) keeps the shown sections.
        val sections = (state.value as? PremiumNotificationViewState.Content)?.sections
        _state.value = PremiumNotificationViewState.Loading
        val result = try {
            renewSubscription()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "Renewal failed")
            // Any other exception becomes null, which the when below handles like a failed result.
            null
        }
        // Content comes back even on failure, so the spinner goes away before the error screen
        // opens.
        _state.value = PremiumNotificationViewState.Content(sections)
        // Any PayResult.Success and SubscriptionActive end like the Done button; every other
        // result, null included, opens the renewal error.
        when (result) {
            is PayResult.Success, PayResult.SubscriptionActive -> handleAction(PremiumNotificationViewAction.DoneClicked)
            else -> router.openRenewError()
        }
    }

    /**
     * Example: ExpiredSubscriptionPaywall gives six sections, namely logo, title, body, payment
     * row and two buttons. The trial preset's text takes its duration in whole days, truncated, so
     * 36 hours give 1 day.
     */
    private fun sections(): List<NotificationSectionModel> = when (preset) {
        Preset.ReferralGift -> listOf(
            logo(R.drawable.premium_notification_gift),
            title(StringsR.string.premium_notification_referral_gift_title),
            body(StringsR.string.premium_notification_referral_gift_text),
            button(ButtonModel.Style.PRIMARY, StringsR.string.premium_notification_referral_gift_button, PremiumNotificationViewAction.SubscribeClicked),
        )
        Preset.PaymentSuccess -> listOf(
            logo(R.drawable.premium_notification_crown),
            title(StringsR.string.premium_notification_payment_success_title),
            body(StringsR.string.premium_notification_payment_success_text),
            button(ButtonModel.Style.PRIMARY, StringsR.string.premium_notification_done_button, PremiumNotificationViewAction.DoneClicked),
        )
        is Preset.TrialPaymentSuccess -> listOf(
            logo(R.drawable.premium_notification_crown),
            title(StringsR.string.premium_notification_payment_success_title),
            TextContentModel(
                TextModel.Res(
                    StringsR.string.premium_notification_trial_success_text,
                    MeasureMetric(preset.duration.inWholeDays, DurationUnit.DAY),
                ),
                TextContentModel.Style.BODY,
            ),
            button(ButtonModel.Style.PRIMARY, StringsR.string.premium_notification_done_button, PremiumNotificationViewAction.DoneClicked),
        )
        // The two unsubscribed paywalls share one layout and differ only in title.
        Preset.WalksUnsubscribedPaywall -> paywall(StringsR.string.premium_notification_walks_paywall_title)
        Preset.TrapUnsubscribedPaywall -> paywall(StringsR.string.premium_notification_trap_paywall_title)
        is Preset.ExpiredSubscriptionPaywall -> listOf(
            logo(R.drawable.premium_notification_crown),
            title(
                when (preset.type) {
                    // The when has no else, so it compiles only because these two cases cover
                    // PaywallType.
                    PaywallType.SUBSCRIPTION_EXPIRED -> StringsR.string.premium_notification_subscription_expired_title
                    PaywallType.TRIAL_EXPIRED -> StringsR.string.premium_notification_trial_expired_title
                }
            ),
            body(StringsR.string.premium_notification_expired_text),
            PaymentModel(
                method = TextModel.Res(StringsR.string.premium_notification_payment_method_card),
                action = PremiumNotificationViewAction.ChangePaymentMethodClicked,
            ),
            button(ButtonModel.Style.PRIMARY, StringsR.string.premium_notification_renew_button, PremiumNotificationViewAction.RenewClicked),
            button(ButtonModel.Style.SECONDARY, StringsR.string.premium_notification_other_plans_button, PremiumNotificationViewAction.SubscribeClicked),
        )
    }

    /**
     * Subscribe opens the landing and Not now goes back through the router.
     */
    private fun paywall(titleRes: Int) = listOf(
        logo(R.drawable.premium_notification_crown),
        title(titleRes),
        body(StringsR.string.premium_notification_paywall_text),
        button(ButtonModel.Style.PRIMARY, StringsR.string.premium_notification_subscribe_button, PremiumNotificationViewAction.SubscribeClicked),
        button(ButtonModel.Style.SECONDARY, StringsR.string.premium_notification_not_now_button, PremiumNotificationViewAction.BackClicked),
    )

    /**
     * A square logo, both sides taken from one dimension.
     */
    private fun logo(drawableRes: Int) =
        LogoModel(ImageModel.Resource(drawableRes), LogoModel.IconSize.Square(R.dimen.premium_notification_logo_size))

    /**
     * Title and body differ only in their style.
     */
    private fun title(textRes: Int) = TextContentModel(TextModel.Res(textRes), TextContentModel.Style.TITLE)

    private fun body(textRes: Int) = TextContentModel(TextModel.Res(textRes), TextContentModel.Style.BODY)

    /**
     * The model carries the action to send when the button is tapped.
     */
    private fun button(style: ButtonModel.Style, textRes: Int, action: PremiumNotificationViewAction) =
        ButtonModel(style, TextModel.Res(textRes), action)
}
