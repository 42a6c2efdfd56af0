// How results with a single action are handled: SHOW_FIRST shows the menu, OPEN_AT_ONCE opens at once.
public class LinkOpenMode {
    /**
     * Distinct instances with no value, compared by reference.
     */
    public static final LinkOpenMode SHOW_FIRST = new LinkOpenMode();
    public static final LinkOpenMode OPEN_AT_ONCE = new LinkOpenMode();
}
