package app.telemetry;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class SharedFlowHolder {
    public static final SharedFlowHolder INSTANCE = new SharedFlowHolder();
    /**
     * Created once when the class loads and shared by every getSharedFlow caller. It replays the
     * runtime configuration that SdkClient published last.
     */
    public static final MutableSharedFlow<RtConfiguration> sharedFlow = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);

    public static MutableSharedFlow<RtConfiguration> getSharedFlow() {
        return sharedFlow;
    }
}
