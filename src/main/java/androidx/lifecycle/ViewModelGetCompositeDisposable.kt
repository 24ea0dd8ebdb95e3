@file:JvmName("ViewModelGetCompositeDisposable")

package androidx.lifecycle

import io.reactivex.disposables.CompositeDisposable

/** The view model's subscriptions (the same as [compositeDisposable]), disposed of when it is cleared. */
fun ViewModel.getCompositeDisposable(): CompositeDisposable = compositeDisposable
