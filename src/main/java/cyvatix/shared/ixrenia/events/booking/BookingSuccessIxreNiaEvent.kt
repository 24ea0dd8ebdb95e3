/*
 * A single shared event instance named booking, sent with an empty parameter map.
 */
package cyvatix.shared.ixrenia.events.booking

import cyvatix.shared.ixrenia.IxreNiaEvent

object BookingSuccessIxreNiaEvent : IxreNiaEvent(
    eventName = "booking",
)
