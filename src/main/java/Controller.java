/*
 * Holds the app-wide state (settings, history, favourites, result parser and action handler) and
 * the one screen shown at a time. start builds that state, shows a SplashScreen and starts a
 * LoaderThread with this controller as its Loader. post turns command numbers into screen changes,
 * list commands or result actions, and hands anything else to the current screen as a key event.
 * showResult parses a scanned or typed code, records it in the history and opens a ResultScreen;
 * onActionResult turns action outcomes into overlays.
 */
import java.util.Calendar;

// Starts the program, shows one screen at a time and routes events and commands.
public class Controller implements ActionResultListener, Loader {

    // image ids preloaded behind the splash screen
    static final int[] IMAGES = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
            23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51,
            52, 53, 54, 55, 56, 57 };
    // menu commands in grid order, and the menu choice each one names
    static final int[] MENU = { 15030, 15029, 15018, 15024, 15031, 15032, 15017, 15021, 15023 };
    /**
     * Same order as MENU: post takes the choice at the index where the command matched, so the two
     * arrays must stay the same length.
     */
    static final MenuChoice[] MENU_CHOICES = { MenuChoice.ENTER_CODE, MenuChoice.HISTORY, MenuChoice.FAVOURITES, MenuChoice.SETTINGS, MenuChoice.SCAN,
            MenuChoice.HELP, MenuChoice.ABOUT, MenuChoice.TIPS, MenuChoice.DELETE_ALL };
    // font table: style (1 bold) and whether the font stays small on large screens, by font id
    static final int[] FONT_STYLE = { 0, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 };
    /**
     * Indexed by font id alongside FONT_STYLE; fonts is sized from FONT_STYLE, so both arrays must
     * stay 18 long.
     */
    static final boolean[] FONT_SMALL = { false, false, true, false, true, false, false, false, false, false, false,
            true, false, false, false, false, true, false };

    /**
     * The one screen shown; it is null after destroy, which is why most handlers check it.
     */
    BaseScreen screen = null;
    ScreenInfo screenInfo = null;
    ResourceManager resources = null;
    SettingsStore settings = null;
    HistoryList history = null;
    FavouritesList favourites = null;
    ResultActions actions = null;
    ResultParser parser = null;
    TextFont[] fonts = new TextFont[FONT_STYLE.length];
    MenuChoice lastMenuChoice = MenuChoice.NONE;
    ByteSequence selectedCode = null;
    ParsedResult result = null;
    /**
     * Grid index of the last menu command, passed to each new MenuScreen; -1 until one is chosen.
     */
    int menuIndex = -1;
    /**
     * Command of the last scan, code entry, history or favourites screen; commands 15007 and 15011
     * reopen it.
     */
    int origin = 0;
    /**
     * Selection passed to the history and favourites screens; set from the history screen before a
     * result is shown, and reset to 0 on each menu choice and each recorded result.
     */
    int listIndex = 0;
    /**
     * How many entries of IMAGES load has fetched so far.
     */
    int loaded = 0;

    public void start() {
        AppCanvas canvas = AppCanvas.getInstance();
        screenInfo = new ScreenInfo(canvas.getWidth(), canvas.getHeight());
        resources = ResourceManager.getInstance();
        settings = new SettingsStore(102, 201);
        settings.loadState();
        history = new HistoryList(50, 0, 0);
        history.load();
        favourites = new FavouritesList(20, 0, 0);
        favourites.load();
        actions = ActionHandler.create();
        actions.setListener(this);
        parser = new ResultParser(0xFFFF, 0xFFFF);
        // The splash is shown before the loader starts, so load finds it and can report progress.
        show(new SplashScreen(2000));
        new LoaderThread(resources, this).start();
    }

    public void destroy() {
        if (screen != null) {
            screen.reset();
        }
        screen = null;
    }

    // Preloads one image a call and moves the splash progress bar.
    public boolean load(ResourceManager resources) {
        // Each call must come while loaded is below IMAGES.length, or the index runs past the end;
        // with 54 ids, the 54th call returns false.
        resources.getImage(IMAGES[loaded]);
        loaded++;
        BaseScreen splash = screen;
        if (splash instanceof SplashScreen) {
            ((SplashScreen) splash).showProgress(loaded, IMAGES.length);
        }
        return loaded < IMAGES.length;
    }

    void show(BaseScreen next) {
        // The old screen is reset before the new one is wired to this controller and laid out.
        if (screen != null) {
            screen.reset();
        }
        screen = next;
        next.setController(this);
        next.layout();
        AppCanvas.getInstance().repaint();
    }

    public void paint(Rect clip) {
        if (screen != null) {
            screen.draw(clip);
        }
    }

    public void handleKey(EventCode code) {
        dispatch(code);
    }

    public void dispatch(EventCode code) {
        // CODE_0 events are dropped here and never reach a screen.
        if (screen != null && code != EventCode.CODE_0) {
            screen.handleKey(code);
        }
    }

    // Pointer events; true when the screen took a long press.
    public boolean handlePointer(EventCode code, int x, int y) {
        if (screen == null) {
            return false;
        }
        return screen.handleTouch(code, x, y);
    }

    public void post(int command) {
        // Menu commands are checked first and reset listIndex, so the opened list starts at its
        // first entry.
        for (int i = 0; i < MENU.length; i++) {
            if (command == MENU[i]) {
                menuIndex = i;
                lastMenuChoice = MENU_CHOICES[i];
                listIndex = 0;
                open(command);
                return;
            }
        }
        switch (command) {
        case 15027:
            if (screen instanceof SplashScreen) {
                show(new MenuScreen(menuIndex));
                return;
            }
            break;
        case 15000:
            // Command 15000 exits from the menu screen and returns to the menu from any other
            // screen.
            if (screen instanceof MenuScreen) {
                AppUtil.exitApp();
                return;
            }
            show(new MenuScreen(menuIndex));
            return;
        case 15013:
            if (screen instanceof MenuScreen) {
                ((MenuScreen) screen).selectCurrent();
                return;
            }
            if (screen instanceof TipsScreen) {
                open(15031);
                return;
            }
            if (screen instanceof HistoryScreen) {
                ((HistoryScreen) screen).openSelected();
                return;
            }
            break;
        case 15019:
            if (screen instanceof EnterCodeScreen) {
                ((EnterCodeScreen) screen).deleteChar();
                return;
            }
            break;
        case 15020:
            if (screen instanceof EnterCodeScreen) {
                enterCode(((EnterCodeScreen) screen).m_Editor.text);
                return;
            }
            break;
        case 15028:
            screen.handleKey(EventCode.CODE_1002);
            return;
        case 15040:
            history.clear();
            history.save();
            show(new MenuScreen(menuIndex));
            return;
        case 15007:
            open(origin);
            return;
        case 15015:
            if (screen instanceof HistoryScreen) {
                listIndex = ((HistoryScreen) screen).getSelectedIndex();
                // Re-parses the code last stored by setSelectedCode; viewing it this way adds no
                // history entry.
                result = ParsedResultFactory.fromSequence(selectedCode);
                show(new ResultScreen(result, false));
                return;
            }
            break;
        case 15011:
            if (screen instanceof ResultScreen) {
                // When collapseText returns false, the screen goes back to the origin screen.
                if (!((ResultScreen) screen).collapseText()) {
                    open(origin);
                }
                return;
            }
            if (screen instanceof HistoryScreen) {
                if (!((HistoryScreen) screen).hideOptions()) {
                    ((HistoryScreen) screen).onCancel();
                }
                return;
            }
            break;
        case 15012:
            if (screen instanceof ResultScreen) {
                ((ResultScreen) screen).expandText();
                return;
            }
            break;
        }
        // Commands not handled above fall through to the list commands, then to the result actions
        // 15033 to 15039, then to the screen as a key event.
        if (screen instanceof HistoryScreen && listCommand((HistoryScreen) screen, command)) {
            return;
        }
        if (command >= 15033 && command <= 15039 && screen instanceof ResultScreen) {
            runAction(command);
            return;
        }
        if (screen != null) {
            screen.handleKey(EventCode.get(command));
        }
    }

    /**
     * True when the command was a list command, which stops post from passing it on.
     */
    boolean listCommand(HistoryScreen list, int command) {
        switch (command) {
        case 15001:
            list.showOptions();
            return true;
        case 15002:
            list.requestAddToFavourites();
            return true;
        case 15003:
            list.addToFavourites();
            return true;
        case 15004:
        case 15006:
            list.confirmDelete();
            return true;
        case 15005:
            list.deleteSelected();
            return true;
        }
        return false;
    }

    // Opens the screen of a menu command.
    void open(int command) {
        switch (command) {
        case 15031: {
            ScanSession session = new ScanSession(this);
            CameraScanScreen scan = new CameraScanScreen(session);
            session.setScreen(scan);
            // Only scan, code entry, history and favourites become the origin; the other screens
            // leave it unchanged.
            origin = command;
            show(scan);
            return;
        }
        case 15030:
            origin = command;
            show(new EnterCodeScreen());
            return;
        case 15029:
            origin = command;
            show(new HistoryScreen(listIndex));
            return;
        case 15018:
            origin = command;
            show(new FavouritesScreen(listIndex));
            return;
        case 15024:
            show(new SettingsScreen(settings));
            return;
        case 15032:
            show(new HelpScreen());
            return;
        case 15017:
            show(new AboutScreen());
            return;
        case 15021:
            show(new TipsScreen());
            return;
        case 15023:
            show(new ClearHistoryScreen());
            return;
        }
        // Any other command reopens the menu.
        show(new MenuScreen(menuIndex));
    }

    void enterCode(TextBuffer text) {
        String code = AppUtil.toJavaString(text);
        // getBytes uses the platform default encoding, and typed codes are treated as linear
        // symbology.
        byte[] data = code.getBytes();
        showResult(new ByteSequence(data, data.length, Symbology.LINEAR, 0));
    }

    // Parses a read code, keeps it in the history and shows it.
    public void showResult(ByteSequence seq) {
        result = parser.parse(seq);
        // Only a parsed result is stored in the history, stamped with the current time; an
        // unparsed one still opens a ResultScreen, with false as its second argument.
        if (result != null) {
            Calendar now = Calendar.getInstance();
            // Calendar months count from 0, hence the +1: March is stored as 3.
            history.add(seq, new DateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                    now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                    now.get(Calendar.SECOND)));
            history.save();
            listIndex = 0;
        }
        show(new ResultScreen(result, result != null));
    }

    // The result actions of ResultScreen's menu.
    void runAction(int command) {
        // Each case casts result to the type its command serves, so a command must only come while
        // a matching result is shown.
        ResultCode done = ResultCode.SUCCESS;
        switch (command) {
        case 15033:
            done = actions.dial(((PhoneResult) result).number);
            break;
        case 15034:
            done = actions.dial(((ContactResult) result).phone);
            break;
        case 15035: {
            // A phone result is turned into a one-number contact named by its label.
            ContactResult contact = new ContactResult();
            contact.name = new TextBuffer(result.label);
            contact.phone = new TextBuffer(((PhoneResult) result).number);
            done = actions.addContact(contact);
            break;
        }
        case 15036:
            done = actions.addContact((ContactResult) result);
            break;
        case 15037: {
            StatusHolder status = new StatusHolder();
            actions.checkMessaging(status);
            // Without messaging support the SMS is not tried, and a separate overlay is shown.
            if (status.status == Status.NO_MESSAGING) {
                screen.showOverlay(83, true);
                return;
            }
            done = actions.sendSms(((SmsResult) result).number, ((SmsResult) result).message);
            break;
        }
        case 15038:
            done = actions.openUrl(lookupAddress(((ProductResult) result).number));
            break;
        case 15039:
            done = actions.openUrl(((UriResult) result).url);
            break;
        }
        if (done != ResultCode.SUCCESS) {
            screen.showOverlay(84, true);
        }
    }

    // A book number (ISBN, 978/979) is looked up as a book, any other product number by a search.
    TextBuffer lookupAddress(TextBuffer code) {
        String digits = AppUtil.toJavaString(code);
        // For example, 9780306406157 has 13 digits and starts with 978, so it goes to the book
        // lookup, while 4006381333931 goes to the search.
        if (digits.length() == 13 && (digits.startsWith("978") || digits.startsWith("979"))) {
            return new TextBuffer("http://openlibrary.org/isbn/" + digits);
        }
        return new TextBuffer("http://www.google.com/search?q=" + digits);
    }

    // Results of the actions: 15044 sent, 15045 not sent, 15046 contact added, 15047 not added, 0 cancelled.
    public void onActionResult(ResultActions builder, EventCode param) {
        if (screen == null) {
            return;
        }
        switch (param.code) {
        case 15044:
            screen.showOverlay(79, true);
            return;
        case 15045:
            screen.showOverlay(80, true);
            return;
        case 15046:
            screen.showOverlay(81, true);
            return;
        case 15047:
            screen.showOverlay(82, true);
            return;
        }
        // Any other code only repaints.
        AppCanvas.getInstance().repaint();
    }

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    public TextFont getFont(int id) {
        // Fonts are made once and cached; small fonts are sized as for a 0 by 0 screen instead of
        // the real one.
        if (fonts[id] == null) {
            fonts[id] = SystemFont.create(FONT_SMALL[id] ? new ScreenInfo(0, 0) : screenInfo,
                    new TextSpec(FONT_STYLE[id]));
        }
        return fonts[id];
    }

    public ResourceManager getResources() {
        return resources;
    }

    public SettingsStore getSettings() {
        return settings;
    }

    public LinkOpenMode getLinkOpenMode() {
        SettingValue request = new SettingValue();
        settings.read(SettingId.LINK_ACTION, request);
        // A stored value of 202 opens links at once; any other value shows them first.
        return request.value.toInt() == 202 ? LinkOpenMode.OPEN_AT_ONCE : LinkOpenMode.SHOW_FIRST;
    }

    public HistoryList getHistory() {
        return history;
    }

    public FavouritesList getFavourites() {
        return favourites;
    }

    public MenuChoice getLastMenuChoice() {
        return lastMenuChoice;
    }

    public void setSelectedCode(ByteSequence key) {
        selectedCode = key;
    }
}
