/**
 * Shared palette of RgbColor constants for screens and widgets. Many names are aliases that hold
 * the very same object as WHITE, BLACK, NAVY or ACCENT. A color that appears under several names
 * is therefore often one shared instance, not a separate copy.
 */
public class Colors
{

    public Colors()
    {
    }

    public static final RgbColor WHITE = new RgbColor(255, 255, 255);
    public static final RgbColor BLACK = new RgbColor(0, 0, 0);
    public static final RgbColor SCREEN_TEXT = WHITE;
    public static final RgbColor FOREGROUND;
    public static final RgbColor TEXT = WHITE;
    public static final RgbColor SELECTION_FILL;
    public static final RgbColor EDITOR_TEXT;
    public static final RgbColor HIGHLIGHT;
    public static final RgbColor SECONDARY;
    public static final RgbColor MENU_TEXT;
    public static final RgbColor BUTTON_TEXT;
    public static final RgbColor SCREEN_CLEAR;
    public static final RgbColor HOVER;
    public static final RgbColor LIGHT_BLUE;
    public static final RgbColor POPUP_TEXT;
    public static final RgbColor NAVY;
    public static final RgbColor POPUP_BORDER;
    public static final RgbColor ORANGE;
    public static final RgbColor DARK;
    public static final RgbColor ACCENT;
    public static final RgbColor SKY;
    public static final RgbColor NIGHT;
    public static final RgbColor PANEL_FILL;
    public static final RgbColor PANEL_BORDER;
    public static final RgbColor FRAME;

    /**
     * These assignments run after the WHITE and BLACK initializers above, so aliases of those two
     * get the built instances. PANEL_BORDER and FRAME read NAVY and ACCENT, so they must stay
     * below those assignments or they would get null.
     */
    static
    {
        FOREGROUND = WHITE;
        SELECTION_FILL = new RgbColor(0, 67, 115);
        EDITOR_TEXT = WHITE;
        HIGHLIGHT = WHITE;
        SECONDARY = new RgbColor(0, 67, 115);
        MENU_TEXT = WHITE;
        BUTTON_TEXT = BLACK;
        SCREEN_CLEAR = BLACK;
        HOVER = WHITE;
        LIGHT_BLUE = new RgbColor(131, 180, 255);
        POPUP_TEXT = WHITE;
        NAVY = new RgbColor(0, 0, 102);
        POPUP_BORDER = WHITE;
        ORANGE = new RgbColor(255, 102, 51);
        DARK = BLACK;
        // ACCENT equals ORANGE in value but is a separate object, and SELECTION_FILL and SECONDARY
        // are likewise separate objects with equal values.
        ACCENT = new RgbColor(255, 102, 51);
        SKY = new RgbColor(102, 153, 204);
        NIGHT = new RgbColor(0, 0, 51);
        PANEL_FILL = WHITE;
        PANEL_BORDER = NAVY;
        FRAME = ACCENT;
    }
}
