/*
 * Exception for failed ticket requests; a message list becomes one comma-separated message.
 */
package cyvatix.context.flights.ticket.shared.service.data.exception

class TicketRequestException(message: String?, cause: Throwable?) : Exception(message, cause) {
  constructor(messages: List<String>) : this(messages.joinToString())
  constructor(message: String) : this(message, null)
}
