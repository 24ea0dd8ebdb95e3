/*
 * Builds a polymorphic serializer for the sealed ExploreBaggageFilter group, creating a new
 * SealedClassSerializer on each invoke call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // the serialization plugin calls this @PublishedApi constructor too

package cyvatix.explore.common.domain.model

import cyvatix.explore.common.domain.model.ExploreFilter.ExploreBaggageFilter
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@InternalSerializationApi
internal object ExploreBaggageFilterCompanionCachedSerializerDelegate : Function0<KSerializer<ExploreBaggageFilter>> {
  /**
   * Baggage is the only registered subclass, so decoding any other discriminator value under this
   * type fails. The class array and the serializer array are matched by index.
   */
  public override operator fun invoke(): KSerializer<ExploreBaggageFilter> =
      SealedClassSerializer("cyvatix.explore.common.domain.model.ExploreFilter.ExploreBaggageFilter", ExploreBaggageFilter::class, arrayOf(ExploreBaggageFilter.Baggage::class), arrayOf(ExploreBaggageFilter.Baggage.serializer()), emptyArray())
}
