package com.ixdelia.core.socialauth.api

/** The sign-in providers, in the code that the auth server knows them by. */
enum class SocialNetworkCode(val code: String) {
    GOOGLE("google"),
    FACEBOOK("facebook"),
    VKONTAKTE("vk"),
    MAIL_RU("mailru"),
    YANDEX("yandex"),
    ODNOKLASSNIKI("ok"),
    TWITTER("twitter"),
}
