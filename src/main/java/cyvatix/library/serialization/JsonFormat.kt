package cyvatix.library.serialization

import kotlinx.serialization.json.Json

object JsonFormat {
    /** Reads what other versions wrote: unknown keys are skipped, quoting is lenient. */
    val NON_STRICT = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }
}
