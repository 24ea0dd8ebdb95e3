/*
 * Hands the graph the RestrictionDetailsStatistics value that TicketModule fixes for the ticket
 * screen, RestrictionDetailsStatistics.TICKET. get() delegates to the static
 * restrictionDetailsStatistics(), which calls the module function and throws from
 * checkNotNullFromProvides if it returned null. create() builds a factory that holds no state.
 */
package cyvatix.context.flights.ticket.feature.details.di;

import cyvatix.shared.travelrestrictions.restrictiondetails.domain.RestrictionDetailsStatistics;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link TicketModule}'s restriction details statistics. */
public final class TicketModule_Companion_RestrictionDetailsStatisticsFactory implements Factory<RestrictionDetailsStatistics> {
	@Override
	public RestrictionDetailsStatistics get() {
		return restrictionDetailsStatistics();
	}

	public static TicketModule_Companion_RestrictionDetailsStatisticsFactory create() {
		return new TicketModule_Companion_RestrictionDetailsStatisticsFactory();
	}

	public static RestrictionDetailsStatistics restrictionDetailsStatistics() {
		return Preconditions.checkNotNullFromProvides(TicketModule.restrictionDetailsStatistics());
	}
}
