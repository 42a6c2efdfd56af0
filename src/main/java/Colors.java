public class Colors
{

    public Colors()
    {
    }

    public static final Layout WHITE = new Layout(255, 255, 255);
    public static final Layout BLACK = new Layout(0, 0, 0);
    public static final Layout BACKGROUND = WHITE;
    public static final Layout FOREGROUND;
    public static final Layout TEXT = WHITE;
    public static final Layout PRIMARY;
    public static final Layout SELECTED_TEXT;
    public static final Layout HIGHLIGHT;
    public static final Layout SECONDARY;
    public static final Layout BORDER;
    public static final Layout SHADOW;
    public static final Layout DISABLED;
    public static final Layout HOVER;
    public static final Layout LIGHT_BLUE;
    public static final Layout PRESSED;
    public static final Layout NAVY;
    public static final Layout ACTIVE;
    public static final Layout ORANGE;
    public static final Layout DARK;
    public static final Layout ACCENT;
    public static final Layout SKY;
    public static final Layout NIGHT;
    public static final Layout FOOTER;
    public static final Layout PADDING;
    public static final Layout FRAME;

    static
    {
        FOREGROUND = WHITE;
        PRIMARY = new Layout(0, 67, 115);
        SELECTED_TEXT = WHITE;
        HIGHLIGHT = WHITE;
        SECONDARY = new Layout(0, 67, 115);
        BORDER = WHITE;
        SHADOW = BLACK;
        DISABLED = BLACK;
        HOVER = WHITE;
        LIGHT_BLUE = new Layout(131, 180, 255);
        PRESSED = WHITE;
        NAVY = new Layout(0, 0, 102);
        ACTIVE = WHITE;
        ORANGE = new Layout(255, 102, 51);
        DARK = BLACK;
        ACCENT = new Layout(255, 102, 51);
        SKY = new Layout(102, 153, 204);
        NIGHT = new Layout(0, 0, 51);
        FOOTER = WHITE;
        PADDING = NAVY;
        FRAME = ACCENT;
    }
}
