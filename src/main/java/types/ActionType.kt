package types

/** What a TrackEvent reports. */
enum class ActionType {
    APP_ACTIVE,
    ACCOUNT_ID_ADDED,
    OTHER,
}
