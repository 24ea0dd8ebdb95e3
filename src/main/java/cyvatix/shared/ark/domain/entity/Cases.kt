/*
 * Holds one text's grammatical forms keyed by two-letter codes; get tries the requested case, then
 * the default case, then returns an empty string, so callers never get null.
 */
package cyvatix.shared.ark.domain.entity

class Cases(
    internal val list: Map<String, String>
) {
    operator fun get(case: Case, defaultCase: Case = Case.NOMINATIVE): String {
        return obtain(case) ?: obtain(defaultCase) ?: ""
    }

    /**
     * Returns null when the code for the case is absent from the map.
     */
    fun obtain(case: Case): String? = when (case) {
        Case.NOMINATIVE -> list["su"]
        Case.GENITIVE -> list["ro"]
        Case.DATIVE -> list["da"]
        Case.ACCUSATIVE -> list["vi"]
        Case.INSTRUMENTAL -> list["tv"]
        Case.PREPOSITIONAL -> list["pr"]
    }

    override fun toString(): String {
        return get(Case.NOMINATIVE)
    }

    companion object {
        /**
         * Shared instance for which every lookup gives an empty string.
         */
        val EMPTY = Cases(emptyMap())
    }
}
