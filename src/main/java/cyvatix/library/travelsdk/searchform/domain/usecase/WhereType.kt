package cyvatix.library.travelsdk.searchform.domain.usecase

/** Which end of the trip a place picker chooses. */
enum class WhereType { ORIGIN, DESTINATION }
