package com.calbelor.utils

import java.util.Locale

object AndroidUtils {
    /** The device language's code, e.g. "en", "de". */
    fun languageCode(): String = Locale.getDefault().language
}
