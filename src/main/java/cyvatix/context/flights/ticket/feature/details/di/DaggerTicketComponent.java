/*
 * Builds the object graph behind the ticket details screen from a TicketDependencies instance and
 * the TicketInitialParams of the opened ticket. Factory.create checks its arguments and returns a
 * TicketComponentImpl. Its constructor stores both inputs and then runs initialize, which wires
 * the few Provider fields behind the cashback view model factories and the external proposals
 * action. Every other accessor builds its result on demand from small helper methods. Those
 * helpers read collaborators from TicketDependencies through
 * Preconditions.checkNotNullFromComponent, so a missing collaborator fails with a
 * NullPointerException when it is requested. getPresenter is the widest entry point: it pulls most
 * helpers into one TicketMosbyPresenter.
 */
package cyvatix.context.flights.ticket.feature.details.di;

import android.app.Application;

import cyvatix.common.network.placeholders.domain.repository.UrlPlaceholdersRepository;
import cyvatix.common.places.service.repository.PlacesRepository;
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository;
import cyvatix.context.flights.general.shared.engine.usecase.interaction.UpdateOpenedRequiredTicketUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchConfigUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchResultParamsUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchStartParamsUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.params.MigrateResultParamsToNewSearchUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.params.UpdateSearchResultsUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.requiredticket.AddRequiredTicketUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.requiredticket.MigrateRequiredTicketsToNewSearchUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.requiredticket.RemoveScreenOpenedRequiredTicketUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.result.ObserveSearchResultUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.status.GetSearchStatusUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchExpiredByDateTimeUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchTerminatedUseCase;
import cyvatix.context.flights.general.shared.engine.usecase.status.ObserveSearchStatusUseCase;
import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository;
import cyvatix.context.flights.general.shared.filters.api.domain.CalculateAndSaveFilteredResultsUseCase;
import cyvatix.context.flights.general.shared.filters.api.domain.CreateHeadFilterUseCase;
import cyvatix.context.flights.general.shared.starter.domain.usecase.currentforeground.GetOwnerOfForegroundSearchUseCase;
import cyvatix.context.flights.general.shared.starter.domain.usecase.start.RestartForegroundSearchUseCase;
import cyvatix.context.flights.ticket.feature.bankcardschooser.router.BankCardsChooserRouter;
import cyvatix.context.flights.ticket.feature.bankcardschooser.usecase.GetBankCardsStateUseCase;
import cyvatix.context.flights.ticket.feature.bankcardschooser.usecase.ObserveBankCardsStateUseCase;
import cyvatix.context.flights.ticket.feature.details.data.usecase.GetAndTogglePendingSubscribeToTicketUseCase;
import cyvatix.context.flights.ticket.feature.details.data.usecase.GetTicketUseCaseImpl;
import cyvatix.context.flights.ticket.feature.details.data.usecase.ObserveTicketUseCaseImpl;
import cyvatix.context.flights.ticket.feature.details.data.usecase.SetPendingSubscribeToTicketUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.statistics.TrackBookingRedirectStartedEventUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.GetBankCardsStateUseCaseImpl;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IncrementTicketShowsCountUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsProposalsEnabledUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsSearchFinishedUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsShowScreenshotTooltipUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ObserveBankCardsStateUseCaseImpl;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.ChangeCurrentTicketUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.ConvertAndRoundTicketPriceUseCaseImpl;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.GetCurrentTicketUseCaseImpl;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.HasCurrentTicketUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.ObserveCurrentTicketUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.UpdateTicketUseCaseImpl;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.transfers.CalculateTicketTransfersDurationUseCase;
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.transfers.CountTicketTransfersUseCase;
import cyvatix.context.flights.ticket.feature.details.features.baggage.domain.GetBaggageUpsellUseCase;
import cyvatix.context.flights.ticket.feature.details.features.baggage.domain.SelectBaggageUpsellUseCase;
import cyvatix.context.flights.ticket.feature.details.features.baggage.domain.ToggleBaggageUpsellStateUseCase;
import cyvatix.context.flights.ticket.feature.details.features.baggage.domain.UnselectBaggageUpsellUseCase;
import cyvatix.context.flights.ticket.feature.details.features.baggage.presentation.TicketBaggageStringFormatter;
import cyvatix.context.flights.ticket.feature.details.features.downgrade.GetCheapestDowngradedOfferUseCase;
import cyvatix.context.flights.ticket.feature.details.features.downgrade.GetOverriddenDowngradedOfferUseCase;
import cyvatix.context.flights.ticket.feature.details.features.downgrade.IsSelectedOfferFromDowngradedGateUseCase;
import cyvatix.context.flights.ticket.feature.details.features.flightinfo.FlightInfoLauncher;
import cyvatix.context.flights.ticket.feature.details.features.itinerary.domain.usecase.ExtractTransferHintsUseCase;
import cyvatix.context.flights.ticket.feature.details.features.offer.usecase.SelectOfferTypeUseCase;
import cyvatix.context.flights.ticket.feature.details.features.purchase.TicketBookingLauncher;
import cyvatix.context.flights.ticket.feature.details.features.restrictions.domain.usecase.ExtractNotCitizenTransfersUseCase;
import cyvatix.context.flights.ticket.feature.details.features.restrictions.domain.usecase.ExtractRestrictionsTransfersUseCase;
import cyvatix.context.flights.ticket.feature.details.features.restrictions.domain.usecase.ExtractUniqueTransfersUseCase;
import cyvatix.context.flights.ticket.feature.details.features.restrictions.presentation.delegate.RestrictionClickDelegate;
import cyvatix.context.flights.ticket.feature.details.features.restrictions.presentation.usecase.CreateUncertainTransferDetailsViewStateUseCase;
import cyvatix.context.flights.ticket.feature.details.features.schedule.mapper.ScheduleTimeFormatter;
import cyvatix.context.flights.ticket.feature.details.features.schedule.mapper.TicketScheduleMapper;
import cyvatix.context.flights.ticket.feature.details.features.schedule.usecase.GetScheduleItemByTicketSignUseCase;
import cyvatix.context.flights.ticket.feature.details.features.subscribe.TicketSubscribeInteractor;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.BaggageItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.BuyItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.CashbackInformerProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.DirectsScheduleItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.DowngradedGateItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.ItineraryItemsProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.MediaBannerItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.PreviewFooterItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.PriceItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.RestrictionsItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.SegmentFlightItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.SegmentLayoverItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.SegmentTitleItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.UpsaleItemProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.presenter.TicketMosbyPresenter;
import cyvatix.context.flights.ticket.feature.details.presentation.state.BankCardStateBuilder;
import cyvatix.context.flights.ticket.feature.details.presentation.state.TicketBuyButtonStateBuilder;
import cyvatix.context.flights.ticket.feature.details.presentation.state.TicketContentStateBuilder;
import cyvatix.context.flights.ticket.feature.details.presentation.state.TicketItemsProvider;
import cyvatix.context.flights.ticket.feature.details.presentation.state.TicketItemsStateBuilder;
import cyvatix.context.flights.ticket.feature.details.presentation.state.TicketPreviewItemsStateBuilder;
import cyvatix.context.flights.ticket.feature.details.presentation.state.TicketToolbarStateBuilder;
import cyvatix.context.flights.ticket.feature.details.presentation.util.TicketPriceFormatter;
import cyvatix.context.flights.ticket.feature.details.router.CashbackViewsRouterImpl;
import cyvatix.context.flights.ticket.feature.details.router.CashbackViewsRouterImpl_Factory;
import cyvatix.context.flights.ticket.feature.details.router.FlightInfoRouterImpl;
import cyvatix.context.flights.ticket.feature.details.router.ProposalsRouterImpl;
import cyvatix.context.flights.ticket.feature.details.router.TicketRouter;
import cyvatix.context.flights.ticket.feature.details.router.TicketVirtualInterlineInformerRouterImpl;
import cyvatix.context.flights.ticket.feature.details.statistics.TicketStatistics;
import cyvatix.context.flights.ticket.feature.details.statistics.TicketStatisticsInteractor;
import cyvatix.context.flights.ticket.feature.details.statistics.TrackTicketInfoShowedEventIfNeedUseCase;
import cyvatix.context.flights.ticket.feature.details.statistics.TrackTicketInfoShowedEventUseCase;
import cyvatix.context.flights.ticket.feature.details.statistics.TrackTicketOpenedEventUseCase;
import cyvatix.context.flights.ticket.feature.details.statistics.TrackTicketSharingClickedUseCase;
import cyvatix.context.flights.ticket.feature.details.statistics.internal.GenerateFlightsTimeBySegmentsUseCase;
import cyvatix.context.flights.ticket.feature.details.statistics.internal.GenerateTopProductivitiesUseCase;
import cyvatix.context.flights.ticket.feature.proposals.domain.ExternalProposalsActionProvider;
import cyvatix.context.flights.ticket.feature.proposals.domain.GetTicketUseCase;
import cyvatix.context.flights.ticket.feature.proposals.domain.ObserveTicketUseCase;
import cyvatix.context.flights.ticket.feature.proposals.router.ProposalsRouter;
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingParamsRepository;
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingRepository;
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.IsTicketSharingEnabledUseCase;
import cyvatix.context.flights.ticket.feature.sharing.view.TicketSharingImageGenerator;
import cyvatix.context.flights.ticket.shared.adapter.v2.usecase.ConvertAndRoundTicketPriceUseCase;
import cyvatix.context.flights.ticket.shared.details.model.data.SearchInfoRepository;
import cyvatix.context.flights.ticket.shared.details.model.domain.GetSearchInfoUseCase;
import cyvatix.context.flights.ticket.shared.details.model.domain.TicketBuyParamsComposer;
import cyvatix.context.flights.ticket.shared.details.model.domain.usecase.UpdateTicketUseCase;
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams;
import cyvatix.context.flights.ticket.shared.teststate.IsForeignCardsEnabledUseCase;
import cyvatix.context.premium.shared.statistics.PremiumStatisticsTracker;
import cyvatix.context.premium.shared.statistics.domain.usecase.TrackPremiumEntryPointShownEventUseCase;
import cyvatix.context.premium.shared.statistics.domain.usecase.TrackPremiumEntryPointShownEventUseCase_Factory;
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository;
import cyvatix.context.premium.shared.subscription.domain.usecase.GetSubscriberWithoutUpdateUseCase;
import cyvatix.context.premium.shared.subscription.domain.usecase.IsActivePremiumSubscriberUseCase;
import cyvatix.context.premium.shared.subscription.domain.usecase.IsPremiumSubscriberWithoutUpdateUseCase;
import cyvatix.context.premium.shared.subscription.domain.usecase.IsPremiumTierIdUseCase;
import cyvatix.context.premium.shared.subscription.domain.usecase.IsSubscriptionActiveUseCase;
import cyvatix.context.profile.shared.paymentmethods.domain.repository.PaymentMethodsRepository;
import cyvatix.context.profile.shared.paymentmethods.domain.usecase.GetPaymentMethodsUseCase;
import cyvatix.context.subscriptions.shared.pricealert.channelsinformer.domain.usecase.SetNotificationChannelsInformerShownUseCase;
import cyvatix.flight.search.shared.view.cashbackinformer.CashbackInfoReducedViewModel;
import cyvatix.flight.search.shared.view.cashbackinformer.CashbackInfoReducedViewModel_Factory;
import cyvatix.flight.search.shared.view.cashbackinformer.CashbackInfoReducedViewModel_Factory_Impl;
import cyvatix.flight.search.shared.view.cashbackinformer.CashbackInfoRouter;
import cyvatix.flight.search.shared.view.cashbackinformer.CashbackInfoRouter_Factory;
import cyvatix.flight.search.shared.view.cashbackinformer.CashbackInfoViewModel;
import cyvatix.flight.search.shared.view.cashbackinformer.CashbackInfoViewModel_Factory;
import cyvatix.flight.search.shared.view.cashbackinformer.CashbackInfoViewModel_Factory_Impl;
import cyvatix.flight.search.shared.view.cashbackinformer.IsCashbackInformerAvailableUseCase;
import cyvatix.flights.search.flightinfo.FlightInfoRouter;
import cyvatix.flights.search.gatesdowngrade.usecase.GetGatesDowngradeOptionsUseCase;
import cyvatix.flights.search.shared.view.cashbackamount.domain.GetCashbackAmountDomainStateUseCase;
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountRouter;
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountRouter_Factory;
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewModel;
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewModel_Factory;
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewModel_Factory_Impl;
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewStateMapper;
import cyvatix.flights.search.statistics.SearchStatistics;
import cyvatix.flights.search.statistics.clickid.GenerateDeviceClickIdUseCase;
import cyvatix.flights.search.statistics.params.common.SearchCommonParamsProvider;
import cyvatix.flights.search.statistics.ticket.TicketInfoStatesDataSource;
import cyvatix.flights.search.statistics.ticket.TicketInfoStatesRepository;
import cyvatix.flights.search.statistics.usecase.track.common.TrackScreenshotStartedEventUseCase;
import cyvatix.flights.search.statistics.usecase.track.v2.TrackCashbackInformerShowedUseCase;
import cyvatix.flights.search.travelrestrictions.CreateRestrictionDetailsParamsUseCase;
import cyvatix.flights.search.virtualinterline.informer.presentation.VirtualInterlineInformerRouter;
import cyvatix.library.clipboard.domain.ClipboardRepository;
import cyvatix.library.formatter.measure.size.SizeFormatter;
import cyvatix.library.formatter.price.PriceFormatter;
import cyvatix.library.navigation.AppRouter;
import cyvatix.library.screenshotdetection.ScreenshotDetector;
import cyvatix.search.shared.aircrafts.AircraftsRepository;
import cyvatix.search.shared.aircrafts.AircraftsService;
import cyvatix.shared.ads.mediabanner.domain.usecase.GetMediaBannerAdvertisementUseCase;
import cyvatix.shared.ads.mediabanner.domain.usecase.GetTicketDetailsMediaBannerPlacementUseCase;
import cyvatix.shared.ads.mediabanner.domain.usecase.TrackMediaBannerClickUseCase;
import cyvatix.shared.ads.mediabanner.domain.usecase.TrackMediaBannerImpressionUseCase;
import cyvatix.shared.auth.domain.repository.AuthRepository;
import cyvatix.shared.auth.domain.usecase.IsUserLoggedInUseCase;
import cyvatix.shared.cashbackconfig.domain.SetCashbackInfoCloseTimeUseCase;
import cyvatix.shared.citizenship.api.UserCitizenshipRepository;
import cyvatix.shared.currencies.CurrenciesRepository;
import cyvatix.shared.currencies.CurrencyRatesRepository;
import cyvatix.shared.formatter.measure.MeasureFormatterFactory;
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory;
import cyvatix.shared.identification.data.repository.UserIdentificationPrefs;
import cyvatix.shared.locale.domain.repository.CurrentLocaleRepository;
import cyvatix.shared.notifications.NotificationUtils;
import cyvatix.shared.preferences.AppPreferences;
import cyvatix.shared.priceutils.CurrencyPriceConverter;
import cyvatix.shared.priceutils.domain.ConvertAndRoundPriceUseCase;
import cyvatix.shared.statistics.api.StatisticsTracker;
import cyvatix.shared.travelrestrictions.restrictiondetails.domain.RestrictionDetailsStatistics;
import cyvatix.shared.travelrestrictions.restrictiondetails.domain.repository.RestrictionsRepository;
import cyvatix.shared.ixrenia.events.domain.TrackOpenTicketBookingIxreNiaEventUseCase;
import cyvatix.shared.ixrenia.events.domain.TrackTicketOpenedIxreNiaEventUseCase;

import com.ixdelia.core.shortener.UrlShortener;
import com.ixdelia.utils.AppBuildInfo;
import com.ixdelia.utils.resources.StringProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.cyvatix.abtests.AbTestRepository;
import ru.cyvatix.di.FragmentModule;
import ru.cyvatix.repositories.subscriptions.SubscriptionAvailabilityInteractor;
import ru.cyvatix.shared.region.domain.repository.UserRegionRepository;
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionOrDefaultUseCase;

/**
 * Holds no state of its own; callers reach the graph only through factory() and the nested Factory
 * and TicketComponentImpl types.
 */
public final class DaggerTicketComponent {
	/**
	 * Each call returns a new Factory that holds no fields, so callers may keep one or ask for
	 * another without any difference in the components it creates.
	 */
	public static TicketComponent.Factory factory() {
		return new Factory();
	}

	/**
	 * One create call yields one independent TicketComponentImpl; two components built from the
	 * same TicketDependencies share only what that dependencies object itself returns, never
	 * objects built inside a component.
	 */
	public static final class Factory implements TicketComponent.Factory {
		@Override
		public TicketComponent create(FragmentModule fragmentModule, TicketDependencies ticketDependencies, TicketInitialParams initialParams) {
			// All three arguments are checked before any construction starts, so a null argument
			// fails here with a NullPointerException instead of later inside a helper method.
			Preconditions.checkNotNull(fragmentModule);
			Preconditions.checkNotNull(ticketDependencies);
			Preconditions.checkNotNull(initialParams);
			// The component receives the dependencies and initial params and wires its providers
			// in its constructor, so the returned object is ready for any accessor call.
			return new TicketComponentImpl(ticketDependencies, initialParams);
		}
	}

	/**
	 * Component implementation: its only state is the two inputs plus the Provider fields set once
	 * in initialize. Accessors that build with new return a fresh object on every call, so calling
	 * the same accessor twice gives two distinct instances. The exception is
	 * externalProposalsActionProvider, which caches its single instance.
	 */
	public static final class TicketComponentImpl implements TicketComponent {
		/**
		 * Reference to this same component, fixed at construction.
		 */
		public final TicketComponentImpl ticketComponentImpl = this;

		/**
		 * Source of every external collaborator; each read goes back to this object at call time
		 * and passes through checkNotNullFromComponent, and nothing read from it is cached in this
		 * class.
		 */
		public final TicketDependencies ticketDependencies;

		/**
		 * Parameters of the ticket being opened; handed unchanged to ProposalsRouterImpl,
		 * TicketSubscribeInteractor, ChangeCurrentTicketUseCase, TicketBookingLauncher and
		 * TicketMosbyPresenter.
		 */
		public final TicketInitialParams initialParams;

		/**
		 * Router provider for the cashback amount view model, layered on
		 * cashbackViewsRouterImplProvider; read only while building
		 * cashbackAmountViewModelProvider.
		 */
		public Provider<CashbackAmountRouter> cashbackAmountRouterProvider;

		/**
		 * Kept as the concrete factory type because CashbackAmountViewModel_Factory_Impl.create
		 * takes it to produce cashbackAmountViewModelFactoryProvider.
		 */
		public CashbackAmountViewModel_Factory cashbackAmountViewModelProvider;

		/**
		 * Concrete factory for the reduced cashback info view model, combining the info router and
		 * the premium entry point tracking provider.
		 */
		public CashbackInfoReducedViewModel_Factory cashbackInfoReducedViewModelProvider;

		/**
		 * Router provider shared by the full and reduced cashback info view model factories.
		 */
		public Provider<CashbackInfoRouter> cashbackInfoRouterProvider;

		/**
		 * Concrete factory for the full cashback info view model; unlike the reduced one it also
		 * takes the close time use case provider.
		 */
		public CashbackInfoViewModel_Factory cashbackInfoViewModelProvider;

		/**
		 * A single CashbackViewsRouterImpl provider, built over getTicketRouterProvider, backs
		 * both cashbackInfoRouterProvider and cashbackAmountRouterProvider.
		 */
		public Provider<CashbackViewsRouterImpl> cashbackViewsRouterImplProvider;

		/**
		 * Wrapped in DoubleCheck.provider, so the first get() creates the action provider and
		 * every later get() in this component returns that same instance. As a result getPresenter
		 * and getExternalProposalsActionProvider see one shared object.
		 */
		public Provider<ExternalProposalsActionProvider> externalProposalsActionProvider;

		/**
		 * Returned through getCashbackInfoViewModelFactory; each call delegates to this provider's
		 * get().
		 */
		public Provider<CashbackInfoViewModel.Factory> cashbackInfoViewModelFactoryProvider;

		/**
		 * Returned through getCashbackInfoReducedViewModelFactory.
		 */
		public Provider<CashbackInfoReducedViewModel.Factory> cashbackInfoReducedViewModelFactoryProvider;

		/**
		 * Returned through getCashbackAmountViewModelFactory.
		 */
		public Provider<CashbackAmountViewModel.Factory> cashbackAmountViewModelFactoryProvider;

		/**
		 * Reads the premium statistics tracker from the dependencies on each get(); the source for
		 * trackPremiumEntryPointShownEventUseCaseProvider.
		 */
		public Provider<PremiumStatisticsTracker> getPremiumStatisticsTrackerProvider;

		/**
		 * Read only by cashbackInfoViewModelProvider; the reduced and amount view models do not
		 * receive it.
		 */
		public Provider<SetCashbackInfoCloseTimeUseCase> getSetCashbackInfoCloseTimeUseCaseProvider;

		/**
		 * Lazy access to the ticket router, used as the root of the cashback routing chain; other
		 * helpers in this class call ticketDependencies.getTicketRouter() directly instead.
		 */
		public Provider<TicketRouter> getTicketRouterProvider;

		/**
		 * The same tracking provider instance is passed to all three cashback view model
		 * factories.
		 */
		public Provider<TrackPremiumEntryPointShownEventUseCase> trackPremiumEntryPointShownEventUseCaseProvider;

		/**
		 * Both fields are assigned before initialize runs, so anything initialize or a later
		 * accessor reads from them is already set.
		 */
		public TicketComponentImpl(TicketDependencies ticketDependenciesParam, TicketInitialParams initialParamsParam) {
			this.ticketDependencies = ticketDependenciesParam;
			this.initialParams = initialParamsParam;
			// Runs once, as the last constructor step, so every Provider field is non-null by the
			// time the component is handed back to Factory.create.
			initialize(ticketDependenciesParam, initialParamsParam);
		}

		/**
		 * Combines the currency price converter and the currencies repository; built again on
		 * every call.
		 */
		public final ConvertAndRoundPriceUseCase convertAndRoundPriceUseCase() {
			return new ConvertAndRoundPriceUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getCurrencyPriceConverter()), Preconditions.checkNotNullFromComponent(ticketDependencies.getCurrenciesRepository()));
		}

		/**
		 * Wraps a fresh ConvertAndRoundPriceUseCase; exposed to callers as
		 * ConvertAndRoundTicketPriceUseCase through getConvertAndRoundPriceUseCase.
		 */
		public final ConvertAndRoundTicketPriceUseCaseImpl convertAndRoundTicketPriceUseCaseImpl() {
			return new ConvertAndRoundTicketPriceUseCaseImpl(convertAndRoundPriceUseCase());
		}

		/**
		 * Derives bank card state from the current ticket read; exposed through
		 * getGetBankCardsStateUseCase.
		 */
		public final GetBankCardsStateUseCaseImpl getBankCardsStateUseCaseImpl() {
			return new GetBankCardsStateUseCaseImpl(getCurrentTicketUseCaseImpl());
		}

		/**
		 * Streaming counterpart of the bank cards state, built on ObserveCurrentTicketUseCase;
		 * exposed through getObserveBankCardsStateUseCase.
		 */
		public final ObserveBankCardsStateUseCaseImpl observeBankCardsStateUseCaseImpl() {
			return new ObserveBankCardsStateUseCaseImpl(observeCurrentTicketUseCase());
		}

		/**
		 * Combines a current ticket read with select and unselect actions. Each of the three
		 * arguments gets its own GetCurrentTicketUseCaseImpl, because the select and unselect use
		 * cases each build a separate SelectOfferTypeUseCase. All three read the ticket data
		 * repository.
		 */
		public final ToggleBaggageUpsellStateUseCase toggleBaggageUpsellStateUseCase() {
			return new ToggleBaggageUpsellStateUseCase(getCurrentTicketUseCaseImpl(), selectBaggageUpsellUseCase(), unselectBaggageUpsellUseCase());
		}

		/**
		 * A new TicketInfoStatesDataSource is made on each call. The two repositories reached from
		 * getPresenter, one through trackTicketInfoShowedEventIfNeedUseCase and one through
		 * trackTicketSharingClickedUseCase, therefore do not share a data source object.
		 */
		public final TicketInfoStatesRepository ticketInfoStatesRepository() {
			return new TicketInfoStatesRepository(new TicketInfoStatesDataSource());
		}

		/**
		 * Adapts the ticket router to the VirtualInterlineInformerRouter type returned by
		 * virtualInterlineInformerRouter.
		 */
		public final TicketVirtualInterlineInformerRouterImpl ticketVirtualInterlineInformerRouterImpl() {
			return new TicketVirtualInterlineInformerRouterImpl(Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketRouter()));
		}

		/**
		 * Reads stored result parameters from the search repository; one of the two halves of
		 * migrateResultParamsToNewSearchUseCase.
		 */
		private GetSearchResultParamsUseCase getSearchResultParamsUseCase() {
			return new GetSearchResultParamsUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchRepository()));
		}

		/**
		 * Status stream over the search repository; feeds getSearchConfigUseCase,
		 * observeSearchResultUseCase and the presenter.
		 */
		private ObserveSearchStatusUseCase observeSearchStatusUseCase() {
			return new ObserveSearchStatusUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchRepository()));
		}

		/**
		 * Writes search results using the search repository, the global search error handler and
		 * the dependencies' expiry check; a fresh instance is built for each migration use case.
		 */
		private UpdateSearchResultsUseCase updateSearchResultsUseCase() {
			return new UpdateSearchResultsUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchRepository()), Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchGlobalErrorHandler()), Preconditions.checkNotNullFromComponent(ticketDependencies.isSearchExpiredUseCase()));
		}

		/**
		 * Pairs a result params read with a results update so that parameters can be carried over
		 * when a search is restarted; used only by restartForegroundSearchUseCase.
		 */
		private MigrateResultParamsToNewSearchUseCase migrateResultParamsToNewSearchUseCase() {
			return new MigrateResultParamsToNewSearchUseCase(getSearchResultParamsUseCase(), updateSearchResultsUseCase());
		}

		/**
		 * Resolves the owner of the foreground search from the current foreground search sign
		 * repository.
		 */
		private GetOwnerOfForegroundSearchUseCase getOwnerOfForegroundSearchUseCase() {
			return new GetOwnerOfForegroundSearchUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getCurrentForegroundSearchSignRepository()));
		}

		/**
		 * Reads start parameters from the search repository for the restart flow.
		 */
		private GetSearchStartParamsUseCase getSearchStartParamsUseCase() {
			return new GetSearchStartParamsUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchRepository()));
		}

		/**
		 * Single status read from the search repository; the base of isSearchTerminatedUseCase and
		 * also passed on its own to ticket info tracking and the presenter.
		 */
		private GetSearchStatusUseCase getSearchStatusUseCase() {
			return new GetSearchStatusUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchRepository()));
		}

		/**
		 * Layers a terminated check over a fresh status read; reused by the date-time expiry
		 * check, observeSearchResultUseCase and restartForegroundSearchUseCase.
		 */
		private IsSearchTerminatedUseCase isSearchTerminatedUseCase() {
			return new IsSearchTerminatedUseCase(getSearchStatusUseCase());
		}

		/**
		 * Selection goes through its own SelectOfferTypeUseCase instance, separate from the one
		 * used by unselect.
		 */
		public final SelectBaggageUpsellUseCase selectBaggageUpsellUseCase() {
			return new SelectBaggageUpsellUseCase(selectOfferTypeUseCase());
		}

		public final UnselectBaggageUpsellUseCase unselectBaggageUpsellUseCase() {
			return new UnselectBaggageUpsellUseCase(selectOfferTypeUseCase());
		}

		/**
		 * Wraps the ticket router; exposed as FlightInfoRouter through getRouter.
		 */
		public final FlightInfoRouterImpl flightInfoRouterImpl() {
			return new FlightInfoRouterImpl(Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketRouter()));
		}

		/**
		 * The most reused helper, reading the current ticket from the ticket data repository. Each
		 * call creates a new instance, so any shared ticket state lives in what
		 * getTicketDataRepository returns, not in these objects.
		 */
		public final GetCurrentTicketUseCaseImpl getCurrentTicketUseCaseImpl() {
			return new GetCurrentTicketUseCaseImpl(Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketDataRepository()));
		}

		/**
		 * Adapter exposing the current ticket read under the proposals GetTicketUseCase type,
		 * returned by getGetTicketUseCase.
		 */
		public final GetTicketUseCaseImpl getTicketUseCaseImpl() {
			return new GetTicketUseCaseImpl(getCurrentTicketUseCaseImpl());
		}

		/**
		 * Observes the current ticket through the ticket data repository; used directly by the
		 * presenter and wrapped by the bank cards and proposals observers.
		 */
		public final ObserveCurrentTicketUseCase observeCurrentTicketUseCase() {
			return new ObserveCurrentTicketUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketDataRepository()));
		}

		/**
		 * Exposes the observation under the proposals ObserveTicketUseCase type, returned by
		 * getObserveTicketUseCase.
		 */
		public final ObserveTicketUseCaseImpl observeTicketUseCaseImpl() {
			return new ObserveTicketUseCaseImpl(observeCurrentTicketUseCase());
		}

		/**
		 * The proposals router needs both the ticket router and the initial params of this ticket.
		 */
		public final ProposalsRouterImpl proposalsRouterImpl() {
			return new ProposalsRouterImpl(Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketRouter()), initialParams);
		}

		/**
		 * Presence check on the ticket data repository; used by ChangeCurrentTicketUseCase and the
		 * presenter.
		 */
		public final HasCurrentTicketUseCase hasCurrentTicketUseCase() {
			return new HasCurrentTicketUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketDataRepository()));
		}

		/**
		 * Takes both a current ticket reader and the repository itself, so an offer choice can be
		 * read and written through the same repository.
		 */
		public final SelectOfferTypeUseCase selectOfferTypeUseCase() {
			return new SelectOfferTypeUseCase(getCurrentTicketUseCaseImpl(), Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketDataRepository()));
		}

		/**
		 * Required-ticket migration for a restarted search; used only by
		 * restartForegroundSearchUseCase.
		 */
		private MigrateRequiredTicketsToNewSearchUseCase migrateRequiredTicketsToNewSearchUseCase() {
			return new MigrateRequiredTicketsToNewSearchUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getRequiredTicketsRepository()));
		}

		/**
		 * Removes the required ticket registered for this opened screen; handed to the presenter.
		 */
		public final RemoveScreenOpenedRequiredTicketUseCase removeScreenOpenedRequiredTicketUseCase() {
			return new RemoveScreenOpenedRequiredTicketUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getRequiredTicketsRepository()));
		}

		/**
		 * Adds a required ticket; reached from both updateOpenedRequiredTicketUseCase and
		 * restartForegroundSearchUseCase, each with its own instance.
		 */
		private AddRequiredTicketUseCase addRequiredTicketUseCase() {
			return new AddRequiredTicketUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getRequiredTicketsRepository()));
		}

		/**
		 * Update of the opened required ticket, implemented over a fresh AddRequiredTicketUseCase.
		 */
		public final UpdateOpenedRequiredTicketUseCase updateOpenedRequiredTicketUseCase() {
			return new UpdateOpenedRequiredTicketUseCase(addRequiredTicketUseCase());
		}

		/**
		 * Reports the cashback informer being shown through the search statistics.
		 */
		public final TrackCashbackInformerShowedUseCase trackCashbackInformerShowedUseCase() {
			return new TrackCashbackInformerShowedUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchStatistics()));
		}

		/**
		 * Foreign card availability depends on both A/B test state and the user region use case
		 * from the dependencies.
		 */
		private IsForeignCardsEnabledUseCase isForeignCardsEnabledUseCase() {
			return new IsForeignCardsEnabledUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getAbTestRepository()), Preconditions.checkNotNullFromComponent(ticketDependencies.getGetUserRegionOrDefaultUseCase()));
		}

		/**
		 * Reads payment methods from the payment methods repository for the bank card state.
		 */
		private GetPaymentMethodsUseCase getPaymentMethodsUseCase() {
			return new GetPaymentMethodsUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getPaymentMethodsRepository()));
		}

		/**
		 * Combines foreign card availability, proposals availability and payment methods; built
		 * only inside ticketBuyButtonStateBuilder.
		 */
		public final BankCardStateBuilder bankCardStateBuilder() {
			return new BankCardStateBuilder(isForeignCardsEnabledUseCase(), isProposalsEnabledUseCase(), getPaymentMethodsUseCase());
		}

		/**
		 * Writes tickets into the ticket data repository; exposed as UpdateTicketUseCase and also
		 * passed straight to the presenter.
		 */
		public final UpdateTicketUseCaseImpl updateTicketUseCaseImpl() {
			return new UpdateTicketUseCaseImpl(Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketDataRepository()));
		}

		/**
		 * Each call wraps a new SearchInfoRepository, so search info readers share only the ticket
		 * search info data source returned by the dependencies.
		 */
		private GetSearchInfoUseCase getSearchInfoUseCase() {
			return new GetSearchInfoUseCase(searchInfoRepository());
		}

		/**
		 * Login state comes from the auth repository; part of the premium subscriber check.
		 */
		private IsUserLoggedInUseCase isUserLoggedInUseCase() {
			return new IsUserLoggedInUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getAuthRepository()));
		}

		/**
		 * Subscription availability is derived from the app build info.
		 */
		public final SubscriptionAvailabilityInteractor subscriptionAvailabilityInteractor() {
			return new SubscriptionAvailabilityInteractor(Preconditions.checkNotNullFromComponent(ticketDependencies.getAppBuildInfo()));
		}

		/**
		 * Subscription handling for this ticket, built from initial params, subscription
		 * repositories and tasks, search info and statistics. getPresenter gets two separate
		 * instances: one passed directly and one inside the toolbar builder reached through
		 * ticketContentStateBuilder.
		 */
		public final TicketSubscribeInteractor ticketSubscribeInteractor() {
			return new TicketSubscribeInteractor(initialParams, Preconditions.checkNotNullFromComponent(ticketDependencies.getAddTicketToSubscriptionsUseCase()), Preconditions.checkNotNullFromComponent(ticketDependencies.getCreateTicketSubscriptionParams()), Preconditions.checkNotNullFromComponent(ticketDependencies.getCommonSubscriptionsRepository()), getSearchInfoUseCase(), Preconditions.checkNotNullFromComponent(ticketDependencies.getLegacyTicketSubscriptionsRepository()), subscriptionAvailabilityInteractor(), Preconditions.checkNotNullFromComponent(ticketDependencies.getSubscriptionTasksRepository()), getCurrentTicketUseCaseImpl(), Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchStatistics()));
		}

		/**
		 * Switches the current ticket using the repository, read and presence checks, and the
		 * initial params, so the screen can start from the ticket it was opened with.
		 */
		public final ChangeCurrentTicketUseCase changeCurrentTicketUseCase() {
			return new ChangeCurrentTicketUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketDataRepository()), getCurrentTicketUseCaseImpl(), hasCurrentTicketUseCase(), initialParams);
		}

		/**
		 * Price formatting from the currency converter and price formatter; the toolbar, buy
		 * button, price, downgraded gate and baggage builders each get their own instance.
		 */
		private TicketPriceFormatter ticketPriceFormatter() {
			return new TicketPriceFormatter(Preconditions.checkNotNullFromComponent(ticketDependencies.getCurrencyPriceConverter()), Preconditions.checkNotNullFromComponent(ticketDependencies.getPriceFormatter()));
		}

		/**
		 * Finished state is derived from search info, not from the search status use cases.
		 */
		public final IsSearchFinishedUseCase isSearchFinishedUseCase() {
			return new IsSearchFinishedUseCase(getSearchInfoUseCase());
		}

		/**
		 * Sharing availability is decided from the app build info alone; passed to both the
		 * toolbar builder and the presenter.
		 */
		private IsTicketSharingEnabledUseCase isTicketSharingEnabledUseCase() {
			return new IsTicketSharingEnabledUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getAppBuildInfo()));
		}

		/**
		 * Toolbar state combines subscription state, formatted price and sharing availability.
		 */
		public final TicketToolbarStateBuilder ticketToolbarStateBuilder() {
			return new TicketToolbarStateBuilder(ticketSubscribeInteractor(), ticketPriceFormatter(), isTicketSharingEnabledUseCase());
		}

		/**
		 * Buy button state combines search completion, price formatting, proposals availability
		 * and bank card state.
		 */
		public final TicketBuyButtonStateBuilder ticketBuyButtonStateBuilder() {
			return new TicketBuyButtonStateBuilder(isSearchFinishedUseCase(), ticketPriceFormatter(), isProposalsEnabledUseCase(), bankCardStateBuilder());
		}

		/**
		 * Wraps the ticket search info data source supplied by the dependencies.
		 */
		private SearchInfoRepository searchInfoRepository() {
			return new SearchInfoRepository(Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketSearchInfoDataSource()));
		}

		/**
		 * Reads the subscriber from the subscription repository without requesting an update, as
		 * the name of the consuming use case states.
		 */
		private GetSubscriberWithoutUpdateUseCase getSubscriberWithoutUpdateUseCase() {
			return new GetSubscriberWithoutUpdateUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getSubscriptionRepository()));
		}

		/**
		 * Needs no external dependencies: it is built from two use cases that take no constructor
		 * arguments.
		 */
		private IsActivePremiumSubscriberUseCase isActivePremiumSubscriberUseCase() {
			return new IsActivePremiumSubscriberUseCase(new IsPremiumTierIdUseCase(), new IsSubscriptionActiveUseCase());
		}

		/**
		 * Premium status combines the stored subscriber, login state and an active-tier check;
		 * reached by both cashback amount state and cashback informer availability.
		 */
		private IsPremiumSubscriberWithoutUpdateUseCase isPremiumSubscriberWithoutUpdateUseCase() {
			return new IsPremiumSubscriberWithoutUpdateUseCase(getSubscriberWithoutUpdateUseCase(), isUserLoggedInUseCase(), isActivePremiumSubscriberUseCase());
		}

		/**
		 * Cashback amount state depends on premium status and A/B test state.
		 */
		private GetCashbackAmountDomainStateUseCase getCashbackAmountDomainStateUseCase() {
			return new GetCashbackAmountDomainStateUseCase(isPremiumSubscriberWithoutUpdateUseCase(), Preconditions.checkNotNullFromComponent(ticketDependencies.getAbTestRepository()));
		}

		/**
		 * Maps cashback amount state to view state using the price formatter.
		 */
		private CashbackAmountViewStateMapper cashbackAmountViewStateMapper() {
			return new CashbackAmountViewStateMapper(Preconditions.checkNotNullFromComponent(ticketDependencies.getPriceFormatter()));
		}

		/**
		 * The price row combines formatted prices with cashback amount state and its mapper.
		 */
		private PriceItemProvider priceItemProvider() {
			return new PriceItemProvider(ticketPriceFormatter(), cashbackAmountViewStateMapper(), getCashbackAmountDomainStateUseCase());
		}

		/**
		 * Schedule times are formatted with the Application passed as context.
		 */
		private ScheduleTimeFormatter scheduleTimeFormatter() {
			return new ScheduleTimeFormatter(Preconditions.checkNotNullFromComponent(ticketDependencies.getApplication()));
		}

		/**
		 * Schedule mapping uses price conversion, price formatting and time formatting.
		 */
		private TicketScheduleMapper ticketScheduleMapper() {
			return new TicketScheduleMapper(Preconditions.checkNotNullFromComponent(ticketDependencies.getCurrencyPriceConverter()), Preconditions.checkNotNullFromComponent(ticketDependencies.getPriceFormatter()), scheduleTimeFormatter());
		}

		/**
		 * Directs schedule rows are built from the schedule mapper.
		 */
		private DirectsScheduleItemProvider directsScheduleItemProvider() {
			return new DirectsScheduleItemProvider(ticketScheduleMapper());
		}

		/**
		 * Builds its own gates downgrade options use case over the V1 downgrade repository.
		 */
		private IsSelectedOfferFromDowngradedGateUseCase isSelectedOfferFromDowngradedGateUseCase() {
			return new IsSelectedOfferFromDowngradedGateUseCase(getGatesDowngradeOptionsUseCase());
		}

		private GetCheapestDowngradedOfferUseCase getCheapestDowngradedOfferUseCase() {
			return new GetCheapestDowngradedOfferUseCase(getGatesDowngradeOptionsUseCase());
		}

		/**
		 * Combines the cheapest downgraded offer with the check for whether the selected offer
		 * came from a downgraded gate.
		 */
		private GetOverriddenDowngradedOfferUseCase getOverriddenDowngradedOfferUseCase() {
			return new GetOverriddenDowngradedOfferUseCase(getCheapestDowngradedOfferUseCase(), isSelectedOfferFromDowngradedGateUseCase());
		}

		/**
		 * The downgraded gate row asks for the selected-gate check twice, once inside the
		 * overridden offer use case and once directly, so one provider holds three separate
		 * options use cases, all over the same repository getter.
		 */
		private DowngradedGateItemProvider downgradedGateItemProvider() {
			return new DowngradedGateItemProvider(getOverriddenDowngradedOfferUseCase(), isSelectedOfferFromDowngradedGateUseCase(), ticketPriceFormatter());
		}

		/**
		 * Proposals availability comes from A/B test state; a fresh instance is built for the bank
		 * card state, buy button, cashback informer, items builder, ticket info tracking and the
		 * presenter.
		 */
		private IsProposalsEnabledUseCase isProposalsEnabledUseCase() {
			return new IsProposalsEnabledUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getAbTestRepository()));
		}

		/**
		 * Baggage strings are resolved through the string provider.
		 */
		private TicketBaggageStringFormatter ticketBaggageStringFormatter() {
			return new TicketBaggageStringFormatter(Preconditions.checkNotNullFromComponent(ticketDependencies.getStringProvider()));
		}

		/**
		 * The baggage row combines a baggage upsell reader that takes no arguments with string and
		 * price formatting.
		 */
		private BaggageItemProvider baggageItemProvider() {
			return new BaggageItemProvider(new GetBaggageUpsellUseCase(), ticketBaggageStringFormatter(), ticketPriceFormatter());
		}

		/**
		 * Show counts are stored in the stats preferences repository.
		 */
		public final IncrementTicketShowsCountUseCase incrementTicketShowsCountUseCase() {
			return new IncrementTicketShowsCountUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getStatsPrefsRepository()));
		}

		/**
		 * Flight segment rows depend on the app build info.
		 */
		private SegmentFlightItemProvider segmentFlightItemProvider() {
			return new SegmentFlightItemProvider(Preconditions.checkNotNullFromComponent(ticketDependencies.getAppBuildInfo()));
		}

		/**
		 * Itinerary rows combine flight segments with layover and title providers, the latter two
		 * taking no arguments.
		 */
		private ItineraryItemsProvider itineraryItemsProvider() {
			return new ItineraryItemsProvider(segmentFlightItemProvider(), new SegmentLayoverItemProvider(), new SegmentTitleItemProvider());
		}

		/**
		 * Media banner rows pair the advertisement loader with the ticket details placement.
		 */
		private MediaBannerItemProvider mediaBannerItemProvider() {
			return new MediaBannerItemProvider(getMediaBannerAdvertisementUseCase(), getTicketDetailsMediaBannerPlacementUseCase());
		}

		/**
		 * Downgrade options come from the V1 gates downgrade repository.
		 */
		private GetGatesDowngradeOptionsUseCase getGatesDowngradeOptionsUseCase() {
			return new GetGatesDowngradeOptionsUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getGatesDowngradeRepositoryV1()));
		}

		/**
		 * Transfers that apply to non-citizens are decided using the locale repository.
		 */
		private ExtractNotCitizenTransfersUseCase extractNotCitizenTransfersUseCase() {
			return new ExtractNotCitizenTransfersUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getLocaleRepository()));
		}

		/**
		 * Combines the non-citizen filter with a uniqueness step that takes no arguments.
		 */
		private ExtractRestrictionsTransfersUseCase extractRestrictionsTransfersUseCase() {
			return new ExtractRestrictionsTransfersUseCase(extractNotCitizenTransfersUseCase(), new ExtractUniqueTransfersUseCase());
		}

		/**
		 * Restriction rows use strings, the extracted transfers and transfer hints.
		 */
		private RestrictionsItemProvider restrictionsItemProvider() {
			return new RestrictionsItemProvider(Preconditions.checkNotNullFromComponent(ticketDependencies.getStringProvider()), extractRestrictionsTransfersUseCase(), new ExtractTransferHintsUseCase());
		}

		/**
		 * Upsale rows need build info, strings, price formatting and currency conversion.
		 */
		private UpsaleItemProvider upsaleItemProvider() {
			return new UpsaleItemProvider(Preconditions.checkNotNullFromComponent(ticketDependencies.getAppBuildInfo()), Preconditions.checkNotNullFromComponent(ticketDependencies.getStringProvider()), Preconditions.checkNotNullFromComponent(ticketDependencies.getPriceFormatter()), Preconditions.checkNotNullFromComponent(ticketDependencies.getCurrencyPriceConverter()));
		}

		/**
		 * Cashback informer availability combines A/B tests, premium status, cashback config and
		 * the stored close time, so a closed informer can stay hidden.
		 */
		private IsCashbackInformerAvailableUseCase isCashbackInformerAvailableUseCase() {
			return new IsCashbackInformerAvailableUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getAbTestRepository()), isPremiumSubscriberWithoutUpdateUseCase(), Preconditions.checkNotNullFromComponent(ticketDependencies.getCashbackConfigRepository()), Preconditions.checkNotNullFromComponent(ticketDependencies.getCashbackInfoCloseTimeRepository()));
		}

		/**
		 * Cashback informer rows also check proposals availability.
		 */
		private CashbackInformerProvider cashbackInformerProvider() {
			return new CashbackInformerProvider(Preconditions.checkNotNullFromComponent(ticketDependencies.getPriceFormatter()), Preconditions.checkNotNullFromComponent(ticketDependencies.getAppBuildInfo()), isCashbackInformerAvailableUseCase(), isProposalsEnabledUseCase());
		}

		/**
		 * Gathers ten row providers; BuyItemProvider takes no arguments. ticketContentStateBuilder
		 * builds two separate instances, one for the full items and one for the preview.
		 */
		private TicketItemsProvider ticketItemsProvider() {
			return new TicketItemsProvider(baggageItemProvider(), new BuyItemProvider(), directsScheduleItemProvider(), downgradedGateItemProvider(), itineraryItemsProvider(), mediaBannerItemProvider(), priceItemProvider(), restrictionsItemProvider(), upsaleItemProvider(), cashbackInformerProvider());
		}

		/**
		 * Full item list state from the row providers plus proposals availability.
		 */
		public final TicketItemsStateBuilder ticketItemsStateBuilder() {
			return new TicketItemsStateBuilder(ticketItemsProvider(), isProposalsEnabledUseCase());
		}

		/**
		 * Preview footer formatting uses the Application and the date-time formatter factory.
		 */
		private PreviewFooterItemProvider previewFooterItemProvider() {
			return new PreviewFooterItemProvider(Preconditions.checkNotNullFromComponent(ticketDependencies.getApplication()), Preconditions.checkNotNullFromComponent(ticketDependencies.getDateTimeFormatterFactory()));
		}

		/**
		 * Preview list state reuses a fresh set of row providers with a footer and build info.
		 */
		private TicketPreviewItemsStateBuilder ticketPreviewItemsStateBuilder() {
			return new TicketPreviewItemsStateBuilder(ticketItemsProvider(), previewFooterItemProvider(), Preconditions.checkNotNullFromComponent(ticketDependencies.getAppBuildInfo()));
		}

		/**
		 * Combines the toolbar, buy button, full items and preview builders into the screen
		 * content state passed to the presenter.
		 */
		public final TicketContentStateBuilder ticketContentStateBuilder() {
			return new TicketContentStateBuilder(ticketToolbarStateBuilder(), ticketBuyButtonStateBuilder(), ticketItemsStateBuilder(), ticketPreviewItemsStateBuilder());
		}

		/**
		 * Opens flight info using the ticket router, search info and the ticket data repository.
		 */
		public final FlightInfoLauncher flightInfoLauncher() {
			return new FlightInfoLauncher(Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketRouter()), getSearchInfoUseCase(), Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketDataRepository()));
		}

		/**
		 * Search config is derived from the search status stream.
		 */
		private GetSearchConfigUseCase getSearchConfigUseCase() {
			return new GetSearchConfigUseCase(observeSearchStatusUseCase());
		}

		/**
		 * Date-time expiry combines search config with the terminated check, both ultimately
		 * reading the search repository.
		 */
		private IsSearchExpiredByDateTimeUseCase isSearchExpiredByDateTimeUseCase() {
			return new IsSearchExpiredByDateTimeUseCase(getSearchConfigUseCase(), isSearchTerminatedUseCase());
		}

		/**
		 * Booking parameters come from the buy repository, search info and the date-time expiry
		 * check.
		 */
		public final TicketBuyParamsComposer ticketBuyParamsComposer() {
			return new TicketBuyParamsComposer(Preconditions.checkNotNullFromComponent(ticketDependencies.getBuyRepository()), getSearchInfoUseCase(), isSearchExpiredByDateTimeUseCase());
		}

		/**
		 * Booking redirect tracking also consults the date-time expiry check.
		 */
		public final TrackBookingRedirectStartedEventUseCase trackBookingRedirectStartedEventUseCase() {
			return new TrackBookingRedirectStartedEventUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchStatistics()), isSearchExpiredByDateTimeUseCase());
		}

		/**
		 * Sends the booking-open event through the statistics object returned by
		 * getIxreNiaStatistics.
		 */
		public final TrackOpenTicketBookingIxreNiaEventUseCase trackOpenTicketBookingIxreNiaEventUseCase() {
			return new TrackOpenTicketBookingIxreNiaEventUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getIxreNiaStatistics()));
		}

		/**
		 * Booking launch ties together initial params, routing, buy params, user identification
		 * prefs, search info, a click id generator that takes no arguments and both booking
		 * tracking use cases.
		 */
		public final TicketBookingLauncher ticketBookingLauncher() {
			return new TicketBookingLauncher(initialParams, Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketRouter()), ticketBuyParamsComposer(), Preconditions.checkNotNullFromComponent(ticketDependencies.getUserIdentificationPrefs()), getSearchInfoUseCase(), new GenerateDeviceClickIdUseCase(), trackBookingRedirectStartedEventUseCase(), trackOpenTicketBookingIxreNiaEventUseCase());
		}

		/**
		 * Ticket statistics are sent through the shared statistics tracker.
		 */
		public final TicketStatistics ticketStatistics() {
			return new TicketStatistics(Preconditions.checkNotNullFromComponent(ticketDependencies.getStatisticsTracker()));
		}

		/**
		 * Pairs ticket statistics with search info; also passed into restrictionClickDelegate.
		 */
		public final TicketStatisticsInteractor ticketStatisticsInteractor() {
			return new TicketStatisticsInteractor(ticketStatistics(), getSearchInfoUseCase());
		}

		/**
		 * Restriction detail parameters use locale and user citizenship.
		 */
		public final CreateRestrictionDetailsParamsUseCase createRestrictionDetailsParamsUseCase() {
			return new CreateRestrictionDetailsParamsUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getLocaleRepository()), Preconditions.checkNotNullFromComponent(ticketDependencies.getUserCitizenshipRepository()));
		}

		/**
		 * Uncertain transfer details combine strings, places, extracted transfers and the travel
		 * restrictions filter use case.
		 */
		public final CreateUncertainTransferDetailsViewStateUseCase createUncertainTransferDetailsViewStateUseCase() {
			return new CreateUncertainTransferDetailsViewStateUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getStringProvider()), Preconditions.checkNotNullFromComponent(ticketDependencies.getPlacesRepository()), extractRestrictionsTransfersUseCase(), Preconditions.checkNotNullFromComponent(ticketDependencies.getGetTravelRestrictionsFilterUseCase()));
		}

		/**
		 * Handles restriction taps: routing, search info, detail params, uncertain transfer state,
		 * filter enabling and statistics.
		 */
		public final RestrictionClickDelegate restrictionClickDelegate() {
			return new RestrictionClickDelegate(Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketRouter()), getSearchInfoUseCase(), createRestrictionDetailsParamsUseCase(), createUncertainTransferDetailsViewStateUseCase(), Preconditions.checkNotNullFromComponent(ticketDependencies.getEnableTravelRestrictionsFilterUseCase()), ticketStatisticsInteractor());
		}

		/**
		 * Click and impression tracking both write to the media banner repository.
		 */
		public final TrackMediaBannerClickUseCase trackMediaBannerClickUseCase() {
			return new TrackMediaBannerClickUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getMediaBannerRepository()));
		}

		public final TrackMediaBannerImpressionUseCase trackMediaBannerImpressionUseCase() {
			return new TrackMediaBannerImpressionUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getMediaBannerRepository()));
		}

		/**
		 * Loads banner advertisements using the media banner repository and web page loader.
		 */
		private GetMediaBannerAdvertisementUseCase getMediaBannerAdvertisementUseCase() {
			return new GetMediaBannerAdvertisementUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getMediaBannerRepository()), Preconditions.checkNotNullFromComponent(ticketDependencies.getMediaBannerWebPageLoader()));
		}

		/**
		 * Banner placement is decided from the app build info.
		 */
		private GetTicketDetailsMediaBannerPlacementUseCase getTicketDetailsMediaBannerPlacementUseCase() {
			return new GetTicketDetailsMediaBannerPlacementUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getAppBuildInfo()));
		}

		/**
		 * Ticket info tracking gathers statistics, prices, currencies, search state and several
		 * calculators that take no constructor arguments, such as transfer counting and flight
		 * time generation.
		 */
		public final TrackTicketInfoShowedEventUseCase trackTicketInfoShowedEventUseCase() {
			return new TrackTicketInfoShowedEventUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchStatistics()), Preconditions.checkNotNullFromComponent(ticketDependencies.getCurrencyPriceConverter()), isSearchFinishedUseCase(), Preconditions.checkNotNullFromComponent(ticketDependencies.getCurrenciesRepository()), Preconditions.checkNotNullFromComponent(ticketDependencies.isSearchExpiredUseCase()), new CountTicketTransfersUseCase(), new CalculateTicketTransfersDurationUseCase(), new GenerateFlightsTimeBySegmentsUseCase(), new GenerateTopProductivitiesUseCase(), new GetBaggageUpsellUseCase(), getSearchStatusUseCase(), isProposalsEnabledUseCase());
		}

		/**
		 * Adds a ticket info states repository in front of the tracking use case, presumably to
		 * decide whether tracking is needed, as the name says.
		 */
		public final TrackTicketInfoShowedEventIfNeedUseCase trackTicketInfoShowedEventIfNeedUseCase() {
			return new TrackTicketInfoShowedEventIfNeedUseCase(trackTicketInfoShowedEventUseCase(), ticketInfoStatesRepository());
		}

		/**
		 * Tooltip visibility is read from the dependencies' screenshot tooltip repository.
		 */
		public final IsShowScreenshotTooltipUseCase isShowScreenshotTooltipUseCase() {
			return new IsShowScreenshotTooltipUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.isShowScreenshotTooltipRepository()));
		}

		public final TrackScreenshotStartedEventUseCase trackScreenshotStartedEventUseCase() {
			return new TrackScreenshotStartedEventUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchStatistics()));
		}

		/**
		 * Sharing click tracking builds its own calculators and its own states repository,
		 * separate from the one used by ticket info tracking.
		 */
		public final TrackTicketSharingClickedUseCase trackTicketSharingClickedUseCase() {
			return new TrackTicketSharingClickedUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchStatistics()), Preconditions.checkNotNullFromComponent(ticketDependencies.getCurrencyPriceConverter()), Preconditions.checkNotNullFromComponent(ticketDependencies.getCurrenciesRepository()), isSearchFinishedUseCase(), new CountTicketTransfersUseCase(), new CalculateTicketTransfersDurationUseCase(), new GenerateFlightsTimeBySegmentsUseCase(), new GenerateTopProductivitiesUseCase(), ticketInfoStatesRepository());
		}

		/**
		 * Restarting a foreground search combines required-ticket and result parameter migration,
		 * the dependencies' start-and-recycle use case, ownership and start parameter reads, the
		 * terminated check and required-ticket adding.
		 */
		private RestartForegroundSearchUseCase restartForegroundSearchUseCase() {
			return new RestartForegroundSearchUseCase(migrateRequiredTicketsToNewSearchUseCase(), migrateResultParamsToNewSearchUseCase(), Preconditions.checkNotNullFromComponent(ticketDependencies.getStartForegroundSearchAndRecyclePreviousUseCase()), getOwnerOfForegroundSearchUseCase(), getSearchStartParamsUseCase(), isSearchTerminatedUseCase(), addRequiredTicketUseCase());
		}

		public final TrackTicketOpenedIxreNiaEventUseCase trackTicketOpenedIxreNiaEventUseCase() {
			return new TrackTicketOpenedIxreNiaEventUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getIxreNiaStatistics()));
		}

		/**
		 * Ticket-open tracking combines search info with the open event use case.
		 */
		public final TrackTicketOpenedEventUseCase trackTicketOpenedEventUseCase() {
			return new TrackTicketOpenedEventUseCase(getSearchInfoUseCase(), trackTicketOpenedIxreNiaEventUseCase());
		}

		/**
		 * Both pending-subscribe use cases read the same subscribe ticket pending repository
		 * getter, one reading and toggling, the other setting.
		 */
		public final GetAndTogglePendingSubscribeToTicketUseCase getAndTogglePendingSubscribeToTicketUseCase() {
			return new GetAndTogglePendingSubscribeToTicketUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getSubscribeTicketPendingRepository()));
		}

		public final SetPendingSubscribeToTicketUseCase setPendingSubscribeToTicketUseCase() {
			return new SetPendingSubscribeToTicketUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getSubscribeTicketPendingRepository()));
		}

		/**
		 * Records that the notification channels informer was shown, through the channels informer
		 * repository.
		 */
		public final SetNotificationChannelsInformerShownUseCase setNotificationChannelsInformerShownUseCase() {
			return new SetNotificationChannelsInformerShownUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getChannelsInformerRepository()));
		}

		/**
		 * Wires the provider fields in dependency order. Each provider must be created before any
		 * provider built from it, because a field read earlier would still be null and would be
		 * stored inside the later factory.
		 */
		public final void initialize(final TicketDependencies ticketDependenciesParam,
				final TicketInitialParams initialParamsParam) {
			// The ticket router provider comes first, since the whole cashback routing chain is
			// built on it.
			this.getTicketRouterProvider = new GetTicketRouterProvider(ticketDependenciesParam);
			this.cashbackViewsRouterImplProvider = CashbackViewsRouterImpl_Factory.create(getTicketRouterProvider);
			this.cashbackInfoRouterProvider = CashbackInfoRouter_Factory.create(cashbackViewsRouterImplProvider);
			this.getSetCashbackInfoCloseTimeUseCaseProvider = new GetSetCashbackInfoCloseTimeUseCaseProvider(ticketDependenciesParam);
			this.getPremiumStatisticsTrackerProvider = new GetPremiumStatisticsTrackerProvider(ticketDependenciesParam);
			// Kept in a local variable so the same factory instance becomes the stored field and
			// the argument to the full cashback info view model factory.
			TrackPremiumEntryPointShownEventUseCase_Factory trackPremiumEntryPointShownEventUseCaseFactory = TrackPremiumEntryPointShownEventUseCase_Factory.create(getPremiumStatisticsTrackerProvider);
			this.trackPremiumEntryPointShownEventUseCaseProvider = trackPremiumEntryPointShownEventUseCaseFactory;
			this.cashbackInfoViewModelProvider = CashbackInfoViewModel_Factory.create(cashbackInfoRouterProvider, getSetCashbackInfoCloseTimeUseCaseProvider, trackPremiumEntryPointShownEventUseCaseFactory);
			// The view model factory provider wraps the concrete factory set one line above.
			this.cashbackInfoViewModelFactoryProvider = CashbackInfoViewModel_Factory_Impl.create(cashbackInfoViewModelProvider);
			this.cashbackInfoReducedViewModelProvider = CashbackInfoReducedViewModel_Factory.create(cashbackInfoRouterProvider, trackPremiumEntryPointShownEventUseCaseProvider);
			this.cashbackInfoReducedViewModelFactoryProvider = CashbackInfoReducedViewModel_Factory_Impl.create(cashbackInfoReducedViewModelProvider);
			// The raw Provider cast lets the CashbackViewsRouterImpl provider be passed to the
			// amount router factory, so one router implementation provider backs both info and
			// amount routing.
			this.cashbackAmountRouterProvider = CashbackAmountRouter_Factory.create((Provider) cashbackViewsRouterImplProvider);
			this.cashbackAmountViewModelProvider = CashbackAmountViewModel_Factory.create(cashbackAmountRouterProvider, trackPremiumEntryPointShownEventUseCaseProvider);
			this.cashbackAmountViewModelFactoryProvider = CashbackAmountViewModel_Factory_Impl.create(cashbackAmountViewModelProvider);
			// DoubleCheck caches the first instance, so the external proposals action provider is
			// created at most once per component.
			this.externalProposalsActionProvider = DoubleCheck.provider(ProposalsModule_Companion_ExternalProposalsActionProviderFactory.create());
		}

		/**
		 * appRouter and getAppRouter both return the dependencies' app router, each call checking
		 * it for null.
		 */
		@Override
		public AppRouter appRouter() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getAppRouter());
		}

		@Override
		public PlacesRepository placesRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getPlacesRepository());
		}

		@Override
		public RestrictionsRepository restrictionsRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getRestrictionsRepository());
		}

		/**
		 * Comes from the module's static factory method, not from the dependencies, so no
		 * checkNotNullFromComponent wrapper is applied here.
		 */
		@Override
		public RestrictionDetailsStatistics restrictionDetailsStatistics() {
			return TicketModule_Companion_RestrictionDetailsStatisticsFactory.restrictionDetailsStatistics();
		}

		@Override
		public UserCitizenshipRepository userCitizenshipRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getUserCitizenshipRepository());
		}

		@Override
		public AbTestRepository getAbTestRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getAbTestRepository());
		}

		@Override
		public AppRouter getAppRouter() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getAppRouter());
		}

		@Override
		public Application getApplication() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getApplication());
		}

		@Override
		public AppBuildInfo getAppBuildInfo() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getAppBuildInfo());
		}

		/**
		 * Like the other plain accessors, forwards the dependency and throws a
		 * NullPointerException if the dependencies object returns null.
		 */
		@Override
		public CurrentLocaleRepository getCurrentLocaleRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getCurrentLocaleRepository());
		}

		@Override
		public ClipboardRepository getClipboardRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getClipboardRepository());
		}

		@Override
		public NotificationUtils getNotificationUtils() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getNotificationUtils());
		}

		@Override
		public SearchStatistics getSearchStatistics() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchStatistics());
		}

		@Override
		public StringProvider getStringProvider() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getStringProvider());
		}

		@Override
		public TicketSharingImageGenerator getTicketSharingImageGenerator() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketSharingImageGenerator());
		}

		@Override
		public TicketSharingRepository getTicketSharingRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketSharingRepository());
		}

		@Override
		public TicketSharingParamsRepository getTicketSharingParamsRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketSharingParamsRepository());
		}

		@Override
		public UrlPlaceholdersRepository getUrlPlaceholdersRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getUrlPlaceholdersRepository());
		}

		@Override
		public UrlShortener getUrlShortener() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getUrlShortener());
		}

		@Override
		public UserIdentificationPrefs getUserIdentificationPrefs() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getUserIdentificationPrefs());
		}

		@Override
		public UserRegionRepository getUserRegionRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getUserRegionRepository());
		}

		@Override
		public FiltersRepository filtersRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getFiltersRepository());
		}

		@Override
		public CurrenciesRepository currenciesRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getCurrenciesRepository());
		}

		/**
		 * Built fresh on every call over the search result repository.
		 */
		@Override
		public GetSearchResultUseCase getSearchResultUseCase() {
			return new GetSearchResultUseCase(Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchResultRepository()));
		}

		/**
		 * Result observation combines a fresh result reader, the status stream and the terminated
		 * check.
		 */
		@Override
		public ObserveSearchResultUseCase observeSearchResultUseCase() {
			return new ObserveSearchResultUseCase(getSearchResultUseCase(), observeSearchStatusUseCase(), isSearchTerminatedUseCase());
		}

		@Override
		public CalculateAndSaveFilteredResultsUseCase calculateAndSaveFilteredResultsUseCase() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getCalculateAndSaveFilteredResultsUseCase());
		}

		@Override
		public CurrencyRatesRepository currencyRatesRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getCurrencyRatesRepository());
		}

		@Override
		public CreateHeadFilterUseCase createHeadFilterUseCase() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getCreateHeadFilterUseCase());
		}

		/**
		 * Returns the same dependency as getStringProvider; both exist to satisfy separate
		 * interface methods.
		 */
		@Override
		public StringProvider stringProvider() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getStringProvider());
		}

		/**
		 * Returns a newly built router on each call, not a stored instance.
		 */
		@Override
		public VirtualInterlineInformerRouter virtualInterlineInformerRouter() {
			return ticketVirtualInterlineInformerRouterImpl();
		}

		/**
		 * Same dependency as getSearchStatistics.
		 */
		@Override
		public SearchStatistics searchStatistics() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchStatistics());
		}

		/**
		 * Delegates to the provider wired in initialize; the same applies to the reduced and
		 * amount factory accessors below.
		 */
		@Override
		public CashbackInfoViewModel.Factory getCashbackInfoViewModelFactory() {
			return cashbackInfoViewModelFactoryProvider.get();
		}

		@Override
		public CashbackInfoReducedViewModel.Factory getCashbackInfoReducedViewModelFactory() {
			return cashbackInfoReducedViewModelFactoryProvider.get();
		}

		@Override
		public CashbackAmountViewModel.Factory getCashbackAmountViewModelFactory() {
			return cashbackAmountViewModelFactoryProvider.get();
		}

		/**
		 * Same build info as getAppBuildInfo, exposed under a second interface method.
		 */
		@Override
		public AppBuildInfo getBuildInfo() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getAppBuildInfo());
		}

		/**
		 * Exposes the concrete proposals router, carrying the initial params, as the
		 * ProposalsRouter interface.
		 */
		@Override
		public ProposalsRouter getProposalsRouter() {
			return proposalsRouterImpl();
		}

		@Override
		public GetTicketUseCase getGetTicketUseCase() {
			return getTicketUseCaseImpl();
		}

		@Override
		public GetUserRegionOrDefaultUseCase getGetUserRegionOrDefaultUseCase() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getGetUserRegionOrDefaultUseCase());
		}

		@Override
		public NumericalFormatterFactory getNumericalFormatterFactory() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getNumericalFormatterFactory());
		}

		@Override
		public PriceFormatter getPriceFormatter() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getPriceFormatter());
		}

		@Override
		public ObserveTicketUseCase getObserveTicketUseCase() {
			return observeTicketUseCaseImpl();
		}

		@Override
		public SubscriptionRepository getSubscriptionRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getSubscriptionRepository());
		}

		@Override
		public AuthRepository getAuthRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getAuthRepository());
		}

		@Override
		public CurrencyPriceConverter getCurrencyPriceConverter() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getCurrencyPriceConverter());
		}

		@Override
		public CurrenciesRepository getCurrenciesRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getCurrenciesRepository());
		}

		/**
		 * Reads through the DoubleCheck provider, so every call returns the same instance the
		 * presenter receives.
		 */
		@Override
		public ExternalProposalsActionProvider getExternalProposalsActionProvider() {
			return externalProposalsActionProvider.get();
		}

		@Override
		public SearchRepository getSearchRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchRepository());
		}

		@Override
		public StatisticsTracker getStatisticsTracker() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getStatisticsTracker());
		}

		@Override
		public SearchCommonParamsProvider getSearchCommonParamsProvider() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchCommonParamsProvider());
		}

		@Override
		public PaymentMethodsRepository getPaymentMethodsRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getPaymentMethodsRepository());
		}

		/**
		 * Exposes the flight info router implementation under the FlightInfoRouter type.
		 */
		@Override
		public FlightInfoRouter getRouter() {
			return flightInfoRouterImpl();
		}

		@Override
		public AppPreferences getAppPreferences() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getAppPreferences());
		}

		@Override
		public AircraftsService getAircraftsService() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getAircraftsService());
		}

		@Override
		public AircraftsRepository getAircraftsRepository() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getAircraftsRepository());
		}

		@Override
		public MeasureFormatterFactory getMeasureFormatterFactory() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getMeasureFormatterFactory());
		}

		@Override
		public SizeFormatter getSizeFormatter() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getSizeFormatter());
		}

		@Override
		public BankCardsChooserRouter getBankCardsChooserRouter() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getBankCardsChooserRouter());
		}

		/**
		 * The interface method is named after price rounding but returns the ticket-specific
		 * implementation.
		 */
		@Override
		public ConvertAndRoundTicketPriceUseCase getConvertAndRoundPriceUseCase() {
			return convertAndRoundTicketPriceUseCaseImpl();
		}

		@Override
		public GetBankCardsStateUseCase getGetBankCardsStateUseCase() {
			return getBankCardsStateUseCaseImpl();
		}

		@Override
		public ObserveBankCardsStateUseCase getObserveBankCardsStateUseCase() {
			return observeBankCardsStateUseCaseImpl();
		}

		/**
		 * Exposes the ticket repository writer under the shared UpdateTicketUseCase type.
		 */
		@Override
		public UpdateTicketUseCase getUpdateTicketUseCase() {
			return updateTicketUseCaseImpl();
		}

		/**
		 * Builds the whole screen graph on each call, so every presenter gets its own helpers. The
		 * external proposals action is the exception: it comes from the cached provider, so it is
		 * the same object for every presenter created by this component.
		 */
		@Override
		public TicketMosbyPresenter getPresenter() {
			return new TicketMosbyPresenter(initialParams, changeCurrentTicketUseCase(), observeCurrentTicketUseCase(), getCurrentTicketUseCaseImpl(), hasCurrentTicketUseCase(), getSearchInfoUseCase(), ticketContentStateBuilder(), flightInfoLauncher(), ticketBookingLauncher(), ticketStatisticsInteractor(), Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketRouter()), restrictionClickDelegate(), Preconditions.checkNotNullFromComponent(ticketDependencies.getDeviceDataProvider()), getMediaBannerAdvertisementUseCase(), getTicketDetailsMediaBannerPlacementUseCase(), trackMediaBannerClickUseCase(), trackMediaBannerImpressionUseCase(), Preconditions.checkNotNullFromComponent(ticketDependencies.getPerformanceTracker()), ticketSubscribeInteractor(), new GetScheduleItemByTicketSignUseCase(), trackTicketInfoShowedEventIfNeedUseCase(), isTicketSharingEnabledUseCase(), isShowScreenshotTooltipUseCase(), trackScreenshotStartedEventUseCase(), trackTicketSharingClickedUseCase(), removeScreenOpenedRequiredTicketUseCase(), Preconditions.checkNotNullFromComponent(ticketDependencies.isSearchV3EnabledUseCase()), updateOpenedRequiredTicketUseCase(), trackCashbackInformerShowedUseCase(), isProposalsEnabledUseCase(), Preconditions.checkNotNullFromComponent(ticketDependencies.getSearchGlobalErrorHandler()), isCashbackInformerAvailableUseCase(), observeSearchStatusUseCase(), Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketSharingLauncher()), Preconditions.checkNotNullFromComponent(ticketDependencies.isSearchExpiredUseCase()), restartForegroundSearchUseCase(), updateTicketUseCaseImpl(), getSearchStatusUseCase(), externalProposalsActionProvider.get(), trackTicketOpenedEventUseCase(), incrementTicketShowsCountUseCase(), toggleBaggageUpsellStateUseCase(), getAndTogglePendingSubscribeToTicketUseCase(), setPendingSubscribeToTicketUseCase(), setNotificationChannelsInformerShownUseCase());
		}

		@Override
		public ScreenshotDetector getScreenshotDetector() {
			return Preconditions.checkNotNullFromComponent(ticketDependencies.getScreenshotDetector());
		}

		/**
		 * Defers the premium tracker read until get() is called, so a missing tracker fails on
		 * first use rather than when the component is built.
		 */
		public static final class GetPremiumStatisticsTrackerProvider implements Provider<PremiumStatisticsTracker> {
			public final TicketDependencies ticketDependencies;

			public GetPremiumStatisticsTrackerProvider(TicketDependencies ticketDependenciesParam) {
				this.ticketDependencies = ticketDependenciesParam;
			}

			@Override
			public PremiumStatisticsTracker get() {
				return Preconditions.checkNotNullFromComponent(ticketDependencies.getPremiumStatisticsTracker());
			}
		}

		/**
		 * Lazy access to the cashback close time use case; each get() reads the dependencies
		 * again.
		 */
		public static final class GetSetCashbackInfoCloseTimeUseCaseProvider implements Provider<SetCashbackInfoCloseTimeUseCase> {
			public final TicketDependencies ticketDependencies;

			public GetSetCashbackInfoCloseTimeUseCaseProvider(TicketDependencies ticketDependenciesParam) {
				this.ticketDependencies = ticketDependenciesParam;
			}

			@Override
			public SetCashbackInfoCloseTimeUseCase get() {
				return Preconditions.checkNotNullFromComponent(ticketDependencies.getSetCashbackInfoCloseTimeUseCase());
			}
		}

		/**
		 * Lazy access to the ticket router for the cashback routing chain; each get() reads it
		 * again and checks it for null.
		 */
		public static final class GetTicketRouterProvider implements Provider<TicketRouter> {
			public final TicketDependencies ticketDependencies;

			public GetTicketRouterProvider(TicketDependencies ticketDependenciesParam) {
				this.ticketDependencies = ticketDependenciesParam;
			}

			@Override
			public TicketRouter get() {
				return Preconditions.checkNotNullFromComponent(ticketDependencies.getTicketRouter());
			}
		}
	}
}
