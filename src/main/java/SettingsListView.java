/**
 * Shows a SettingsStore as a list that switches between two modes. Collapsed, each row is one
 * Setting drawn as its label and chosen option text, and selectedSetting is the cursor; expanded,
 * the rows are the options of that setting, with texts held in optionTexts, and selectedOption is
 * the cursor. setExpanded rebuilds the rows for the new mode, and in expanded mode each cursor
 * move is written straight into the Setting, also through clampScroll. Keys and pointer events
 * return 15016 after a move, 15013 when the mode changes, and 0 when nothing was handled.
 */
public class SettingsListView extends ListView {

    /**
     * Entries must be SettingEntry, as getSetting and rebuildCells cast them; null leaves the
     * collapsed list empty.
     */
    SettingsStore itemSource = null;
    /**
     * Both cursors are IntHolders so each handler can pick the active one into a local and move it
     * in place. selectedSetting survives mode changes, so collapsing returns to the same setting.
     */
    IntHolder selectedSetting = new IntHolder(-1);
    /**
     * Cursor over options; rebuildCells resets it to -1 and, when expanding, sets it to the
     * setting's choice or 0.
     */
    IntHolder selectedOption = new IntHolder(-1);

    RgbColor textColor = new RgbColor();
    RgbColor highlightColor = new RgbColor();
    TextFont font = null;
    ImagePanel selectedImage = null;
    ImagePanel cursorImage = null;

    boolean expanded = false;
    int insetX = 0;
    int insetY = 0;
    /**
     * Option texts in the same order as the null placeholder cells of the expanded list; drawCell
     * reads them by row index.
     */
    ItemList optionTexts = new ItemList();

    /**
     * Y the current drag is measured from; it moves one font line per step.
     */
    int dragStartY = 0;
    /**
     * Row under the last press; a release on that same row switches mode.
     */
    int pressedIndex = -1;

    public SettingsListView(SettingsStore source) {
        itemSource = source;
        // Rows are built at once, so the store must be ready when the view is made.
        rebuildCells();
    }

    public void setTextColor(RgbColor color) {
        textColor = color;
    }

    public void setFont(TextFont textFont) {
        font = textFont;
        // cellSize depends on the font height, so rows are laid out again.
        layoutCells();
    }

    public void setHighlightColor(RgbColor highlight) {
        highlightColor = highlight;
    }

    public void setTextInset(int cx, int cy) {
        insetX = cx;
        insetY = cy;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Rows differ per mode, so they are rebuilt; this also resets selectedOption.
        rebuildCells();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getSelectedSetting() {
        return selectedSetting.value;
    }

    public int handleEvent(EventCode code) {
        IntHolder cursor;
        if (expanded) {
            cursor = selectedOption;
        } else {
            cursor = selectedSetting;
        }

        switch (code.code) {
        // Collapsed, a valid cursor opens the options of that setting; expanded, the option is
        // stored in the setting and the list collapses. Both return 15013.
        case 1002:
            if (enabled && cursor.value >= 0
                    && cursor.value < cells.size()) {
                if (!expanded) {
                    setExpanded(true);
                    clampScroll();
                    return 15013;
                }
                Setting set = getSetting(selectedSetting.value);
                set.setSelection(selectedOption.value);
                setExpanded(false);
                return 15013;
            }
            return 0;
        // Collapsed only: moves the current setting's choice back one, stopping at 0, so a setting
        // with no choice (-1) keeps none. Expanded, it only rescrolls.
        case 1003:
            if (!enabled) {
                return 0;
            }
            if (!expanded) {
                Setting set = getSetting(selectedSetting.value);
                int sel = set.getSelection();
                if (sel > 0) {
                    sel--;
                }
                set.setSelection(sel);
            }
            clampScroll();
            return 15016;
        // Collapsed only: moves the choice forward, capped at the last option; from -1 it becomes
        // 0.
        case 1004:
            if (!enabled) {
                return 0;
            }
            if (!expanded) {
                Setting set = getSetting(selectedSetting.value);
                int sel = set.getSelection();
                if (sel < set.size() - 1) {
                    sel++;
                }
                set.setSelection(sel);
            }
            clampScroll();
            return 15016;
        case 1005:
            if (!enabled) {
                return 0;
            }
            // Moves the active cursor, not past the first row; in expanded mode the option is
            // written straight into the setting.
            if (cursor.value > 0) {
                cursor.value--;
            }
            if (expanded) {
                getSetting(selectedSetting.value).setSelection(cursor.value);
            }
            clampScroll();
            return 15016;
        case 1006:
            if (!enabled) {
                return 0;
            }
            // Same as above, forward and not past the last row.
            if (cursor.value < cells.size() - 1) {
                cursor.value++;
            }
            if (expanded) {
                getSetting(selectedSetting.value).setSelection(cursor.value);
            }
            clampScroll();
            return 15016;
        }
        return 0;
    }

    public int handlePointer(EventCode code, int px, int py) {
        boolean cond = PagedTextView.debugFlag;
        if (!enabled) {
            return 0;
        }

        IntHolder cursor;
        if (expanded) {
            cursor = selectedOption;
        } else {
            cursor = selectedSetting;
        }

        if (code == EventCode.CODE_2001 || code == EventCode.CODE_2002) {
            // A release on a row moves the cursor there; the mode changes only when it is the row
            // pressed at 2000, giving 15013 with a vibration, otherwise 15016.
            if (code == EventCode.CODE_2001) {
                for (int i = 0; i < cells.size(); i++) {
                    CellBoundsEntry info = (CellBoundsEntry) cellRects.get(i);
                    if (info.bounds.contains(new Point(px, py))) {
                        cursor.value = i;
                        if (pressedIndex != i) {
                            return 15016;
                        }
                        if (!expanded) {
                            setExpanded(true);
                            if (cond) {
                                Setting set = getSetting(selectedSetting.value);
                                set.setSelection(selectedOption.value);
                                setExpanded(false);
                            }
                        } else {
                            // Expanded: store the option and collapse back to the settings.
                            Setting set = getSetting(selectedSetting.value);
                            set.setSelection(selectedOption.value);
                            setExpanded(false);
                        }
                        AppUtil.vibrateOnTap();
                        return 15013;
                    }
                    if (cond) {
                        break;
                    }
                }
            }

            // Arrow taps step the cursor and vibrate only when it moved; any hit on a visible
            // arrow returns 15016.
            if (upArrow != null && downArrow != null) {
                if (upArrow.isVisible()
                        && upArrow.getBounds()
                                .contains(new Point(px, py))) {
                    if (cursor.value > 0) {
                        cursor.value--;
                        clampScroll();
                        AppUtil.vibrateOnTap();
                    }
                    return 15016;
                }
                if (downArrow.isVisible()
                        && downArrow.getBounds()
                                .contains(new Point(px, py))) {
                    if (cursor.value < cells.size() - 1) {
                        cursor.value++;
                        clampScroll();
                        AppUtil.vibrateOnTap();
                    }
                    return 15016;
                }
            }
            return 0;
        }

        if (code == EventCode.CODE_2000) {
            // A press records the drag origin first, even if it then misses every row.
            dragStartY = py;

            for (int i = 0; i < cells.size(); i++) {
                CellBoundsEntry info = (CellBoundsEntry) cellRects.get(i);
                if (info.bounds.contains(new Point(px, py))) {
                    cursor.value = i;
                    pressedIndex = i;
                    // Collapsed, a press only moves the cursor; expanded, the pressed option is
                    // also stored in the setting.
                    if (!expanded) {
                        clampScroll();
                        if (!cond) {
                            return 15016;
                        }
                    }
                    getSetting(selectedSetting.value).setSelection(selectedOption.value);
                    clampScroll();
                    return 15016;
                }
                if (cond) {
                    break;
                }
            }
            if (!cond) {
                return 0;
            }
        }
        if (code == EventCode.CODE_2003) {
            // During a move, touching a row moves the cursor there and restarts the drag origin at
            // that y; expanded, the option is stored too.
            for (int i = 0; i < cells.size(); i++) {
                CellBoundsEntry info = (CellBoundsEntry) cellRects.get(i);
                if (info.bounds.contains(new Point(px, py))) {
                    cursor.value = i;
                    if (!expanded) {
                        dragStartY = py;
                        clampScroll();
                        if (!cond) {
                            return 15016;
                        }
                    }
                    Setting set = getSetting(selectedSetting.value);
                    set.setSelection(selectedOption.value);
                    dragStartY = py;
                    clampScroll();
                    return 15016;
                }
                if (cond) {
                    break;
                }
            }

            IntHolder h = new IntHolder();
            font.getHeight(h);
            // Between rows, each font line of drag steps the cursor once. Example: line height 20,
            // origin 300, y 275 gives -25, so the cursor moves back and the origin becomes 280;
            // another step needs y at or below 260.
            int val = py - dragStartY;
            if (val <= -h.value && upArrow != null && upArrow.isVisible()) {
                dragStartY -= h.value;
                cursor.value--;
                if (expanded) {
                    getSetting(selectedSetting.value).setSelection(selectedOption.value);
                }
                clampScroll();
                return 15016;
            }
            if (val >= h.value && downArrow != null && downArrow.isVisible()) {
                dragStartY += h.value;
                cursor.value++;
                if (expanded) {
                    getSetting(selectedSetting.value).setSelection(selectedOption.value);
                }
                clampScroll();
                return 15016;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Keeps the cursor of the current mode inside the window of visibleCount rows starting at
     * firstVisible, moving the window as little as possible.
     */
    void clampScroll() {
        boolean cond = PagedTextView.debugFlag;
        IntHolder cursor;
        if (expanded) {
            cursor = selectedOption;
        } else {
            cursor = selectedSetting;
        }
        if (firstVisible > cursor.value) {
            firstVisible = cursor.value;
            if (!cond) {
                // In expanded mode every call writes selectedOption into the setting; as
                // layoutCells calls this after a rebuild, opening a setting with no choice sets it
                // to its first option.
                if (expanded) {
                    getSetting(selectedSetting.value).setSelection(selectedOption.value);
                }
                layoutItems();
                return;
            }
        }
        // Example: visibleCount 3, cursor 5, firstVisible 0: 0 is below 5-3+1=3, so rows 3 to 5
        // show.
        if (firstVisible < cursor.value - visibleCount + 1) {
            firstVisible = cursor.value - visibleCount + 1;
        }
        if (expanded) {
            getSetting(selectedSetting.value).setSelection(selectedOption.value);
        }
        layoutItems();
    }

    /**
     * index must name an entry in the store; callers pass the cursor value straight in.
     */
    Setting getSetting(int index) {
        SettingEntry holder = (SettingEntry) itemSource.get(index);
        return holder.item.config;
    }

    void clearCells() {
        // Cleared with the cells so option texts and rows keep the same indices.
        optionTexts.clear();
        super.clearCells();
    }

    void rebuildCells() {
        boolean cond = PagedTextView.debugFlag;
        clearCells();

        selectedOption.value = -1;

        if (expanded) {
            Setting set = getSetting(selectedSetting.value);
            for (int i = 0; i < set.size(); i++) {
                IntHolder altId = new IntHolder();
                IntHolder textId = new IntHolder();
                // Holders are filled text first, value second, so altId receives the option value.
                set.readOption(i, textId, altId);
                // May be null when the language table has no such id.
                TextBuffer text = ResourceManager.getInstance().getText(textId.value);
                optionTexts.add(new OptionTextEntry(this, text));
                // Rows are null placeholders; drawCell takes the text from optionTexts by index.
                addCell((ListCell) null);
                if (cond) {
                    break;
                }
            }
            // Start on the setting's current choice, or on the first option when there is none.
            selectedOption.value = set.getSelection();
            if (selectedOption.value < 0) {
                selectedOption.value = 0;
            }
            if (!cond) {
                layoutCells();
                return;
            }
        }

        // Collapsed: one SettingCell per store entry, in store order.
        for (int i = 0; itemSource != null && i < itemSource.size(); i++) {
            SettingEntry holder = (SettingEntry) itemSource.get(i);
            Setting set = holder.item.config;
            addCell(new SettingCell(this, set));
            if (cond) {
                break;
            }
        }
        // The first setting becomes the cursor when none was chosen; an existing cursor is kept.
        if (itemSource != null && selectedSetting.value < 0) {
            selectedSetting.value = 0;
        }
        layoutCells();
    }

    /**
     * Arrows follow the cursor, not the scroll: up when a row precedes it, down when one follows
     * it.
     */
    void layoutItems() {
        super.layoutItems();
        int cursor;
        if (expanded) {
            cursor = selectedOption.value;
            if (PagedTextView.debugFlag) {
                cursor = selectedSetting.value;
            }
        } else {
            cursor = selectedSetting.value;
        }
        if (upArrow != null && downArrow != null) {
            upArrow.setVisible(cursor > 0);
            downArrow.setVisible(cursor < cells.size() - 1);
        }
    }

    /**
     * Row height per mode. Expanded: the height of selectedImage's bounds if non-zero, else the
     * font height times 2 in STRETCH orientation or 3 otherwise, and 0 with neither font nor
     * image. Collapsed: the larger of cursorImage's height and that font-based height. Example:
     * font 14, not STRETCH, cursorImage 50 high gives 50 collapsed and 42 expanded without
     * selectedImage.
     */
    int cellSize() {
        boolean cond = PagedTextView.debugFlag;
        AlignmentHolder align = new AlignmentHolder();
        Registry.getInstance().readOrientation(align);
        int height = 0;

        if (expanded) {
            if (selectedImage != null) {
                height += selectedImage.getBounds().getHeight();
            }
            if (height != 0 || font == null) {
                return height;
            }
            IntHolder h = new IntHolder(0);
            font.getHeight(h);
            if (align.alignment == Alignment.STRETCH) {
                h.value *= 2;
                if (cond) {
                    h.value *= 3;
                }
            } else {
                h.value *= 3;
            }
            height = h.value;
            if (!cond) {
                return height;
            }
        }
        if (cursorImage != null) {
            height += cursorImage.getBounds().getHeight();
        }
        IntHolder h = new IntHolder(0);
        if (font != null) {
            font.getHeight(h);
            if (align.alignment == Alignment.STRETCH) {
                h.value *= 2;
                if (cond) {
                    h.value *= 3;
                }
            } else {
                h.value *= 3;
            }
        }
        if (height < h.value) {
            height = h.value;
        }
        return height;
    }

    void layoutCells() {
        super.layoutCells();
        clampScroll();
    }

    void drawCell(Renderer painter, int index, Rect bounds) {
        boolean cond = PagedTextView.debugFlag;
        Rect textBounds;
        Setting set;

        // Without a font nothing is drawn.
        if (font == null || index < 0 || index >= cells.size()) {
            return;
        }

        // Inset on all sides: insets 4 and 2 turn a 100 by 40 row at (0, 0) into a 92 by 36 box at
        // (4, 2).
        textBounds = new Rect(bounds);
        textBounds.translate(new IntPoint(insetX, insetY));
        textBounds.grow(new IntPoint(-2 * insetX, -2 * insetY));

        if (expanded) {
            // Expanded: highlight the option under the cursor with cursorImage or highlightColor,
            // then draw its text at the left.
            if (index == selectedOption.value) {
                if (cursorImage != null) {
                    cursorImage.setBounds(bounds);
                    cursorImage.paint(painter);
                    if (cond) {
                        painter.fillRect(bounds, highlightColor);
                    }
                } else {
                    painter.fillRect(bounds, highlightColor);
                }
            }
            painter.drawText(((OptionTextEntry) optionTexts.get(index)).text, textBounds,
                    Placement.LEFT, textColor, font,
                    Alignment.CENTER);
            if (!cond) {
                return;
            }
        }

        // Collapsed: highlight the current setting with selectedImage or highlightColor.
        if (index == selectedSetting.value) {
            if (selectedImage != null) {
                selectedImage.setBounds(bounds);
                selectedImage.paint(painter);
                if (cond) {
                    painter.fillRect(bounds, highlightColor);
                }
            } else {
                painter.fillRect(bounds, highlightColor);
            }
        }
        set = getSetting(index);

        int labelId = set.labelId();
        // getText returns a fresh copy, so appending "..." below leaves the language table
        // unchanged.
        TextBuffer label = ResourceManager.getInstance().getText(labelId);

        // Text of the chosen option; with no choice the id is 0, and a missing text gives null.
        int altId = set.selectedTextId();
        TextBuffer altLabel = ResourceManager.getInstance().getText(altId);

        AlignmentHolder align = new AlignmentHolder();
        Registry.getInstance().readOrientation(align);

        // In STRETCH orientation the label goes left and the option text at the top of the same
        // box; otherwise the label goes left and the option at the bottom. In both, a label
        // without option text gets "..." appended.
        if (align.alignment == Alignment.STRETCH) {
            if (label != null) {
                if (altLabel == null) {
                    label.appendString("...");
                }
                painter.drawText(label, textBounds, Placement.LEFT,
                        textColor, font, Alignment.CENTER);
            }
            // With no option text only the label is drawn.
            if (altLabel == null) {
                return;
            }
            painter.drawText(altLabel, textBounds, Placement.TOP,
                    textColor, font, Alignment.CENTER);
            if (!cond) {
                return;
            }
        }

        if (label != null) {
            if (altLabel != null) {
                painter.drawText(label, textBounds, Placement.LEFT,
                        textColor, font, Alignment.CENTER);
                if (cond) {
                    label.appendString("...");
                    painter.drawText(label, textBounds, Placement.LEFT,
                            textColor, font, Alignment.CENTER);
                }
            } else {
                label.appendString("...");
                painter.drawText(label, textBounds, Placement.LEFT,
                        textColor, font, Alignment.CENTER);
            }
        }
        if (altLabel != null) {
            painter.drawText(altLabel, textBounds, Placement.BOTTOM,
                    textColor, font, Alignment.CENTER);
        }
    }

}
