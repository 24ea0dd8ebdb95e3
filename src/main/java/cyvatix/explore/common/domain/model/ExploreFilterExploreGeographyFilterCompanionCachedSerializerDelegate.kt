/*
 * Builds a polymorphic serializer for the sealed ExploreGeographyFilter group, constructing a new
 * SealedClassSerializer each time invoke is called.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // the serialization plugin calls this @PublishedApi constructor too

package cyvatix.explore.common.domain.model

import cyvatix.explore.common.domain.model.ExploreFilter.ExploreGeographyFilter
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@InternalSerializationApi
internal object ExploreGeographyFilterCompanionCachedSerializerDelegate : Function0<KSerializer<ExploreGeographyFilter>>
    {
  /**
   * Asia, Europe and WithoutVisa are registered, the same three that the top-level ExploreFilter
   * serializer lists for this group. The two arrays pair up by index, so adding a subclass means
   * extending both at the same position and also updating the ExploreFilter list.
   */
  public override operator fun invoke(): KSerializer<ExploreGeographyFilter> =
      SealedClassSerializer("cyvatix.explore.common.domain.model.ExploreFilter.ExploreGeographyFilter", ExploreGeographyFilter::class, arrayOf(ExploreGeographyFilter.Asia::class, ExploreGeographyFilter.Europe::class, ExploreGeographyFilter.WithoutVisa::class), arrayOf(ExploreGeographyFilter.Asia.serializer(), ExploreGeographyFilter.Europe.serializer(), ExploreGeographyFilter.WithoutVisa.serializer()), emptyArray())
}
