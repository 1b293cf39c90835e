package app.telemetry;

public final class FlowCollectorWrapper implements Eh.e_2 {
    public final Eh.e_2 upstream;
    public final GestureEventListener transform;

    public FlowCollectorWrapper(Eh.v_2 upstream, GestureEventListener transform) {
        this.upstream = upstream;
        this.transform = transform;
    }

    /**
     * Collects upstream through a ThrottledFlowCollector. Only a result equal to Xf.b_2.e() is
     * passed back; any other becomes Rf.E_2.a.
     */
    @Override
    public final Object a(Eh.f_2 collector, Wf.e_2 continuation) {
        Object collect = this.upstream.a(new ThrottledFlowCollector(collector, this.transform), continuation);
        return collect == Xf.b_2.e() ? collect : Rf.E_2.a;
    }
}
