/*
 * Exposes a MutableSharedFlow as a plain Flow whose collectors are each wrapped in a
 * ThrottledFlowCollector built around the same GestureEventListener.
 */
package app.telemetry;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class FlowCollectorWrapper implements Flow {
    public final Flow upstream;
    /**
     * Shared by every collection; each ThrottledFlowCollector gets this same listener rather than
     * a copy.
     */
    public final GestureEventListener transform;

    public FlowCollectorWrapper(MutableSharedFlow upstream, GestureEventListener transform) {
        this.upstream = upstream;
        this.transform = transform;
    }

    /**
     * Collects upstream through a ThrottledFlowCollector. Only a result equal to COROUTINE_SUSPENDED is
     * passed back; any other becomes Unit.
     */
    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collect = this.upstream.collect(new ThrottledFlowCollector(collector, this.transform), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
