package cyvatix.context.premium.feature.cashback.payoutsuccess.ui

import android.view.View
import android.view.ViewStub
import androidx.annotation.LayoutRes

/** Inflates [layoutRes] in the stub's place and returns its view. */
fun ViewStub.inflateLayout(@LayoutRes layoutRes: Int): View {
    layoutResource = layoutRes
    return inflate()
}
