/*
 * Exception whose message names the event type of an event with invalid size.
 */
package app.telemetry

data class InvalidSize(val event: BaseEvent) :
    CollectionException("event ${event.eventType.value} has invalid size")
