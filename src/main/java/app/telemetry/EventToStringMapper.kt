/*
 * Maps an event to its toString text, such as an ErrorEvent's type value.
 */
package app.telemetry

internal val EventToStringMapper: (BaseEvent) -> String = { it.toString() }
