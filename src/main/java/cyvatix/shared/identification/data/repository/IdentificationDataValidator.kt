/*
 * Checks identification data before it is used, throwing RuntimeException when the token is null
 * or empty, and also when the referrer is null or empty, but only if isSdk is true.
 */
package cyvatix.shared.identification.data.repository

public class IdentificationDataValidator {

    public fun validate(identificationData: IdentificationData, isSdk: Boolean) {
        // The token is checked first, so data missing both values reports only the token error.
        validateApiToken(identificationData.apiToken)
        if (isSdk) {
            validateReferrer(identificationData.referrer)
        }
    }

    private fun validateApiToken(apiToken: String?) {
        if (apiToken.isNullOrEmpty()) {
            throw RuntimeException("Cyvatix sdk error: token is null or empty. You should pass your cyvatix token in IdentificationData. Check manual for more information.")
        }
    }

    private fun validateReferrer(referrer: String?) {
        if (referrer.isNullOrEmpty()) {
            throw RuntimeException("Cyvatix sdk error: marker is null or empty. You should pass your cyvatix marker in IdentificationData. Check manual for more information.")
        }
    }
}
