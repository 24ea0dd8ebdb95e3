package cyvatix.library.mvp.view.layout

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * A ConstraintLayout that is the view of its own presenter: made by [createPresenter] on first
 * attach, attached while the layout is in a window and detached when it leaves it.
 */
abstract class MvpConstraintLayout<V : MvpView, P : MvpPresenter<V>>(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), MvpView {

    protected val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
    }

    override fun onDetachedFromWindow() {
        @Suppress("DEPRECATION")
        presenter.detachView(false)
        super.onDetachedFromWindow()
    }
}
