/*
 * Supplies the ticket screen's graph with an ExternalProposalsActionProvider by calling the
 * ProposalsModule companion function. Both get() and the static method go through that one call,
 * and the module builds a new provider on each call.
 */
package cyvatix.context.flights.ticket.feature.details.di;

import cyvatix.context.flights.ticket.feature.proposals.domain.ExternalProposalsActionProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link ProposalsModule}'s agencies-list action provider. */
public final class ProposalsModule_Companion_ExternalProposalsActionProviderFactory implements Factory<ExternalProposalsActionProvider> {
	@Override
	public ExternalProposalsActionProvider get() {
		return externalProposalsActionProvider();
	}

	public static ProposalsModule_Companion_ExternalProposalsActionProviderFactory create() {
		return new ProposalsModule_Companion_ExternalProposalsActionProviderFactory();
	}

	public static ExternalProposalsActionProvider externalProposalsActionProvider() {
		// checkNotNullFromProvides throws if the module function ever returns null, so callers of
		// this factory never receive null.
		return Preconditions.checkNotNullFromProvides(ProposalsModule.externalProposalsActionProvider());
	}
}
