/*
 * Wraps a SwitchingFlow so that every collection passes through a SuccessFilteringCollector before
 * reaching the caller's collector.
 */
package app.telemetry;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectorAdapter implements Flow {
    /**
     * Typed as Flow, but the only constructor accepts a SwitchingFlow.
     */
    public final Flow delegate;

    public FlowCollectorAdapter(SwitchingFlow switchingFlow) {
        this.delegate = switchingFlow;
    }

    /**
     * Each collection wraps the caller's collector in a SuccessFilteringCollector. Results other
     * than COROUTINE_SUSPENDED become Unit.
     */
    @Override
    public final Object collect(FlowCollector innerFlowCollector, Continuation continuation) {
        SuccessFilteringCollector successCollector = new SuccessFilteringCollector(innerFlowCollector);
        Object result = this.delegate.collect(successCollector, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
