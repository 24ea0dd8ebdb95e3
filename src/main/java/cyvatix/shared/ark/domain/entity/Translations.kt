package cyvatix.shared.ark.domain.entity

/**
 * The translations of a name, by language code, each with its grammatical cases.
 */
class Translations(
    internal val list: Map<String, Cases>
) {
    operator fun get(language: String): Cases = list[language] ?: Cases.EMPTY
}
