public class Colors
{

    public Colors()
    {
    }

    public static final RgbColor WHITE = new RgbColor(255, 255, 255);
    public static final RgbColor BLACK = new RgbColor(0, 0, 0);
    public static final RgbColor BACKGROUND = WHITE;
    public static final RgbColor FOREGROUND;
    public static final RgbColor TEXT = WHITE;
    public static final RgbColor PRIMARY;
    public static final RgbColor SELECTED_TEXT;
    public static final RgbColor HIGHLIGHT;
    public static final RgbColor SECONDARY;
    public static final RgbColor BORDER;
    public static final RgbColor SHADOW;
    public static final RgbColor DISABLED;
    public static final RgbColor HOVER;
    public static final RgbColor LIGHT_BLUE;
    public static final RgbColor PRESSED;
    public static final RgbColor NAVY;
    public static final RgbColor ACTIVE;
    public static final RgbColor ORANGE;
    public static final RgbColor DARK;
    public static final RgbColor ACCENT;
    public static final RgbColor SKY;
    public static final RgbColor NIGHT;
    public static final RgbColor FOOTER;
    public static final RgbColor PADDING;
    public static final RgbColor FRAME;

    static
    {
        FOREGROUND = WHITE;
        PRIMARY = new RgbColor(0, 67, 115);
        SELECTED_TEXT = WHITE;
        HIGHLIGHT = WHITE;
        SECONDARY = new RgbColor(0, 67, 115);
        BORDER = WHITE;
        SHADOW = BLACK;
        DISABLED = BLACK;
        HOVER = WHITE;
        LIGHT_BLUE = new RgbColor(131, 180, 255);
        PRESSED = WHITE;
        NAVY = new RgbColor(0, 0, 102);
        ACTIVE = WHITE;
        ORANGE = new RgbColor(255, 102, 51);
        DARK = BLACK;
        ACCENT = new RgbColor(255, 102, 51);
        SKY = new RgbColor(102, 153, 204);
        NIGHT = new RgbColor(0, 0, 51);
        FOOTER = WHITE;
        PADDING = NAVY;
        FRAME = ACCENT;
    }
}
