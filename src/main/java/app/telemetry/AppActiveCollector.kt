package app.telemetry

/** The app-active event, sent to its own path (EventApiClient.sendAppActive). */
class AppActiveCollector : BaseEvent(EventType.APP_ACTIVE), ConfigFeature
