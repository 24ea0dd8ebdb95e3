package cyvatix.shared.places

data class CountryCode(val code: String) {
    companion object {
        val EMPTY = CountryCode("")
    }
}
