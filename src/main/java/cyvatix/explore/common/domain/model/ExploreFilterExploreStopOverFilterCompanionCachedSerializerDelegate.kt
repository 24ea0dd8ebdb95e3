/*
 * Builds a polymorphic serializer for the sealed ExploreStopOverFilter group, creating a new
 * SealedClassSerializer on each invoke call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // the serialization plugin calls this @PublishedApi constructor too

package cyvatix.explore.common.domain.model

import cyvatix.explore.common.domain.model.ExploreFilter.ExploreStopOverFilter
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@InternalSerializationApi
internal object ExploreStopOverFilterCompanionCachedSerializerDelegate : Function0<KSerializer<ExploreStopOverFilter>> {
  /**
   * Convenient, Direct and WithoutVisaTransfer are registered, each paired by index with its own
   * serializer. Decoding picks the subclass whose serial name matches the discriminator, so a
   * value naming any other class fails under this type.
   */
  public override operator fun invoke(): KSerializer<ExploreStopOverFilter> =
      SealedClassSerializer("cyvatix.explore.common.domain.model.ExploreFilter.ExploreStopOverFilter", ExploreStopOverFilter::class, arrayOf(ExploreStopOverFilter.Convenient::class, ExploreStopOverFilter.Direct::class, ExploreStopOverFilter.WithoutVisaTransfer::class), arrayOf(ExploreStopOverFilter.Convenient.serializer(), ExploreStopOverFilter.Direct.serializer(), ExploreStopOverFilter.WithoutVisaTransfer.serializer()), emptyArray())
}
