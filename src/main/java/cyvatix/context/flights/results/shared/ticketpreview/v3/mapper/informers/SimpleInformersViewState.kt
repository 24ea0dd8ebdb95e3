/*
 * Builds an informer's view state for the informer kinds whose text needs no more than a string
 * resource or a string provider. Each overload fixes its InformerType, wraps its text and leaves
 * buttonText null. Kotlin picks the overload by the argument's static type, so a caller must pass
 * the specific informer class.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.mapper.informers

import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketInformer
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single.InformerViewState
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single.InformerViewState.InformerText
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single.InformerViewState.InformerType
import cyvatix.library.android.resource.TextModel
import ru.cyvatix.core.strings.R

/**
 * informer.count fills the string's format argument. buttonText keeps its null default, so
 * InformerView shows only this text with no button text after it.
 */
internal fun InformerViewState(informer: TicketInformer.OnlyNTicketsAvailable) = InformerViewState(
    informerType = InformerType.ONLY_N_TICKETS_AVAILABLE,
    informerText = InformerText.Model(TextModel.Res(R.string.ticket_preview_informer_only_n_tickets, informer.count)),
)

/**
 * The parameter only selects this overload and its value is never read, which is why the
 * unused-parameter warning is suppressed.
 */
internal fun InformerViewState(@Suppress("UNUSED_PARAMETER") informer: TicketInformer.NotForTourists) = InformerViewState(
    informerType = InformerType.NOT_FOR_TOURISTS,
    informerText = InformerText.Model(TextModel.Res(R.string.ticket_preview_informer_not_for_tourists)),
)

internal fun InformerViewState(@Suppress("UNUSED_PARAMETER") informer: TicketInformer.Charter) = InformerViewState(
    informerType = InformerType.CHARTER,
    informerText = InformerText.Model(TextModel.Res(R.string.ticket_preview_informer_charter)),
)

/**
 * This overload differs from the others: it fetches the string now through the string provider and
 * wraps it as Spanned, which InformerView parses as HTML. That is why it alone needs dependencies;
 * the other overloads leave their resource to be resolved when InformerView receives the state.
 */
internal fun InformerViewState(
    @Suppress("UNUSED_PARAMETER") informer: TicketInformer.NightFlight,
    dependencies: WithoutFiltersViewStateMapperDependencies,
) = InformerViewState(
    informerType = InformerType.NIGHT_FLIGHT,
    informerText = InformerText.Spanned(dependencies.stringProvider.getString(R.string.ticket_preview_informer_night_flight)),
)

/**
 * informer.domain fills the ad string's single format argument.
 */
internal fun InformerViewState(informer: TicketInformer.AdInformer) = InformerViewState(
    informerType = InformerType.AD,
    informerText = InformerText.Model(TextModel.Res(R.string.ticket_preview_informer_ad, informer.domain)),
)
