package cyvatix.library.android.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The fragment's view model of this type, made by [create] once and kept across configuration changes. */
inline fun <reified VM : ViewModel> Fragment.viewModelInstance(crossinline create: () -> VM): Lazy<VM> =
    lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(create())!!
        }).get(VM::class.java)
    }

/**
 * The view's view model of this type, made by [create] once and kept by the screen that shows the
 * view (its fragment, else its activity) under the view's class and id.
 */
inline fun <reified VM : ViewModel> android.view.View.viewModelInstance(crossinline create: () -> VM): Lazy<VM> =
    lazy(LazyThreadSafetyMode.NONE) {
        val owner = androidx.lifecycle.ViewTreeViewModelStoreOwner.get(this)
            ?: generateSequence(context) { (it as? android.content.ContextWrapper)?.baseContext }
                .filterIsInstance<androidx.lifecycle.ViewModelStoreOwner>().first()
        ViewModelProvider(owner, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(create())!!
        }).get("${javaClass.name}:$id", VM::class.java)
    }
