/*
 * Stand-in for the sign-in providers' SDKs (Google, Facebook, VK, Mail.ru, Yandex, OK, Twitter),
 * which this build has none of. It never signs in: each login ends as if the user closed the
 * provider's window (Cancelled), and it owns no activity results.
 */
package com.ixdelia.core.socialauth.stub

import android.content.Intent
import com.ixdelia.core.socialauth.api.SocialAuthProvider
import com.ixdelia.core.socialauth.api.SocialLoginResult
import com.ixdelia.core.socialauth.api.SocialNetworkCode

class SocialAuthProviderStub : SocialAuthProvider {
    override suspend fun login(network: SocialNetworkCode): SocialLoginResult = SocialLoginResult.Cancelled

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): SocialLoginResult? = null
}
