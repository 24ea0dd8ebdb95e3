/*
 * Writes values into the localStorage of the page loaded in a WebView by running a JavaScript
 * statement. The JWT goes under "jwt", and the device and app details go under "mobile_tech_data"
 * as a JSON object string.
 */
package cyvatix.context.profile.feature.faq.ui.webview

import android.webkit.WebView
import cyvatix.context.profile.shared.techinfo.domain.entity.TechInfo
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject

internal fun WebView.setJwtToken(jwt: String) {
    setLocalStorageItem(this, JWT_KEY, jwt)
}

internal fun WebView.setTechData(data: TechInfo) {
    // Example result:
    // {"device":"…","androidVersion":"…","applicationVersion":"…","region":"…","token":"…","platform":"android"},
    // with "platform" fixed and the support id stored as "token".
    val map: MutableMap<String, String> = data.run {
        mutableMapOf(
            "device" to deviceModel,
            "androidVersion" to osVersion,
            "applicationVersion" to appVersion,
            "region" to appRegion,
            "token" to supportId,
            "platform" to "android"
        )
    }

    setLocalStorageItem(
        webView = this,
        key = "mobile_tech_data",
        item = Json.encodeToString(map)
    )
}

private fun setLocalStorageItem(
    webView: WebView,
    key: String,
    item: String
) {
    // key and item are passed as quoted JS string literals
    webView.evaluateJavascript("localStorage.setItem(${JSONObject.quote(key)},${JSONObject.quote(item)});", null)
}

private const val JWT_KEY = "jwt"
