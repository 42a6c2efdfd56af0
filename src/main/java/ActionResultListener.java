public interface ActionResultListener {
    void handle(ResultActions builder, EventCode param);
}
