/*
 * Builds the travel-restrictions block of the ticket details screen from a ticket's restriction
 * data and its itinerary. The invoke operator decides which of the destination and itinerary
 * entries to show. It turns each into a RestrictionViewState through the private toState
 * overloads, then appends the warning entries after them. All text comes from the injected
 * StringProvider, and the two use cases supply the transfers named in the itinerary warning and
 * the visa hints whose country codes fill the visa warning. The class keeps no state beyond its
 * constructor dependencies.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider

import cyvatix.context.flights.ticket.feature.details.features.itinerary.domain.usecase.ExtractTransferHintsUseCase
import cyvatix.context.flights.ticket.feature.details.features.restrictions.domain.usecase.ExtractRestrictionsTransfersUseCase
import cyvatix.context.flights.ticket.feature.details.presentation.TicketViewMode
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketRestrictionsItem
import cyvatix.context.flights.ticket.shared.details.model.domain.model.DestinationRestriction
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItineraryRestriction
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketTravelRestrictions
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketTravelRestrictions.Companion.hasForbidden
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketTravelRestrictions.Companion.id
import cyvatix.context.flights.ticket.shared.details.model.domain.model.WarningRestrictions
import cyvatix.shared.travelrestrictions.informerview.RestrictionId
import cyvatix.shared.travelrestrictions.informerview.RestrictionViewState
import cyvatix.shared.travelrestrictions.informerview.RestrictionViewState.Type.ALLOWED
import cyvatix.shared.travelrestrictions.informerview.RestrictionViewState.Type.FORBIDDEN
import cyvatix.shared.travelrestrictions.informerview.RestrictionViewState.Type.WARNING
import com.ixdelia.utils.resources.StringProvider
import java.util.Locale
import ru.cyvatix.core.strings.R

internal class RestrictionsItemProvider(
  private val stringProvider: StringProvider,
  private val extractRestrictionsTransfers: ExtractRestrictionsTransfersUseCase,
  private val extractTransferHints: ExtractTransferHintsUseCase,
) {

  /**
   * Returns null only when there are no restrictions at all. Otherwise the item lists the
   * destination entry, then the itinerary entry, then the warnings, with absent or hidden entries
   * dropped by filterNotNull, so the list can be empty when every part is null.
   */
  operator fun invoke(
    viewMode: TicketViewMode,
    restrictions: TicketTravelRestrictions?,
    itinerary: List<ItinerarySegment>,
  ): TicketRestrictionsItem? {
    if (restrictions == null) return null

    // A null destination or itinerary set counts as not forbidden, because comparing null with
    // true gives false.
    val isDestinationRestrictionForbidden =
      restrictions.destination?.let { it.hasForbidden() } == true
    val isItineraryRestrictionForbidden =
      restrictions.itinerary?.let { it.hasForbidden() } == true

    val allForbidden = isDestinationRestrictionForbidden && isItineraryRestrictionForbidden
    // True when either side is forbidden; it is used only to drop visa warnings.
    val isDestinationAndItineraryForbidden = isDestinationRestrictionForbidden || isItineraryRestrictionForbidden

    // Entries can be tapped only in the PLAIN view mode; every other mode passes false to each
    // state.
    val clickable = (viewMode == TicketViewMode.PLAIN)

    // The destination entry is hidden only when the itinerary is forbidden and the destination is
    // not. When both are forbidden, the destination entry alone is shown.
    val destinationState = restrictions.destination
      .takeUnless { isItineraryRestrictionForbidden && !allForbidden }
      ?.toState(clickable)

    // The itinerary entry is hidden whenever the destination is forbidden, so it appears only when
    // neither side is forbidden or the itinerary alone is.
    val itineraryState = restrictions.itinerary
      .takeUnless { isDestinationRestrictionForbidden || allForbidden }
      ?.toState(itinerary, clickable)

    return TicketRestrictionsItem(
      entries = buildList {
        add(destinationState)
        add(itineraryState)

        // getPriority orders warnings as visa, then virtual interline, then charter. sortedBy is
        // stable, so warnings of the same kind keep their input order, and a null warning list
        // adds nothing.
        addAll(
          restrictions.warning
            ?.sortedBy(::getPriority)
            ?.filterExtraVirtualInterlines()
            ?.toState(
              isDestinationAndItineraryForbidden = isDestinationAndItineraryForbidden,
              itinerary = itinerary,
              isClickable = clickable,
            )
            ?: emptyList(),
        )
      }.filterNotNull()
    )
  }

  private fun getPriority(warningRestrictions: WarningRestrictions): Int {
    return when (warningRestrictions) {
      is WarningRestrictions.Visa -> 0
      is WarningRestrictions.VirtualInterline -> 1
      is WarningRestrictions.Charter -> 2
    }
  }

  // With more than one virtual interline, only the international ones are kept
  private fun List<WarningRestrictions>.filterExtraVirtualInterlines(): List<WarningRestrictions> {
    // Example: two domestic interlines plus one international one leave only the international
    // one, and two domestic ones leave none. A single domestic interline is kept, because the
    // count is not above one.
    val virtualInterlinesFiltered = if (count { it is WarningRestrictions.VirtualInterline } > 1) {
      filter { it !is WarningRestrictions.VirtualInterline || it.isInternational }
    } else {
      this
    }
    return virtualInterlinesFiltered
  }

  private fun List<WarningRestrictions>.toState(
    isDestinationAndItineraryForbidden: Boolean,
    itinerary: List<ItinerarySegment>,
    isClickable: Boolean,
  ): Set<RestrictionViewState> {
    // Visa warnings map to null when either main restriction is forbidden, and mapNotNull drops
    // them. toSet keeps the sorted order and merges entries that compare equal.
    return mapNotNull { restriction ->
      when (restriction) {
        is WarningRestrictions.Charter -> RestrictionViewState(
          id = RestrictionId(restriction.id.value),
          primaryTitle = stringProvider.getString(R.string.ticket_details_charter_warning),
          type = WARNING,
          isClickable = isClickable,
        )

        is WarningRestrictions.VirtualInterline -> RestrictionViewState(
          id = RestrictionId(restriction.id.value),
          primaryTitle = stringProvider.getString(R.string.ticket_details_virtual_interline_warning),
          type = WARNING,
          isClickable = isClickable,
        )

        is WarningRestrictions.Visa -> {
          if (isDestinationAndItineraryForbidden) {
            null
          } else {
            // The title is filled with the names of countries that need a visa at a transfer. When
            // there are none, extractCountryCodes gives null and the argument becomes an empty
            // string.
            RestrictionViewState(
              id = RestrictionId(restriction.id.value),
              primaryTitle = stringProvider.getString(
                R.string.ticket_details_visa_required_stopover_hint,
                extractCountryCodes(itinerary).mapToCountryCode(),
              ),
              type = WARNING,
              isClickable = isClickable,
            )
          }
        }
      }
    }.toSet()
  }

  private fun Set<ItineraryRestriction>.toState(
    itinerary: List<ItinerarySegment>,
    isClickable: Boolean,
  ): RestrictionViewState {
    return when {
      hasForbidden() -> {
        RestrictionViewState(
          id = RestrictionId(id.value),
          primaryTitle = stringProvider.getString(R.string.travel_restrictions_restricted_route_title),
          type = FORBIDDEN,
          isClickable = isClickable,
        )
      }

      else -> {
        // The warning title names the transit of each transfer, across all segments, that
        // extractRestrictionsTransfers keeps. asString joins them with joinToString's default
        // comma-and-space separator.
        RestrictionViewState(
          id = RestrictionId(id.value),
          primaryTitle = stringProvider.getString(
            R.string.travel_restrictions_check_transfers,
            itinerary.flatMap(ItinerarySegment::steps)
              .filterIsInstance<SegmentStep.Transfer>()
              .asString(),
          ),
          type = WARNING,
          isClickable = isClickable,
        )
      }
    }
  }

  private fun List<SegmentStep.Transfer>.asString(): String {
    return extractRestrictionsTransfers(this)
      .joinToString(transform = SegmentStep.Transfer::transit)
  }

  private fun Set<DestinationRestriction>.toState(isClickable: Boolean): RestrictionViewState {
    // Branch order matters, because all is a containsAll check: a set holding Opened, TransferOnly
    // and Quarantine also satisfies both two-item branches, so it must be tested first. A set that
    // matches no branch, such as Opened with Closed, throws IllegalStateException through error.
    return when {
      // only is true for an empty set, so an empty set falls into this closed branch.
      only(DestinationRestriction.Closed) -> {
        RestrictionViewState(
          id = RestrictionId(id.value),
          primaryTitle = stringProvider.getString(R.string.travel_restrictions_closed_for_tourists),
          type = FORBIDDEN,
          isClickable = isClickable,
        )
      }

      only(DestinationRestriction.Opened) -> {
        RestrictionViewState(
          id = RestrictionId(id.value),
          primaryTitle = stringProvider.getString(R.string.travel_restrictions_opened_for_tourists),
          type = ALLOWED,
          isClickable = isClickable,
        )
      }

      all(
        DestinationRestriction.Opened,
        DestinationRestriction.TransferOnly,
        DestinationRestriction.Quarantine,
      ) -> {
        // The secondary title joins the transfer-only string and the lower-case quarantine string
        // with a comma and a space.
        RestrictionViewState(
          id = RestrictionId(id.value),
          primaryTitle = stringProvider.getString(R.string.travel_restrictions_opened_for_tourists),
          secondaryTitle = buildString {
            append(stringProvider.getString(R.string.travel_restrictions_only_with_transfer))
            append(", ")
            append(stringProvider.getString(R.string.quarantine_lower))
          },
          type = WARNING,
          isClickable = isClickable,
        )
      }

      // Without quarantine this combination stays ALLOWED; the branches that add quarantine give
      // WARNING.
      all(DestinationRestriction.Opened, DestinationRestriction.TransferOnly) -> {
        RestrictionViewState(
          id = RestrictionId(id.value),
          primaryTitle = stringProvider.getString(R.string.travel_restrictions_opened_for_tourists),
          secondaryTitle = stringProvider.getString(R.string.travel_restrictions_only_with_transfer),
          type = ALLOWED,
          isClickable = isClickable,
        )
      }

      all(DestinationRestriction.Opened, DestinationRestriction.Quarantine) -> {
        RestrictionViewState(
          id = RestrictionId(id.value),
          primaryTitle = stringProvider.getString(R.string.travel_restrictions_opened_for_tourists),
          secondaryTitle = stringProvider.getString(R.string.travel_restrictions_quarantine_title),
          type = WARNING,
          isClickable = isClickable,
        )
      }

      else -> error("Unsupported combination of restrictions $this")
    }
  }

  /**
   * Joins country names as a list. For names A, B and C the loop writes A, the comma resource and
   * a space, then B, the "and" resource between spaces, then C. Two names get only the "and"
   * resource, one name stands alone, and a null set gives an empty string.
   */
  private fun Set<String>?.mapToCountryCode(): String {
    return this
      ?.map { it.countryNameOf() }
      .let { countries ->
        val separator = stringProvider.getString(R.string.symbol_comma)
        val lastSeparator = stringProvider.getString(R.string.visa_stop_filter_and)
        buildString {
          countries?.forEachIndexed { index, country ->
            append(country)
            if (index < countries.size - 2) {
              append("$separator ")
            } else if (index == countries.size - 2) {
              append(" $lastSeparator ")
            }
          }
        }
      }
  }

  private fun String.countryNameOf(): String {
    // Codes are upper-cased with the default locale before matching. The four codes below use app
    // string resources, and every other code uses Java's display name for that region in the
    // default locale.
    return when (val country = uppercase(Locale.getDefault())) {
      "GB" -> stringProvider.getString(R.string.visa_stop_filter_country_gb)
      "AU" -> stringProvider.getString(R.string.visa_stop_filter_country_au)
      "US" -> stringProvider.getString(R.string.visa_stop_filter_country_us)
      "CA" -> stringProvider.getString(R.string.visa_stop_filter_country_ca)
      else -> Locale("", country).displayCountry
    }
  }

  /**
   * The codes are deduplicated and sorted by code, not by displayed name. An empty result becomes
   * null, so mapToCountryCode returns an empty string.
   */
  private fun extractCountryCodes(itinerary: List<ItinerarySegment>): Set<String>? {
    return extractTransferHints(itinerary)
      .filterIsInstance<SegmentStep.Transfer.Hint.VisaRequiredTransferHint>()
      .map(SegmentStep.Transfer.Hint.VisaRequiredTransferHint::countryCode)
      .toSortedSet()
      .takeIf(Set<*>::isNotEmpty)
  }

  /**
   * True when the set holds every given item, whatever else it contains.
   */
  private fun <T> Set<T>.all(vararg items: T): Boolean {
    return containsAll(items.toSet())
  }

  /**
   * Calls the standard Iterable.all predicate, which holds for every element of an empty set.
   */
  private fun <T> Set<T>.only(item: T): Boolean {
    return all { it == item }
  }
}
