// A date: left year, top month, width day, height hour, extra minute, seconds.
public class DateTime {
    public int left = 0;
    public int top = 0;
    public int width = 0;
    public int height = 0;
    public int extra = 0;
    public int seconds = 0;

    public DateTime() {
    }

    public DateTime(int left, int top, int width, int height, int extra, int seconds) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.extra = extra;
        this.seconds = seconds;
    }

    public boolean isSet() {
        return left != 0;
    }
}
