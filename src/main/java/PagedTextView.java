/**
 * Displays a text buffer either as one drawn piece or, when the wrap mode value is 2 or 3, as a
 * list of laid-out lines that can be paged and scrolled. Each setter that changes the text or its
 * geometry calls relayout. relayout rebuilds the lines from the text, wraps overlong lines, moves
 * lone last words in WRAP_NO_ORPHAN mode and then decides on paging. draw and computeBounds read
 * the resulting lines, firstLine and linesPerPage. Keys, drags and arrow taps move firstLine and
 * refresh the arrows through updateArrows. lines and lineStarts are parallel lists of the same
 * size, one entry per line.
 */
public class PagedTextView extends Widget {

    TextBuffer text = new TextBuffer();
    WrapMode wrapMode = WrapMode.SINGLE_LINE;         // line wrapping mode
    RgbColor textColor = new RgbColor();      // colour of the text
    RgbColor fillColor = new RgbColor();      // background fill colour
    RgbColor borderColor = new RgbColor();        // border colour
    boolean fillBackground = false;             // fill the background
    boolean drawBorder = false;             // draw the border
    TextFont font = null;                // font metrics used for measuring and drawing
    Alignment textMode = Alignment.DEFAULT;
    int padding = 0;
    /**
     * Holds TextLineEntry items in display order; rebuilt from scratch on every relayout.
     */
    ItemList lines = new ItemList();
    ItemList lineStarts = new ItemList();   // whether each line follows a hard line break
    int firstLine = 0;                      // first visible line
    int splitPos = 0;                       // break position last used by breakLine
    /**
     * Set by applyPaging when there are more lines than fit, so draw and computeBounds limit
     * output to linesPerPage lines starting at firstLine.
     */
    boolean paged = false;
    ImagePanel upArrow = null;
    ImagePanel downArrow = null;
    /**
     * Usable height divided by line height, truncated; for example a height of 100 with 16-pixel
     * lines gives 6, and anything shorter than one line gives 0.
     */
    int linesPerPage = 0;
    int lineWidth = 0;                      // width available for a line
    Placement lineAlign = Placement.NONE;
    Point hitTest = new Point();
    boolean ready = false;
    ScrollMode scrollMode = ScrollMode.DEFAULT;
    /**
     * The y of the press, moved one line height at a time as a drag scrolls, so each further line
     * step needs another full line of movement.
     */
    int dragOffset = 0;
    public static boolean debugFlag = false;

    public PagedTextView() {
        super();
        boolean debug = debugFlag;
        if (debug) {
            instanceCount++;
        }
    }

    /**
     * Fills and frames getBounds, then draws either the whole text at once or each visible line in
     * turn. Scroll arrows are painted last so they sit on top of the text.
     */
    public void draw(Renderer c) {
        boolean debug = debugFlag;
        if (this.visible && this.font != null) {
            // With drawBorder set, the frame extends one pixel plus padding beyond the text on
            // each side, so the border does not touch the glyphs.
            Rect frame = new Rect(this.getBounds());
            if (this.fillBackground) {
                c.fillRect(frame, this.fillColor);
            }
            if (this.drawBorder) {
                c.drawLine(frame.getTopLeft(),
                              frame.getTopRight(),
                              this.borderColor);
                c.drawLine(frame.getTopRight(),
                              frame.getBottomRight(),
                              this.borderColor);
                c.drawLine(frame.getBottomRight(),
                              frame.getBottomLeft(),
                              this.borderColor);
                c.drawLine(frame.getBottomLeft(),
                              frame.getTopLeft(),
                              this.borderColor);
            }
            // Only wrap mode values 2 and 3 reach the per-line drawing below; any other value
            // draws the buffer as one piece and returns.
            switch (this.wrapMode.value) {
                case 2:
                case 3:
                    break;
                default:
                    // Unwrapped text is drawn as a single piece.
                    c.drawText(this.getText(),
                                 this.computeBounds(false),
                                 this.placement,
                                 this.textColor,
                                 this.font,
                                 this.textMode);
                    if (debug) break;
                    return;
            }
            // Text bounds without the border margin; in paged mode their height covers only the
            // visible lines.
            Rect area = new Rect(this.computeBounds(false));
            IntHolder lineHeight = new IntHolder();
            this.font.getHeight(lineHeight);
            int offset = 0;
            int count = this.lines.size();
            // Only the lines shown on one page count toward the vertical offset.
            if (this.paged && count > this.linesPerPage) {
                count = this.linesPerPage;
            }
            Placement lineAlign = Placement.NONE;
            // Values 1-3 align to the top, 4-6 to the middle, 7-9 to the bottom.
            switch (this.lineAlign.value) {
                case 1:
                    lineAlign = Placement.START;
                    offset = 0;
                    if (!debug) break;
                case 2:
                    lineAlign = Placement.CENTER;
                    offset = 0;
                    if (!debug) break;
                case 3:
                    lineAlign = Placement.END;
                    offset = 0;
                    if (!debug) break;
                case 4:
                    lineAlign = Placement.START;
                    // Middle rows centre the block; for example an area 100 high holding 3 lines
                    // of 20 gives an offset of (100 - 60) / 2 = 20.
                    offset = (area.getHeight() - count * lineHeight.value) / 2;
                    if (!debug) break;
                case 5:
                    lineAlign = Placement.CENTER;
                    offset = (area.getHeight() - count * lineHeight.value) / 2;
                    if (!debug) break;
                case 6:
                    lineAlign = Placement.END;
                    offset = (area.getHeight() - count * lineHeight.value) / 2;
                    if (!debug) break;
                case 7:
                    lineAlign = Placement.START;
                    // Bottom rows push the block down; the same 100-high area with 60 pixels of
                    // text gives an offset of 40.
                    offset = area.getHeight() - count * lineHeight.value;
                    if (!debug) break;
                case 8:
                    lineAlign = Placement.CENTER;
                    offset = area.getHeight() - count * lineHeight.value;
                    if (!debug) break;
                case 9:
                    lineAlign = Placement.END;
                    offset = area.getHeight() - count * lineHeight.value;
                    break;
                default:
                    break;
            }
            Rect lineRect = new Rect(area);
            lineRect.y += offset;
            lineRect.height = lineHeight.value;
            // Lines before firstLine, and in paged mode those past the page, are skipped without
            // moving lineRect, so the first drawn line sits at the top of the block.
            for (int i = 0; i < this.lines.size(); i++) {
                if (i >= this.firstLine && (!this.paged || i < this.firstLine + this.linesPerPage)) {
                    c.drawText(((TextLineEntry) this.lines.get(i)).text,
                                 lineRect,
                                 lineAlign,
                                 this.textColor,
                                 this.font,
                                 this.textMode);
                    lineRect.y += lineHeight.value;
                }
                if (debug) break;
            }
            if (this.upArrow != null) {
                this.upArrow.paint(c);
            }
            if (this.downArrow != null) {
                this.downArrow.paint(c);
            }
            return;
        }
    }

    /**
     * Looks the text up by resource id; when nothing is found, the current buffer is cleared in
     * place rather than replaced, and the layout is rebuilt either way.
     */
    public void setTextId(int param) {
        TextBuffer loaded = ResourceManager.getInstance().getText(param);
        if (loaded != null) {
            this.text = loaded;
            if (debugFlag) {
                this.text.clear();
            }
        } else {
            this.text.clear();
        }
        this.relayout();
    }

    public void setText(TextBuffer text) {
        this.text = text;
        this.relayout();
    }

    public TextBuffer getText() {
        return this.text;
    }

    public void setTextColor(RgbColor textColor) {
        this.textColor = textColor;
    }

    public void setFill(RgbColor fillColor,
                            boolean fillBackground) {
        this.fillColor = fillColor;
        this.fillBackground = fillBackground;
    }

    public void setBorder(RgbColor borderColor,
                            int padding,
                            boolean drawBorder) {
        this.borderColor = borderColor;
        this.padding = padding;
        this.drawBorder = drawBorder;
        this.relayout();
    }

    public void setFont(TextFont font) {
        this.font = font;
        this.relayout();
    }

    public TextFont getFont() {
        return this.font;
    }

    public void setTextMode(Alignment textMode) {
        this.textMode = textMode;
        this.relayout();
    }

    public void setWrapMode(WrapMode wrap) {
        this.wrapMode = wrap;
        this.relayout();
    }

    /**
     * Each non-zero id creates an image panel for one arrow; zero leaves that arrow absent. Both
     * arrows get the same bounds, with placements read from registry entries 47 and 48. They start
     * hidden until updateArrows decides which to show.
     */
    public void setArrows(int param1, int param2, Rect bounds) {
        PlacementHolder holder = new PlacementHolder();
        this.upArrow = null;
        this.downArrow = null;
        if (param1 != 0) {
            this.upArrow = new ImagePanel(param1);
            this.upArrow.setVisible(false);
            this.upArrow.setBounds(bounds);
            Registry.getInstance().readPlacement(47, holder);
            this.upArrow.setPlacement(holder.placement);
        }
        if (param2 != 0) {
            this.downArrow = new ImagePanel(param2);
            this.downArrow.setVisible(false);
            this.downArrow.setBounds(bounds);
            Registry.getInstance().readPlacement(48, holder);
            this.downArrow.setPlacement(holder.placement);
        }
        this.relayout();
    }

    public boolean isPaged() {
        return this.paged;
    }

    /**
     * Includes the border margin exactly when a border is drawn.
     */
    public Rect getBounds() {
        return this.computeBounds(this.drawBorder);
    }

    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        this.relayout();
    }

    public void setContentPlacement(Placement newAlign) {
        setPlacement(newAlign);
        this.relayout();
    }

    public void setLineAlignment(Placement val) {
        this.lineAlign = val;
        this.relayout();
    }

    /**
     * Returns 15016 when the key was taken as a scroll request and 0 otherwise. Code 1005 scrolls
     * up and 1006 scrolls down, and only while both arrows exist and the text is paged.
     */
    public int dispatchKey(EventCode eventCode) {
        boolean debug = debugFlag;
        if (!this.enabled) {
            return 0;
        }
        switch (eventCode.code) {
            case 1005:
                // Scrolling up needs a line above the page, i.e. firstLine greater than 0.
                if (this.upArrow != null && this.downArrow != null && this.paged && this.firstLine > 0) {
                    // Mode 1 scrolls by one line, mode 2 by a page.
                    switch (this.scrollMode.value) {
                        case 1:
                            this.firstLine--;
                            if (debug) break;
                            this.updateArrows();
                            return 15016;
                        case 2:
                            break;
                        default:
                            // Modes other than 1 and 2 leave firstLine where it is but still
                            // report the key as handled.
                            this.updateArrows();
                            return 15016;
                    }
                    // A page step keeps one line of the old page in view; for example 5 lines per
                    // page at firstLine 7 moves to 3, and a result below 0 is clamped to the first
                    // line.
                    this.firstLine -= this.linesPerPage - 1;
                    if (this.firstLine < 0) {
                        this.firstLine = 0;
                    }
                    this.updateArrows();
                    return 15016;
                }
                break;
            case 1006:
                // firstLine can grow up to lines.size() - linesPerPage, the start of the last full
                // page; for example 12 lines at 5 per page allow up to 7.
                if (this.upArrow != null && this.downArrow != null && this.paged && this.firstLine < this.lines.size() - this.linesPerPage) {
                    switch (this.scrollMode.value) {
                        case 1:
                            this.firstLine++;
                            if (debug) break;
                            this.updateArrows();
                            return 15016;
                        case 2:
                            break;
                        default:
                            this.updateArrows();
                            return 15016;
                    }
                    // A page step forward also overlaps by one line and is clamped to the start of
                    // the last full page.
                    this.firstLine += this.linesPerPage - 1;
                    if (this.firstLine > this.lines.size() - this.linesPerPage) {
                        this.firstLine = this.lines.size() - this.linesPerPage;
                    }
                    this.updateArrows();
                    return 15016;
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Codes 2001 and 2002 are treated as taps on the arrows, 2000 records the press position and
     * 2003 scrolls by dragging. Returns 15016 when the event scrolled the text or hit a visible
     * arrow, and 0 otherwise.
     */
    public int dispatchMouse(EventCode eventCode, int x, int y) {
        if (!this.enabled) {
            return 0;
        }
        if (eventCode != EventCode.CODE_2001 && eventCode != EventCode.CODE_2002) {
            if (eventCode == EventCode.CODE_2000) {
                // The press is only recorded here; the drag steps below measure from this value.
                this.dragOffset = y;
                if (!debugFlag) {
                    return 0;
                }
            }
            if (eventCode == EventCode.CODE_2003) {
                // Dragging by a full line height scrolls one line.
                IntHolder lineHeight = new IntHolder();
                this.font.getHeight(lineHeight);
                int delta = y - this.dragOffset;
                // Dragging up by at least one line height shows the next line. For example, with
                // 16-pixel lines, a press at y 100 and a drag to 80 give a delta of -20, so
                // firstLine grows by 1 and dragOffset becomes 84. A step is taken only while the
                // matching arrow is visible, which keeps firstLine inside the valid range.
                if (delta <= -lineHeight.value && this.downArrow != null && this.downArrow.isVisible()) {
                    this.dragOffset -= lineHeight.value;
                    this.firstLine++;
                    this.updateArrows();
                    return 15016;
                }
                if (delta >= lineHeight.value && this.upArrow != null && this.upArrow.isVisible()) {
                    this.dragOffset += lineHeight.value;
                    this.firstLine--;
                    this.updateArrows();
                    return 15016;
                }
            }
        } else if (this.upArrow != null && this.downArrow != null) {
            // A tap on a visible arrow is reported as handled even when no further scrolling is
            // possible.
            if (this.upArrow.isVisible() && this.upArrow.getBounds().contains(new Point(x, y))) {
                if (this.firstLine > 0) {
                    this.firstLine--;
                    this.updateArrows();
                    AppUtil.vibrateOnTap();
                }
                return 15016;
            }
            if (this.downArrow.isVisible() && this.downArrow.getBounds().contains(new Point(x, y))) {
                if (this.firstLine < this.lines.size() - this.linesPerPage) {
                    this.firstLine++;
                    this.updateArrows();
                    AppUtil.vibrateOnTap();
                }
                return 15016;
            }
        }
        return 0;
    }

    /**
     * Returns the widget bounds when there is no font or no text. Otherwise it measures the
     * content and places it inside the bounds with alignPoint and the widget placement. Unwrapped
     * text is one line of measured width. Wrapped text is as wide as its widest line and as tall
     * as its visible lines.
     */
    Rect computeBounds(boolean withBorder) {
        boolean debug = debugFlag;
        if (this.font != null && this.getText().length() != 0) {
            IntPoint size = new IntPoint();
            measure: {
                switch (this.wrapMode.value) {
                    case 2:
                    case 3:
                        break;
                    default: {
                        IntHolder textWidth = new IntHolder();
                        this.font.measureText(this.getText(), textWidth);
                        IntHolder lineHeight = new IntHolder();
                        this.font.getHeight(lineHeight);
                        size.x = textWidth.value;
                        size.y = lineHeight.value;
                        if (debug) break;
                        break measure;
                    }
                }
                // Before layout the line list is empty, so the whole widget rectangle comes back;
                // relayout relies on this to get the full width for wrapped text.
                if (this.lines.size() == 0) {
                    return new Rect(this.bounds);
                }
                IntHolder lineHeight = new IntHolder();
                this.font.getHeight(lineHeight);
                size.y = 0;
                // Width counts every line, even those off the page, so the box does not change
                // width while scrolling; height counts only visible lines.
                for (int i = 0; i < this.lines.size(); i++) {
                    IntHolder width = new IntHolder();
                    this.font.measureText(((TextLineEntry) this.lines.get(i)).text, width);
                    if (size.x < width.value) {
                        size.x = width.value;
                    }
                    if (i >= this.firstLine && (!this.paged || i < this.firstLine + this.linesPerPage)) {
                        size.y += lineHeight.value;
                    }
                    if (debug) break;
                }
            }
            Point topLeft = new Point(alignPoint(this.bounds, size, this.placement));
            // Adds one pixel plus padding on each side; for example padding 2 moves the corner 3
            // pixels left and up, widens by 4 and heightens by 5.
            if (withBorder) {
                topLeft.x += -1 - this.padding;
                topLeft.y += -1 - this.padding;
                size.x += 2 * this.padding;
                size.y += 2 * this.padding + 1;
            }
            return new Rect(topLeft, size);
        }
        return new Rect(this.bounds);
    }

    /**
     * Resets all layout state; lineWidth falls back to the full widget width for the case where
     * relayout does not run its steps.
     */
    void clearLines() {
        this.lines.clear();
        this.lineStarts.clear();
        this.firstLine = 0;
        this.linesPerPage = 0;
        this.lineWidth = this.bounds.getWidth();
        this.paged = false;
    }

    /**
     * Layout runs only with text, a font and a non-empty widget. The steps must run in this order:
     * splitting creates the paragraph lines and their start flags. Wrapping inserts continuation
     * lines, and pulling down words depends on those flags. Paging comes last because it counts
     * the final lines.
     */
    void relayout() {
        this.clearLines();
        if (this.getText().length() > 0 && this.bounds.getWidth() > 0 && this.bounds.getHeight() > 0 && this.font != null) {
            Rect textBounds = this.computeBounds(false);
            this.lineWidth = textBounds.getWidth();
            int height = textBounds.getHeight();
            // A drawn border uses one pixel plus padding on each side, so the usable width and
            // height shrink by twice that.
            int inset = this.drawBorder ? 1 + this.padding : 0;
            if (this.lineWidth > this.bounds.getWidth() - 2 * inset) {
                this.lineWidth = this.bounds.getWidth() - 2 * inset;
            }
            if (height > this.bounds.getHeight() - 2 * inset) {
                height = this.bounds.getHeight() - 2 * inset;
            }
            IntHolder lineHeight = new IntHolder();
            this.font.getHeight(lineHeight);
            this.linesPerPage = height / lineHeight.value;
            this.splitLines();
            this.wrapLongLines();
            this.pullDownLastWords();
            this.applyPaging();
        }
    }

    // Splits the text into lines at real and escaped line breaks.
    void splitLines() {
        boolean debug = debugFlag;
        TextBuffer remaining = new TextBuffer(this.getText());
        TextBuffer escapedCrLf = new TextBuffer("\\r\\n");
        TextBuffer crLf = new TextBuffer("\r\n");
        TextBuffer escapedCr = new TextBuffer("\\r");
        TextBuffer cr = new TextBuffer("\r");
        TextBuffer escapedLf = new TextBuffer("\\n");
        TextBuffer lf = new TextBuffer("\n");
        // Two-character CR LF forms are tried before a lone CR, so a CR LF pair gives one break
        // rather than two. The escaped forms are the literal backslash sequences in the text.
        TextBuffer[] separators = new TextBuffer[]{escapedCrLf, crLf, escapedCr, cr, escapedLf, lf};
        int pos = 0;
        while (pos < remaining.length()) {
            boolean found = false;
            for (int s = 0; s < separators.length; s++) {
                TextBuffer separator = new TextBuffer(separators[s]);
                // Checks whether the separator begins exactly at pos; the length test keeps mid()
                // inside the buffer.
                if (pos + separator.length() <= remaining.length() && remaining.mid(pos, separator.length()).indexOf(separator) == 0) {
                    // Everything before the separator becomes a line marked as a paragraph start.
                    this.lines.add(new TextLineEntry(this, new TextBuffer(remaining.left(pos))));
                    this.lineStarts.add(new LineStartEntry(this, true));
                    // The line and its separator are removed from the front, and scanning restarts
                    // at position 0 of what is left.
                    remaining.remove(0, pos + separator.length());
                    found = true;
                    if (!debug) break;
                }
                if (debug) break;
            }
            if (found) {
                pos = 0;
                if (debug) {
                    pos++;
                }
            } else {
                pos++;
            }
            if (debug) break;
        }
        // The remainder is always added, so "a\nb" yields "a" and "b", and text ending in a break
        // yields an empty last line.
        this.lines.add(new TextLineEntry(this, remaining));
        this.lineStarts.add(new LineStartEntry(this, true));
        if (instanceCount != 0) {
            debugFlag = !debug;
        }
    }

    // Breaks every line that is too wide, inserting the rest as a new line.
    void wrapLongLines() {
        boolean debug = debugFlag;
        if (this.font != null && this.wrapMode != WrapMode.SINGLE_LINE && this.lineWidth > 0) {
            for (int i = 0; i < this.lines.size(); i++) {
                TextBuffer line = ((TextLineEntry) this.lines.get(i)).text;
                IntHolder width = new IntHolder();
                this.font.measureText(line, width);
                // The rest is inserted at i + 1 and marked as a continuation, so the loop reaches
                // it next and breaks it again if it is still too wide.
                if (width.value >= this.lineWidth) {
                    TextBuffer rest = this.breakLine(line);
                    this.lines.add(new TextLineEntry(this, rest), i + 1);
                    this.lineStarts.add(new LineStartEntry(this, false), i + 1);
                }
                if (debug) break;
            }
            return;
        }
    }

    // Cuts the line at the width limit, preferring the last blank before it,
    // and returns the part that was cut off.
    TextBuffer breakLine(TextBuffer line) {
        boolean debug = debugFlag;
        new TextBuffer();
        int pos = this.splitPos;
        if (pos < 0) {
            pos = 0;
        }
        if (pos > line.length()) {
            pos = line.length();
        }
        while (pos > 1) {
            IntHolder width = new IntHolder();
            this.font.measureText(line.left(pos), width);
            if (width.value < this.lineWidth) break;
            pos--;
            if (debug) break;
        }
        while (pos <= line.length()) {
            IntHolder width = new IntHolder();
            this.font.measureText(line.left(pos), width);
            if (width.value >= this.lineWidth) break;
            pos++;
            if (debug) break;
        }
        if (pos > 1) pos--;
        // Moves the cut to just after the last blank so the blank stays on the first part. For
        // example, if "hello wor" fits from "hello world", the scan finds the blank at index 5.
        // pos then becomes 6, the line becomes "hello " and "world" is returned.
        for (int i = pos; i > 0; i--) {
            char ch = line.charAt(i - 1);
            if (ch == ' ' || ch == '\t') {
                pos = i;
                if (!debug) break;
            }
            if (debug) break;
        }
        if (pos > line.length()) {
            pos = line.length();
        }
        TextBuffer rest = line.right(line.length() - pos);
        // The caller's buffer is shortened in place, which is how wrapLongLines sees the shortened
        // line in its list.
        line.assign(line.left(pos));
        this.splitPos = pos;
        return rest;
    }

    // Moves the last word of a wrapped line down to a following single-word
    // line when both still fit on one line.
    void pullDownLastWords() {
        boolean debug = debugFlag;
        if (this.lines.size() >= 2 && this.wrapMode == WrapMode.WRAP_NO_ORPHAN) {
            // Walks from the last line upward. A line qualifies when it holds one word, the line
            // above has more than one, and that line above is not marked as a paragraph start.
            for (int i = this.lines.size() - 1; i > 0; i--) {
                if (this.countWords(((TextLineEntry) this.lines.get(i)).text) == 1 && !((LineStartEntry) this.lineStarts.get(i - 1)).startsParagraph && this.countWords(((TextLineEntry) this.lines.get(i - 1)).text) > 1) {
                    int j = i;
                    do {
                        if (j <= 0) {
                            break;
                        }
                        if (!((LineStartEntry) this.lineStarts.get(j - 1)).startsParagraph && this.countWords(((TextLineEntry) this.lines.get(j)).text) == 1 && this.countWords(((TextLineEntry) this.lines.get(j - 1)).text) > 1) {
                            TextBuffer previous = ((TextLineEntry) this.lines.get(j - 1)).text;
                            // Skips trailing blanks of the line above, then scans back to the
                            // blank before its last word.
                            int k = previous.length() - 1;
                            while (k >= 0) {
                                char ch = previous.charAt(k);
                                if (ch != ' ' && ch != '\t') {
                                    break;
                                }
                                k--;
                                if (debug) break;
                            }
                            int wordEnd = k + 1;
                            while (k >= 0) {
                                char ch = previous.charAt(k);
                                if (ch == ' ' || ch == '\t') {
                                    break;
                                }
                                k--;
                                if (debug) break;
                            }
                            // For example "the quick brown" gives k at the blank before "brown".
                            // lastWord is then "brown" and head is "the quick", with that blank
                            // dropped.
                            TextBuffer lastWord = previous.mid(k + 1, wordEnd - k - 1);
                            TextBuffer head = new TextBuffer(previous.left(k));
                            TextBuffer joined = new TextBuffer();
                            joined.append(lastWord);
                            joined.appendChar(' ');
                            joined.append(((TextLineEntry) this.lines.get(j)).text);
                            IntHolder width = new IntHolder();
                            this.font.measureText(joined, width);
                            // The move happens only if the joined line such as "brown fox" is
                            // narrower than lineWidth. Lines are replaced by remove and insert at
                            // the same index, so lineStarts stays aligned.
                            if (width.value < this.lineWidth) {
                                this.lines.removeAt(j - 1);
                                this.lines.add(new TextLineEntry(this, head), j - 1);
                                this.lines.removeAt(j);
                                this.lines.add(new TextLineEntry(this, joined), j);
                            }
                        }
                        j--;
                    } while (!debug);
                }
                if (debug) break;
            }
            return;
        }
    }

    // Enables paging when the lines don't fit; without scroll buttons the last
    // visible line is shortened and ends with "...".
    void applyPaging() {
        boolean debug = debugFlag;
        if (this.font == null) {
            return;
        }
        if (this.lines.size() > this.linesPerPage) {
            this.paged = true;
            // With both arrows present, the overflow is left for scrolling and only the arrow
            // visibility is set.
            if (this.upArrow != null && this.downArrow != null) {
                this.updateArrows();
                if (!debug) {
                    return;
                }
            }
            // No line is visible to shorten when not even one line fits.
            if (this.linesPerPage < 1) return;
            TextBuffer ellipsis = new TextBuffer("...");
            // The last visible line is shortened in place; lines after it stay in the list but are
            // not drawn once paging is on.
            TextBuffer last = ((TextLineEntry) this.lines.get(this.linesPerPage - 1)).text;
            int end = last.length();
            // Tries ever shorter prefixes plus "..." until one is narrower than lineWidth; for
            // example "abcdef" may become "abc...". If even "..." alone is too wide, end falls
            // below 0 and the line is left as it was.
            do {
                if (end < 0) {
                    return;
                }
                TextBuffer candidate = new TextBuffer();
                candidate.append(last.left(end));
                candidate.append(ellipsis);
                IntHolder width = new IntHolder();
                this.font.measureText(candidate, width);
                if (width.value < this.lineWidth) {
                    last.assign(candidate);
                    if (!debug) {
                        return;
                    }
                }
                end--;
            } while (!debug);
        }
    }

    /**
     * Counts blank runs between the first and last non-blank characters, plus one. For example "
     * a  b c " has start 2, end 7 and blank runs at 3 and 6, giving 3. Empty or all-blank text
     * gives 0.
     */
    int countWords(TextBuffer line) {
        boolean debug = debugFlag;
        int start = 0;
        while (start < line.length()) {
            char ch = line.charAt(start);
            if (ch != ' ' && ch != '\t') {
                break;
            }
            start++;
            if (debug) break;
        }

        int end = line.length() - 1;
        while (end >= 0) {
            char ch = line.charAt(end);
            if (ch != ' ' && ch != '\t') {
                break;
            }
            end--;
            if (debug) break;
        }

        if (end - start < 0) {
            return 0;
        }

        int count = 1;
        for (int i = start; i < end; i++) {
            char ch = line.charAt(i);
            if ((ch == ' ' || ch == '\t') && (i == start || line.charAt(i - 1) != ' ' && line.charAt(i - 1) != '\t')) {
                count++;
            }
            if (debug) break;
        }

        return count;
    }

    public void setScrollMode(ScrollMode mode) {
        this.scrollMode = mode;
    }

    /**
     * Both arrows must exist. The up arrow shows when lines lie above the page, and the down arrow
     * when firstLine is before the start of the last full page.
     */
    void updateArrows() {
        this.upArrow.setVisible(this.firstLine > 0);
        this.downArrow.setVisible(this.firstLine < this.lines.size() - this.linesPerPage);
    }
}
