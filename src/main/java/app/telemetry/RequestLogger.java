/*
 * Reads an HttpRequest's URL and headers, and its body when it is a PostRequest, for request
 * logging. The URL and body go through CollectionUtils.truncate.
 */
package app.telemetry;

import app.device.id.CollectionUtils;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;

public final class RequestLogger {
    /**
     * Only a PostRequest has its body read. The URL and body are passed to truncate with a limit
     * of 250.
     */
    public static void logRequest(HttpRequest httpRequest) {
        String url = httpRequest.getUrl();
        // String.valueOf turns null headers into the text "null" instead of throwing.
        String headers = String.valueOf(httpRequest.getHeaders());
        CollectionUtils.truncate(url, 250);
        "Headers: \n".concat(headers);
        if (httpRequest instanceof PostRequest) {
            // The cast is guarded by the instanceof check above. getBody() must be non-null here,
            // or toString throws.
            CollectionUtils.truncate(((PostRequest) httpRequest).getBody().toString(), 250);
        }
    }
}
