/*
 * Handles calls on a reflection proxy as statistics events. The method's annotations choose the
 * tracking systems, each argument's annotations add params, and onEvent receives both.
 */
package cyvatix.shared.statistics.api

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class CustomTrackerInvocationHandler(
    private val onEvent: (StatisticsEvent, params: Map<StatisticsParam, Any?>) -> Unit
): InvocationHandler {
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?) {
        // Annotations that name no tracking system map to null and are dropped.
        val systems = method?.annotations?.mapNotNull { mapEventAnnotation(it) } ?: listOf()
        val paramsAnnotation = method?.parameterAnnotations

        // Params stay empty when there are no arguments or no parameters; otherwise arguments and
        // annotation arrays are matched by index.
        val params = if (!args.isNullOrEmpty() && !paramsAnnotation.isNullOrEmpty()) {
            buildMap(paramsAnnotation.size) {
                paramsAnnotation.forEachIndexed { index, annotations ->
                    val param = args[index]
                    annotations.forEach { annotation -> collect(annotation, param) }
                }
            }
        } else {
            mapOf()
        }

        onEvent.invoke(
            trackingSystems = systems,
            params = params,
        )
    }
}
