package cyvatix.library.util

import java.security.MessageDigest

/** MD5 digests, as lower-case hex. */
object MD5 {
    fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
