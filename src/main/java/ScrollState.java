/**
 * Plain public fields for an EdgeRect, start and end indexes, a count and flags, mostly zeroed.
 */
public class ScrollState {

    public EdgeRect rect = new EdgeRect();
    public int startIndex = 0;
    public int endIndex = 0;
    public int count = 0;
    public int flags = 0;

}
