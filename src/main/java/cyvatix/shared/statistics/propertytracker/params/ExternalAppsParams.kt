package cyvatix.shared.statistics.propertytracker.params

/** The other makers' apps whose presence on the device is a user property. */
object ExternalAppsParams {
    enum class ExternalApp(val packageId: String) {
        YANDEX_BROWSER("com.yandex.browser"),
        YANDEX_GO("ru.yandex.taxi"),
        YANDEX_MAIL("ru.yandex.mail"),
    }
}
