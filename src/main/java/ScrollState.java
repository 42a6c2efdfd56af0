public class ScrollState {

    public Rect2 rect = new Rect2();
    public int startIndex = 0;
    public int endIndex = 0;
    public int count = 0;
    public int flags = 0;

}
