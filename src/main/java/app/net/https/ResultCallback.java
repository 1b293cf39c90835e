/*
 * Receives the final NetworkResponse that RequestExecutor delivers for a request.
 */
package app.net.https;

import app.net.request.HttpRequest;

public interface ResultCallback {
    void onResult(HttpRequest httpRequest, NetworkResponse networkResponse);
}
