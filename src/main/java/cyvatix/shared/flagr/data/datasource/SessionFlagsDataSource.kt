package cyvatix.shared.flagr.data.datasource

import cyvatix.shared.flagr.domain.model.Variant
import java.util.concurrent.ConcurrentHashMap

/**
 * The variants read in this session. A variant once read is frozen: later fetches don't change it
 * until the app starts again.
 */
class SessionFlagsDataSource {
    private val frozen = ConcurrentHashMap<String, Variant>()

    val frozenFlags: Set<String> get() = frozen.keys.toSet()

    fun get(flagKey: String): Variant? = frozen[flagKey]

    fun freeze(variant: Variant): Variant = frozen.putIfAbsent(variant.flagKey, variant) ?: variant
}
