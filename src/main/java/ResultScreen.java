/**
 * Shows one parsed result: an image panel chosen by the element's type code, the element's display
 * text in a paged text view, and, unless it is left out, a button menu whose results are forwarded
 * as commands. layout runs buildLayout, which may start a playback and, for type codes 2 and 12
 * without a menu, a 500 ms timer; the follow-up command goes out only when both autoOpenDue and
 * soundDone hold, sent by whichever of onTimer and onPlaybackState runs last. refreshLayout places
 * the text view, the menu and hud child 1 for the current expanded state, and expandText and
 * collapseText re-run it. Key and pointer events go to the base screen first, then to the text
 * view or the menu. With a null element, refreshLayout styles the text view as a bordered popup
 * showing text id 102, and key CODE_1002 sends command 15007.
 */
public class ResultScreen extends BaseScreen implements TimerListener, PlaybackListener
{
    /**
     * True while the expanded text layout is in use; it is passed to ResultParser.toDisplayString,
     * so the text itself can differ between the two states.
     */
    boolean expanded = false;
    /**
     * Created only for type codes 2 and 12 when there is no menu; onTimer stops it and sets it to
     * null after the first tick, so it fires once.
     */
    AppTimer autoOpenTimer = null;
    ImagePanel mainPanel = null;
    /**
     * The icon and box panels exist only in that same no-menu case; the icon reuses the box's
     * final bounds.
     */
    ImagePanel autoOpenIcon = null;
    ImagePanel autoOpenBox = null;
    /**
     * This screen is the playback's listener; onPlaybackState ignores callbacks for any other
     * playback.
     */
    Playback playback = null;
    /**
     * Null when the menu is left out, so code reading it checks for null first.
     */
    ButtonGroup focus = null;
    PagedTextView textView = null;
    /**
     * May be null; refreshLayout and handleKey then take the empty-result path.
     */
    ParsedResult element = null;
    TextBuffer displayText;
    /**
     * One of the two conditions for the auto-open command; set when no playback is awaited, for
     * example after a failed play, an unmatched setting, a non-zero showBorders or the end of
     * playback.
     */
    boolean soundDone = false;
    /**
     * The other condition: set when the auto-open timer fires.
     */
    boolean autoOpenDue = false;
    boolean playSound = false;
    
    /**
     * Creates the screen for the given element, optionally playing an
     * animation first.
     */
    public ResultScreen(ParsedResult element, boolean playSound) {
        this.playback = null;
        this.focus = null;
        this.autoOpenIcon = null;
        this.autoOpenBox = null;
        // The text view exists from construction, so refreshLayout and draw can use it even for a
        // null element.
        this.textView = new PagedTextView();
        this.element = element;
        this.expanded = false;
        this.playSound = playSound;
    }

    /**
     * Lays out the screen and builds its widgets.
     */
    public void layout() {
        super.layout();
        buildLayout();
    }
    /**
     * SingleActionResultScreen overrides this; layout calls it only after the base layout.
     */
    void buildLayout() {
        int s = showBorders;

        new Rect(contentBounds);
        Placement valign_a;
        Placement valign_b;
        
        // Both default to CENTER; only type code 1 switches them to TOP. At the end they set the
        // text view's content placement and line alignment.
        valign_a = valign_b = Placement.CENTER;
        addSoftKey(EventCode.CODE_15011, 1, EventCode.CODE_1001);
                
        //-------------------------------------------------------------------
        // Show the appropriate image and title text, using different
        // layouts for each element type.
        //-------------------------------------------------------------------
        if (this.element != null) {
            //-----------------------------------------------------------------
            // If animations are enabled, play the sprite selected by the
            // stored setting.
            //-----------------------------------------------------------------
            if (this.playSound) {
                // The stored SOUND value picks the sprite: 102 to 107 map to sprites 1 to 6, so
                // 104 gives sprite 3. Any other value leaves spriteId at -1 and marks the sound
                // done; getSound is still called with that -1.
                SettingValue request = new SettingValue();
                controller.getSettings().read(SettingId.SOUND, request);
                int spriteId = -1;
                switch (request.value.toInt()) {
                case 102: spriteId = 1; break;
                case 103: spriteId = 2; break;
                case 104: spriteId = 3; break;
                case 105: spriteId = 4; break;
                case 106: spriteId = 5; break;
                case 107: spriteId = 6; break;
                default:
                    this.soundDone = true;
                    break;
                }
                this.playback = ResourceManager.getInstance().getSound(spriteId);
                // A started playback reports its end through onPlaybackState, which then may send
                // the auto-open command.
                if (this.playback != null) {
                    this.playback.setListener(this);
                    if (this.playback.play() != ResultCode.SUCCESS)
                        this.soundDone = true; // no sound: nothing to wait for
                }
                // With a non-zero showBorders the screen does not wait for the playback, even if
                // it plays.
                if (s != 0) {
                    this.soundDone = true;
                }
            } else {
                // With no playback, the timer alone decides when the auto-open command goes out.
                this.soundDone = true;
            }

            addSoftKey(EventCode.CODE_15012, 11, EventCode.CODE_1000);
            
            //-----------------------------------------------------------------
            // The menu is left out for two element types when the device
            // is in compact mode.
            //-----------------------------------------------------------------
            if ((this.element.getType() != ResultKind.URL && this.element.getType() != ResultKind.PRODUCT)
                    || controller.getLinkOpenMode() != LinkOpenMode.OPEN_AT_ONCE) {
                // The menu is built unless the type is URL or PRODUCT and the link open mode is
                // OPEN_AT_ONCE.
                this.focus = new ButtonGroup();
                this.focus.setBackgroundId(32);
                this.focus.setTextPlacement(Placement.BOTTOM);
                this.focus.setTextColor(Colors.BUTTON_TEXT);
                this.focus.setFont(controller.getFont(7));
                this.focus.setTextMode(Alignment.CENTER);
                this.focus.setPlacement(Placement.CENTER);
            }

            // Switches on the raw type code; codes without a case leave mainPanel null, so no
            // image is painted.
            switch (element.getType().code) {
            // Code 1 adds no menu items, so with an empty menu, keys go to the text view.
            case 1: 
                this.mainPanel = new ImagePanel(48);
                valign_a = Placement.TOP;
                valign_b = Placement.TOP;
                break;
            case 3: 
                this.mainPanel = new ImagePanel(47);
                focus.addItem(15037, 41, 8, 9);
                focus.selectItem(0);
                break;
            case 12: 
                this.mainPanel = new ImagePanel(49);
                if (this.focus != null) {
                    // With a menu, code 12 gets one button with command 15038, and the auto-open
                    // panels and timer are skipped.
                    this.focus.addItem(15038, 42, 8, 9);
                    this.focus.selectItem(0);
                    break;
                }
                // Without a menu, show the title panels and wait for the timer
                this.autoOpenBox = new ImagePanel(32);
                // These bounds are replaced just below by the viewport rectangle that starts at
                // the y stored under key 17.
                this.autoOpenBox.setBounds(this.contentBounds);
                this.autoOpenBox.setPlacement(Placement.CENTER);
                {
                    Rect sidebarRect = new Rect(this.viewport);
                    IntHolder irecv1 = new IntHolder();
                    Registry.getInstance().readInt(17, irecv1);
                    sidebarRect.y = irecv1.value;
                    this.autoOpenBox.setBounds(sidebarRect);
                }
                {
                    IntHolder irecv1 = new IntHolder();
                    Registry.getInstance().readInt(26, irecv1);
                }
                this.autoOpenIcon = new ImagePanel(50);
                // The icon uses the box's final bounds and sits at its bottom edge.
                this.autoOpenIcon.setBounds(this.autoOpenBox.getBounds());
                this.autoOpenIcon.setPlacement(Placement.BOTTOM);

                // When this 500 ms timer fires, onTimer sets autoOpenDue; if creation yields null,
                // no timer runs and the auto-open command is not sent.
                this.autoOpenTimer = PeriodicTimer.create(500, false, this);
                if (this.autoOpenTimer != null) {
                    this.autoOpenTimer.start(); 
                }
                break;
            case 2: 
                // Code 2 repeats the code 12 layout, but its single button uses command 15039.
                this.mainPanel = new ImagePanel(49);
                if (focus != null) {
                    focus.addItem(15039, 42, 8, 9);
                    focus.selectItem(0);
                    break;
                }
                // Without a menu, show the title panels and wait for the timer
                this.autoOpenBox = new ImagePanel(32);
                this.autoOpenBox.setBounds(this.contentBounds);
                this.autoOpenBox.setPlacement(Placement.CENTER);
                {
                    Rect sidebarRect = new Rect(this.viewport);
                    IntHolder irecv1 = new IntHolder();
                    Registry.getInstance().readInt(17, irecv1);
                    sidebarRect.y = irecv1.value;
                    this.autoOpenBox.setBounds(sidebarRect);
                }
                {
                    IntHolder irecv1 = new IntHolder();
                    Registry.getInstance().readInt(26, irecv1);
                }
                this.autoOpenIcon = new ImagePanel(50);
                this.autoOpenIcon.setBounds(this.autoOpenBox.getBounds());
                this.autoOpenIcon.setPlacement(Placement.BOTTOM);

                this.autoOpenTimer = PeriodicTimer.create(500, false, this);
                if (this.autoOpenTimer != null) {
                    this.autoOpenTimer.start(); 
                }
                break;
            case 4: 
                // Code 4 gets two buttons, 15033 then 15035, with the first one selected.
                this.mainPanel = new ImagePanel(46);
                focus.addItem(15033, 47, 8, 9);
                focus.addItem(15035, 48, 8, 9);
                focus.selectItem(0);
                break;
            case 5: 
                // Code 5 uses the same two button images in reverse order, with ids 15036 and
                // 15034.
                this.mainPanel = new ImagePanel(45);
                focus.addItem(15036, 48, 8, 9);
                focus.addItem(15034, 47, 8, 9);
                focus.selectItem(0);
                break;
            }

            //-----------------------------------------------------------------
            // Move the menu to its configured position.
            //-----------------------------------------------------------------
            if (this.focus != null) {
                IntHolder irecv1 = new IntHolder();
                Registry.getInstance().readInt(39, irecv1);
                IntHolder irecv2 = new IntHolder();
                Registry.getInstance().readInt(40, irecv2);
                // The menu text offset comes from the values stored under keys 39 and 40.
                this.focus.setTextOffset(irecv1.value, irecv2.value);
            }
            
            //-----------------------------------------------------------------
            // Calculate the layout area for the image.
            //-----------------------------------------------------------------
            {
                // The image area is the viewport moved down by the value under key 25; a value of
                // 30 moves it 30 lower.
                final Rect imageRect = new Rect(this.viewport);
                IntHolder irecv1 = new IntHolder();
                Registry.getInstance().readInt(25, irecv1);
                imageRect.translate(new IntPoint(0, irecv1.value));
                if (this.mainPanel != null) {
                    this.mainPanel.setBounds(imageRect);
                    this.mainPanel.setPlacement(Placement.CENTER);
                }
            }
        }
        
        //---------------------------------------------------------------------
        // Set up the title text.
        //---------------------------------------------------------------------
        textView.setContentPlacement(valign_a);
        textView.setTextMode(Alignment.CENTER);
        textView.setTextColor(Colors.SCREEN_TEXT);
        textView.setFont(controller.getFont(8));
        textView.setWrapMode(WrapMode.WRAP_NO_ORPHAN);
        textView.setLineAlignment(valign_b);
        // refreshLayout sets the text bounds and the menu layout, so it must run after the styles
        // above and after the menu is built.
        refreshLayout();

        renderer.repaintAll();
    }

    /**
     * Stops the timer and the animation, then resets the screen.
     */
    public void reset() {
        // The timer and the playback both call back into this screen, so they are stopped before
        // the base reset.
        if (this.autoOpenTimer != null) {
            this.autoOpenTimer.stop();
        }
        if (playback != null)
            playback.stop();
        super.reset();
    }

    /**
     * Enables the menu on this screen.
     */
    public void showControls() {
        if (this.focus != null) {
            this.focus.setEnabled(true);
        }
        super.showControls();
    }
    
    public boolean hasBand() {
        return true;
    }

    /**
     * Switches to the expanded text view.
     */
    public void expandText() {
        // refreshLayout then takes the expanded branch: the text fills down to the content bottom,
        // and the menu and hud child 1 are hidden.
        expanded = true;
        refreshLayout();
        renderer.repaintAll();
    }
    /**
     * Leaves the expanded text view; returns false if the text was not expanded.
     */
    public boolean collapseText() {
        // Returns false, and does not redraw, when the text is already collapsed.
        if (expanded) {
            expanded = false;
            refreshLayout();
            renderer.repaintAll();
            return true;
        }
        return false;
    }

    /**
     * Handles key events for the text view and the menu.
     */
    public boolean handleKey(EventCode key) {
        int s = showBorders;

        // CODE_3000 is caught before the base handler and always consumed.
        if (key == EventCode.CODE_3000) {
            super.onStart(); // 3000 repaints
            return true;
        }
        if (super.handleKey(key)) {
            return true;
        }

        // The text view gets keys only when expanded or when no menu items exist; a 15016 result
        // counts as consumed and triggers a repaint.
        if (expanded || (this.focus == null) || (this.focus.getItemCount() <= 0)) {
            if (this.textView != null) {
                if (this.textView.dispatchKey(key) == 15016) {
                    renderer.repaintAll();
                    return true;
                }
            }
        }

        if ((this.focus != null) && (this.focus.getItemCount() > 0)) {
            // Result 0 is sent as a command only when showBorders is non-zero, otherwise it falls
            // through; 15014 only repaints; any other value is sent as a command.
            int result = this.focus.handleEvent(key);
            switch (result) {
            case 0:
                if (s != 0) {
                    sendCommand(result);
                    return true;
                }
                break;
            case 15014: {
                renderer.repaintAll();
                return true;
            }
            default:
                sendCommand(result);
                return true;
            }
        }

        // Only the empty-result screen reacts to CODE_1002.
        if ((this.element == null) && (key == EventCode.CODE_1002)) {
            sendCommand(15007);
            return true;
        }

        return false;
    }

    /**
     * Handles pointer events for the menu and the text view.
     */
    public boolean handleTouch(EventCode key, int x, int y) {
        int s = showBorders;

        if (super.handleTouch(key, x, y)) {
            return true;
        }

        if (this.focus != null) {
            // Unlike keys, pointer events reach the menu first, whatever the expanded state or
            // item count, and the screen repaints before sending a command.
            int result = this.focus.handlePointer(key, x, y);
            switch (result) {
            case 0:
                if (s != 0) {
                    renderer.repaintAll();
                    sendCommand(result);
                    return true;
                }
                break;
            case 15014: {
                renderer.repaintAll();
                return true;
            }
            default:
                renderer.repaintAll();
                sendCommand(result);
                return true;
            }
        }

        // The text view gets the pointer only when the menu is absent or returned 0 with a zero
        // showBorders.
        if (this.textView != null) {
            if (this.textView.dispatchMouse(key, x, y) == 15016) {
                renderer.repaintAll();
                return true;
            }
        }

        return false;
    }

    /**
     * When the animation has ended, moves on to the next screen once the
     * timer has fired as well.
     */
    public void onPlaybackState(PlaybackState playState, Playback sprite) {
        // Ignores callbacks from a playback this screen no longer holds.
        if (sprite != this.playback) {
            return ;
        }
        switch (playState.state) {
        case 1:
            // State 1 vibrates for 500 ms and does not change soundDone.
            AppUtil.vibrate(500);
            return;
        case 2:
            // With a non-zero showBorders, buildLayout has already set soundDone, so state 2 is
            // ignored here.
            if (showBorders != 0) {
                break;
            }
            this.soundDone = true;
            if (this.playback != null) {
                this.playback.stop();
                this.playback = null;
            }
            // If the timer fired first, the command is sent now: 15039 for a URL, 15038 for any
            // other type.
            if (this.autoOpenDue) {
                sendCommand(this.element.getType().code == ResultKind.URL.code ? 15039 : 15038);
            }
            return;
        default:
            break;
        }
    }

    /**
     * When the timer fires, moves on to the next screen once the animation
     * has finished as well.
     */
    public void onTimer(AppTimer timer) {
        // Stopping and clearing the timer makes it one-shot; if the playback is still running,
        // onPlaybackState sends the command later.
        if (timer == this.autoOpenTimer) {
            this.autoOpenDue = true;
            this.autoOpenTimer.stop();
            this.autoOpenTimer = null;
            if (!this.soundDone) {
                return ;
            }
            sendCommand(this.element.getType().code == ResultKind.URL.code ? 15039 : 15038);
            // With a zero showBorders the tick ends here; otherwise it also goes to the base
            // onTimer, like ticks from other timers.
            if (showBorders == 0) {
                return ;
            }
        }
        super.onTimer(timer);
    }

    /**
     * Disables the menu while the HUD is hidden.
     */
    public void disableSoftKeys() {
        super.disableSoftKeys();
        if (this.focus != null)
            this.focus.setEnabled(false);
    }

    /**
     * Enables the menu again when the HUD is shown.
     */
    public void enableSoftKeys() {
        super.enableSoftKeys();
        if (this.focus != null)
            this.focus.setEnabled(true);
    }

    /**
     * Renders all widgets of the screen.
     */
    public void draw(Rect viewport) {
        // Paint order sets what covers what: frame, image, text, menu, auto-open box then icon,
        // and the popup last, on top.
        this.renderer.beginPaint();
        this.drawFrame(viewport);
        if (this.mainPanel != null) {
            this.mainPanel.paint(this.renderer);
        }
        if (this.textView != null) {
            this.textView.draw(this.renderer);
        }
        if ((this.focus != null) && (this.focus.getItemCount() > 0)) {
            this.focus.paint(this.renderer);
        }
        if (this.autoOpenBox != null) {
            this.autoOpenBox.paint(this.renderer);
        }
        if (this.autoOpenIcon != null) {
            this.autoOpenIcon.paint(this.renderer);
        }
        this.drawPopup(viewport);
        this.renderer.endPaint();
    }

    /**
     * Positions the text view, the menu and the paging softkey for the
     * current state of the screen.
     */
    void refreshLayout() {
        int s = showBorders;
        final IntHolder irecv = new IntHolder();
        // The value under key 43 is the margin; with contentBounds x 0 and width 240, a margin of
        // 8 gives x 8 and width 224.
        Registry.getInstance().readInt(43, irecv);
        int hoffset;
        if (this.element == null) {
            this.textView.setContentPlacement(Placement.BOTTOM);
            this.textView.setTextColor(Colors.POPUP_TEXT);
            this.textView.setFill(Colors.NAVY, true);

            IntHolder irecv1 = new IntHolder();
            Registry.getInstance().readInt(53, irecv1);
            this.textView.setBorder(Colors.POPUP_BORDER, irecv1.value, true);

            this.textView.setWrapMode(WrapMode.WRAP);
            this.textView.setLineAlignment(Placement.CENTER);

            final Rect e = new Rect(this.contentBounds);
            final int w = irecv.value;
            e.x += w;
            e.width -= 2 * w;
            hoffset = irecv.value;
            e.y += hoffset;
            e.height -= 2 * hoffset;
            
            this.textView.setBounds(e);
            this.textView.setTextId(102);
            this.textView.setFont(controller.getFont(3));
            // If the text still needs paging with font 3, the view switches to font 4.
            if (this.textView.isPaged()) {
                this.textView.setFont(controller.getFont(4));
            }
            // With a non-zero showBorders the empty-result path falls through into the general
            // layout below.
            if (s == 0) {
                return ;
            }
        }
        // Rebuilt on every call because the text depends on expanded.
        this.displayText = ResultParser.toDisplayString(this.element, this.expanded);
        this.textView.setText(this.displayText);

        {
            final Rect e = new Rect(this.viewport);
            final int w = irecv.value;
            e.x += w;
            e.width -= 2 * w;
            
            IntHolder irecv1 = new IntHolder();
            Registry.getInstance().readInt(26, irecv1);
            // Text starts below the value under key 26 plus the margin; the menu starts at the y
            // under key 17.
            int contentHeight = irecv1.value;
            IntHolder irecv2 = new IntHolder();
            Registry.getInstance().readInt(17, irecv2);
            int titleHeight = irecv2.value;
            if (this.expanded) {
                // With key 26 at 40, margin 8 and contentBounds y 20, height 280: e.y is 48 and
                // e.height is 300 - 48 - 16 = 236.
                e.y = contentHeight + irecv.value;
                e.height = (this.contentBounds.y + this.contentBounds.height) - e.y - 2 * irecv.value;
                this.textView.setBounds(e);
                if (this.focus != null) {
                    this.focus.setVisible(false);
                }
                this.hud.childAt(1).setEnabled(false);
                this.hud.childAt(1).setVisible(false);
                // Paged text gets arrows 57 and 56; otherwise arrows are cleared. With a non-zero
                // showBorders both calls run and the arrows end up cleared.
                if (this.textView.isPaged()) {
                    this.textView.setArrows(57, 56, this.titleBounds);
                    if (s == 0) {
                        return ;
                    }
                }
                this.textView.setArrows(0, 0, this.titleBounds);
                if (s == 0) {
                    return ;
                }
            }
            if ((this.focus != null) && (this.focus.getItemCount() > 0)) {
                // The text band ends a margin above the menu: with 40, 8 and a menu top of 200,
                // e.y is 48 and e.height is 144.
                e.y = contentHeight + irecv.value;
                e.height = (titleHeight - contentHeight) - 2 * irecv.value;
                this.textView.setBounds(e);

                final Rect g = new Rect(this.viewport);
                g.y = titleHeight;
                this.focus.setBounds(g);
                this.focus.setVisible(true);

                if (this.textView.isPaged()) {
                    this.textView.setArrows(57, 56, this.titleBounds);
                    // hud child 1 is shown only when the text is paged and showBorders is zero.
                    this.hud.childAt(1).setEnabled(true);
                    this.hud.childAt(1).setVisible(true);
                    if (s != 0) {
                        this.hud.childAt(1).setEnabled(false);
                        this.hud.childAt(1).setVisible(false);
                    }
                }
                else {
                    this.hud.childAt(1).setEnabled(false);
                    this.hud.childAt(1).setVisible(false);
                    this.textView.setArrows(0, 0, this.titleBounds);
                }
                
                //-------------------------------------------------------------
                // Move the menu items to their configured rows.
                //-------------------------------------------------------------
                if (this.focus.getItemCount() == 1) {
                    // One item moves to the y under key 18, two items to keys 19 and 20; any other
                    // count keeps its positions.
                    Rect newViewport = new Rect(this.focus.getItem(0).getBounds());
                    IntHolder irecv3 = new IntHolder();
                    Registry.getInstance().readInt(18, irecv3);
                    newViewport.y = irecv3.value;
                    this.focus.getItem(0).setBounds(newViewport);
                }
                if (this.focus.getItemCount() == 2) {
                    Rect newViewport = new Rect(this.focus.getItem(0).getBounds());
                    IntHolder irecv3 = new IntHolder();
                    Registry.getInstance().readInt(19, irecv3);
                    newViewport.y = irecv3.value;
                    this.focus.getItem(0).setBounds(newViewport);

                    newViewport = new Rect(this.focus.getItem(1).getBounds());

                    IntHolder irecv4 = new IntHolder();
                    Registry.getInstance().readInt(20, irecv4);
                    newViewport.y = irecv4.value;

                    this.focus.getItem(1).setBounds(newViewport);
                }
                // With a non-zero showBorders, the menu-less layout below then replaces the text
                // bounds set here.
                if (s == 0) {
                    return ;
                }
            }
            // Without a menu, the text uses the same full-height band as the expanded layout.
            e.y = contentHeight + irecv.value;
            e.height = (this.contentBounds.y + this.contentBounds.height) - e.y - 2 * irecv.value;
            this.textView.setBounds(e);
            this.hud.childAt(1).setEnabled(false);
            this.hud.childAt(1).setVisible(false);
            if (this.textView.isPaged()) {
                this.textView.setArrows(57, 56, this.titleBounds);
                if (s == 0) {
                    return ;
                }
            }
            this.textView.setArrows(0, 0, this.titleBounds);
        }
    }
}
