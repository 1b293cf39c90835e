package app.telemetry

/** The tags of SdkClient's jobs. */
internal object EventTags {
    const val START = "sdk_start"
    const val INIT = "sdk_init"
    const val QUEUE_EVENT = "queue_event"
    const val SEND_EVENT = "send_event"
    const val FLUSH = "flush_buffer"
    const val ANALYTICS = "analytics"
    const val ACCOUNT_ID = "account_id"
}
