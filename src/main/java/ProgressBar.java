// A progress bar: the done part of the bounds, filled from the placement side.
public class ProgressBar extends Widget {
    RgbColor fillColor = new RgbColor();
    int progress = 0;
    int max = 0;

    public void draw(Renderer renderer) {
        if (!visible || max <= 0)
            return;
        // Multiplied before dividing so the ratio is not truncated to zero. For example, width 100
        // with 1 of 3 done gives 33.
        IntPoint size = new IntPoint(bounds.width * progress / max, bounds.height);
        renderer.fillRect(new Rect(alignPoint(bounds, size, placement), size), fillColor);
    }

    public void setAlign(Placement align) {
        setPlacement(align);
    }

    public void setFillColor(RgbColor fillPaint) {
        this.fillColor = fillPaint;
    }

    public void setProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
    }
}
