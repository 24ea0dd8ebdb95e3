package cyvatix.context.flights.ticket.feature.sharing.domain.usecase

import com.ixdelia.utils.AppBuildInfo

/** Tickets are shared by links to the brand's site, so only a build with its own links shares them. */
class IsTicketSharingEnabledUseCase(private val buildInfo: AppBuildInfo) {
    operator fun invoke(): Boolean = buildInfo.launchMainScheme.isNotEmpty()
}
