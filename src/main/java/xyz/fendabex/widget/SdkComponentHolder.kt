package xyz.fendabex.widget

import android.content.Context

/**
 * Holds the feedback SDK's one component; the SDK's start sets [instance] before any form is
 * shown.
 */
internal class SdkComponentHolder(val sdkComponent: SdkComponent) {

    companion object {
        lateinit var instance: SdkComponentHolder

        val sdkComponent: SdkComponent
            get() = instance.sdkComponent
    }
}

/**
 * The SDK's objects, made from the host app's context: the context itself and the network API,
 * made on first use.
 */
internal class SdkComponent(context: Context) {

    val contextProvider: javax.inject.Provider<Context> = javax.inject.Provider { context.applicationContext }

    private val networkApi by lazy { NetworkApi(contextProvider.get()) }

    fun inject(adapter: LoadImageAdapter) {
        adapter.networkApi = dagger.Lazy { networkApi }
    }
}
