package cyvatix.shared.currencies

/** A currency that prices can be shown in: its ISO code (uppercase) and its name. */
data class Currency(val code: String, val name: String)
