// Device registry: layout metrics by id computed from the screen size, the key
// map, the input mode, the screen orientation and the tap vibration flag.
public class Registry implements RegistryLookup {

    static Registry instance = null;

    // heights of the bars drawn from images 4 (title), 5 (band), 7 (softkeys), 8/9 (buttons) and the badges
    static final int TITLE = 20;
    static final int BAND = 16;
    static final int BAR = 24;
    static final int BUTTON = 28;
    static final int BADGE = 24;

    /**
     * Created on first call and reused afterwards.
     */
    public static Registry getInstance() {
        if (instance == null) {
            instance = new Registry();
        }
        return instance;
    }

    /**
     * Read live on each call, so every metric follows an orientation change.
     */
    int width() {
        return AppCanvas.getInstance().getWidth();
    }

    int height() {
        return AppCanvas.getInstance().getHeight();
    }

    // Maps a MIDP key code to an event: softkeys, clear and fire from DeviceInfo, digits, * and #, then game actions.
    public static EventCode toEventCode(int midpKey) {
        DeviceInfo device = BarCodeDecoder.getDeviceInfo();
        // Key 0 is skipped so that device fields left at 0 never match. Device keys are checked
        // first, so they take precedence over digits and game actions.
        if (device != null && midpKey != 0) {
            if (midpKey == device.keyLeft) {
                return EventCode.CODE_1000;
            }
            if (midpKey == device.keyRight) {
                return EventCode.CODE_1001;
            }
            if (midpKey == device.keyFire || midpKey == device.keyOk) {
                return EventCode.CODE_1002;
            }
            if (midpKey == device.keyBack) {
                return EventCode.CODE_1019;
            }
        }
        if (midpKey >= '0' && midpKey <= '9') {
            // '5' gives 1012; the digits 0-9 map to 1007-1016.
            return EventCode.get(1007 + midpKey - '0');
        }
        if (midpKey == '*') {
            return EventCode.CODE_1017;
        }
        if (midpKey == '#') {
            return EventCode.CODE_1018;
        }
        int action = 0;
        try {
            // An invalid key code makes getGameAction throw; that is treated as no action and
            // yields CODE_0.
            action = AppCanvas.getInstance().getGameAction(midpKey);
        } catch (Throwable e) {
        }
        switch (action) {
        case javax.microedition.lcdui.Canvas.FIRE:
            return EventCode.CODE_1002;
        case javax.microedition.lcdui.Canvas.LEFT:
            return EventCode.CODE_1003;
        case javax.microedition.lcdui.Canvas.RIGHT:
            return EventCode.CODE_1004;
        case javax.microedition.lcdui.Canvas.UP:
            return EventCode.CODE_1005;
        case javax.microedition.lcdui.Canvas.DOWN:
            return EventCode.CODE_1006;
        }
        return EventCode.CODE_0;
    }

    // The About text's device line.
    public ResultCode readPlatformName(TextHolder hint) {
        hint.text = AppUtil.fromJavaString(System.getProperty("microedition.platform"));
        return ResultCode.SUCCESS;
    }

    public ResultCode readScreenBounds(RectHolder geometry) {
        geometry.bounds = new Rect(0, 0, width(), height());
        return ResultCode.SUCCESS;
    }

    // STRETCH on a landscape screen.
    public ResultCode readOrientation(AlignmentHolder command) {
        command.alignment = width() > height() ? Alignment.STRETCH : Alignment.CENTER;
        return ResultCode.SUCCESS;
    }

    // Keypad mode: keys and taps both work in it (in touch mode nothing has the focus, so fire does nothing), and a phone has keys.
    public ResultCode readInputMode(InputModeHolder key) {
        key.mode = InputMode.KEYPAD;
        return ResultCode.SUCCESS;
    }

    // Vibrate on taps when the screen takes them.
    public ResultCode readTapVibration(BooleanHolder touch) {
        touch.value = AppCanvas.getInstance().hasPointerEvents();
        return ResultCode.SUCCESS;
    }

    // Arrow placement in the title bar: up on the left, down on the right.
    public ResultCode readPlacement(int index, PlacementHolder arg) {
        switch (index) {
        case 47:
            arg.placement = Placement.LEFT;
            return ResultCode.SUCCESS;
        case 48:
            arg.placement = Placement.RIGHT;
            return ResultCode.SUCCESS;
        }
        return ResultCode.UNSUPPORTED;
    }

    public ResultCode readRect(int index, RectHolder geometry) {
        int w = width();
        int h = height();
        int top = TITLE + BAND;
        int bottom = h - BAR;
        if (index >= 1 && index <= 9) {
            // menu icon cells: 3 columns, or 4 on a wide screen; the label goes under the icon
            int cols = w > h ? 4 : 3;
            int rows = w > h ? 2 : 3;
            int cw = w / cols;
            int ch = (bottom - top) / rows;
            int i = index - 1;
            // The icon takes the top two thirds of the cell, inset 2 px per side. At 240x320:
            // cells are 80x86, and id 5 gives (82, 124, 76, 53).
            geometry.bounds = new Rect((i % cols) * cw + 2, top + (i / cols) * ch + 2, cw - 4, ch * 2 / 3 - 4);
            return ResultCode.SUCCESS;
        }
        switch (index) {
        case 14:
            geometry.bounds = new Rect(w / 8, h * 5 / 6, w * 3 / 4, 8);
            return ResultCode.SUCCESS;
        case 34:
            // the editor inside the input box (image 30, 180 x 28) at the bottom of image 32
            geometry.bounds = new Rect((w - 180) / 2 + 4, editorBoxTop() + 2, 172, BUTTON - 4);
            return ResultCode.SUCCESS;
        case 35:
            geometry.bounds = new Rect(8, (top + bottom) / 2 - 20, w - 16, 40);
            return ResultCode.SUCCESS;
        case 45: {
            // A square at 3/4 of the smaller of width and content height, centred in the content.
            // At 240x320 this gives 180 at (30, 76).
            int size = Math.min(w, bottom - top) * 3 / 4;
            geometry.bounds = new Rect((w - size) / 2, top + (bottom - top - size) / 2, size, size);
            return ResultCode.SUCCESS;
        }
        case 46:
            geometry.bounds = new Rect(0, 0, w, TITLE);
            return ResultCode.SUCCESS;
        }
        return ResultCode.UNSUPPORTED;
    }

    // top of the input box: image 32 (64 high) centred below the y of id 49, box at its bottom
    int editorBoxTop() {
        int top = TITLE + BAND;
        int contentHeight = height() - BAR - top;
        // At height 320: 79 + (260 - 64)/2 + 64 - 28 = 213.
        return value(49) + (contentHeight - 64) / 2 + 64 - BUTTON;
    }

    public ResultCode readInt(int index, IntHolder value) {
        int v = value(index);
        // No valid metric may equal Integer.MIN_VALUE; it marks an unknown id.
        if (v == NONE) {
            return ResultCode.UNSUPPORTED;
        }
        value.value = v;
        return ResultCode.SUCCESS;
    }

    static final int NONE = Integer.MIN_VALUE;

    int value(int index) {
        int h = height();
        int top = TITLE + BAND;
        int bottom = h - BAR;
        // Room for two button rows and a 12-px gap above the softkeys. At height 320: buttons =
        // 228 and text = 132.
        int buttons = bottom - 2 * BUTTON - 12;
        int text = top + (buttons - top) / 2;
        // 25, 29-32 move a screen-high rect whose content is centred: they are that centre less half the height
        switch (index) {
        case 10: return 4;
        case 11: return 0;
        case 12: return h / 10;
        case 13: return h * 2 / 3;
        case 15: return TITLE + BADGE;
        case 16: return 1;
        case 17: return buttons;
        case 18: return buttons + (bottom - buttons - BUTTON) / 2;
        case 19: return buttons + 4;
        case 20: return buttons + 8 + BUTTON;
        case 21: return h / 8;
        case 22: return 8;
        case 25: return (top + text) / 2 - h / 2;
        case 26: return text;
        case 29: return (top + text) / 2 - h / 2;
        case 30: return (text + buttons) / 2 - h / 2;
        case 31: return TITLE + BADGE + 40 - h / 2;
        case 32: return (top + 80 + bottom) / 2 - h / 2;
        // the entry hint centred above the input box (image 32, 64 high, centred below id 49): the y of a content-high rect
        case 33: return (top + value(49) + (bottom - top - 64) / 2) / 2 - (bottom - top) / 2;
        case 36: return bottom - 8;
        // list text starts past the 16-px type icon of a row
        case 37: return 18;
        case 38: return 2;
        case 39: return 0;
        case 40: return 0;
        case 41: return 8;
        case 42: return 2;
        case 43: return 4;
        // the scan hint sits centred between the viewfinder frame (45) and the softkeys
        case 44: return (bottom + top + (bottom - top + Math.min(width(), bottom - top) * 3 / 4) / 2) / 2 - h / 2;
        case 49: return top + (bottom - top) / 6;
        // the light and dark lines between list rows
        case 50: return 1;
        case 53: return 4;
        case 54: return 4;
        case 55: return 500;
        case 56: return 1000;
        }
        return NONE;
    }
}
