/*
 * Lists what the ticket screen's graph takes from outside the screen, on top of
 * CommonTicketDependencies. An implementation is passed to TicketComponent.Factory.create. Each
 * function is a plain getter by type, covering subscribing to a ticket, the cashback informer,
 * bank cards, payment methods, statistics and the foreground search. TicketComponent's own
 * accessors hand several of these types on again: the region use case, the numerical formatter,
 * payment methods, the bank cards router and the search params provider.
 */
package cyvatix.context.flights.ticket.feature.details.di

import cyvatix.context.flights.general.shared.engine.errorhandler.SearchGlobalErrorHandler
import cyvatix.context.flights.general.shared.engine.repository.RequiredTicketsRepository
import cyvatix.context.flights.general.shared.engine.usecase.IsSearchV3EnabledUseCase
import cyvatix.context.flights.general.shared.starter.domain.repository.CurrentForegroundSearchSignRepository
import cyvatix.context.flights.general.shared.starter.domain.usecase.start.StartForegroundSearchAndRecyclePreviousUseCase
import cyvatix.context.flights.ticket.feature.bankcardschooser.router.BankCardsChooserRouter
import cyvatix.context.flights.ticket.feature.details.data.SubscribeTicketPendingRepository
import cyvatix.context.profile.shared.paymentmethods.domain.repository.PaymentMethodsRepository
import cyvatix.context.subscriptions.shared.common.data.CommonSubscriptionsRepository
import cyvatix.context.subscriptions.shared.common.domain.ticket.AddTicketToSubscriptionsUseCase
import cyvatix.context.subscriptions.shared.common.domain.ticket.CreateTicketSubscriptionParams
import cyvatix.context.subscriptions.shared.pricealert.channelsinformer.domain.repository.ChannelsInformerRepository
import cyvatix.flights.search.statistics.params.common.SearchCommonParamsProvider
import cyvatix.shared.cashbackconfig.domain.SetCashbackInfoCloseTimeUseCase
import cyvatix.shared.formatter.date.DateTimeFormatterFactory
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import cyvatix.shared.performance.PerformanceTracker
import cyvatix.shared.statistics.api.StatsPrefsRepository
import ru.cyvatix.repositories.subscriptions.LegacyTicketSubscriptionsRepository
import ru.cyvatix.repositories.subscriptions.SubscriptionTasksRepository
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionOrDefaultUseCase

/** What a ticket screen's component also takes from the program: subscribing, the cashback informer, the bank cards, payment methods and the foreground search. */
interface TicketDependencies : CommonTicketDependencies {
    /**
     * Subscribing needs this use case together with CreateTicketSubscriptionParams,
     * CommonSubscriptionsRepository, LegacyTicketSubscriptionsRepository and
     * SubscriptionTasksRepository below. All of them come from outside the screen.
     */
    fun getAddTicketToSubscriptionsUseCase(): AddTicketToSubscriptionsUseCase
    fun getBankCardsChooserRouter(): BankCardsChooserRouter
    fun getChannelsInformerRepository(): ChannelsInformerRepository
    fun getCommonSubscriptionsRepository(): CommonSubscriptionsRepository
    fun getCreateTicketSubscriptionParams(): CreateTicketSubscriptionParams
    /**
     * This repository and StartForegroundSearchAndRecyclePreviousUseCase let the screen work with
     * the program's foreground search rather than owning a search of its own.
     */
    fun getCurrentForegroundSearchSignRepository(): CurrentForegroundSearchSignRepository
    fun getDateTimeFormatterFactory(): DateTimeFormatterFactory
    fun getGetUserRegionOrDefaultUseCase(): GetUserRegionOrDefaultUseCase
    fun getLegacyTicketSubscriptionsRepository(): LegacyTicketSubscriptionsRepository
    fun getNumericalFormatterFactory(): NumericalFormatterFactory
    fun getPaymentMethodsRepository(): PaymentMethodsRepository
    /**
     * Performance and stats-prefs tracking are supplied from outside, so the ticket screen shares
     * them with the rest of the program.
     */
    fun getPerformanceTracker(): PerformanceTracker
    fun getRequiredTicketsRepository(): RequiredTicketsRepository
    fun getSearchCommonParamsProvider(): SearchCommonParamsProvider
    fun getSearchGlobalErrorHandler(): SearchGlobalErrorHandler
    /**
     * The cashback informer's close time is written through this use case, which the program
     * supplies.
     */
    fun getSetCashbackInfoCloseTimeUseCase(): SetCashbackInfoCloseTimeUseCase
    fun getStartForegroundSearchAndRecyclePreviousUseCase(): StartForegroundSearchAndRecyclePreviousUseCase
    fun getStatsPrefsRepository(): StatsPrefsRepository
    /**
     * Only this repository and the subscription repositories above are declared here for pending
     * or existing subscriptions.
     */
    fun getSubscribeTicketPendingRepository(): SubscribeTicketPendingRepository
    fun getSubscriptionTasksRepository(): SubscriptionTasksRepository
    /**
     * Unlike its neighbours, this getter has no get prefix; implementations and callers must use
     * this exact name.
     */
    fun isSearchV3EnabledUseCase(): IsSearchV3EnabledUseCase
}
