package cyvatix.profile.auth.impl.di

import com.ixdelia.utils.BuildInfo
import cyvatix.profile.auth.impl.interactor.CyvatixLoginVariantsRepositoryImpl
import cyvatix.profile.auth.impl.interactor.LoginVariantsRepository
import cyvatix.profile.auth.impl.interactor.WayAwayLoginVariantsRepositoryImpl
import cyvatix.profile.auth.impl.ui.AuthViewModel

/**
 * LoginComponent as Dagger would generate it (the build runs no annotation processor): the
 * variants repository of the app type, and the view model's factory over the dependencies.
 */
internal class DaggerLoginComponent private constructor(dependencies: LoginFeatureDependencies) : LoginComponent {

    private val loginVariantsRepository: LoginVariantsRepository =
        when (dependencies.appType) {
            BuildInfo.AppType.WAYAWAY -> WayAwayLoginVariantsRepositoryImpl()
            else -> CyvatixLoginVariantsRepositoryImpl(dependencies.deviceDataProvider)
        }

    override val authViewModelFactory = AuthViewModel.Factory(dependencies, loginVariantsRepository)

    private class Factory : LoginComponent.Factory {
        override fun create(dependencies: LoginFeatureDependencies): LoginComponent = DaggerLoginComponent(dependencies)
    }

    companion object {
        @JvmStatic
        fun factory(): LoginComponent.Factory = Factory()
    }
}
