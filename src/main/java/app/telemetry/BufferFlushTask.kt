package app.telemetry

/** Posted by SdkClient.scheduleBufferSend: after the flush interval, unpauses and sends the buffer. */
internal class BufferFlushTask(private val client: SdkClient) : Runnable {
    override fun run() {
        client.setPaused(false)
        client.flushBuffer()
    }
}
