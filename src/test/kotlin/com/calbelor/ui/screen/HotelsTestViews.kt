package com.calbelor.ui.screen

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** What the hotels screens' tests look for: the views shown, their texts, and waiting for them. */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

internal fun waitFor(root: View, done: (List<String>) -> Boolean): List<String> {
    repeat(100) {
        idle()
        val texts = views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        if (done(texts)) return texts
        Thread.sleep(100)
    }
    error("Not shown: ${views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text }}")
}

internal fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
