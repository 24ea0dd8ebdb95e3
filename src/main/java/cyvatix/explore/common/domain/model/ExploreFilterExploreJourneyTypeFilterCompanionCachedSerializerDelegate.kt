/*
 * Builds a polymorphic serializer for the sealed ExploreJourneyTypeFilter group, creating a new
 * SealedClassSerializer on every invoke call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // the serialization plugin calls this @PublishedApi constructor too

package cyvatix.explore.common.domain.model

import cyvatix.explore.common.domain.model.ExploreFilter.ExploreJourneyTypeFilter
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@InternalSerializationApi
internal object ExploreJourneyTypeFilterCompanionCachedSerializerDelegate : Function0<KSerializer<ExploreJourneyTypeFilter>>
    {
  /**
   * Beach is the sole registered subclass. A subclass added to this group must be appended to both
   * arrays here and to the top-level ExploreFilter list, or this serializer rejects it.
   */
  public override operator fun invoke(): KSerializer<ExploreJourneyTypeFilter> =
      SealedClassSerializer("cyvatix.explore.common.domain.model.ExploreFilter.ExploreJourneyTypeFilter", ExploreJourneyTypeFilter::class, arrayOf(ExploreJourneyTypeFilter.Beach::class), arrayOf(ExploreJourneyTypeFilter.Beach.serializer()), emptyArray())
}
