/*
 * Builds the polymorphic serializer for the sealed ExploreFilter hierarchy. The object is a
 * Function0, so it can be passed wherever a () -> KSerializer<ExploreFilter> is expected. Each
 * call to invoke constructs a new SealedClassSerializer rather than returning a stored one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // the serialization plugin calls this @PublishedApi constructor too

package cyvatix.explore.common.domain.model

import cyvatix.explore.common.domain.model.ExploreFilter.ExploreBaggageFilter
import cyvatix.explore.common.domain.model.ExploreFilter.ExploreGeographyFilter
import cyvatix.explore.common.domain.model.ExploreFilter.ExploreJourneyTypeFilter
import cyvatix.explore.common.domain.model.ExploreFilter.ExploreRestrictionFilter
import cyvatix.explore.common.domain.model.ExploreFilter.ExploreStopOverFilter
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@InternalSerializationApi
internal object ExploreFilterCompanionCachedSerializerDelegate : Function0<KSerializer<ExploreFilter>> {
  /**
   * Registers the ten concrete leaf classes directly, not the intermediate sealed groups. The
   * class array and the serializer array are matched by index, so a new subclass must be added to
   * both at the same position. The empty last array means no class annotations.
   */
  public override operator fun invoke(): KSerializer<ExploreFilter> = SealedClassSerializer("cyvatix.explore.common.domain.model.ExploreFilter", ExploreFilter::class, arrayOf(ExploreBaggageFilter.Baggage::class, ExploreGeographyFilter.Asia::class, ExploreGeographyFilter.Europe::class, ExploreGeographyFilter.WithoutVisa::class, ExploreJourneyTypeFilter.Beach::class, ExploreRestrictionFilter.OpenedOnly::class, ExploreRestrictionFilter.WithoutQuarantine::class, ExploreStopOverFilter.Convenient::class, ExploreStopOverFilter.Direct::class, ExploreStopOverFilter.WithoutVisaTransfer::class), arrayOf(ExploreBaggageFilter.Baggage.serializer(), ExploreGeographyFilter.Asia.serializer(), ExploreGeographyFilter.Europe.serializer(), ExploreGeographyFilter.WithoutVisa.serializer(), ExploreJourneyTypeFilter.Beach.serializer(), ExploreRestrictionFilter.OpenedOnly.serializer(), ExploreRestrictionFilter.WithoutQuarantine.serializer(), ExploreStopOverFilter.Convenient.serializer(), ExploreStopOverFilter.Direct.serializer(), ExploreStopOverFilter.WithoutVisaTransfer.serializer()), emptyArray())
}
