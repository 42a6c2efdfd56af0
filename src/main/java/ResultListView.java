/**
 * Scrolling list of result entries, one ResultRow per item, each drawn as a numbered line with the
 * row's icon and cut short with "..." when too wide. selectedIndex is the single cursor: keys,
 * taps, arrow images and drags move it, and each move goes through clampScroll so the selected row
 * stays inside the visible window. layoutItems then shows the arrows only when a row lies before
 * or after the cursor. Handlers return 15016 after a selection change or an arrow hit, 15013 when
 * a valid row is chosen (key 1002 or a release on the pressed row), and 0 otherwise.
 */
public class ResultListView extends ListView {

    /**
     * Cursor row: -1 while the list is empty, set to 0 by the first addItem, and kept within 0 to
     * size-1 by the key and arrow handlers.
     */
    int selectedIndex = -1;

    RgbColor textColor = new RgbColor();
    RgbColor valueColor = new RgbColor();
    RgbColor selectionColor = new RgbColor();
    /**
     * Must be set before rows are drawn or dragged, since drawCell and the drag code measure with
     * it.
     */
    TextFont font = null;
    TextFont valueFont = null;
    /**
     * Text insets: the text box moves right and down by these and shrinks by the same amounts, so
     * its right and bottom edges stay on the row's.
     */
    int offsetX = 0;
    int offsetY = 0;
    Placement textPlacement = Placement.LEFT;
    Placement valuePlacement = Placement.BOTTOM;

    /* optional art */
    ImagePanel selectedImage = null;

    /**
     * Cut position of the last truncated label, shared by all rows so the next long label starts
     * its search near it; 0 means no cut has been found yet.
     */
    int wrapStart = 0;
    /**
     * Y of the last press, moved by one font line per drag step.
     */
    int dragStart = 0;
    /**
     * Row under the last press; only a release on this same row counts as choosing it.
     */
    int pressedIndex = -1;

    public void clearCells() {
        super.clearCells();
        selectedIndex = -1;
        layoutCells();
    }

    public void removeCell(int num) {
        super.removeCell(num);
        // If the selected last row was removed, step the cursor back: 3 rows with row 2 selected
        // leave 2 rows and cursor 1; removing the only row leaves -1.
        if (selectedIndex >= cells.size()) {
            selectedIndex--;
        }
        layoutCells();
        clampScroll();
    }

    public void addItem(ResultKind type, TextBuffer text) {
        // Rows get an empty detail text; drawCell draws only the label.
        TextBuffer extraText = new TextBuffer();
        addCell(new ResultRow(this, type, text, extraText));
        // The first row added becomes selected; later additions keep the cursor where it is.
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        layoutCells();
    }

    public void setSelectionColor(RgbColor color) {
        selectionColor = color;
    }

    public void setTextOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void setTextPlacements(Placement first, Placement second) {
        textPlacement = first;
        valuePlacement = second;
    }

    public void setTextColors(RgbColor textFmt, RgbColor valueFmt) {
        textColor = textFmt;
        valueColor = valueFmt;
    }

    public void setFonts(TextFont text, TextFont value) {
        font = text;
        valueFont = value;
        layoutCells();
    }

    /**
     * Row height comes from registry integer 21, not from the font, so every row has the same
     * height.
     */
    int cellSize() {
        IntHolder itemHeight = new IntHolder(0);
        Registry.getInstance().readInt(21, itemHeight);
        return itemHeight.value;
    }

    void drawCell(Renderer painter, int index, Rect bounds) {
        boolean cond = PagedTextView.debugFlag;

        if (index < 0 || index >= cells.size()) {
            return;
        }

        // Selection background goes first so the icon and text paint over it: the selection image
        // when there is one, else a filled rectangle in selectionColor.
        if (index == selectedIndex) {
            if (selectedImage != null) {
                selectedImage.setBounds(bounds);
                selectedImage.paint(painter);
                if (cond) {
                    painter.fillRect(bounds, selectionColor);
                }
            } else {
                painter.fillRect(bounds, selectionColor);
            }
        }

        ResultRow pair = (ResultRow) (ListCell) cells.get(index);

        Rect textBounds = new Rect(bounds);

        // Labels are numbered from 1: row index 2 with text "Hi" gives " 3. Hi".
        TextBuffer str = new TextBuffer();
        str.appendString(" ");
        str.appendInt(index + 1);
        str.appendString(". ");
        str.append(pair.text);

        textBounds.translate(new IntPoint(offsetX, offsetY));
        textBounds.grow(new IntPoint(-offsetX, -offsetY));

        // The icon gets the whole row; the LEFT placement set in ResultRow keeps it at the left
        // edge.
        if (pair.icon != null) {
            pair.icon.setBounds(bounds);
            pair.icon.paint(painter);
        }

        TextBuffer str2 = new TextBuffer("...");

        IntHolder textWidth = new IntHolder(0);
        font.measureText(str, textWidth);
        // Truncate only when the label is too wide and longer than the three-character suffix, so
        // there is something to cut.
        if (textWidth.value > textBounds.width && str.length() > str2.length()) {
            // Search for the longest prefix that fits with "..." after it, starting from the last
            // cut found, or from length minus 3 for the first long label.
            int i = getWrapStart();
            if (i == 0) {
                i = str.length() - str2.length();
            }
            // Grow the prefix while it fits; at the first too-wide width step back one and stop.
            // The loop is skipped when i already equals length minus 3.
            while (i < str.length() - str2.length()) {
                TextBuffer candidate = str.left(i);
                candidate.append(str2);
                font.measureText(candidate, textWidth);
                if (textWidth.value > textBounds.width) {
                    i--;
                    if (!cond) {
                        break;
                    }
                }
                i++;
                if (cond) {
                    break;
                }
            }
            // Shrink until prefix plus "..." fits, then use it and cache i for later rows.
            // Example: a 20-character label with no cache starts at 17 and tries 17, 16 and so on
            // down to the first fit; if nothing fits down to one character, the full label is
            // drawn.
            while (i > 0) {
                TextBuffer candidate = str.left(i);
                candidate.append(str2);
                font.measureText(candidate, textWidth);
                if (textWidth.value <= textBounds.width) {
                    str = candidate;
                    setWrapStart(i);
                    if (!cond) {
                        break;
                    }
                }
                i--;
                if (cond) {
                    break;
                }
            }
        }

        painter.drawText(str, textBounds, textPlacement, textColor, font,
                Alignment.CENTER);
    }

    void setWrapStart(int index) {
        wrapStart = index;
    }

    int getWrapStart() {
        return wrapStart;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Out-of-range indices are ignored; a valid one scrolls the window to show that row.
     */
    public void selectIndex(int index) {
        if (index < 0 || index >= cells.size()) {
            return;
        }
        selectedIndex = index;
        clampScroll();
    }

    public int handleEvent(EventCode code) {
        if (!enabled) {
            return 0;
        }
        switch (code.code) {
        // Returns 15013 only with a valid selection, so an empty list yields 0.
        case 1002:
            if (enabled && selectedIndex >= 0 && selectedIndex < cells.size()) {
                return 15013;
            }
            return 0;
        // Steps back one row; at the top the cursor stays but 15016 is still returned.
        case 1005:
            if (!enabled) {
                return 0;
            }
            if (selectedIndex > 0) {
                selectedIndex--;
                clampScroll();
            }
            return 15016;
        // Steps forward one row, stopping at the last.
        case 1006:
            if (!enabled) {
                return 0;
            }
            if (selectedIndex < cells.size() - 1) {
                selectedIndex++;
                clampScroll();
            }
            return 15016;
        }
        return 0;
    }

    public int handlePointer(EventCode code, int px, int py) {
        boolean cond = PagedTextView.debugFlag;
        if (!enabled) {
            return 0;
        }
        // On 2001 a hit on a row selects it before the arrows are checked; 2002 skips the row test
        // and checks only the arrows.
        if (code == EventCode.CODE_2001 || code == EventCode.CODE_2002) {
            if (code == EventCode.CODE_2001) {
                for (int i = 0; i < cells.size(); i++) {
                    CellBoundsEntry info = (CellBoundsEntry) cellRects.get(i);
                    if (info.bounds.contains(new Point(px, py))) {
                        selectedIndex = i;
                        // Releasing on a row other than the one pressed at 2000 just selects it
                        // and returns 15016.
                        if (pressedIndex != i) {
                            return 15016;
                        }
                        return 15013;
                    }
                    if (cond) {
                        break;
                    }
                }
            }

            // An arrow tap steps the cursor and vibrates only when it moved; a tap on a visible
            // arrow returns 15016 either way.
            if (upArrow != null && downArrow != null) {
                if (upArrow.isVisible()
                        && upArrow.getBounds()
                                .contains(new Point(px, py))) {
                    if (selectedIndex > 0) {
                        selectedIndex--;
                        clampScroll();
                        AppUtil.vibrateOnTap();
                    }
                    return 15016;
                }
                if (downArrow.isVisible()
                        && downArrow.getBounds()
                                .contains(new Point(px, py))) {
                    if (selectedIndex < cells.size() - 1) {
                        selectedIndex++;
                        clampScroll();
                        AppUtil.vibrateOnTap();
                    }
                    return 15016;
                }
            }
            return 0;
        }
        if (code == EventCode.CODE_2000) {
            // Each press restarts the drag origin, even when it then misses every row.
            dragStart = py;

            for (int i = 0; i < cells.size(); i++) {
                CellBoundsEntry info = (CellBoundsEntry) cellRects.get(i);
                if (info.bounds.contains(new Point(px, py))) {
                    // The pressed row becomes the cursor at once; whether it is chosen waits for
                    // the release.
                    pressedIndex = i;
                    selectedIndex = i;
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
            // While moving, crossing a row selects it directly; between rows the vertical drag
            // distance is used instead.
            for (int i = 0; i < cells.size(); i++) {
                CellBoundsEntry info = (CellBoundsEntry) cellRects.get(i);
                if (info.bounds.contains(new Point(px, py))) {
                    selectedIndex = i;
                    clampScroll();
                    return 15016;
                }
                if (cond) {
                    break;
                }
            }

            IntHolder itemHeight = new IntHolder();
            font.getHeight(itemHeight);
            // One font line of drag steps the cursor once and moves the origin by that line, so a
            // longer drag steps again. Example: line height 16, origin 100, y 80 gives -20, so the
            // cursor moves back and the origin becomes 84.
            int val = py - dragStart;
            if (val <= -itemHeight.value && upArrow != null
                    && upArrow.isVisible()) {
                dragStart -= itemHeight.value;
                selectedIndex--;
                clampScroll();
                return 15016;
            }
            if (val >= itemHeight.value && downArrow != null
                    && downArrow.isVisible()) {
                dragStart += itemHeight.value;
                selectedIndex++;
                clampScroll();
                return 15016;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Moves firstVisible as little as possible to keep the cursor inside a window of visibleCount
     * rows. Example: visibleCount 4, cursor 6, firstVisible 1: 1 is below 6-4+1=3, so the window
     * becomes rows 3 to 6.
     */
    void clampScroll() {
        boolean cond = PagedTextView.debugFlag;
        if (firstVisible > selectedIndex) {
            firstVisible = selectedIndex;
            if (!cond) {
                layoutItems();
                return;
            }
        }
        if (firstVisible < selectedIndex - visibleCount + 1) {
            firstVisible = selectedIndex - visibleCount + 1;
        }
        layoutItems();
    }

    /**
     * The arrows follow the cursor, not the scroll: up shows when a row precedes the selection,
     * down when one follows it.
     */
    void layoutItems() {
        super.layoutItems();
        if (upArrow != null && downArrow != null) {
            upArrow.setVisible(selectedIndex > 0);
            downArrow.setVisible(selectedIndex < cells.size() - 1);
        }
    }

}
