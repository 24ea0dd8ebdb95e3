/*
 * Supplies the objects behind remote configuration and A/B tests as static provider methods, in
 * two parallel chains. One chain builds a Firebase-backed RemoteConfig under the @Firebase
 * qualifier, plus the AbTestRepository and AsRemoteConfigRepository that read it. The other builds
 * a Flagr HTTP client, flag storage and FlagrRepository, wraps them as an unqualified RemoteConfig
 * and gives that its own repositories. SDK builds get StubRemoteConfig in both chains, and debug
 * builds turn on developer mode and persistent flag storage.
 */
package com.quaberen.travel.sdk.di.module

import android.app.Application
import android.os.Build
import cyvatix.common.network.BaseRetrofitBuilder
import cyvatix.common.network.placeholders.interceptor.UrlPlaceholdersInterceptor
import cyvatix.context.devsettings.shared.hostinterceptor.HostInterceptor
import cyvatix.context.devsettings.shared.preferences.DevSettings
import cyvatix.shared.device.CoreDefined
import cyvatix.shared.flagr.data.api.FlagrRetrofitDataSource
import cyvatix.shared.flagr.data.api.mapper.FlagrBaseParamsMapper
import cyvatix.shared.flagr.data.datasource.LocalFlagsDataSource
import cyvatix.shared.flagr.data.datasource.SessionFlagsDataSource
import cyvatix.shared.flagr.data.repository.FlagrRepositoryImpl
import cyvatix.shared.flagr.data.storage.PersistentStorage
import cyvatix.shared.flagr.data.storage.StubStorage
import cyvatix.shared.flagr.domain.repository.FlagrRepository
import cyvatix.shared.flagr.domain.storage.DevSettingsFlagsDataSource
import cyvatix.shared.flagr.domain.usecase.TrackFlagrFetchFailedUseCase
import cyvatix.shared.flagr.domain.usecase.TrackFlagrFetchSuccessfulUseCase
import cyvatix.shared.identification.data.repository.UserIdentificationPrefs
import cyvatix.shared.preferences.AppPreferences
import cyvatix.shared.remoteconfig.api.RemoteConfig
import cyvatix.shared.remoteconfig.api.RemoteConfigParam
import cyvatix.shared.remoteconfig.firebase.FirebaseRemoteConfig
import cyvatix.shared.remoteconfig.flagr.FlagrRemoteConfig
import cyvatix.shared.remoteconfig.stub.StubRemoteConfig
import cyvatix.shared.statistics.api.StatisticsTracker
import com.calbelor.core.remoteconfig.HlRemoteConfigParam
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo
import okhttp3.OkHttpClient
import ru.cyvatix.abtests.AbTestLocalConfig
import ru.cyvatix.abtests.AbTestRepository
import ru.cyvatix.abtests.AbTestRepositoryImpl
import ru.cyvatix.core.remoteconfig.AsRemoteConfigParam
import ru.cyvatix.core.remoteconfig.AsRemoteConfigRepository
import ru.cyvatix.core.remoteconfig.Firebase
import ru.cyvatix.core.remoteconfig.RemoteConfigInitializer
import ru.cyvatix.core.remoteconfig.RemoteConfigLogger
import timber.log.Timber

object RemoteConfigModule {

    @JvmStatic
    fun provideFlagrBaseParamsMapper(
        application: Application,
        appBuildInfo: AppBuildInfo,
    ): FlagrBaseParamsMapper {
        // Version name, SDK level and user token are read once, when the mapper is built.
        // customHttpDomain is a lambda, so the domain is looked up each time the mapper calls it.
        return FlagrBaseParamsMapper(
                platform = appBuildInfo.brand,
                appVersion = application.packageManager.getPackageInfo(application.packageName, 0).versionName,
                androidSdkVersion = Build.VERSION.SDK_INT,
                userIdentifier = UserIdentificationPrefs(application).getToken(),
                customHttpDomain = { CoreDefined.getDomain(application) }
        )
    }

    @JvmStatic
    fun remoteConfigInitializer(
        remoteConfig: RemoteConfig,
        remoteConfigLogger: RemoteConfigLogger,
        abTests: Set<RemoteConfigParam> = emptySet(),
    ): RemoteConfigInitializer {
        // Because params is a set, a parameter listed both in an enum and in abTests is kept once.
        // abTests defaults to empty, leaving only the two enums' values.
        return RemoteConfigInitializer(
                params = buildSet {
                    AsRemoteConfigParam.values().let(::addAll)
                    HlRemoteConfigParam.values().let(::addAll)
                    addAll(abTests)
                },
                remoteConfig = remoteConfig,
                logger = remoteConfigLogger,
        )
    }

    @JvmStatic
    @Firebase
    fun provideFirebaseRemoteConfig(buildInfo: AppBuildInfo): RemoteConfig {
        // apply sets developer mode on the shared FirebaseRemoteConfig instance and returns that
        // same instance, so each call sets the flag again.
        return if (buildInfo.appType == BuildInfo.AppType.SDK) {
            StubRemoteConfig
        } else {
            FirebaseRemoteConfig.apply {
                setDeveloperModeEnabled(buildInfo.debug)
            }
        }
    }

    @JvmStatic
    @Firebase
    fun provideAbTestsRepository(
        localConfig: AbTestLocalConfig,
        @Firebase remoteConfig: RemoteConfig,
        statisticsTracker: StatisticsTracker,
    ): AbTestRepository {
        // Built on the @Firebase RemoteConfig, so these A/B tests read Firebase values, or the
        // stub in SDK builds.
        return AbTestRepositoryImpl(localConfig, remoteConfig, statisticsTracker)
    }

    @JvmStatic
    @JvmSuppressWildcards
    fun provideAbTestLocalConfig(app: Application, buildInfo: AppBuildInfo): AbTestLocalConfig {
        // The debug flag is passed through so the local A/B config can act differently in debug
        // builds.
        return AbTestLocalConfig(app, buildInfo.debug)
    }

    @JvmStatic
    @Firebase
    fun provideRemoteConfigRepository(
        @Firebase remoteConfig: RemoteConfig,
        logger: RemoteConfigLogger,
    ): AsRemoteConfigRepository {
        return AsRemoteConfigRepository(remoteConfig, logger)
    }

    @JvmStatic
    fun provideFlagrService(
        okHttpClient: OkHttpClient,
        placeholdersInterceptor: UrlPlaceholdersInterceptor,
        devSettings: DevSettings,
    ): FlagrRetrofitDataSource {
        // newBuilder copies the shared client's settings, so the interceptors added here apply
        // only to the Flagr client. HostInterceptor takes the Flagr host from dev settings.
        val builder = okHttpClient.newBuilder()
                .addInterceptor(HostInterceptor(devSettings.flagrHost))
                .addInterceptor(placeholdersInterceptor)
        // Reorders the builder's interceptor list in place, including the two just added, before
        // the client is built.
        BaseRetrofitBuilder.sortInterceptors(builder.interceptors())
        return FlagrRetrofitDataSource.create(builder.build())
    }

    @JvmStatic
    fun provideFlagrStorage(
        application: Application,
        buildInfo: AppBuildInfo,
    ): DevSettingsFlagsDataSource =
            if (buildInfo.debug) PersistentStorage(application) else StubStorage

    @JvmStatic
    fun provideFlagrRepository(
        appPreferences: AppPreferences,
        application: Application,
        flagrRetrofitDataSource: FlagrRetrofitDataSource,
        devSettingsFlagsDataSource: DevSettingsFlagsDataSource,
        sessionFlagsDataSource: SessionFlagsDataSource,
        localFlagsDataSource: LocalFlagsDataSource,
        trackFlagrFetchSuccessful: TrackFlagrFetchSuccessfulUseCase,
        trackFlagrFetchFailed: TrackFlagrFetchFailedUseCase,
        flagrParamsMapper: FlagrBaseParamsMapper,
    ): FlagrRepository {
        // Currency and locale are lambdas, read from preferences each time the repository calls
        // them, while the user token is read once here.
        return FlagrRepositoryImpl(
                getCurrency = { appPreferences.currency.value },
                getLocale = { appPreferences.appRegion.value },
                flagsDataSource = devSettingsFlagsDataSource,
                sessionFlagsDataSource = sessionFlagsDataSource,
                localFlagsDataSource = localFlagsDataSource,
                retrofitService = flagrRetrofitDataSource,
                trackSuccessful = trackFlagrFetchSuccessful,
                trackFailed = trackFlagrFetchFailed,
                baseParamsMapper = flagrParamsMapper,
                userIdentifier = UserIdentificationPrefs(application).getToken(),
        )
    }

    @JvmStatic
    fun provideFlagrRemoteConfig(
        buildInfo: AppBuildInfo,
        flagrRepository: FlagrRepository,
    ): RemoteConfig {
        // Same SDK check as the Firebase provider, so SDK builds never reach Flagr through this
        // config.
        return if (buildInfo.appType == BuildInfo.AppType.SDK) {
            StubRemoteConfig
        } else {
            FlagrRemoteConfig(flagrRepository)
        }
    }

    @JvmStatic
    fun provideFlagrRemoteConfigRepository(
        remoteConfig: RemoteConfig,
        logger: RemoteConfigLogger,
    ): AsRemoteConfigRepository {
        // Takes the unqualified RemoteConfig, unlike the @Firebase repository provider above.
        return AsRemoteConfigRepository(remoteConfig, logger)
    }

    @JvmStatic
    @JvmSuppressWildcards
    fun provideFlagrAbTestRepository(
        localConfig: AbTestLocalConfig,
        statisticsTracker: StatisticsTracker,
        remoteConfig: RemoteConfig,
    ): AbTestRepository {
        // Same construction as the @Firebase variant, but it takes the unqualified RemoteConfig.
        return AbTestRepositoryImpl(localConfig, remoteConfig, statisticsTracker)
    }

    @JvmStatic
    fun remoteConfigLogger(): RemoteConfigLogger {
        // Each call returns a new logger that sends debug messages and errors with their throwable
        // to Timber.
        return object : RemoteConfigLogger {
            override fun d(message: String) = Timber.d(message)

            override fun e(e: Throwable, message: String) = Timber.e(e, message)
        }
    }

}
