/**
 * Lists the saved favourites on top of the history screen, with soft keys and an optional choice
 * bar, and lets the user open, delete or confirm deletion of an entry. layoutList builds the list
 * from controller.getFavourites(), parsing each stored key into a result to get its kind and plain
 * text. openSelected, deleteSelected and confirmDelete use the list's selected index directly as
 * the index into the favourites list. deleteSelected keeps the two aligned by removing from both
 * at the same index.
 */
public class FavouritesScreen extends HistoryScreen {

    public FavouritesScreen(int screenId) {
        super(screenId);
        // Badge id 34 is set once, at construction.
        setBadge(34);
    }

    void layoutList() {
        FavouritesList items;

        // Read once per layout. When non-zero, only the first favourite is listed, the choice bar
        // is built even in the TIPS or DELETE_ALL case, and showEmptyText is also called after the
        // list is built.
        int cond = BaseScreen.showBorders;

        // Added before the count check, so this soft key exists whether or not there are
        // favourites.
        addSoftKey(EventCode.CODE_15000, 1, EventCode.CODE_1001);

        items = controller.getFavourites();

        if (items.getCount() > 0) {
            selector = new ResultListView();
            // Grows the content area by one pixel at the top and keeps the bottom edge. For
            // example, y=20 and height=100 become y=19 and height=101, and the bottom stays at
            // 120.
            Rect bounds = new Rect(contentBounds);
            bounds.y--;
            bounds.height++;
            selector.setBounds(bounds);

            IntHolder offsetX = new IntHolder();
            Registry.getInstance().readInt(37, offsetX);
            IntHolder offsetY = new IntHolder();
            Registry.getInstance().readInt(38, offsetY);
            selector.setTextOffset(offsetX.value, offsetY.value);

            selector.setSeparators(Colors.SKY, Colors.NIGHT,
                    true);
            selector.setFill(new RgbColor(), false);
            selector.setTextColors(Colors.TEXT, Colors.TEXT);
            selector.setFonts(controller.getFont(16),
                    controller.getFont(16));
            selector.setSelectionColor(Colors.SELECTION_FILL);

            // Each key is parsed again on every layout. With cond non-zero the loop stops after
            // the first entry.
            for (int i = 0; i < items.getCount(); i++) {
                RecordItem entry = items.getItem(i);
                ParsedResult element = ParsedResultFactory.fromSequence(entry.key);
                ResultKind type = element.getType();
                TextBuffer text = ResultParser.toPlainString(element);
                selector.addItem(type, text);
                if (cond != 0) {
                    break;
                }
            }

            selector.setContentPlacement(Placement.CENTER);
            selector.setTextPlacements(Placement.LEFT,
                    Placement.LEFT);
            selector.setArrows(57, 56, titleBounds);
            // Uses the inherited index field for the initial selection.
            selector.selectIndex(index);

            // with key H or I only the extra button is added, no choice bar
            choicesSetup: {
                if (controller.getLastMenuChoice() == MenuChoice.TIPS
                        || controller.getLastMenuChoice() == MenuChoice.DELETE_ALL) {
                    addSoftKey(EventCode.CODE_15013, 43,
                            EventCode.CODE_1000);
                    // When cond is non-zero the block does not exit here, so the choice bar is
                    // built after the extra soft key.
                    if (cond == 0) {
                        break choicesSetup;
                    }
                }
                // This soft key appears only when the choice bar is built.
                addSoftKey(EventCode.CODE_15001, 2,
                        EventCode.CODE_1000);

                choices = new ButtonGroup();
                choices.setBackgroundId(32);
                choices.setTextPlacement(Placement.BOTTOM);
                choices.setTextColor(Colors.BUTTON_TEXT);
                choices.setFont(controller.getFont(7));
                choices.setTextMode(Alignment.CENTER);
                choices.setPlacement(Placement.CENTER);
                choices.addItem(15006, 5, 8, 9);
                choices.selectItem(0);

                IntHolder offsetX2 = new IntHolder();
                Registry.getInstance().readInt(39, offsetX2);
                IntHolder offsetY2 = new IntHolder();
                Registry.getInstance().readInt(40, offsetY2);
                choices.setTextOffset(offsetX2.value, offsetY2.value);

                // Registry values 17 and 18 replace the y positions outright rather than
                // offsetting them. The bar spans the viewport from y taken from key 17, and its
                // first item sits at y taken from key 18.
                IntHolder titleY = new IntHolder();
                Registry.getInstance().readInt(17, titleY);
                Rect bounds2 = new Rect(viewport);
                bounds2.y = titleY.value;
                choices.setBounds(bounds2);

                // The first item's bounds are copied, changed and set back, rather than edited in
                // place.
                Rect bounds3 = new Rect(choices.getItem(0).getBounds());
                IntHolder itemY = new IntHolder();
                Registry.getInstance().readInt(18, itemY);
                bounds3.y = itemY.value;
                choices.getItem(0).setBounds(bounds3);
            }
            if (cond != 0) {
                showEmptyText();
            }
        } else {
            showEmptyText();
        }

        updateOptions();
        if (renderer != null) {
            renderer.repaintAll();
        }
    }

    public void openSelected() {
        FavouritesList items = controller.getFavourites();
        // Requires a built selector, which exists only while there is at least one favourite.
        RecordItem pair = items.getItem(selector.getSelectedIndex());
        controller.setSelectedCode(pair.key);
        int commandId;
        // Command 15031 is chosen only for TIPS or DELETE_ALL with showBorders zero; every other
        // case sends 15015.
        if (controller.getLastMenuChoice() == MenuChoice.TIPS
                || controller.getLastMenuChoice() == MenuChoice.DELETE_ALL) {
            commandId = 15031;
            if (BaseScreen.showBorders != 0) {
                commandId = 15015;
            }
        } else {
            commandId = 15015;
        }
        sendCommand(commandId);
    }

    public void deleteSelected() {
        int index;
        // The same index is removed from the stored list and from the view, so list positions keep
        // matching favourites indexes.
        index = selector.getSelectedIndex();
        FavouritesList items = controller.getFavourites();
        items.removeAt(index);
        selector.removeCell(index);
        // Clears pendingClose after every deletion.
        pendingClose = false;

        // When the last entry is gone, both widgets are dropped and the empty text takes their
        // place.
        if (items.getCount() == 0) {
            selector = null;
            choices = null;
            showEmptyText();
        }

        updateOptions();

        // Saves after each single deletion, once the view has been updated.
        items.save();
        if (renderer != null) {
            renderer.repaintAll();
        }
    }

    public void confirmDelete() {
        FavouritesList items;
        TextBuffer typeName;
        TextBuffer prompt;

        int index = selector.getSelectedIndex();
        items = controller.getFavourites();
        RecordItem pair = items.getItem(index);
        ParsedResult element = ParsedResultFactory.fromSequence(pair.key);
        typeName = ResultParser.getKindName(element);

        // The question is resource text 90, a space, the result's kind name and "?", appended onto
        // the buffer that getText returned.
        prompt = ResourceManager.getInstance().getText(90);
        // If resource text 90 is missing, no overlay appears and the list stays enabled.
        if (prompt != null) {
            TextBuffer question = prompt;
            question.append(new TextBuffer(" "));
            question.append(typeName);
            question.append(new TextBuffer("?"));

            showOverlayText(question, EventCode.CODE_15005, 10,
                    EventCode.CODE_15011, 8, true);

            // selectItem(-1) clears the choice selection. The bar is then hidden and disabled, and
            // the list is disabled while the question is shown.
            choices.selectItem(-1);
            choices.setVisible(false);
            choices.setEnabled(false);
            selector.setEnabled(false);
            if (renderer != null) {
                renderer.repaintAll();
            }
        }
    }

    /**
     * Always yields text id 66, whatever the screen state.
     */
    int emptyTextId() {
        return 66;
    }

}
