package ru.ixrenia.sdk.api.network.entities

import android.graphics.Bitmap

/** An image of a campaign: its URL and the bitmap loaded from it, null when it could not be. */
data class LoadImage(val url: String, val bitmap: Bitmap?)
