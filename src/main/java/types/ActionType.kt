package types

/** What a TrackEvent reports; JavaScript passes these names (RNAldabexModule), others become OTHER. */
enum class ActionType {
    TAP,
    APP_ACTIVE,
    ACCOUNT_ID_ADDED,
    OTHER,
}
