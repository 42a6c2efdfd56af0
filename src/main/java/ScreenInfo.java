// The screen as fonts see it: its bounds and a size class (shorter side / 100, at most 4).
public class ScreenInfo {
    public int sizeClass = 0;
    Rect bounds = new Rect();

    public ScreenInfo(int width, int height) {
        bounds = new Rect(0, 0, width, height);
        sizeClass = Math.min(Math.min(width, height) / 100, 4);
    }

    public ResultCode getBoundsInto(RectHolder holder) {
        holder.bounds = new Rect(bounds);
        return ResultCode.SUCCESS;
    }
}
