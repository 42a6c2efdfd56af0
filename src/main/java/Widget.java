/**
 * Base for on-screen elements, holding bounds, visibility, enabled state and a Placement that
 * defaults to CENTER. alignPoint returns the top-left point for content of a given size inside
 * bounds, chosen by placement.value. Values 1 to 3 align it along the top edge (left, centre,
 * right), 4 and 6 at the left and right of the middle, and 7 to 9 along the bottom edge; any other
 * value centres it on both axes. For example, with bounds x=10 and width=100, size.x=40 and value
 * 2, x = 10 + (100 - 40) / 2 = 40 and y = bounds.y. Integer division rounds odd leftover space
 * down.
 */
public class Widget {

    Rect bounds = new Rect();

    public boolean visible = true;
    public boolean enabled = true;

    Placement placement = Placement.CENTER;

    public void setBounds(Rect bounds) {
        this.bounds = new Rect(bounds);
    }

    public Rect getBounds() {
        return new Rect(bounds);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPlacement(Placement placement) {
        this.placement = placement;
    }

    public Placement getPlacement() {
        return placement;
    }

    static Point alignPoint(Rect bounds, IntPoint size, Placement placement) {
        boolean debug = PagedTextView.debugFlag;
        Point point = new Point();
        // Each case returns its position; only with the flag set does it fall through to the next one
        switch (placement.value) {
            case 1:
                point.x = bounds.x;
                point.y = bounds.y;
                if (!debug)
                    return point;

            case 2:
                point.x = bounds.x + (bounds.width - size.x) / 2;
                point.y = bounds.y;
                if (!debug)
                    return point;

            case 3:
                point.x = bounds.x + bounds.width - size.x;
                point.y = bounds.y;
                if (!debug)
                    return point;

            case 4:
                point.x = bounds.x;
                point.y = bounds.y + (bounds.height - size.y) / 2;
                if (!debug)
                    return point;

            default:
                point.x = bounds.x + (bounds.width - size.x) / 2;
                point.y = bounds.y + (bounds.height - size.y) / 2;
                if (!debug)
                    return point;

            case 6:
                point.x = bounds.x + bounds.width - size.x;
                point.y = bounds.y + (bounds.height - size.y) / 2;
                if (!debug)
                    return point;

            case 7:
                point.x = bounds.x;
                point.y = bounds.y + bounds.height - size.y;
                if (!debug)
                    return point;

            case 8:
                point.x = bounds.x + (bounds.width - size.x) / 2;
                point.y = bounds.y + bounds.height - size.y;
                if (!debug)
                    return point;

            case 9:
                point.x = bounds.x + bounds.width - size.x;
                point.y = bounds.y + bounds.height - size.y;
                break;
        }
        return point;
    }

    public static int instanceCount = 0;
}
