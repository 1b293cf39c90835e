/*
 * Sends a clipboard label as a ClipboardEvent through SdkClient.instance.
 */
package app.telemetry

internal fun sendClipboardLabel(clipboardLabel: String) {
    SdkClient.instance.sendEvent(ClipboardEvent(clipboardLabel))
}
