package cyvatix.common.network.placeholders.domain.repository

/** The values that the app's links put in place of their placeholders (such as the host). */
class UrlPlaceholdersRepository(private val values: Map<String, String>) {
    fun get(placeholder: String): String? = values[placeholder]
}
