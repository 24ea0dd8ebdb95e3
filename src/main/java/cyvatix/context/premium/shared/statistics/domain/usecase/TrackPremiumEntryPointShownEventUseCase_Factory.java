/*
 * Builds the entry-point use case for Dagger from a provider of the premium tracker wrapper.
 */
package cyvatix.context.premium.shared.statistics.domain.usecase;

import cyvatix.context.premium.shared.statistics.PremiumStatisticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger's factory of {@link TrackPremiumEntryPointShownEventUseCase}. */
public final class TrackPremiumEntryPointShownEventUseCase_Factory implements Factory<TrackPremiumEntryPointShownEventUseCase> {
	private final Provider<PremiumStatisticsTracker> trackerProvider;

	public TrackPremiumEntryPointShownEventUseCase_Factory(Provider<PremiumStatisticsTracker> trackerProvider) {
		this.trackerProvider = trackerProvider;
	}

	/**
	 * Each get() reads the provider again and builds a new use case, passing it the plain
	 * StatisticsTracker taken out of the wrapper.
	 */
	@Override
	public TrackPremiumEntryPointShownEventUseCase get() {
		return new TrackPremiumEntryPointShownEventUseCase(trackerProvider.get().getStatisticsTracker());
	}

	/**
	 * Static entry point that wraps the given provider without reading it yet.
	 */
	public static TrackPremiumEntryPointShownEventUseCase_Factory create(Provider<PremiumStatisticsTracker> trackerProvider) {
		return new TrackPremiumEntryPointShownEventUseCase_Factory(trackerProvider);
	}
}
