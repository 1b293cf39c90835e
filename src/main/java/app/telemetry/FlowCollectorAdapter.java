package app.telemetry;

public final class FlowCollectorAdapter implements Eh.e_2 {
    public final Eh.e_2 delegate;

    public FlowCollectorAdapter(SwitchingFlow switchingFlow) {
        this.delegate = switchingFlow;
    }

    /**
     * Each collection wraps the caller's collector in a SuccessFilteringCollector. Results other
     * than Xf.b_2.e() become Rf.E_2.a.
     */
    @Override
    public final Object a(Eh.f_2 innerFlowCollector, Wf.e_2 continuation) {
        SuccessFilteringCollector successCollector = new SuccessFilteringCollector(innerFlowCollector);
        Object result = this.delegate.a(successCollector, continuation);
        return result == Xf.b_2.e() ? result : Rf.E_2.a;
    }
}
