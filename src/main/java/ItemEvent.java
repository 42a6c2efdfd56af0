public class ItemEvent {
    public int type = 0;
}
