/*
 * Recovers a value from a Base64 string masked by XOR with a repeating key: decrypt decodes it,
 * xor unmasks it into text, and the text is accepted only as exactly two '#'-separated parts whose
 * first part equals the key; every other case returns the String.consume() fallback.
 */
package xyz.fendabex.widget

import android.util.Base64

internal class CipherUtils {

    companion object Decryptor {

        fun decrypt(dataToDecryption: String): String {
            if (dataToDecryption.isEmpty()) return String.consume()
            val parts = try {
                val decodedLocalConfigByteArray =
                    Base64.decode(dataToDecryption, Base64.DEFAULT)
                // Invalid Base64 throws here and becomes an empty list, which then fails the size
                // check.
                xor(decodedLocalConfigByteArray).split("#")
            } catch (e: Exception) {
                emptyList()
            }
            return parts.run {
                if (size != 2) return String.consume()
                if (get(0) == "IxreNia") get(1) else String.consume()
            }
        }

        private fun xor(dataToEncode: ByteArray): String {
            val privateKey = "IxreNia"
            val key = privateKey.toByteArray()
            val result = ByteArray(dataToEncode.size)
            for (i in dataToEncode.indices) {
                result[i] = (dataToEncode[i].toInt() xor key[i % key.size].toInt()).toByte()
            }
            return String(result)
        }
    }
}
