package app.telemetry

/**
 * The kinds of event. [value] names the event's feature in the site's configuration; [key] is the
 * event's name.
 */
enum class EventType(val value: String) {
    BATCH("app/batch"),
    ERROR("app/error"),
    TRACK("app/track"),
    APP_ACTIVE("app/active"),
    NAVIGATION("app/navigation"),
    SDK_INIT("app/sdkInit"),
    SYSTEM_INTEGRITY_V2("app/systemIntegrity2"),
    NETWORK_V2("app/network2"),
    NETWORK_CONF("app/networkConf"),
    CANVAS_INTEGRITY("app/canvasIntegrity"),
    AUDIO_DEVICES("app/audioDevices"),
    SPEECH_DATA("app/speechData"),
    ACCOUNT_OWNER("app/accountOwner"),
    CLIPBOARD("app/clipboard"),
    SENSORS("app/sensors"),
    LOCATION("app/location"),
    NETWORK("app/network"),
    CPU_INFO("app/cpuInfo"),
    USER_CERTS("app/userCerts"),
    RINGTONE("app/ringtone"),
    NETSTAT("app/netstat"),
    FILE_EXISTENCE("app/fileExistence"),
    RUNTIME_INTEGRITY("app/runtimeIntegrity"),
    REFERRAL("app/referral"),
    ;

    val key: String get() = value.substringAfter('/')
}
