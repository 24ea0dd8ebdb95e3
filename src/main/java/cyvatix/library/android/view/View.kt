package cyvatix.library.android.view

import android.view.View
import kotlin.math.roundToInt

fun View.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).roundToInt()
