/**
 * Lists the controller's history entries and lets the user open one, add it to favourites or
 * delete it. layoutList turns each stored key into a row of a ResultListView, or shows an
 * empty-history message when there are none. It may also build a two-button options bar whose
 * visibility follows pendingClose through updateOptions. Favourite and delete requests go through
 * overlay prompts before addToFavourites or deleteSelected change the lists and save them. Input
 * is offered to the base screen first, then to the options bar when it is enabled, then to the
 * list.
 */
public class HistoryScreen extends BaseScreen {
    PagedTextView menu3 = null;
    ResultListView selector = null;
    /**
     * This is the row to select when the list is built.
     */
    int index = 0;
    ButtonGroup choices = null;
    /**
     * This is true while the options bar is shown in place of the second hud child; updateOptions
     * and enableSoftKeys read it.
     */
    boolean pendingClose = false;

    public HistoryScreen(int index) {
        this.index = index;
        this.setBadge(36);
    }

    public void layout() {
        super.layout();
        this.layoutList();
    }

    void layoutList() {
        int cont = BaseScreen.showBorders;
        // The first soft key is added whether or not the history is empty.
        this.addSoftKey(EventCode.CODE_15000, 1, EventCode.CODE_1001);
        HistoryList records = this.controller.getHistory();

        if (records.getCount() > 0) {
            this.selector = new ResultListView();

            // The list is stretched one pixel upward with its bottom edge unchanged: y 40 and
            // height 200 become y 39 and height 201, both ending at 240.
            Rect r = new Rect(this.contentBounds);
            r.y -= 1;
            r.height += 1;
            this.selector.setBounds(r);

            // readInt fills each holder from registry keys 37 and 38, and the two values become
            // the list's text offsets.
            IntHolder intHolder1 = new IntHolder();
            Registry.getInstance().readInt(37, intHolder1);
            IntHolder intHolder2 = new IntHolder();
            Registry.getInstance().readInt(38, intHolder2);
            this.selector.setTextOffset(intHolder1.value, intHolder2.value);
            this.selector.setSeparators(Colors.SKY, Colors.NIGHT, true);
            this.selector.setFill(new RgbColor(), false);
            this.selector.setTextColors(Colors.FOREGROUND, Colors.FOREGROUND);
            this.selector.setFonts(this.controller.getFont(11), this.controller.getFont(11));
            this.selector.setSelectionColor(Colors.SELECTION_FILL);

            // Rows are added in history order, so row i maps to history item i. openSelected,
            // deleteSelected and the favourites methods rely on this when they index the history
            // with the list's selected index.
            for (int i = 0; i < records.getCount(); ++i) {
                ParsedResult elem = ParsedResultFactory.fromSequence(records.getItem(i).key);
                ResultKind info = elem.getType();
                TextBuffer details = ResultParser.toPlainString(elem);
                this.selector.addItem(info, details);
                if (cont != 0) break;
            }

            this.selector.setContentPlacement(Placement.TOP_LEFT);
            this.selector.setTextPlacements(Placement.LEFT, Placement.LEFT);
            this.selector.setArrows(57, 56, this.titleBounds);
            // This restores the selection passed to the constructor.
            this.selector.selectIndex(this.index);

            choiceSetup: {
                // After TIPS or DELETE_ALL, only soft key 15013 is added and the block is left, so
                // no options bar is built and choices stays null.
                if (this.controller.getLastMenuChoice() == MenuChoice.TIPS
                        || this.controller.getLastMenuChoice() == MenuChoice.DELETE_ALL) {
                    this.addSoftKey(EventCode.CODE_15013, 43, EventCode.CODE_1000);
                    if (cont == 0) {
                        break choiceSetup;
                    }
                }
                // Otherwise, soft key 15001 and a two-button options bar are set up, with the
                // first button selected.
                this.addSoftKey(EventCode.CODE_15001, 2, EventCode.CODE_1000);
                this.choices = new ButtonGroup();
                this.choices.setBackgroundId(32);
                this.choices.setPlacement(Placement.TOP);
                this.choices.setTextColor(Colors.BUTTON_TEXT);
                this.choices.setFont(this.controller.getFont(7));
                this.choices.setTextMode(Alignment.CENTER);
                this.choices.setTextPlacement(Placement.BOTTOM);
                this.choices.addItem(15002, 3, 8, 9);
                this.choices.addItem(15004, 4, 8, 9);
                this.choices.selectItem(0);

                IntHolder intHolder3 = new IntHolder();
                Registry.getInstance().readInt(39, intHolder3);
                IntHolder intHolder4 = new IntHolder();
                Registry.getInstance().readInt(40, intHolder4);
                this.choices.setTextOffset(intHolder3.value, intHolder4.value);

                // The bar spans the viewport with its top taken from registry key 17; each
                // button's top is then replaced by the values of keys 19 and 20.
                IntHolder intHolder5 = new IntHolder();
                Registry.getInstance().readInt(17, intHolder5);
                Rect cb = new Rect(this.viewport);
                cb.y = intHolder5.value;
                this.choices.setBounds(cb);

                // The copied bounds keep the button's x, width and height as laid out by the bar;
                // only y changes.
                Rect yesBtn = new Rect(this.choices.getItem(0).getBounds());
                IntHolder intHolder6 = new IntHolder();
                Registry.getInstance().readInt(19, intHolder6);
                yesBtn.y = intHolder6.value;
                this.choices.getItem(0).setBounds(yesBtn);

                Rect noBtn = new Rect(this.choices.getItem(1).getBounds());
                IntHolder intHolder7 = new IntHolder();
                Registry.getInstance().readInt(20, intHolder7);
                noBtn.y = intHolder7.value;
                this.choices.getItem(1).setBounds(noBtn);
            }
            if (cont != 0) {
                this.showEmptyText();
            }
        } else {
            this.showEmptyText();
        }

        // The current pendingClose state is applied to the bar and the hud before the repaint.
        this.updateOptions();
        if (this.renderer != null) {
            this.renderer.repaintAll();
        }
    }

    void showEmptyText() {
        if (this.menu3 != null) {
            this.menu3 = null;
        }

        this.menu3 = new PagedTextView();
        // The message view reaches up over the badge: with a badge height of 30 and content y 60
        // and height 300, it gets y 30 and height 330.
        Rect b = new Rect(this.badge.getBounds());
        this.menu3.setBounds(new Rect(
                this.contentBounds.x,
                this.contentBounds.y - b.getHeight(),
                this.contentBounds.getWidth(),
                this.contentBounds.getHeight() + b.getHeight()));
        this.menu3.setContentPlacement(Placement.CENTER);
        this.menu3.setTextMode(Alignment.CENTER);
        this.menu3.setTextColor(Colors.SCREEN_TEXT);
        this.menu3.setFont(this.controller.getFont(11));
        this.menu3.setWrapMode(WrapMode.WRAP_NO_ORPHAN);
        this.menu3.setLineAlignment(Placement.TOP_LEFT);
        // The text id comes from emptyTextId, which returns 65.
        this.menu3.setTextId(this.emptyTextId());
    }

    int emptyTextId() {
        return 65;
    }

    public void showOptions() {
        // Opening the options bar also hides the second hud child through updateOptions.
        this.pendingClose = true;
        this.updateOptions();
        if (this.renderer != null) {
            this.renderer.repaintAll();
        }
    }

    public boolean hideOptions() {
        // This returns false and changes nothing when the bar is not open, and returns true after
        // closing it.
        if (!this.pendingClose) {
            return false;
        }
        this.pendingClose = false;
        this.updateOptions();
        if (this.renderer != null) {
            this.renderer.repaintAll();
        }
        return true;
    }

    public void requestAddToFavourites() {
        ByteSequence key = this.controller.getHistory().getItem(this.selector.getSelectedIndex()).key;
        FavouritesList saved = this.controller.getFavourites();
        // A key already in favourites needs no free slot, so with limit 10 and count 10 only a key
        // already present is passed on with command 15003.
        if (saved.getCount() < saved.getLimit() || saved.contains(key)) {
            this.sendCommand(15003);
            if (BaseScreen.showBorders == 0) {
                return;
            }
        }

        // When the list is full, prompt text 91 with a question mark is shown in an overlay
        // offering 15003 and 15011.
        TextBuffer tooMany = ResourceManager.getInstance().getText(91);
        if (tooMany != null) {
            tooMany.appendString("?");
            this.showOverlayText(tooMany, EventCode.CODE_15003, 9, EventCode.CODE_15011, 8, true);
            // While an overlay is up, the options bar is cleared, hidden and disabled, and the
            // list is disabled; dismissOverlay and updateOptions enable the list again.
            this.choices.selectItem(-1);
            this.choices.setVisible(false);
            this.choices.setEnabled(false);
            this.selector.setEnabled(false);
            if (this.renderer != null) {
                this.renderer.repaintAll();
            }
        }
    }

    public void addToFavourites() {
        ByteSequence key = this.controller.getHistory().getItem(this.selector.getSelectedIndex()).key;
        FavouritesList saved = this.controller.getFavourites();
        // The entry is stamped with a new DateTime.
        saved.add(key, new DateTime());
        this.pendingClose = false;
        this.updateOptions();
        // Overlay 89 is shown, and the bar and list are disabled as they are for the other
        // prompts.
        this.showOverlay(89, true);
        this.choices.selectItem(-1);
        this.choices.setVisible(false);
        this.choices.setEnabled(false);
        this.selector.setEnabled(false);
        saved.save();
        if (this.renderer != null) {
            this.renderer.repaintAll();
        }
    }

    public void confirmDelete() {
        // The prompt names the selected entry by the display string built from its parsed history
        // key.
        TextBuffer element = ResultParser.toDisplayString(ParsedResultFactory.fromSequence(
                this.controller.getHistory().getItem(this.selector.getSelectedIndex()).key), false);

        TextBuffer prompt = ResourceManager.getInstance().getText(90);
        if (prompt != null) {
            TextBuffer msgCopy = prompt;
            // The text reads: prompt 90, a space, the entry, then a question mark; the overlay
            // offers 15005 and 15011.
            msgCopy.append(new TextBuffer(" "));
            msgCopy.append(element);
            msgCopy.append(new TextBuffer("?"));
            this.showOverlayText(msgCopy, EventCode.CODE_15005, 10, EventCode.CODE_15011, 8, true);
            this.choices.selectItem(-1);
            this.choices.setVisible(false);
            this.choices.setEnabled(false);
            this.selector.setEnabled(false);
            if (this.renderer != null) {
                this.renderer.repaintAll();
            }
        }
    }

    public void deleteSelected() {
        // This resets the bar to its first button before the removal.
        this.choices.selectItem(0);
        int n1 = this.selector.getSelectedIndex();
        HistoryList snapshot = this.controller.getHistory();
        // The history item and the list row are removed at the same index so that they stay
        // aligned.
        snapshot.removeAt(n1);
        this.selector.removeCell(n1);
        // When the last entry goes, the list and the bar are dropped and the empty message is
        // shown; later methods check these fields for null.
        if (snapshot.getCount() == 0) {
            this.selector = null;
            this.choices = null;
            this.showEmptyText();
        }
        this.pendingClose = false;
        this.updateOptions();
        // The history is saved after the in-memory removal and the UI update.
        snapshot.save();
        if (this.renderer != null) {
            this.renderer.repaintAll();
        }
    }

    public void onCancel() {
        // Cancelling closes the options bar and brings back the second hud child.
        this.pendingClose = false;
        this.updateOptions();
        if (this.renderer != null) {
            this.renderer.repaintAll();
        }
    }

    void updateOptions() {
        // The bar and the second hud child take turns: the bar is shown and enabled while
        // pendingClose is true, and the hud child otherwise.
        if (this.choices != null) {
            this.choices.setVisible(this.pendingClose);
            this.choices.setEnabled(this.pendingClose);
            this.hud.childAt(1).setVisible(!this.pendingClose);
            this.hud.childAt(1).setEnabled(!this.pendingClose);
        }
        // The list is enabled again on every call, undoing the disabling done while overlays are
        // shown.
        if (this.selector != null) {
            this.selector.setEnabled(true);
        }
    }

    void openSelected() {
        HistoryList snapshot = this.controller.getHistory();
        // The selected history key is handed to the controller before the command is sent.
        this.controller.setSelectedCode(snapshot.getItem(this.selector.getSelectedIndex()).key);
        int command = 15015;
        // After TIPS or DELETE_ALL, the command is 15031 instead of 15015.
        if (this.controller.getLastMenuChoice() == MenuChoice.TIPS
                || this.controller.getLastMenuChoice() == MenuChoice.DELETE_ALL) {
            command = 15031;
            if (BaseScreen.showBorders != 0) {
                command = 15015;
            }
        }
        this.sendCommand(command);
    }

    public void draw(Rect r) {
        if (this.renderer == null) {
            return;
        }
        this.renderer.beginPaint();
        this.drawFrame(r);
        // Parts are drawn in this order: frame, empty message, list, options bar, then popup, so
        // overlays stay on top.
        if (this.menu3 != null) {
            this.menu3.draw(this.renderer);
        }
        if (this.selector != null) {
            this.selector.draw(this.renderer);
        }
        if (this.choices != null && this.choices.getItemCount() > 0) {
            this.choices.paint(this.renderer);
        }
        this.drawPopup(r);
        this.renderer.endPaint();
    }

    public void disableSoftKeys() {
        if (this.choices != null) {
            this.choices.setVisible(this.pendingClose);
            this.choices.setEnabled(this.pendingClose);
            // Disabling also resets the bar selection to its first button.
            this.choices.selectItem(0);
        }
        if (this.selector != null) {
            this.selector.setEnabled(true);
        }
        super.disableSoftKeys();
    }

    public void dismissOverlay() {
        // The list was disabled while the overlay was shown and is enabled again here.
        super.dismissOverlay();
        if (this.selector != null) {
            this.selector.setEnabled(true);
        }
    }

    public void enableSoftKeys() {
        if (this.choices != null) {
            // The bar takes input only while it is open.
            this.choices.setEnabled(this.pendingClose);
        }
        super.enableSoftKeys();
    }

    public void reset() {
        super.reset();
    }

    public boolean handleKey(EventCode code) {
        if (super.handleKey(code)) {
            return true;
        }
        // The options bar gets the key only while it is enabled; a disabled or absent bar leaves
        // the key for the list.
        if (this.choices != null && this.choices.isEnabled()) {
            int action = this.choices.handleEvent(code);
            switch (action) {
                // A result of 0 means the bar did not use the key, so the key falls through to the
                // list.
                case 0: {
                    if (BaseScreen.showBorders != 0) {
                        this.sendCommand(action);
                        return true;
                    }
                    break;
                }
                // A result of 15014 needs only a repaint; every other bar result is sent as a
                // command.
                case 15014: {
                    this.renderer.repaintAll();
                    return true;
                }
                default: {
                    this.sendCommand(action);
                    return true;
                }
            }
        }
        if (this.selector != null) {
            int action = this.selector.handleEvent(code);
            switch (action) {
                // Activating a row opens the entry and also sends 15013; any list result other
                // than 15013 and 15016 returns false.
                case 15013: {
                    this.openSelected();
                    this.sendCommand(action);
                    return true;
                }
                case 15016: {
                    this.renderer.repaintAll();
                    return true;
                }
            }
        }
        return false;
    }

    public boolean handleTouch(EventCode code, int x, int y) {
        int cont = BaseScreen.showBorders;
        if (super.handleTouch(code, x, y)) {
            return true;
        }
        // Touches follow the same order as keys: the bar while it is enabled, then the list.
        if (this.choices != null && this.choices.isEnabled()) {
            int action = this.choices.handlePointer(code, x, y);
            switch (action) {
                case 15014: {
                    this.renderer.repaintAll();
                    return true;
                }
                case 0: {
                    if (cont != 0) {
                        this.renderer.repaintAll();
                        this.sendCommand(action);
                        return true;
                    }
                    break;
                }
                default: {
                    this.renderer.repaintAll();
                    this.sendCommand(action);
                    return true;
                }
            }
        }
        if (this.selector != null) {
            int action = this.selector.handlePointer(code, x, y);
            switch (action) {
                // A list result of 0 leaves the touch unhandled.
                case 0: {
                    if (cont != 0) break;
                    return false;
                }
                // A tapped row vibrates and opens the entry without sending 15013, unlike the key
                // path.
                case 15013: {
                    AppUtil.vibrateOnTap();
                    this.openSelected();
                    return true;
                }
                case 15016: {
                    this.renderer.repaintAll();
                    return true;
                }
            }
            // Any other list result is sent as a command and counts as handled.
            this.sendCommand(action);
            return true;
        }
        return false;
    }

    public int getSelectedIndex() {
        // The result is -1 when there is no list, as after the history becomes empty.
        if (this.selector != null) {
            return this.selector.getSelectedIndex();
        }
        return -1;
    }
}
