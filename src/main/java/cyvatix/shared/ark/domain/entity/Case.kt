/*
 * The grammatical cases in which a translated name can be given.
 */
package cyvatix.shared.ark.domain.entity

enum class Case {
    NOMINATIVE,
    GENITIVE,
    DATIVE,
    ACCUSATIVE,
    INSTRUMENTAL,
    PREPOSITIONAL,
}
