package cyvatix.context.flights.general.shared.engine.impl.processing.exception

/** A chunk that the app could not turn into a result. */
open class ProcessingException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

/** A chunk that could not be mapped to the model. */
class MappingException(message: String? = null, cause: Throwable? = null) : ProcessingException(message, cause)

/** A chunk that could not be merged into the result so far. */
class MergingException(message: String? = null, cause: Throwable? = null) : ProcessingException(message, cause)
