/**
 * Receives the outcome of a result action as an event code.
 */
public interface ActionResultListener {
    void onActionResult(ResultActions builder, EventCode param);
}
