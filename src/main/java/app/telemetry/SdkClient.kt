/*
 * Runs a process-wide telemetry SDK: it starts it, reaches an ACTIVE state, and routes events to a
 * buffered pipeline or straight to the server. start() checks its inputs, registers connectivity
 * and foreground observers and queues a job that calls initialize(). initialize() loads the remote
 * or local configuration, decides whether the shared job queue is enabled, builds the
 * authenticator and queues initializeSdk(), which installs the configuration, the HTTP client, the
 * handler thread and the event tracker and then sets the state to ACTIVE. Events go from
 * queueEvent() to dispatchToEventApi() and then to scheduleBufferSend(), which arms a delayed
 * flush. Most entry points first pass validateState(), which needs every startup field set.
 */
package app.telemetry

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import app.net.cert.AuthException
import app.net.cert.AuthenticationDependency
import app.net.cert.AuthenticationParams
import app.net.cert.Authenticator
import app.net.cert.AuthenticatorImpl
import app.net.cert.addAuthenticationDependency
import app.device.id.DefaultRetryPolicy
import app.location.DeviceIdProvider
import app.dependency.Job
import app.dependency.JobManager
import app.dependency.addConnectivityDependency
import kotlinx.coroutines.launch
import app.net.request.GetRequest
import types.AccountIdType
import types.ActionType
import app.config.SdkConfig
import app.device.id.AppForegroundTracker
import app.device.id.AppState
import app.device.id.CollectionUtils
import app.device.id.ConnectivityObserver
import app.device.id.Logger
import app.device.id.ObservableValue
import java.net.MalformedURLException
import java.net.URL
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.function.Supplier

class SdkClient {
    /**
     * The shared state holder; its stateCallbacks observable carries the current SdkState and runs
     * actions registered for ACTIVE, which the startup hold in start(), queueEvent() and
     * holdUntilActive() all depend on.
     */
    private val stateManager: SdkStateHolder = SdkStateHolder.instance

    /**
     * Set only in start(), after the null checks; validateState() treats null as not started.
     */
    private var application: Application? = null
    /**
     * remoteConfig and configuration are written together, only by updateConfiguration(), and only
     * when the fetched RtConfiguration carries an SdkConfig.
     */
    private var remoteConfig: RtConfiguration? = null
    private var configuration: SdkConfig? = null
    /**
     * Created only on first initialisation in initializeSdk(); sendEventToServer() and
     * sendAnalyticsPixels() use it, while initHelpers() builds its own separate client for the
     * pipeline.
     */
    private var apiClient: EventApiClient? = null

    /**
     * -1 marks "not initialised"; validateState() rejects any negative value, and initializeSdk()
     * sets it to the wall-clock time just before initHelpers().
     */
    private var initTimestamp: Long = -1
    private val appLifecycle: AppForegroundTracker = AppForegroundTracker
    /**
     * True while a delayed buffer flush is posted; scheduleBufferSend() posts nothing new while it
     * is set.
     */
    private var paused: Boolean = false

    /**
     * Background looper used to post BufferFlushTask at an uptime instant; if creating it throws,
     * handler stays null and scheduleBufferSend() never schedules a flush.
     */
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    /**
     * Written by buildSessionClient() from the "eventAuth" job config, then passed to the
     * authenticator.
     */
    private var eventAuthEnabled: Boolean = false
    private var eventApi: EventApi? = null
    private var dataPlugins: DataPlugins? = null
    /**
     * Shared job queue; initialize() sets its enabled flag from the "awm" job config, and when it
     * is off, queueEvent() and setAccountIdAsync() wait on state callbacks instead of the queue's
     * state dependency.
     */
    private val taskQueue: JobManager = JobManager.sharedInstance
    /**
     * Wall-clock milliseconds of the last accepted analytics call; the initial 0 lets the first
     * call through.
     */
    private var lastAnalyticsTime: Long = 0

    companion object {
        @JvmField
        val instance: SdkClient = SdkClient()

        @JvmStatic
        fun getInstance(): SdkClient = instance

        @JvmStatic
        fun logError(throwable: Throwable) {
            // Falls back to a fixed message when the throwable has none; sendErrorEvent() drops it
            // unless the SDK state is valid.
            instance.sendErrorEvent(throwable.message ?: "Unknown error", Log.getStackTraceString(throwable))
        }

        @JvmStatic
        fun isTrustedUrl(url: String?): Boolean {
            // True only for a non-empty URL that parses, uses https, and whose host equals the
            // fixed domain or ends with a dot followed by it, so a host that merely ends with the
            // same letters without the dot is rejected; null, empty or malformed input gives
            // false.
            return url?.isNotEmpty() == true && try {
                val uri = URL(url)
                uri.protocol == "https" && (uri.host == "sdk.example" || uri.host.endsWith(".sdk.example"))
            } catch (e: MalformedURLException) {
                false
            }
        }

        @JvmStatic
        fun setAuthToken(authToken: String) {
            val holder = StringValueHolder.getInstance()
            // Replaces only the token in a copy of the held session token, persists it, and keeps
            // the value persist returns as the held token.
            holder.sessionToken = holder.persist(holder.sessionToken.copy(token = authToken))
        }
    }

    /**
     * Returns false and keeps the old fields when there is no SdkConfig; otherwise both fields are
     * replaced before validation, so a config that then fails isConfigurationValid() still stays
     * installed, but the URLs are not updated and no change is published.
     */
    @Synchronized
    private fun updateConfiguration(rtConfiguration: RtConfiguration): Boolean {
        val sdkConfig = rtConfiguration.getConfig()
        return if (sdkConfig != null) {
            remoteConfig = rtConfiguration
            configuration = sdkConfig
            if (isConfigurationValid()) {
                configuration?.let { config ->
                    EventApiClient.baseUrl = config.getApiUrl()
                    EventApiClient.errorUrl = config.getErrorUrl()
                    remoteConfig?.let { remoteConfig ->
                        SharedFlowHolder.sharedFlow.updateIfChanged(remoteConfig)
                    }
                }
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Error handler of the INIT job submitted in initialize(); any failure there moves the SDK to
     * ERROR.
     */
    fun onInitStateError(error: Throwable) {
        Logger.error("SdkClient", "Received error on init sdk state job", error)
        stateManager.setState(SdkState.ERROR)
    }

    fun sendEvent(baseEvent: BaseEvent?): Boolean {
        if (baseEvent == null) {
            return false
        }
        return queueEvent(baseEvent)
    }

    @Synchronized
    fun getRemoteConfig(): RtConfiguration? = remoteConfig

    /**
     * True means the event was accepted for later dispatch, not delivered; false only when the SDK
     * is neither valid nor starting.
     */
    fun queueEvent(baseEvent: BaseEvent): Boolean {
        if (!validateState(false, false)) {
            // While the SDK starts, the event is held until it is ACTIVE; otherwise it is dropped.
            return holdUntilActive { queueEvent(baseEvent) }
        }

        // With the queue enabled, the job waits on the "sdk_state_dependency" that start()
        // registers; otherwise the dispatch runs from the ACTIVE state callback.
        if (taskQueue.enabled) {
            val job = Job.Builder().apply {
                withTag(EventTags.QUEUE_EVENT)
                addDependencyRequirement(Job.DependencyRequirement("sdk_state_dependency"))
                withExecutable { dispatchToEventApi(baseEvent, true) }
            }
            taskQueue.submit(job.build(DispatcherProvider.getDispatcher()))
        } else {
            stateManager.stateCallbacks.setValueWhen(SdkState.ACTIVE) { dispatchToEventApi(baseEvent, true) }
        }
        return true
    }

    @get:Synchronized
    val isPaused: Boolean
        get() = paused

    @get:Synchronized
    val isBackgroundBlocked: Boolean
        get() {
            // While valid with a config, the background block applies only if the config asks for
            // it; before initialisation, being in the background alone blocks. E.g. valid,
            // isBlockedInBackground() false and app in background gives false; not yet initialised
            // and in background gives true.
            val isContextValid = instance.validateState(false, false)
            val sdkConfig = getConfiguration()
            val onBackground = appLifecycle.getState() == AppState.ON_BACKGROUND
            if (isContextValid && sdkConfig != null) {
                return sdkConfig.isBlockedInBackground() && onBackground
            }
            return onBackground
        }

    fun sendBufferedEvents(): Boolean {
        val api = eventApi
        // False when no event API exists yet; otherwise the flush result of the tracker's buffer.
        return api != null && (api as EventTracker).eventQueue.buffer.flush()
    }

    fun setActiveState() {
        stateManager.setState(SdkState.ACTIVE)
    }

    fun sendAnalyticsPixels(): Boolean {
        // Every check must pass before the throttle stamp is taken; the stamp is set even if the
        // analytics job turns out to be disabled.
        if (!validateState(false, false) || remoteConfig == null || apiClient == null || application == null) {
            return false
        }
        // Skips calls made within 1.5 seconds of the previous one
        if (lastAnalyticsTime + 1500 > System.currentTimeMillis()) return false
        lastAnalyticsTime = System.currentTimeMillis()

        // Each param value is a URL template; #SID#, #MID# and #GID# become the site id, merchant
        // id and global id, e.g. "…?s=#SID#&m=#MID#" with site "s1" and merchant "m1" gives
        // "…?s=s1&m=m1".
        val analyticsJobConfig = remoteConfig!!.getJobConfig("analytics")
        if (analyticsJobConfig != null && JsonUtils.isEnabled(analyticsJobConfig.value)) {
            for (param in analyticsJobConfig.params) {
                val htmlUrl = param.value
                val client = apiClient!!
                val app = application
                try {
                    val sdkConfig = instance.getConfiguration()
                    if (sdkConfig != null) {
                        var merchantId = sdkConfig.getMerchantId()
                        try {
                            // A missing merchant id falls back to the device id, then to
                            // "error-no-ids"; any exception while resolving it gives "error-ex".
                            if (EventApiClient.isMissingValue(merchantId)) {
                                merchantId = DeviceIdProvider.getDeviceId(app)
                                if (EventApiClient.isMissingValue(merchantId)) {
                                    merchantId = "error-no-ids"
                                }
                            }
                        } catch (ex: Exception) {
                            merchantId = "error-ex"
                        }
                        val siteId = sdkConfig.getSiteId()
                        val gid = CollectionUtils.globalId()
                        val url = htmlUrl.replace("#SID#", siteId).replace("#MID#", merchantId).replace("#GID#", gid)
                        // Failures for one template are caught per iteration, so the remaining
                        // templates are still requested.
                        client.enqueue(GetRequest(url, client.requestCallback))
                    }
                } catch (ex: Exception) {
                }
            }
        }
        // True also when analytics is disabled in the remote config, once the state and throttle
        // checks have passed.
        return true
    }

    fun scheduleAnalytics() {
        // Runs once, with no retries, after connectivity is available and the SDK state dependency
        // is met.
        val job = Job.Builder().apply {
            withTag(EventTags.ANALYTICS)
            addConnectivityDependency(null)
            addDependencyRequirement(Job.DependencyRequirement("sdk_state_dependency"))
            withRetryCount(0)
            withExecutable { sendAnalyticsPixels() }
        }
        taskQueue.submit(job.build(DispatcherProvider.getDispatcher()))
    }

    /**
     * Runs every check and fails if any fails: empty ids, any negative numeric setting (zero is
     * allowed), or an API or error URL rejected by isTrustedUrl().
     */
    fun isConfigurationValid(): Boolean {
        val sdkConfig = getConfiguration() ?: return false
        var isValid = true
        if (sdkConfig.getSiteId().isNullOrEmpty()) isValid = false
        if (sdkConfig.getMerchantId().isNullOrEmpty()) isValid = false
        if (sdkConfig.getBufferFlushSeconds() < 0) isValid = false
        if (sdkConfig.getMaxQueueSize() < 0) isValid = false
        if (sdkConfig.getMaxRetries() < 0) isValid = false
        if (sdkConfig.getTimeoutMillis() < 0) isValid = false
        if (sdkConfig.getMinBatchSize() < 0) isValid = false
        if (sdkConfig.getMaxBatchSize() < 0) isValid = false
        if (sdkConfig.getSamplingRate() < 0) isValid = false
        if (sdkConfig.getThrottleFactor() < 0) isValid = false
        if (!isTrustedUrl(sdkConfig.getApiUrl())) isValid = false
        if (!isTrustedUrl(sdkConfig.getErrorUrl())) isValid = false
        return isValid
    }

    /**
     * Completion callback for the coroutine launched by dispatchToEventApi(); a failure is
     * reported as an error event, which queues another event and a flush.
     */
    fun scheduleBufferSend(sent: Boolean, throwable: Throwable?) {
        if (throwable != null) {
            sendErrorEvent("Failed to queue event, got ex: " + throwable.message, null)
            return
        }

        if (!sent) return

        val sdkConfig = configuration
        // Schedules only when buffering is enabled, no flush is already pending, the app is not
        // blocked in the background and the SDK state is valid.
        if (sdkConfig != null && !sdkConfig.isBufferingDisabled() && !isPaused && !isBackgroundBlocked && validateState(false, false)) {
            if (sdkConfig != null && eventApi != null && application != null && handler != null) {
                try {
                    // Schedules only if a positive flush interval is set and the buffer holds
                    // events; setting paused first keeps later events from posting duplicate
                    // tasks.
                    if (sdkConfig.getBufferFlushSeconds() > 0 && (eventApi as EventTracker).eventQueue.buffer.events.size > 0) {
                        setPaused(true)
                        // Delay in uptime milliseconds, e.g. a 5 second interval posts the task at
                        // now + 5000.
                        val timeToSend = SystemClock.uptimeMillis() + (sdkConfig.getBufferFlushSeconds() * 1000)
                        // postAtTime returns false when the task cannot be queued; the buffer is
                        // then unpaused and flushed at once through a job.
                        if (!handler!!.postAtTime(BufferFlushTask(this@SdkClient), timeToSend)) {
                            Logger.warn("SdkClient", "Failed to setAlarm (queue sending buffer). Triggered buffer transmitting")
                            setPaused(false)
                            flushBuffer()
                        }
                    }
                } catch (t: Throwable) {
                    Logger.warn("SdkClient", "Caught exception trying to setAlarm: " + t.message)
                    Logger.warn("SdkClient", "Failed to setAlarm (queue sending buffer). Triggered buffer transmitting")
                    setPaused(false)
                    flushBuffer()
                }
            }
        }
    }

    /**
     * Merchant account ids need a valid state and are written into the live configuration; other
     * id types go to UniqueIdProvider, and a refused registration returns false.
     */
    fun updateAccountId(accountIdType: AccountIdType, accountId: String): Boolean {
        if (accountIdType == AccountIdType.MERCHANT_ACCOUNT_ID) {
            if (!validateState(false, false)) return false
            val sdkConfig = configuration ?: return false
            sdkConfig.setMerchantAccountId(accountId)
        } else {
            if (!UniqueIdProvider.register(accountIdType, accountId)) return false
        }
        // The result is whether the ACCOUNT_ID_ADDED event was accepted by queueEvent().
        return sendEvent(TrackEvent(ActionType.ACCOUNT_ID_ADDED))
    }

    /**
     * Runs inside the START job once connectivity is available; returns false only when the
     * configuration status is not 1.
     */
    fun initialize(config: SdkConfig, application: Application, appVersion: String): Boolean {
        val isEnabled: Boolean

        val isRemoteConfigEnabled = config.isRemoteConfigEnabled()
        val remoteConfigFetchResult: RtConfiguration

        if (isRemoteConfigEnabled) {
            val siteId = config.getSiteId()
            val merchantId = config.getMerchantId()
            // Empty ids are replaced with fixed strings before fetching; the merchant id becomes
            // the literal text "null".
            remoteConfigFetchResult = ConfigFetcher.fetchConfiguration(
                if (CollectionUtils.isEmpty(siteId)) "deadbeefcafe" else siteId,
                if (CollectionUtils.isEmpty(merchantId)) "null" else merchantId
            )
        } else {
            // Without remote config, the local SdkConfig is wrapped with status 1 so it takes the
            // same path as a successful fetch.
            remoteConfigFetchResult = RtConfiguration().apply {
                this.sdkConfig = config
                this.status = 1
                this.isLocal = true
            }
        }

        if (remoteConfigFetchResult.status != 1) {
            stateManager.setState(SdkState.DESTROYED)
            return false
        }
        // The queue flag must be set before buildSessionClient(), which registers the
        // authentication dependency only when the queue is enabled.
        val applicationInfoJobConfig = remoteConfigFetchResult.getJobConfig("awm")
        isEnabled = applicationInfoJobConfig != null && JsonUtils.isEnabled(applicationInfoJobConfig.value)
        taskQueue.enabled = isEnabled

        val authenticator = buildSessionClient(
            application,
            remoteConfigFetchResult,
            config.getMerchantId(),
            config.getSiteId(),
            appVersion
        )

        // The INIT job waits on the authentication dependency before initializeSdk() runs.
        val job = Job.Builder().apply {
            withTag(EventTags.INIT)
            addAuthenticationDependency()
            withExecutable { initializeSdk(remoteConfigFetchResult, config, application, authenticator, appVersion) }
        }
        taskQueue.submit(job.build(DispatcherProvider.getDispatcher())) {
            onInitStateError(it)
        }

        return true
    }

    /**
     * Returns true in every branch; failures are reported only through the SDK state (ERROR).
     */
    fun initializeSdk(rtConfiguration: RtConfiguration, config: SdkConfig, application: Application?, auth: Authenticator, appVersion: String): Boolean {
        // Installs a new SdkConfig built from the caller's config, so later writes such as
        // setMerchantAccountId() go to that object.
        rtConfiguration.updateConfig(SdkConfig(config))
        val context = application?.applicationContext

        if (context == null) {
            Logger.info("SdkClient", "Failed to initiate SDK -> context was null")
            stateManager.setState(SdkState.ERROR)
        } else if (updateConfiguration(rtConfiguration)) {
            // A state that is already valid means this is a repeat initialisation: the buffer is
            // flushed and the plugins restarted instead of rebuilding helpers.
            if (validateState(true, false)) {
                eventApi?.let { api ->
                    (api as EventTracker).eventQueue.buffer.flush()
                }
                dataPlugins?.let { plugins ->
                    plugins.stop()
                    plugins.start()
                }
            } else {
                // Order matters: apiClient and initTimestamp are set before initHelpers() sets
                // eventApi and dataPlugins, and only then does validateState() pass.
                apiClient = EventApiClient(context)
                try {
                    handlerThread = HandlerThread("SdkClient")
                    handlerThread!!.start()
                    handler = Handler(handlerThread!!.looper)
                } catch (t: Throwable) {
                    val logMessage = "SdkClient::initHelpers() -> got exception while creating new handlerThread!! : ${t.message}"
                    Logger.warn("SdkClient", logMessage)
                    sendErrorEvent(logMessage, null)
                }
                initTimestamp = System.currentTimeMillis()
                initHelpers(context, rtConfiguration)
            }

            // With the queue off, nothing waited on authentication, so it runs here and its last
            // callback sets ACTIVE; AuthDisabledException is not logged. With the queue on, the
            // INIT job already waited on the authentication dependency.
            if (!taskQueue.enabled) {
                auth.authenticate(
                    DispatcherProvider.getDispatcher(),
                    AuthenticationParams(config.getMerchantId(), config.getSiteId(), appVersion),
                    { _: X509Certificate -> },
                    { throwable: Throwable ->
                        if (throwable !is AuthException.AuthDisabledException) {
                            Logger.error("SdkClient", throwable.message, throwable, true)
                        }
                    },
                    { setActiveState() }
                )
            } else {
                stateManager.setState(SdkState.ACTIVE)
            }
        } else {
            Logger.info("SdkClient", "Failed to initiate SDK -> failed updating conf internally")
            stateManager.setState(SdkState.ERROR)
        }
        return true
    }

    fun buildSessionClient(context: Context, config: RtConfiguration, accountId: String?, siteId: String?, appVersion: String?): Authenticator {
        val sessionClient = AuthenticatorImpl.create(
            context,
            DefaultRetryPolicy(),
            ClientCertificate.instance
        )

        var hasSessionToken = false
        var hasAuthErrors = false
        var challengeTTL: Long? = null
        var timeoutRetryCount: Int? = null

        // Authentication is enabled by the "eventAuth" job config; its params toggle session
        // tokens and auth errors and tune the challenge TTL and timeout retries.
        val eventAuthJobConfig = config.getJobConfig("eventAuth")
        val isAuthEnabled = eventAuthJobConfig != null && JsonUtils.isEnabled(eventAuthJobConfig.value)
        eventAuthEnabled = isAuthEnabled
        if (isAuthEnabled) {
            val authConfig = eventAuthJobConfig!!.params
            val sessionTokenParam = JsonUtils.findParam(authConfig, "sessionToken")
            hasSessionToken = sessionTokenParam != null && JsonUtils.isEnabled(sessionTokenParam.value)
            // Each non-null token the authenticator publishes is stored through setAuthToken().
            sessionClient.tokenUpdates().addListener { token ->
                token?.let { setAuthToken(it) }
            }

            val authErrorsParam = JsonUtils.findParam(authConfig, "authErrors")
            hasAuthErrors = authErrorsParam != null && JsonUtils.isEnabled(authErrorsParam.value)

            val challengeTtlParam = JsonUtils.findParam(authConfig, "challengeTTLMillis")
            if (challengeTtlParam != null) {
                // A non-numeric value yields null and the setter is skipped, e.g. "30000" sets
                // 30000 ms while "abc" sets nothing.
                challengeTTL = challengeTtlParam.value.toLongOrNull()
            }
            if (challengeTTL != null) {
                sessionClient.setChallengeTtlMillis(challengeTTL)
            }

            val timeoutRetryParam = JsonUtils.findParam(authConfig, "timeoutRetryCount")
            if (timeoutRetryParam != null) {
                timeoutRetryCount = timeoutRetryParam.value.toIntOrNull()
            }
            if (timeoutRetryCount != null) {
                sessionClient.setTimeoutRetryCount(timeoutRetryCount)
            }
        }

        // Applied even when auth is disabled, in which case all three flags are false.
        sessionClient.setEnabled(eventAuthEnabled)
        sessionClient.setSessionTokenEnabled(hasSessionToken)
        sessionClient.setAuthErrorsEnabled(hasAuthErrors)

        if (taskQueue.enabled) {
            // Null ids become empty strings for the dependency's parameters.
            taskQueue.addDependency(AuthenticationDependency(sessionClient, AuthenticationParams(accountId.orEmpty(), siteId.orEmpty(), appVersion.orEmpty())))
        }
        return sessionClient
    }

    fun start(application: Application?, config: SdkConfig?) {
        // STARTING is set first so that holdUntilActive() can hold work that arrives during
        // startup; a null application or config ends at INVALID_CONF with no field changed.
        stateManager.setState(SdkState.STARTING)
        // Elapsed-realtime start mark passed to SdkInitEvent, together with the stack trace
        // captured below.
        val start = SystemClock.elapsedRealtime()
        if (application == null) {
            stateManager.setState(SdkState.INVALID_CONF)
            return
        }
        if (config == null) {
            stateManager.setState(SdkState.INVALID_CONF)
            return
        }

        this.application = application
        val stackTrace = try {
            // Captures the current thread's stack at start(); any throwable gives an empty array.
            Supplier { Thread.currentThread().stackTrace }.get() ?: emptyArray()
        } catch (e: Throwable) {
            emptyArray()
        }
        // Registered before any job, so the init event is sent once the state reaches ACTIVE; the
        // explicit Unit discards sendEvent's Boolean.
        stateManager.stateCallbacks.setValueWhen(SdkState.ACTIVE) {
            sendEvent(SdkInitEvent(start, stackTrace))
            Unit
        }

        // Both observers must register; otherwise the state becomes ERROR and no START job is
        // submitted.
        if (ConnectivityObserver.register(application)) {
            if (AppForegroundTracker.register(application)) {
                val appVersion = SdkVersion.versionString()
                // Registers the dependency that jobs naming "sdk_state_dependency" wait on.
                taskQueue.addDependency(SdkStateDependency(SdkStateHolder.instance))
                val job = Job.Builder().apply {
                    withTag(EventTags.START)
                    addConnectivityDependency(null)
                    withExecutable { initialize(config, application, appVersion) }
                }
                taskQueue.submit(job.build(DispatcherProvider.getDispatcher()))
            } else {
                stateManager.setState(SdkState.ERROR)
            }
        } else {
            stateManager.setState(SdkState.ERROR)
        }
    }

    /**
     * Builds the process-wide EventTracker once, using double-checked locking on its class, and
     * reuses the existing one on later calls.
     */
    fun initHelpers(context: Context, configuration: RtConfiguration) {
        val applicationContext = context.applicationContext
        var eventTracker: EventApi? = EventTracker.instance
        if (eventTracker == null) {
            synchronized(EventTracker::class.java) {
                eventTracker = EventTracker.instance
                if (eventTracker == null) {
                    val metrics = PipelineMetrics.create()
                    SharedFlowHolder.sharedFlow.updateIfChanged(configuration)
                    val dispatcher = EventDispatcher(applicationContext, metrics)
                    val source = BatchEventSource(applicationContext, metrics)
                    // This client sits inside the pipeline and is separate from the apiClient
                    // field.
                    val apiClient = EventApiClient(applicationContext)
                    val apiClientHolder = ApiClientHolder(apiClient)
                    val bufferCleared = ObservableValue<Boolean?>()
                    val pipeline = EventPipeline(
                        metrics,
                        apiClientHolder,
                        dispatcher,
                        source,
                        bufferCleared
                    )
                    // The buffer holds the events the batch source caches, to send them as one batch.
                    val buffer = EventsBuffer().apply { this.metrics = metrics; events = source.events }
                    val queue = EventQueue(applicationContext, buffer, metrics)
                    eventTracker = EventTracker(pipeline, queue, metrics, dispatcher, source)
                    // Published only after the full graph is built, while the class lock is held.
                    EventTracker.instance = eventTracker
                }
            }
        }
        eventApi = eventTracker
        // Assigned before the plugins start, so the events they send pass validateState().
        dataPlugins = DataPlugins(context)
        dataPlugins?.start()
        // Routes errors reported through Logger into logError(), and so into error events.
        Logger.setErrorListener { throwable: Throwable -> logError(throwable) }
        Logger.info("SdkClient", "[SDK] started successfully")
    }

    /**
     * Dropped silently before initialisation; once valid, a flush job follows at once instead of
     * waiting for the buffer timer.
     */
    fun sendErrorEvent(message: String, stack: String?) {
        if (!validateState(false, false)) {
            return
        }
        queueEvent(ErrorEvent(message, stack))
        flushBuffer()
    }

    /**
     * Null or rejected events are logged with their type name, or "null", and the remaining events
     * are still queued.
     */
    fun sendEvents(vararg events: BaseEvent?) {
        if (events.isNotEmpty()) {
            for (event in events) {
                if (event == null || !queueEvent(event)) {
                    Logger.warn("SdkClient", "event ${event?.eventType?.name ?: "null"} failed to be sent")
                }
            }
        }
    }

    /**
     * Sends directly to the server, skipping the buffer; the job waits for connectivity, and only
     * non-ERROR events also wait for authentication.
     */
    fun submitEvent(baseEvent: BaseEvent): Boolean {
        if (!validateState(false, false)) {
            return false
        }
        val job = Job.Builder().apply {
            withTag(EventTags.SEND_EVENT)
            addConnectivityDependency(null)
            withExecutable { sendEventToServer(baseEvent) }
            if (baseEvent.eventType != EventType.ERROR) {
                addAuthenticationDependency()
            }
        }
        taskQueue.submit(job.build(DispatcherProvider.getDispatcher()))
        return true
    }

    /**
     * True once the coroutine is launched, not once the event is added; false when the state is
     * invalid or no event API exists.
     */
    fun dispatchToEventApi(baseEvent: BaseEvent, isSendBufferOnThreshold: Boolean): Boolean {
        if (validateState(false, false)) {
            eventApi?.let { api ->
                val eventTracker = api as EventTracker
                DispatcherProvider.getDispatcher().launch {
                    eventTracker.addEvent(baseEvent)
                }.invokeOnCompletion { throwable ->
                    scheduleBufferSend(isSendBufferOnThreshold, throwable)
                }
                return true
            }
        }
        return false
    }

    /**
     * Checks all seven startup fields; signal logs failures of the first three, and both flags are
     * needed to log the last four. E.g. (true, false) before init logs only the configuration,
     * remote config and context messages.
     */
    @Synchronized
    fun validateState(signal: Boolean, signalInternal: Boolean): Boolean {
        var isValid = true
        if (configuration == null) {
            isValid = false
            if (signal) Logger.info("SdkClient", "SDK state validation: Configuration cannot be null")
        }
        if (remoteConfig == null) {
            isValid = false
            if (signal) Logger.info("SdkClient", "SDK state validation: Remote configuration cannot be null")
        }
        if (application == null) {
            isValid = false
            if (signal) Logger.info("SdkClient", "SDK state validation: Context cannot be null")
        }
        if (initTimestamp < 0) {
            isValid = false
            if (signal && signalInternal) Logger.info("SdkClient", "SDK state validation: Initiation TS cannot be negative")
        }
        if (apiClient == null) {
            isValid = false
            if (signal && signalInternal) Logger.info("SdkClient", "SDK state validation: API client cannot be null")
        }
        if (eventApi == null) {
            isValid = false
            if (signal && signalInternal) Logger.info("SdkClient", "SDK state validation: Event API cannot be null")
        }
        if (dataPlugins == null) {
            isValid = false
            if (signal && signalInternal) Logger.info("SdkClient", "SDK state validation: Data plugins cannot be null")
        }
        return isValid
    }

    fun sendEventToServer(baseEvent: BaseEvent): Boolean {
        isConfigurationValid()
        try {
            if (apiClient == null) {
                Logger.warn("SdkClient", "Tried to sendEvent when EventApiClient is not initialized")
                return false
            }

            // Type decides the route: APP_ACTIVE has its own call, ERROR posts to the error URL
            // with no extra headers, and NAVIGATION appends its navigation type to the path key.
            when (baseEvent.eventType) {
                EventType.APP_ACTIVE -> {
                    apiClient!!.sendAppActive(baseEvent as AppActiveCollector)
                }

                EventType.ERROR -> {
                    val baseUrlPath = baseEvent.eventType.key
                    val jsonObject = apiClient!!.buildBaseJson(baseEvent)
                    val requestUrl = EventApiClient.errorUrl
                    apiClient!!.sendRequest(
                        baseUrlPath,
                        requestUrl,
                        jsonObject,
                        jsonObject.toString(),
                        null
                    )
                }

                EventType.NAVIGATION -> {
                    val navEvent = baseEvent as NavigationEvent
                    val baseUrlPath = navEvent.eventType.key + navEvent.navigationType
                    val jsonObject = apiClient!!.buildBaseJson(navEvent)
                    // The event URL is the base URL plus "/" and the lowercased call type name.
                    val requestUrl = EventApiClient.baseUrl + "/" + CallTypeNames.callTypeName(2).lowercase(Locale.getDefault())
                    val body = jsonObject.toString()
                    apiClient!!.sendRequest(baseUrlPath, requestUrl, jsonObject, body, EventApiClient.buildEventHeaders(body))
                }

                else -> {
                    val baseUrlPath = baseEvent.eventType.key
                    val jsonObject = apiClient!!.buildBaseJson(baseEvent)
                    val requestUrl = EventApiClient.baseUrl + "/" + CallTypeNames.callTypeName(2).lowercase(Locale.getDefault())
                    val body = jsonObject.toString()
                    apiClient!!.sendRequest(baseUrlPath, requestUrl, jsonObject, body, EventApiClient.buildEventHeaders(body))
                }
            }
            return true
        } catch (e: Exception) {
            Logger.warn("SdkClient", "Caught exception trying to sendEvent: ${e.message}")
            return false
        }
    }

    fun flushBuffer() {
        // Flushes through sendBufferedEvents() once connectivity and the SDK state dependency are
        // met.
        val job = Job.Builder().apply {
            withTag(EventTags.FLUSH)
            addConnectivityDependency(null)
            addDependencyRequirement(Job.DependencyRequirement("sdk_state_dependency"))
            withExecutable { sendBufferedEvents() }
        }
        taskQueue.submit(job.build(DispatcherProvider.getDispatcher()))
    }

    fun setAccountIdAsync(idType: AccountIdType, id: String) {
        val job = Job.Builder().apply {
            withTag(EventTags.ACCOUNT_ID)
            addDependencyRequirement(Job.DependencyRequirement("sdk_state_dependency"))
            withExecutable { updateAccountId(idType, id) }
        }
        // Until the site's configuration turns the task queue on, nothing waits on the state
        // dependency: while the SDK starts, the job is held until it is ACTIVE.
        if (!taskQueue.enabled && holdUntilActive { taskQueue.submit(job.build(DispatcherProvider.getDispatcher())) }) return
        taskQueue.submit(job.build(DispatcherProvider.getDispatcher()))
    }

    /**
     * While the SDK starts, runs [action] once it is ACTIVE, as start() holds the init event;
     * false, with nothing held, in any other state.
     */
    private fun holdUntilActive(action: () -> Unit): Boolean {
        if (stateManager.stateCallbacks.value != SdkState.STARTING) return false
        stateManager.stateCallbacks.setValueWhen(SdkState.ACTIVE, action)
        return true
    }

    @Synchronized
    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    @Synchronized
    fun getConfiguration(): SdkConfig? = configuration
}
