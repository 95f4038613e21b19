package com.cybevan.main.app.payment_type

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Client-side hash for the PayU checkout: SHA-512 of the hash string the SDK hands over with the
 * merchant salt appended, as lower-case hex.
 */
object HashGenerationUtils {

    /**
     * Returns null when the input is empty or SHA-512 is unavailable, so callers skip
     * onHashGenerated.
     */
    fun generateHashFromSDK(hashData: String, salt: String?): String? {
        if (hashData.isEmpty()) return null
        return try {
            val digest = MessageDigest.getInstance("SHA-512")
            val bytes = digest.digest((hashData + (salt ?: "")).toByteArray(Charsets.UTF_8))
            val hex = StringBuilder(bytes.size * 2)
            for (b in bytes) {
                hex.append(String.format("%02x", b.toInt() and 0xff))
            }
            hex.toString()
        } catch (e: NoSuchAlgorithmException) {
            null
        }
    }
}
