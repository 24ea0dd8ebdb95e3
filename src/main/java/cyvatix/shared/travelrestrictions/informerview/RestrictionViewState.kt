package cyvatix.shared.travelrestrictions.informerview

/** One line of a travel-restrictions informer. */
data class RestrictionViewState(
    val id: RestrictionId,
    val primaryTitle: String,
    val secondaryTitle: String? = null,
    val type: Type,
    val isClickable: Boolean,
) {
    enum class Type { ALLOWED, WARNING, FORBIDDEN }
}

/** The restrictions that a line stands for, joined. */
data class RestrictionId(val value: String)
