/*
 * Forms a closed hierarchy of explore filters. Each group is a sealed subclass and each filter is
 * a singleton object, so a when over ExploreFilter or over one group can be exhaustive, and
 * filters compare by identity. The @Serializable on every level lets kotlinx.serialization encode
 * a filter polymorphically, using its class's serial name as the type discriminator.
 */
package cyvatix.explore.common.domain.model

import kotlinx.serialization.Serializable

/**
 * A filter of the explore search, in five groups.
 */
@Serializable
sealed class ExploreFilter {

    @Serializable
    sealed class ExploreBaggageFilter : ExploreFilter() {
        @Serializable
        object Baggage : ExploreBaggageFilter()
    }

    @Serializable
    sealed class ExploreGeographyFilter : ExploreFilter() {
        @Serializable
        object Asia : ExploreGeographyFilter()

        @Serializable
        object Europe : ExploreGeographyFilter()

        /**
         * WithoutVisa belongs to the geography group, while WithoutVisaTransfer is a separate
         * stop-over filter; the two are distinct objects.
         */
        @Serializable
        object WithoutVisa : ExploreGeographyFilter()
    }

    @Serializable
    sealed class ExploreJourneyTypeFilter : ExploreFilter() {
        @Serializable
        object Beach : ExploreJourneyTypeFilter()
    }

    @Serializable
    sealed class ExploreRestrictionFilter : ExploreFilter() {
        @Serializable
        object OpenedOnly : ExploreRestrictionFilter()

        @Serializable
        object WithoutQuarantine : ExploreRestrictionFilter()
    }

    @Serializable
    sealed class ExploreStopOverFilter : ExploreFilter() {
        @Serializable
        object Convenient : ExploreStopOverFilter()

        @Serializable
        object Direct : ExploreStopOverFilter()

        @Serializable
        object WithoutVisaTransfer : ExploreStopOverFilter()
    }
}
