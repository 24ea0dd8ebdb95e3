package cyvatix.profile.auth.impl.di

import cyvatix.profile.auth.impl.ui.AuthViewModel

/** The sign-in screen's component: it makes the screen's view model. */
internal interface LoginComponent {
    val authViewModelFactory: AuthViewModel.Factory

    interface Factory {
        fun create(dependencies: LoginFeatureDependencies): LoginComponent
    }
}
