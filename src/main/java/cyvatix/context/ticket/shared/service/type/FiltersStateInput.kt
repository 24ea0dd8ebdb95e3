/*
 * Serializes the ticket filters into the GraphQL input object. Each field is written only when its
 * Input is defined, so an absent field is left out of the request entirely. Lists are written item
 * by item, and price ranges are handed to each FloatRange's own marshaller, which writes min_price
 * and max_price.
 */
package cyvatix.context.ticket.shared.service.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

/**
 * Apollo model of the FiltersStateInput input: the user's filters that the ticket service applies
 * to a ticket's proposals. An absent field is not sent at all.
 */
data class FiltersStateInput(
  val agentIds: Input<List<Int>> = Input.absent(),
  val excludeVirtualAgents: Input<Boolean> = Input.absent(),
  val paymentMethods: Input<List<String>> = Input.absent(),
  val priceRange: Input<List<FloatRange>> = Input.absent(),
  val servicesMatcher: Input<List<String>> = Input.absent(),
  val withoutVisa: Input<Boolean> = Input.absent(),
  val carriers: Input<List<String>> = Input.absent()
) : InputType {
  /**
   * The block runs when Apollo writes the variables. The snake_case strings in it are the names
   * sent to the server, so renaming a Kotlin property does not change what is sent.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@FiltersStateInput.agentIds.defined) {
      // A field that is defined but holds null skips the let, so a null list writer is passed to
      // writeList. An empty list still produces a writer that writes no items.
      writer.writeList("agent_ids", this@FiltersStateInput.agentIds.value?.let { value ->
        InputFieldWriter.ListWriter { listItemWriter -> value.forEach { listItemWriter.writeInt(it) } }
      })
    }
    if (this@FiltersStateInput.excludeVirtualAgents.defined) {
      // Input.value is nullable, so a field defined with a null value reaches writeBoolean as null
      // instead of being skipped.
      writer.writeBoolean("exclude_virtual_agents", this@FiltersStateInput.excludeVirtualAgents.value)
    }
    if (this@FiltersStateInput.paymentMethods.defined) {
      writer.writeList("payment_methods", this@FiltersStateInput.paymentMethods.value?.let { value ->
        InputFieldWriter.ListWriter { listItemWriter -> value.forEach { listItemWriter.writeString(it) } }
      })
    }
    if (this@FiltersStateInput.priceRange.defined) {
      // Each range is written as a nested object through FloatRange.marshaller, so this list holds
      // objects rather than numbers.
      writer.writeList("price_range", this@FiltersStateInput.priceRange.value?.let { value ->
        InputFieldWriter.ListWriter { listItemWriter -> value.forEach { listItemWriter.writeObject(it.marshaller()) } }
      })
    }
    if (this@FiltersStateInput.servicesMatcher.defined) {
      writer.writeList("services_matcher", this@FiltersStateInput.servicesMatcher.value?.let { value ->
        InputFieldWriter.ListWriter { listItemWriter -> value.forEach { listItemWriter.writeString(it) } }
      })
    }
    if (this@FiltersStateInput.withoutVisa.defined) {
      writer.writeBoolean("without_visa", this@FiltersStateInput.withoutVisa.value)
    }
    if (this@FiltersStateInput.carriers.defined) {
      writer.writeList("carriers", this@FiltersStateInput.carriers.value?.let { value ->
        InputFieldWriter.ListWriter { listItemWriter -> value.forEach { listItemWriter.writeString(it) } }
      })
    }
  }
}
