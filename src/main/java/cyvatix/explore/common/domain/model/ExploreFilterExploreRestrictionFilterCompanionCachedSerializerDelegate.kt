/*
 * Builds a polymorphic serializer for the sealed ExploreRestrictionFilter group, constructing a
 * new SealedClassSerializer each time invoke runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // the serialization plugin calls this @PublishedApi constructor too

package cyvatix.explore.common.domain.model

import cyvatix.explore.common.domain.model.ExploreFilter.ExploreRestrictionFilter
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@InternalSerializationApi
internal object ExploreRestrictionFilterCompanionCachedSerializerDelegate : Function0<KSerializer<ExploreRestrictionFilter>>
    {
  /**
   * OpenedOnly and WithoutQuarantine are registered, in matching order in the class and serializer
   * arrays. The empty last argument means the sealed type carries no class annotations into its
   * descriptor.
   */
  public override operator fun invoke(): KSerializer<ExploreRestrictionFilter> =
      SealedClassSerializer("cyvatix.explore.common.domain.model.ExploreFilter.ExploreRestrictionFilter", ExploreRestrictionFilter::class, arrayOf(ExploreRestrictionFilter.OpenedOnly::class, ExploreRestrictionFilter.WithoutQuarantine::class), arrayOf(ExploreRestrictionFilter.OpenedOnly.serializer(), ExploreRestrictionFilter.WithoutQuarantine.serializer()), emptyArray())
}
