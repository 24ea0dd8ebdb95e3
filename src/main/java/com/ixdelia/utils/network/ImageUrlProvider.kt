package com.ixdelia.utils.network

/** Addresses of the carriers' logos; the app sets [baseUrl] at its start. */
object ImageUrlProvider {

    var baseUrl: String = "http://127.0.0.1/"

    /** A square logo of [size] px; [flightNumber], when known, picks a code-share partner's logo. */
    fun carrierLogoSquareImage(carrierCode: String, flightNumber: Int?, size: Int, isDarkMode: Boolean): String =
        "${baseUrl.trimEnd('/')}/airlines/${size}x$size/$carrierCode${flightNumber?.let { "_$it" }.orEmpty()}" +
            "${if (isDarkMode) "_dark" else ""}.png"

    /** Where a logo sits in its box of [width]×[height] px. */
    enum class Gravity(val value: String) { CENTER("center"), START("west"), END("east") }

    /** A logo of [width]×[height] px placed by [gravity]; [flightNumber], when known, picks a code-share partner's logo. */
    fun carrierLogoImage(carrierCode: String, flightNumber: Int?, width: Int, height: Int, isDarkMode: Boolean, gravity: Gravity): String =
        "${baseUrl.trimEnd('/')}/airlines/${width}x$height/${gravity.value}/$carrierCode${flightNumber?.let { "_$it" }.orEmpty()}" +
            "${if (isDarkMode) "_dark" else ""}.png"
}
