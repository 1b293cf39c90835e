package app.telemetry

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The [tracker]'s state from each configuration SdkClient publishes: ACTIVE while the SDK's
 * settings are there and not disabled, INACTIVE otherwise.
 */
internal fun ActivityStateFlow(sharedFlow: Flow<RtConfiguration>, tracker: EventTracker): Flow<ActivityState> =
    sharedFlow.map { configuration ->
        val config = configuration.getConfig()
        if (config != null && !config.isDisabled()) ActivityState.ACTIVE else ActivityState.INACTIVE
    }
