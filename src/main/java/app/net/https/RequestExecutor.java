/*
 * Runs HttpRequests on a scheduled thread pool. submit queues a task for a request. performRequest
 * opens a GET or POST connection, writes any POST body, reads a NetworkResponse and hands it to
 * handleResponse. A failed response or a thrown error either schedules a delayed retry with
 * exponential backoff or goes to the request's ResultCallback. pendingCount is raised in submit
 * and lowered when handling finishes.
 */
package app.net.https;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

import app.device.id.DefaultHttpsConnectionFactory;
import app.device.id.DefaultRetryPolicy;
import app.device.id.Logger;
import app.device.id.RequestConnectionCallback;
import app.device.id.RetryTask;
import app.device.id.SubmitTask;
import app.net.https.HttpConnector.ConnectionResponse;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;

public class RequestExecutor {

    private final ScheduledExecutorService executor;
    /**
     * Raised in submit and lowered in handleResponse's finally or for a null request.
     * handleResponse lowers it even when it schedules a retry.
     */
    private final AtomicInteger pendingCount = new AtomicInteger(0);
    private final RetryPolicy retryPolicy;
    private final HttpConnector connector;

    public RequestExecutor(RetryPolicy retryPolicy, HttpConnector connector) {
        this.connector = connector;
        this.retryPolicy = retryPolicy;
        // A non-positive pool size from the policy becomes 1, so the pool always has at least one
        // core thread.
        final int poolSize = retryPolicy.getPoolSize() > 0 ? retryPolicy.getPoolSize() : 1;

        this.executor = Executors.newScheduledThreadPool(poolSize);
    }

    public RequestExecutor() {
        this(new DefaultRetryPolicy(), new HttpConnector(new DefaultHttpsConnectionFactory()));
    }

    /**
     * This and applyConnectionTimeout are public static entry points that let code outside this
     * class run the private performRequest and applyTimeout.
     */
    public static void runRequest(RequestExecutor requestExecutor, HttpRequest request) {
        requestExecutor.performRequest(request);
    }

    public static void applyConnectionTimeout(RequestExecutor requestExecutor, HttpsURLConnection connection, HttpRequest request) {
        requestExecutor.applyTimeout(connection, request);
    }

    public int getPendingCount() {
        return pendingCount.get();
    }

    public boolean submit(HttpRequest request) {
        try {
            // The count is raised before queuing so a fast task cannot lower it first. If the
            // executor rejects the task, for example after shutdown, the count is restored and
            // false is returned.
            pendingCount.incrementAndGet();

            executor.submit(new SubmitTask(this, request));

            return true;
        } catch (Exception e) {
            Logger.error("NetworkHelper", "Failed to queue request!! ", e);
            pendingCount.decrementAndGet();
            return false;
        }
    }

    private void performRequest(HttpRequest request) {
        ConnectionResponse response = null;
        try {
            if (request == null) {
                Logger.warn("NetworkHelper", "Request is null, aborting");
                // A null request used a pending slot in submit but never reaches handleResponse,
                // so the slot is released here.
                pendingCount.decrementAndGet();
                return;
            }
            RequestConnectionCallback requestConnectionCallback = new RequestConnectionCallback(this, request);

            // Only POST opens a POST connection; every other method is sent as GET.
            if (request.getMethod() != HttpRequest.Method.POST) {
                response = connector.openGet(request.getUrl(), request.getHeaders(), requestConnectionCallback);
            } else {
                response = connector.openPost(request.getUrl(), request.getHeaders(), requestConnectionCallback);
            }

            // Only PostRequest instances that have a body write one; the body's toString is sent
            // as UTF-8.
            if (request instanceof PostRequest) {
                PostRequest postRequest = (PostRequest) request;
                if (postRequest.hasBody()) {
                    // Closing the writer at the end of the try block flushes it and closes the
                    // body stream, which also finishes any gzip data, before NetworkResponse asks
                    // for the status.
                    try (Writer outWriter = new BufferedWriter(new OutputStreamWriter(response.outputStream, StandardCharsets.UTF_8))) {
                        outWriter.write(postRequest.getBody().toString());
                    }
                }
            }

            handleResponse(new NetworkResponse(response), request);
        } catch (Throwable t) {
            // Any throwable from opening, writing or reading becomes a -1 response and goes
            // through the same retry decision.
            handleQueueError(t, request);
        } finally {
            // Runs on every path, including the null-request return, where response is still null
            // and closeQuietly does nothing.
            closeQuietly(response);
        }
    }

    /**
     * Grows the connect timeout with each attempt and stores it on the request so the next attempt
     * builds on it. This assumes getTimeout returns the value set by the previous attempt. With an
     * initial timeout of 2000 and an increment of 0.5, attempts 0, 1 and 2 get 2000, 3000 and 4500
     * ms. Only the connect timeout is set here.
     */
    private void applyTimeout(HttpsURLConnection connection, HttpRequest request) {
        float timeoutMultiplier = retryPolicy.getTimeoutIncrement();
        int timeout = retryPolicy.getInitialTimeout();

        int attempt = request.getAttemptCount();

        float computed;
        float newTimeout = request.getTimeout();

        if (attempt == 0) {
            computed = timeout;
        } else if (attempt > 0) {
            computed = newTimeout + (timeoutMultiplier * newTimeout);
        } else {
            // A negative attempt count keeps the request's stored timeout.
            computed = newTimeout;
        }

        request.setTimeout(computed);
        connection.setConnectTimeout(Math.round(computed));

        // Past the retry limit this only logs, and the connection still uses the computed timeout.
        if (attempt > retryPolicy.getMaxRetries()) {
            Logger.warn("NetworkHelper", "Request " + request.getId() + " timed out with no retries left");
        }

    }

    private void handleResponse(NetworkResponse networkResponse, HttpRequest request) {
        try {
            // On failure a retry is scheduled if the retry count is under the limit or the request
            // reports itself retryable; either one is enough. Otherwise, and on success, the
            // callback gets the response. The finally lowers the count on both paths.
            if (!networkResponse.isSuccess()) {
                if (canRetry(request) || request.isRetryable()) {
                    scheduleRetry(request);
                    return;
                }
            }

            notifyResult(request, networkResponse);
        } finally {
            pendingCount.decrementAndGet();
        }
    }

    private void handleQueueError(Throwable error, HttpRequest request) {
        NetworkResponse errorResponse = new NetworkResponse(-1, "Error queuing request", error);
        handleResponse(errorResponse, request);
    }

    private boolean canRetry(HttpRequest request) {
        // With maxRetries 3, retry counts 0, 1 and 2 allow another retry, and 3 does not.
        return request.getRetryCount() < retryPolicy.getMaxRetries();
    }

    private void scheduleRetry(HttpRequest request) {
        try {
            int attemptCount = request.getAttemptCount();
            // The delay grows by the backoff factor for each attempt and is truncated to whole ms.
            // For example, a delay of 1000, a factor of 2 and attempt 3 give 8000 ms.
            long retryDelay = (long) (retryPolicy.getRetryDelay() * Math.pow(retryPolicy.getBackoffFactor(), attemptCount));

            request.markRetryScheduled();

            executor.schedule(new RetryTask(this, request), retryDelay, TimeUnit.MILLISECONDS);
        } catch (Throwable error) {
            Logger.error("NetworkHelper", "Failed to schedule retry for request " + request.getId(), error);
            // If scheduling fails, the caller gets a -1 result instead of a retry; handleResponse
            // releases the pending count.
            final NetworkResponse retryErrorResponse = new NetworkResponse(-1, "Failed to schedule retry", error);
            notifyResult(request, retryErrorResponse);
        }
    }

    private void notifyResult(HttpRequest request, NetworkResponse response) {
        final ResultCallback callback = request.getResultCallback();
        // A request with no callback has its result dropped without notice.
        if (callback != null) {
            // A callback that throws has had its result; the request is not handled again as an error.
            try {
                callback.onResult(request, response);
            } catch (Throwable error) {
                Logger.error("NetworkHelper", "Result callback failed for request " + request.getId(), error);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored and only IOException is swallowed; runtime exceptions still
        // propagate.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

}
