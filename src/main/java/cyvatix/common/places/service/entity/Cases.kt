package cyvatix.common.places.service.entity

/** A place name's grammatical forms, by case, where the places server gives them. */
data class Cases(private val forms: Map<Case, String> = emptyMap()) {

    enum class Case { GENITIVE }

    fun getValue(case: Case): String? = forms[case]
}
