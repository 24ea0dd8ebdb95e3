package com.ixdelia.core.socialauth.api

import android.content.Intent

/** How a sign-in with a provider ended. */
sealed class SocialLoginResult {
    /** Signed in: the provider's token for the auth server. */
    data class Success(val token: String) : SocialLoginResult()
    object Cancelled : SocialLoginResult()
    object NoInternet : SocialLoginResult()
    data class Failed(val cause: Throwable) : SocialLoginResult()
}

/**
 * The sign-in providers (Google, Facebook, VK …): [login] starts the provider's own flow, whose
 * activity result comes back through [onActivityResult]; a result that is not the provider's gives
 * null.
 */
interface SocialAuthProvider {
    suspend fun login(network: SocialNetworkCode): SocialLoginResult

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): SocialLoginResult?
}
