package com.ixdelia.core.shortener

/** Makes a short link of a long one; a link that can't be shortened stays as it is. */
fun interface UrlShortener {
    suspend fun shorten(url: String): String
}
