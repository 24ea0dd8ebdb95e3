/*
 * Launches ticket sharing by first asking which sharing option applies to the ticket and its
 * source, and returns early with null when none does. For the image option it stores the full
 * sharing params, then opens a bottom sheet built from only the search sign, ticket sign and
 * source. The URL option is handed to a delegate. The chosen option is returned so the caller
 * knows which path ran.
 */
package cyvatix.context.flights.ticket.feature.sharing

import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingOption
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.GetTicketSharingOptionUseCase
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.params.PutTicketSharingParamsUseCase
import cyvatix.context.flights.ticket.feature.sharing.presentation.delegates.ShareTicketUrlDelegate
import cyvatix.context.flights.ticket.feature.sharing.view.TicketSharingFragment
import cyvatix.library.navigation.AppRouter

internal class TicketSharingLauncherImpl(
  private val getTicketSharingOption: GetTicketSharingOptionUseCase,
  private val putTicketSharingParams: PutTicketSharingParamsUseCase,
  private val appRouter: AppRouter,
  private val shareTicketUrl: ShareTicketUrlDelegate,
) : TicketSharingLauncher {

  override suspend operator fun invoke(params: TicketSharingParams): TicketSharingOption? {
    val option = getTicketSharingOption(params.ticket, params.source) ?: return null

    when (option) {
      TicketSharingOption.Image -> {
        // Stored before the sheet opens, since the sheet's initial params carry only the signs and
        // the source.
        putTicketSharingParams(params)
        appRouter.openModalBottomSheet(
          TicketSharingFragment.create(
            TicketSharingInitialParams(
              searchSign = params.searchSign,
              ticketSign = params.ticket.sign,
              shareSource = params.source,
            ),
          ),
        )
      }

      TicketSharingOption.Url -> shareTicketUrl(params)
    }

    return option
  }
}
