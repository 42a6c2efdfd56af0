// How results with a single action are handled: NORMAL shows the menu, COMPACT opens at once.
public class LinkOpenMode {
    public static final LinkOpenMode NORMAL = new LinkOpenMode();
    public static final LinkOpenMode COMPACT = new LinkOpenMode();
}
