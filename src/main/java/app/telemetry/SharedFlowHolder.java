package app.telemetry;

public final class SharedFlowHolder {
    public static final SharedFlowHolder INSTANCE = new SharedFlowHolder();
    /**
     * Created once when the class loads and shared by every getSharedFlow caller.
     */
    public static final Eh.v_2 sharedFlow = Eh.C_2.b(1, 0, null, 6, null);

    public static Eh.v_2 getSharedFlow() {
        return sharedFlow;
    }
}
