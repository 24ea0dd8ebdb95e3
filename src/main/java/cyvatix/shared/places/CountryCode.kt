package cyvatix.shared.places

data class CountryCode(val code: String) {
    val value: String get() = code

    companion object {
        val EMPTY = CountryCode("")
    }
}
