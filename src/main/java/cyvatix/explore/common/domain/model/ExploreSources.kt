package cyvatix.explore.common.domain.model

import kotlinx.serialization.Serializable

// Where each explore service (ServiceType) was opened from. This app offers them only in the
// destination picker's autocomplete.

@Serializable
enum class AnywhereSource { AUTOCOMPLETE }

@Serializable
enum class WeekendsReferrer { AUTOCOMPLETE }

@Serializable
enum class CountryReferrer { AUTOCOMPLETE }

@Serializable
enum class CountrySource { AUTOCOMPLETE }

@Serializable
enum class DirectionReferrer { AUTOCOMPLETE }

@Serializable
enum class DirectionSource { AUTOCOMPLETE }

/** Which weekend the weekends service looks at. */
@Serializable
enum class ExploreWeekendType { THIS_WEEKEND, NEXT_WEEKEND }

/** A district of a direction's city that the explore narrows to. */
@Serializable
data class DistrictParams(val id: String, val name: String) : java.io.Serializable
