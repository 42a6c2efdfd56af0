public interface EventHandler3 {
    void handle(Builder builder, EventCode param);
}
