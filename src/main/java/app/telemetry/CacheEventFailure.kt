/*
 * Exception for a cacheable event that could not be cached, built with code 0.
 */
package app.telemetry

internal data class CacheEventFailure(val event: BaseEvent) :
    CollectionException("event ${event.eventType.value} is dropped because it is is cacheable event and was failed to be cached", 0)
