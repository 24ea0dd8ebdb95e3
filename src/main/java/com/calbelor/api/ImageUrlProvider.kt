package com.calbelor.api

/** Addresses of the hotels server's pictures. */
object ImageUrlProvider {

    /** Set by the app at its start: the hotels server's address. */
    var baseUrl: String = "http://127.0.0.1/"

    enum class Gravity { WEST, EAST }

    fun hotelImage(photoId: Long, width: Int, height: Int): String =
        "${baseUrl.trimEnd('/')}/photos/${width}x$height/$photoId.png"

    fun gateLogoImage(gateId: Int, width: Int, height: Int, gravity: Gravity, isDarkMode: Boolean): String =
        "${baseUrl.trimEnd('/')}/gates/${width}x$height/${gravity.name.lowercase()}/$gateId${if (isDarkMode) "_dark" else ""}.png"
}
