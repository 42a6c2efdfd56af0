public class SettingsListView extends ListView {

    SettingsStore itemSource = null;
    IntHolder selectedCursor = new IntHolder(-1);
    IntHolder cursorIndex = new IntHolder(-1);

    RgbColor textLayout = new RgbColor();
    RgbColor highlightLayout = new RgbColor();
    TextFont measurer = null;
    ImagePanel selectedImage = null;
    ImagePanel cursorImage = null;

    boolean expanded = false;
    int cellWidth = 0;
    int cellHeight = 0;
    ItemList subItems = new ItemList();

    int touchX = 0;
    int pressedIndex = -1;

    public SettingsListView(SettingsStore source) {
        itemSource = source;
        rebuildCells();
    }

    public void setTextColor(RgbColor layout) {
        textLayout = layout;
    }

    public void setFont(TextFont metrics) {
        measurer = metrics;
        layoutCells();
    }

    public void setHighlightColor(RgbColor highlight) {
        highlightLayout = highlight;
    }

    public void setTextInset(int cx, int cy) {
        cellWidth = cx;
        cellHeight = cy;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        rebuildCells();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getSelectedSetting() {
        return selectedCursor.value;
    }

    public int handleEvent(EventCode code) {
        IntHolder cursor;
        if (expanded) {
            cursor = cursorIndex;
        } else {
            cursor = selectedCursor;
        }

        switch (code.code) {
        case 1002:
            if (enabled && cursor.value >= 0
                    && cursor.value < cells.size()) {
                if (!expanded) {
                    setExpanded(true);
                    clampScroll();
                    return 15013;
                }
                Setting set = getSetting(selectedCursor.value);
                set.setSelection(cursorIndex.value);
                setExpanded(false);
                return 15013;
            }
            return 0;
        case 1003:
            if (!enabled) {
                return 0;
            }
            if (!expanded) {
                Setting set = getSetting(selectedCursor.value);
                int sel = set.getSelection();
                if (sel > 0) {
                    sel--;
                }
                set.setSelection(sel);
            }
            clampScroll();
            return 15016;
        case 1004:
            if (!enabled) {
                return 0;
            }
            if (!expanded) {
                Setting set = getSetting(selectedCursor.value);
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
            if (cursor.value > 0) {
                cursor.value--;
            }
            if (expanded) {
                getSetting(selectedCursor.value).setSelection(cursor.value);
            }
            clampScroll();
            return 15016;
        case 1006:
            if (!enabled) {
                return 0;
            }
            if (cursor.value < cells.size() - 1) {
                cursor.value++;
            }
            if (expanded) {
                getSetting(selectedCursor.value).setSelection(cursor.value);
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
            cursor = cursorIndex;
        } else {
            cursor = selectedCursor;
        }

        if (code == EventCode.CODE_2001 || code == EventCode.CODE_2002) {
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
                                Setting set = getSetting(selectedCursor.value);
                                set.setSelection(cursorIndex.value);
                                setExpanded(false);
                            }
                        } else {
                            Setting set = getSetting(selectedCursor.value);
                            set.setSelection(cursorIndex.value);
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
            touchX = py;

            for (int i = 0; i < cells.size(); i++) {
                CellBoundsEntry info = (CellBoundsEntry) cellRects.get(i);
                if (info.bounds.contains(new Point(px, py))) {
                    cursor.value = i;
                    pressedIndex = i;
                    if (!expanded) {
                        clampScroll();
                        if (!cond) {
                            return 15016;
                        }
                    }
                    getSetting(selectedCursor.value).setSelection(cursorIndex.value);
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
            for (int i = 0; i < cells.size(); i++) {
                CellBoundsEntry info = (CellBoundsEntry) cellRects.get(i);
                if (info.bounds.contains(new Point(px, py))) {
                    cursor.value = i;
                    if (!expanded) {
                        touchX = py;
                        clampScroll();
                        if (!cond) {
                            return 15016;
                        }
                    }
                    Setting set = getSetting(selectedCursor.value);
                    set.setSelection(cursorIndex.value);
                    touchX = py;
                    clampScroll();
                    return 15016;
                }
                if (cond) {
                    break;
                }
            }

            IntHolder h = new IntHolder();
            measurer.getHeight(h);
            int val = py - touchX;
            if (val <= -h.value && upArrow != null && upArrow.isVisible()) {
                touchX -= h.value;
                cursor.value--;
                if (expanded) {
                    getSetting(selectedCursor.value).setSelection(cursorIndex.value);
                }
                clampScroll();
                return 15016;
            }
            if (val >= h.value && downArrow != null && downArrow.isVisible()) {
                touchX += h.value;
                cursor.value++;
                if (expanded) {
                    getSetting(selectedCursor.value).setSelection(cursorIndex.value);
                }
                clampScroll();
                return 15016;
            }
            return 0;
        }
        return 0;
    }

    void clampScroll() {
        boolean cond = PagedTextView.debugFlag;
        IntHolder cursor;
        if (expanded) {
            cursor = cursorIndex;
        } else {
            cursor = selectedCursor;
        }
        if (firstVisible > cursor.value) {
            firstVisible = cursor.value;
            if (!cond) {
                if (expanded) {
                    getSetting(selectedCursor.value).setSelection(cursorIndex.value);
                }
                layoutItems();
                return;
            }
        }
        if (firstVisible < cursor.value - visibleCount + 1) {
            firstVisible = cursor.value - visibleCount + 1;
        }
        if (expanded) {
            getSetting(selectedCursor.value).setSelection(cursorIndex.value);
        }
        layoutItems();
    }

    Setting getSetting(int index) {
        SettingEntry holder = (SettingEntry) itemSource.get(index);
        return holder.item.config;
    }

    void clearCells() {
        subItems.clear();
        super.clearCells();
    }

    void rebuildCells() {
        boolean cond = PagedTextView.debugFlag;
        clearCells();

        cursorIndex.value = -1;

        if (expanded) {
            Setting set = getSetting(selectedCursor.value);
            for (int i = 0; i < set.size(); i++) {
                IntHolder altId = new IntHolder();
                IntHolder textId = new IntHolder();
                set.readOption(i, textId, altId);
                TextBuffer text = ResourceManager.getInstance().getText(textId.value);
                subItems.add(new OptionTextEntry(this, text));
                addCell((ListCell) null);
                if (cond) {
                    break;
                }
            }
            cursorIndex.value = set.getSelection();
            if (cursorIndex.value < 0) {
                cursorIndex.value = 0;
            }
            if (!cond) {
                layoutCells();
                return;
            }
        }

        for (int i = 0; itemSource != null && i < itemSource.size(); i++) {
            SettingEntry holder = (SettingEntry) itemSource.get(i);
            Setting set = holder.item.config;
            addCell(new SettingCell(this, set));
            if (cond) {
                break;
            }
        }
        if (itemSource != null && selectedCursor.value < 0) {
            selectedCursor.value = 0;
        }
        layoutCells();
    }

    void layoutItems() {
        super.layoutItems();
        int cursor;
        if (expanded) {
            cursor = cursorIndex.value;
            if (PagedTextView.debugFlag) {
                cursor = selectedCursor.value;
            }
        } else {
            cursor = selectedCursor.value;
        }
        if (upArrow != null && downArrow != null) {
            upArrow.setVisible(cursor > 0);
            downArrow.setVisible(cursor < cells.size() - 1);
        }
    }

    int cellSize() {
        boolean cond = PagedTextView.debugFlag;
        AlignmentHolder align = new AlignmentHolder();
        Registry.getInstance().readOrientation(align);
        int height = 0;

        if (expanded) {
            if (selectedImage != null) {
                height += selectedImage.getBounds().getHeight();
            }
            if (height != 0 || measurer == null) {
                return height;
            }
            IntHolder h = new IntHolder(0);
            measurer.getHeight(h);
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
        if (measurer != null) {
            measurer.getHeight(h);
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

        if (measurer == null || index < 0 || index >= cells.size()) {
            return;
        }

        textBounds = new Rect(bounds);
        textBounds.translate(new IntPoint(cellWidth, cellHeight));
        textBounds.grow(new IntPoint(-2 * cellWidth, -2 * cellHeight));

        if (expanded) {
            if (index == cursorIndex.value) {
                if (cursorImage != null) {
                    cursorImage.setBounds(bounds);
                    cursorImage.paint(painter);
                    if (cond) {
                        painter.fillRect(bounds, highlightLayout);
                    }
                } else {
                    painter.fillRect(bounds, highlightLayout);
                }
            }
            painter.drawText(((OptionTextEntry) subItems.get(index)).text, textBounds,
                    Placement.MIDDLE, textLayout, measurer,
                    Alignment.CENTER);
            if (!cond) {
                return;
            }
        }

        if (index == selectedCursor.value) {
            if (selectedImage != null) {
                selectedImage.setBounds(bounds);
                selectedImage.paint(painter);
                if (cond) {
                    painter.fillRect(bounds, highlightLayout);
                }
            } else {
                painter.fillRect(bounds, highlightLayout);
            }
        }
        set = getSetting(index);

        int labelId = set.labelId();
        TextBuffer label = ResourceManager.getInstance().getText(labelId);

        int altId = set.selectedTextId();
        TextBuffer altLabel = ResourceManager.getInstance().getText(altId);

        AlignmentHolder align = new AlignmentHolder();
        Registry.getInstance().readOrientation(align);

        if (align.alignment == Alignment.STRETCH) {
            if (label != null) {
                if (altLabel == null) {
                    label.appendString("...");
                }
                painter.drawText(label, textBounds, Placement.MIDDLE,
                        textLayout, measurer, Alignment.CENTER);
            }
            if (altLabel == null) {
                return;
            }
            painter.drawText(altLabel, textBounds, Placement.TOP,
                    textLayout, measurer, Alignment.CENTER);
            if (!cond) {
                return;
            }
        }

        if (label != null) {
            if (altLabel != null) {
                painter.drawText(label, textBounds, Placement.LEFT,
                        textLayout, measurer, Alignment.CENTER);
                if (cond) {
                    label.appendString("...");
                    painter.drawText(label, textBounds, Placement.MIDDLE,
                            textLayout, measurer, Alignment.CENTER);
                }
            } else {
                label.appendString("...");
                painter.drawText(label, textBounds, Placement.MIDDLE,
                        textLayout, measurer, Alignment.CENTER);
            }
        }
        if (altLabel != null) {
            painter.drawText(altLabel, textBounds, Placement.BOTTOM,
                    textLayout, measurer, Alignment.CENTER);
        }
    }

}
