/*
 * Lists the languages the app offers, each holding its ISO 639 code wrapped in Language. Entry
 * order sets each constant's ordinal and the order of entries in values(): RU, EN, UK, AZ and UZ
 * come first, then the rest alphabetically.
 */
package cyvatix.shared.locale.domain.entity

/**
 * A language that the app is offered in.
 */
enum class Locale(val language: Language) {
    RU(Language("ru")),
    EN(Language("en")),
    UK(Language("uk")),
    AZ(Language("az")),
    UZ(Language("uz")),
    AF(Language("af")),
    BE(Language("be")),
    DA(Language("da")),
    DE(Language("de")),
    EL(Language("el")),
    ES(Language("es")),
    ET(Language("et")),
    FI(Language("fi")),
    /**
     * The only three-letter code here; all the others have two letters.
     */
    FIL(Language("fil")),
    FR(Language("fr")),
    HI(Language("hi")),
    /**
     * Uses "in", the code that java.util.Locale has long returned for Indonesian, rather than
     * "id".
     */
    IN(Language("in")),
    IT(Language("it")),
    JA(Language("ja")),
    KA(Language("ka")),
    KK(Language("kk")),
    KO(Language("ko")),
    KY(Language("ky")),
    LT(Language("lt")),
    LV(Language("lv")),
    MS(Language("ms")),
    NB(Language("nb")),
    NL(Language("nl")),
    PL(Language("pl")),
    PT(Language("pt")),
    RO(Language("ro")),
    SV(Language("sv")),
    SW(Language("sw")),
    TH(Language("th")),
    TR(Language("tr")),
    VI(Language("vi")),
    ZH(Language("zh")),
    ;

    /** An ISO 639 language code, as java.util.Locale takes it. */
    data class Language(val code: String)
}
