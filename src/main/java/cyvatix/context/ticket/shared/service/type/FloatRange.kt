package cyvatix.context.ticket.shared.service.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/** Apollo model of the FloatRange input: a closed range of prices. */
data class FloatRange(
  val minPrice: Double,
  val maxPrice: Double
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeDouble("min_price", this@FloatRange.minPrice)
    writer.writeDouble("max_price", this@FloatRange.maxPrice)
  }
}
