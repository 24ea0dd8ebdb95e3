// Stand-in for Google Pay's (play-services-wallet, not served) AutoResolveHelper: the payment sheet
// is not rebuilt; this reads the error status that a result intent carries.
package com.google.android.gms.wallet

import android.content.Intent
import com.google.android.gms.common.api.Status

object AutoResolveHelper {
    const val RESULT_ERROR = 1
    const val EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status"

    @JvmStatic
    fun getStatusFromIntent(data: Intent?): Status? = data?.getParcelableExtra(EXTRA_STATUS)
}
