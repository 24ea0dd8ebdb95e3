/*
 * Helpers that turn annotated method calls into statistics events. Method annotations map to
 * tracking system data, and parameter annotations fill the params map.
 */
package cyvatix.shared.statistics.api

import cyvatix.shared.statistics.api.annotations.AppsFlyerEvent
import cyvatix.shared.statistics.api.annotations.FirebaseEvent
import cyvatix.shared.statistics.api.annotations.Parameter
import cyvatix.shared.statistics.api.annotations.ParametersMap
import cyvatix.shared.statistics.api.annotations.SnowPlowEvent
import cyvatix.shared.statistics.api.annotations.IxreNiaEvent

fun ((StatisticsEvent, Map<StatisticsParam, Any?>) -> Unit).invoke(
    trackingSystems: List<TrackingSystemData>,
    params: Map<StatisticsParam, Any?>
) {
    // Builds an anonymous event that targets the given systems, then passes it to the receiver
    // function.
    val event = object : StatisticsEvent(*trackingSystems.toTypedArray()) {}
    this(event, params)
}

/**
 * A blank Snowplow label becomes null; annotations of other kinds give null.
 */
fun mapEventAnnotation(annotation: Annotation): TrackingSystemData? = when (annotation) {
    is SnowPlowEvent -> TrackingSystemData.Snowplow(
        action = annotation.action,
        category = annotation.category,
        label = annotation.label.takeIf { it.isNotBlank() }
    )

    is AppsFlyerEvent -> TrackingSystemData.AppsFlyer(event = annotation.name)
    is FirebaseEvent -> TrackingSystemData.Firebase(name = annotation.name)
    is IxreNiaEvent -> TrackingSystemData.IxreNia(value = annotation.name)
    else -> null
}


/**
 * Annotations other than Parameter and ParametersMap are ignored.
 */
fun MutableMap<StatisticsParam, Any?>.collect(annotation: Annotation, param: Any?) {
    when (annotation) {
        is Parameter -> {
            this[StatisticsParam.CustomParam(annotation.name)] = param
        }
        is ParametersMap -> {
            // For ParametersMap the argument must be a Map. Each key becomes a custom param name
            // through its string form.
            val source = (param as Map<*, *>)
            source.forEach { (key, value) ->
                this[StatisticsParam.CustomParam("$key")] = value
            }
        }
    }
}
