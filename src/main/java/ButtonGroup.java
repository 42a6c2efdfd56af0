/**
 * Draws and drives a set of image buttons as one widget, each held in items as a ButtonEntry. Most
 * group setters store their value and push it to every current button, and addItem copies the
 * stored values onto each new button. Focus has no field of its own: it is whichever button is
 * highlighted, read by findFocus and changed by setFocus from key and pointer handling.
 * layoutItems runs again after each add, each bounds change and each background change. While
 * PagedTextView.debugFlag is set, each loop over the buttons stops after the first one.
 */
public class ButtonGroup extends Widget {
    /**
     * The list index is the index that focus, pressedIndex and getItem all use.
     */
    ItemList items = new ItemList();
    /**
     * When set, layoutItems stacks the buttons in a column inside it, and getBounds reports its
     * area.
     */
    SizedImage background = null;
    Placement textPlacement = Placement.NONE;
    RgbColor textColor = new RgbColor();
    TextFont font = null;
    Alignment textMode = Alignment.DEFAULT;
    /**
     * Index of the enabled button under the last press, or -1 before any press; a release fires a
     * button only on this same index.
     */
    int pressedIndex = -1;

    /**
     * The background is drawn first and only while visible, then the buttons in list order, so a
     * later button paints over an earlier one.
     */
    public void paint(Renderer painter) {
        boolean debug = PagedTextView.debugFlag;
        if (background != null && visible) {
            painter.drawImage(background, bounds, placement);
        }

        int index = 0;
        while (index < items.size()) {
            ((ButtonEntry)items.get(index)).item.draw(painter);
            index++;
            if (debug) break;
        }
    }

    /**
     * The offset is passed on but not stored, so buttons added later do not get it.
     */
    public void setTextOffset(int x, int y) {
        boolean debug = PagedTextView.debugFlag;
        int index = 0;
        while (index < items.size()) {
            ((ButtonEntry)items.get(index)).item.setOffset(x, y);
            index++;
            if (debug) break;
        }
    }

    /**
     * Returns 0 while disabled or for other codes, 15014 when focus moved, or the focused button's
     * own result for 1002.
     */
    public int handleEvent(EventCode event) {
        boolean debug = PagedTextView.debugFlag;
        if (!enabled) return 0;

        int response = 0;
        int focus = findFocus();

        switch (event.code) {
            case 1002: {
                // With no highlighted button there is nothing to press, so the key is not
                // consumed.
                if (focus < 0) return 0;
                int result = ((ButtonEntry)items.get(focus)).item.dispatchKey(event);
                return result;
            }
            case 1005: {
                break;
            }
            case 1006: {
                // Focus wraps forward: with 3 buttons, 2 goes to 0, and no focus (-1) also goes to
                // 0.
                focus++;
                if (focus >= items.size()) focus = 0;
                setFocus(focus);
                response = 15014;
                if (debug) break;
                return response;
            }
            default: {
                return response;
            }
        }

        // Code 1005 lands here and wraps backward: 0 or no focus (-1, which becomes -2) goes to
        // the last button, index 2 of 3.
        focus--;
        if (focus < 0) focus = items.size() - 1;
        setFocus(focus);
        response = 15014;
        if (!debug) return response;

        response = ((ButtonEntry)items.get(focus)).item.dispatchKey(event);
        return response;
    }

    /**
     * Every press, drag and release first clears keypad focus; the method returns 0 for other
     * events or while disabled, otherwise 15014 unless a button fires.
     */
    public int handlePointer(EventCode event, int x, int y) {
        boolean debug = PagedTextView.debugFlag;
        if (!enabled) return 0;

        if (event == EventCode.POINTER_RELEASED) {
            setFocus(-1);
            int index = 0;
            while (index < items.size()) {
                ImageButton item = ((ButtonEntry)items.get(index)).item;
                if (item.getBounds().contains(new Point(x, y))) {
                    // Press on button 0, drag onto button 1 and release there: pressedIndex is
                    // still 0, so nothing fires.
                    if (item.isEnabled() && pressedIndex == index) {
                        int result = item.dispatchMouse(event, x, y);
                        if (result != 0) {
                            // Vibrates only when the button reports that it acted on the tap.
                            AppUtil.vibrateOnTap();
                        }
                        return result;
                    }
                    return 15014;
                }
                index++;
                if (debug) break;
            }
            return 15014;
        }

        // A drag moves the highlight but keeps pressedIndex from the press.
        if (event != EventCode.POINTER_PRESSED && event != EventCode.POINTER_DRAGGED) {
            return 0;
        }

        setFocus(-1);
        int index = 0;
        while (index < items.size()) {
            ImageButton item = ((ButtonEntry)items.get(index)).item;
            if (item.getBounds().contains(new Point(x, y))) {
                if (item.isEnabled()) {
                    setFocus(index);
                    if (event == EventCode.POINTER_PRESSED) {
                        pressedIndex = index;
                    }
                }
                return 15014;
            }
            index++;
            if (debug) break;
        }
        return 15014;
    }

    /**
     * The new button copies the group's text settings and its enabled and visible state, then the
     * whole group is laid out again.
     */
    public boolean addItem(int command, int labelId, int normalImageId, int focusImageId) {
        ImageButton panel = new ImageButton(command);
        if (panel != null) {
            panel.loadLabel(labelId);
            panel.setStateImage(normalImageId, false, false);
            panel.setStateImage(focusImageId, true, false);
            panel.setTextPlacement(textPlacement);
            panel.setTextColor(textColor);
            panel.setFont(font);
            panel.setTextMode(textMode);
            panel.setEnabled(isEnabled());
            panel.setVisible(isVisible());
            items.add(new ButtonEntry(this, panel));
            layoutItems();
        }
        return panel != null;
    }

    public int getItemCount() {
        return items.size();
    }

    public ImageButton getItem(int index) {
        return ((ButtonEntry)items.get(index)).item;
    }

    /**
     * Focus is shown only in KEYPAD input mode; in any other mode the call clears the highlight
     * instead.
     */
    public void selectItem(int index) {
        InputModeHolder holder = new InputModeHolder();
        Registry.getInstance().readInputMode(holder);
        if (holder.mode != InputMode.KEYPAD) {
            index = -1;
        }
        setFocus(index);
    }

    /**
     * Highlights only the button at index, so -1 or an out-of-range index clears them all.
     */
    void setFocus(int index) {
        boolean debug = PagedTextView.debugFlag;
        int i = 0;
        while (i < items.size()) {
            ((ButtonEntry)items.get(i)).item.setHighlighted(i == index);
            i++;
            if (debug) break;
        }
    }

    /**
     * Returns the first highlighted index, or -1 when none is highlighted.
     */
    public int findFocus() {
        boolean debug = PagedTextView.debugFlag;
        int index = 0;
        while (index < items.size()) {
            if (((ButtonEntry)items.get(index)).item.isHighlighted()) {
                return index;
            }
            index++;
            if (debug) break;
        }
        return -1;
    }

    public void setVisible(boolean visible) {
        boolean debug = PagedTextView.debugFlag;
        super.setVisible(visible);
        int index = 0;
        while (index < items.size()) {
            ((ButtonEntry)items.get(index)).item.setVisible(visible);
            index++;
            if (debug) break;
        }
    }

    public void setEnabled(boolean enabled) {
        boolean debug = PagedTextView.debugFlag;
        super.setEnabled(enabled);
        int index = 0;
        while (index < items.size()) {
            ((ButtonEntry)items.get(index)).item.setEnabled(enabled);
            index++;
            if (debug) break;
        }
    }

    public void setBackgroundId(int id) {
        background = null;
        background = ResourceManager.getInstance().getImage(id);
        layoutItems();
    }

    /**
     * Returns the background area when there is a background or there are no buttons; otherwise
     * the buttons' extent, aligned in bounds by placement.
     */
    public Rect getBounds() {
        boolean debug = PagedTextView.debugFlag;
        Rect area = new Rect(getBackgroundBounds());

        if (background != null) {
            return area;
        }

        if (items.size() == 0) {
            return area;
        }

        if (items.size() == 1) {
            IntPoint childSize = ((ButtonEntry)items.get(0)).item.getBounds().getSize();
            Point origin = alignPoint(bounds, childSize, placement);
            return new Rect(origin, childSize);
        }

        // Column size: each button but the last adds its height twice, leaving a gap of its own
        // height, and the width is that of the widest button; heights 20 and 30 with widths 40 and
        // 50 give 50 by 70.
        IntPoint size = new IntPoint();
        int index = 0;
        while (index < items.size()) {
            IntPoint childSize = ((ButtonEntry)items.get(index)).item.getBounds().getSize();
            size.y += childSize.y;
            if (index < items.size() - 1) {
                size.y += childSize.y;
            }
            if (size.x < childSize.x) {
                size.x = childSize.x;
            }
            index++;
            if (debug) break;
        }

        Point origin = alignPoint(bounds, size, placement);
        return new Rect(origin, size);
    }

    /**
     * The image size is cut to bounds on each axis where bounds is positive, then aligned; a 200
     * by 50 image in bounds 120 by 0 gives 120 by 50.
     */
    public Rect getBackgroundBounds() {
        if (background == null) {
            return new Rect(bounds);
        }

        IntPoint size = new IntPoint(background.getSize());
        if (size.x > bounds.width && bounds.width > 0) {
            size.x = bounds.width;
        }
        if (size.y > bounds.height && bounds.height > 0) {
            size.y = bounds.height;
        }

        Point origin = alignPoint(bounds, size, placement);
        return new Rect(origin, size);
    }

    public void setBounds(Rect area) {
        super.setBounds(area);
        layoutItems();
    }

    public void setTextPlacement(Placement textPlacement) {
        boolean debug = PagedTextView.debugFlag;
        this.textPlacement = textPlacement;
        int index = 0;
        while (index < items.size()) {
            ((ButtonEntry)items.get(index)).item.setTextPlacement(textPlacement);
            index++;
            if (debug) break;
        }
    }

    public void setTextColor(RgbColor textColor) {
        boolean debug = PagedTextView.debugFlag;
        this.textColor = textColor;
        int index = 0;
        while (index < items.size()) {
            ((ButtonEntry)items.get(index)).item.setTextColor(textColor);
            index++;
            if (debug) break;
        }
    }

    public void setFont(TextFont font) {
        boolean debug = PagedTextView.debugFlag;
        this.font = font;
        int index = 0;
        while (index < items.size()) {
            ((ButtonEntry)items.get(index)).item.setFont(font);
            index++;
            if (debug) break;
        }
    }

    public void setTextMode(Alignment textMode) {
        boolean debug = PagedTextView.debugFlag;
        this.textMode = textMode;
        int index = 0;
        while (index < items.size()) {
            ((ButtonEntry)items.get(index)).item.setTextMode(textMode);
            index++;
            if (debug) break;
        }
    }

    /**
     * Gives each button a cell and a placement; button sizes come from each button's getBounds
     * before its new cell is set.
     */
    void layoutItems() {
        boolean debug = PagedTextView.debugFlag;
        Rect area = new Rect(getBackgroundBounds());

        if (background == null) {
            // Without a background, a lone button fills the area and takes the group placement.
            if (items.size() < 2) {
                int index = 0;
                while (index < items.size()) {
                    ((ButtonEntry)items.get(index)).item.setBounds(area);
                    ((ButtonEntry)items.get(index)).item.setPlacement(getPlacement());
                    index++;
                    if (debug) break;
                }
                return;
            }

            // placements 7..9 stack the items from the far edge backwards
            fromEnd: {
                // Placements 1 to 3 fill the row left to right: each cell runs to the area's right
                // edge, and each button after the first is pushed right by half its own width.
                switch (getPlacement().value) {
                    case 1:
                    case 2:
                    case 3: {
                        Rect cell = new Rect(area);
                        int index = 0;
                        while (index < items.size()) {
                            int size = ((ButtonEntry)items.get(index)).item.getBounds().getWidth();
                            if (index > 0) {
                                // Area at x 0 and 100 wide, widths 20 and 30: the first cell
                                // starts at 0, the second at 20 plus 15, so at 35 and 65 wide.
                                cell.x += size / 2;
                                cell.width -= size / 2;
                            }
                            ((ButtonEntry)items.get(index)).item.setBounds(cell);
                            ((ButtonEntry)items.get(index)).item.setPlacement(getPlacement());
                            cell.x += size;
                            cell.width -= size;
                            index++;
                            if (debug) break;
                        }
                        if (debug) break;
                        return;
                    }
                    case 7:
                    case 8:
                    case 9:
                        // Leaves the labelled block and skips the centered spread.
                        break fromEnd;
                    default:
                        break;
                }

                // Other placements spread the row centered; the total counts each button but the
                // last twice, reserving a button-wide gap after it.
                int totalWidth = 0;
                int index = 0;
                while (index < items.size()) {
                    totalWidth += ((ButtonEntry)items.get(index)).item.getBounds().getWidth();
                    if (index < items.size() - 1) {
                        totalWidth += ((ButtonEntry)items.get(index)).item.getBounds().getWidth();
                    }
                    index++;
                    if (debug) break;
                }

                // Area 200 wide with widths 20 and 30: total 70, share 65, cells at x 32 and 117.
                int gap = (area.getWidth() - totalWidth) / items.size();
                Rect cell = new Rect(area);
                cell.x += gap / 2;
                index = 0;
                while (index < items.size()) {
                    int size = ((ButtonEntry)items.get(index)).item.getBounds().getWidth();
                    // Only later cells narrow to their button's width; the first keeps the area
                    // width.
                    if (index > 0) {
                        cell.width = size;
                    }
                    ((ButtonEntry)items.get(index)).item.setBounds(cell);
                    ((ButtonEntry)items.get(index)).item.setPlacement(Placement.CENTER);
                    cell.x += gap + size;
                    index++;
                    if (debug) break;
                }
                if (!debug) return;
            }

            // Right to left: every cell starts at the area's left edge and loses width from the
            // right; an area 100 wide with widths 20 and 30 gives cells 100 and 60 wide.
            Rect cell = new Rect(area);
            int index = items.size() - 1;
            while (index >= 0) {
                int size = ((ButtonEntry)items.get(index)).item.getBounds().getWidth();
                if (index < items.size() - 1) {
                    cell.width -= size / 2;
                }
                ((ButtonEntry)items.get(index)).item.setBounds(cell);
                ((ButtonEntry)items.get(index)).item.setPlacement(getPlacement());
                cell.width -= size;
                index--;
                if (debug) break;
            }
            if (!debug) return;
        }

        if (items.size() < 2) {
            int index = 0;
            while (index < items.size()) {
                ((ButtonEntry)items.get(index)).item.setBounds(area);
                ((ButtonEntry)items.get(index)).item.setPlacement(Placement.CENTER);
                index++;
                if (debug) break;
            }
        } else {
            // With a background, two or more buttons form a centered column; this sum is of
            // heights, not widths.
            int totalWidth = 0;
            int index = 0;
            while (index < items.size()) {
                totalWidth += ((ButtonEntry)items.get(index)).item.getBounds().getHeight();
                index++;
                if (debug) break;
            }

            // Area 100 high with two 20-high buttons: sum 40, share 30, cells at y 15 and 65.
            int gap = (area.getHeight() - totalWidth) / items.size();
            Rect cell = new Rect(area);
            cell.y += gap / 2;
            index = 0;
            while (true) {
                if (index >= items.size()) {
                    return;
                }

                int size = ((ButtonEntry)items.get(index)).item.getBounds().getHeight();
                cell.height = size;
                ((ButtonEntry)items.get(index)).item.setBounds(cell);
                ((ButtonEntry)items.get(index)).item.setPlacement(Placement.CENTER);
                cell.y += gap + size;
                index++;
                if (debug) break;
            }
        }
    }
}
