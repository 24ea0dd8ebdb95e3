package cyvatix.common.network

import cyvatix.common.network.placeholders.interceptor.UrlPlaceholdersInterceptor
import okhttp3.Interceptor

object BaseRetrofitBuilder {

    /**
     * Puts the url-rewriting interceptors first, placeholders before the rest, so the others see
     * the final url. The sort is stable: the rest keep their order.
     */
    @JvmStatic
    fun sortInterceptors(interceptors: MutableList<Interceptor>) {
        interceptors.sortBy { if (it is UrlPlaceholdersInterceptor) 0 else 1 }
    }
}
