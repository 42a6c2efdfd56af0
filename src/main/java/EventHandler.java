public interface EventHandler {
    void onEvent(Scanner scanner, Viewport viewport);
}
