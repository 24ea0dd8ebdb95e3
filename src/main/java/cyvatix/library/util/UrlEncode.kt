package cyvatix.library.util

import java.net.URLEncoder

/** The string as a URL query value, in UTF-8. */
fun String.urlEncode(): String = URLEncoder.encode(this, Charsets.UTF_8.name())
