/*
 * Reads enabled_features.txt from the app assets once, on first access, into a set of lines. It
 * then answers whether a given feature id is listed in that set.
 */
package com.ixdelia.core.featureflags

import android.app.Application

class FeatureFlagsDefaultValueStorage(
    application: Application,
) {

    // Non-blank lines of the asset file that are not "//" comments
    val enabledFeatures: Set<String> by lazy {
        buildSet {
            application.assets.open(FileName)
                .bufferedReader()
                .forEachLine { line ->
                    if (!line.startsWith("//") && !line.isBlank()) {
                        add(line)
                    }
                }
        }
    }

    fun get(
        id: String,
    ): Boolean {
        // An exact string match, so it returns true only for ids listed in the file.
        return enabledFeatures.contains(id)
    }

    companion object {
        private const val FileName = "enabled_features.txt"
    }
}
