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
