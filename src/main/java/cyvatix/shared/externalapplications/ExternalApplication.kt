package cyvatix.shared.externalapplications

/** Apps of other makers that the app looks for on the device, by package id. */
enum class ExternalApplication(val packageId: String) {
    VKONTAKTE("com.vkontakte.android"),
    ODNOKLASSNIKI("ru.ok.android"),
    TWITTER("com.twitter.android"),
}
