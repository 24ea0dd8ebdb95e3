/*
 * Builds the GraphQL filter input for a ticket request from the user's filter tree and the offer
 * type. Each small lookup finds one filter or filter group under the head filter. For groups, only
 * the enabled children are kept. FiltersStateInput turns those results into the fields of the
 * generated input type. Most fields are left absent when their filter is not in the tree. Two
 * fields are always present: the visa flag defaults to false, and the services list is empty
 * unless baggage applies. Price values go through PriceFilterRangeMapper, which needs the
 * search-v3 flag and a currency converter.
 */
package cyvatix.context.flights.ticket.shared.service.data.mapper

import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.HeadFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.BaggageFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.GateFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.GatesFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.PaymentMethodFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.PaymentMethodsFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.PriceFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.VirtualInterlineFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.CarrierFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.CarriersFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.VisaRequiredTransferFilter
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType
import cyvatix.context.ticket.shared.service.type.FiltersStateInput
import cyvatix.library.filters.base.FilterGroup
import cyvatix.shared.priceutils.CurrencyPriceConverter
import com.apollographql.apollo.api.Input
import kotlin.text.toIntOrNull

object FiltersStateInputMapper {
  /**
   * Named like the generated type, so inside this object plain calls to FiltersStateInput resolve
   * to this function rather than to the type's constructor.
   */
  fun FiltersStateInput(
    headFilter: HeadFilter<*>,
    ticketOfferType: TicketOfferType,
    isSearchV3Enabled: Boolean,
    currencyPriceConverter: CurrencyPriceConverter
  ): Input<FiltersStateInput> {
    // The fully qualified name reaches the generated constructor. Agent ids are parsed to Int, and
    // non-numeric ones are dropped. With no gates group, agentIds is absent; with a group but none
    // enabled, it is a present empty list. servicesMatcher is ["full_baggage"] when the baggage
    // filter is on or the offer type is BAGGAGE, and an empty list otherwise. Because it is never
    // null, it is always present.
    val stringFiltersStateInput: FiltersStateInput =
      cyvatix.context.ticket.shared.service.type.FiltersStateInput(
        agentIds = agentsFilter(headFilter)?.map { it.gate.id.origin.toIntOrNull() }
          ?.filterNotNull()
          .toNullableInput(),
        excludeVirtualAgents = withoutVirtualInterlineFilter(headFilter)?.isEnabled.toNullableInput(),
        paymentMethods = paymentMethodFilter(headFilter)?.map { it.paymentMethod.origin }
          .toNullableInput(),
        priceRange = PriceFilterRangeMapper.PriceFilterRange(
          priceFilter(headFilter),
          isSearchV3Enabled,
          currencyPriceConverter,
        ).toNullableInput(),
        servicesMatcher = listOfNotNull(
          "full_baggage".takeIf { baggageFilter(headFilter)?.isEnabled == true || ticketOfferType == TicketOfferType.BAGGAGE },
        ).toNullableInput(),
        withoutVisa = visaRequiredFilter(headFilter)?.isEnabled?.toNullableInput() ?: false.toNullableInput(),
        carriers = carriersFilter(headFilter)?.map { it.carrier.code.origin }.toNullableInput(),
      )
    // The built object is non-null, so the returned Input always carries it.
    return Input.optional(stringFiltersStateInput)
  }

  /**
   * @return present [Input] with the receiver, or absent [Input] if the receiver is null
   */
  fun <T> T?.toNullableInput(): Input<T> {
    return Input.fromNullable(this)
  }

  /**
   * Does the same as the generic overload. A List receiver picks this more specific one, which
   * keeps the List element type in the result.
   */
  fun <T> List<T>?.toNullableInput(): Input<List<T>> {
    return Input.fromNullable(this)
  }

  /**
   * Returns null when the tree has no gates group, and an empty list when the group has no enabled
   * child. Each enabled child is cast to GateFilter.
   */
  fun agentsFilter(headFilter: HeadFilter<*>): List<GateFilter>? {
    @Suppress("UNCHECKED_CAST")
    val filterGroup: FilterGroup<*, *>? =
      headFilter.findFilter(GatesFilterGroup::class.java) as? FilterGroup<*, *>
    return filterGroup?.childFilters?.filter { it.isEnabled }?.map { it as GateFilter }
  }

  /**
   * Follows the same null and empty rules as agentsFilter, for the carriers group.
   */
  fun carriersFilter(headFilter: HeadFilter<*>): List<CarrierFilter>? {
    @Suppress("UNCHECKED_CAST")
    val filterGroup: FilterGroup<*, *>? =
      headFilter.findFilter(CarriersFilterGroup::class.java) as? FilterGroup<*, *>
    return filterGroup?.childFilters?.filter { it.isEnabled }?.map { it as CarrierFilter }
  }

  /**
   * Follows the same null and empty rules as agentsFilter, for the payment methods group.
   */
  fun paymentMethodFilter(headFilter: HeadFilter<*>): List<PaymentMethodFilter>? {
    @Suppress("UNCHECKED_CAST")
    val filterGroup: FilterGroup<*, *>? =
      headFilter.findFilter(PaymentMethodsFilterGroup::class.java) as? FilterGroup<*, *>
    return filterGroup?.childFilters?.filter { it.isEnabled }?.map { it as PaymentMethodFilter }
  }

  /**
   * Returns null both when the filter is missing and when the found filter is of another class.
   */
  fun withoutVirtualInterlineFilter(headFilter: HeadFilter<*>): VirtualInterlineFilter? {
    return headFilter.findFilter(VirtualInterlineFilter::class.java) as? VirtualInterlineFilter
  }

  fun baggageFilter(headFilter: HeadFilter<*>): BaggageFilter? {
    return headFilter.findFilter(BaggageFilter::class.java) as? BaggageFilter
  }

  fun priceFilter(headFilter: HeadFilter<*>): PriceFilter? {
    return headFilter.findFilter(PriceFilter::class.java) as? PriceFilter
  }

  fun visaRequiredFilter(headFilter: HeadFilter<*>): VisaRequiredTransferFilter? {
    return headFilter.findFilter(VisaRequiredTransferFilter::class.java) as? VisaRequiredTransferFilter
  }
}
