/**
 * Base list widget that stacks rows of equal height, cellSize, below an optional title bar or
 * header, tracks which slice of rows is visible, and paints fill, border, separators, rows, scroll
 * arrows and title. Most setters end in layoutCells, which resets the scroll window, measures rows
 * with computeBounds, derives visibleCount and then lets layoutItems store one rectangle per row
 * in cellRects. cells and cellRects are parallel lists that addCell, removeCell and clearCells
 * change together. Subclasses supply cellSize and drawCell; with the base cellSize of 0 no rows
 * are laid out.
 */
public class ListView extends Widget {
    RgbColor fillColor = new RgbColor();
    RgbColor borderColor = new RgbColor();
    boolean filled = false;
    boolean bordered = false;
    int padding = 0;
    /**
     * Rows in display order; cellRects below holds the laid-out rectangle for the row at the same
     * index.
     */
    ItemList cells = new ItemList();
    ItemList cellRects = new ItemList();
    /**
     * Index of the first row in the drawn window; resetScroll sets it to 0 and updateArrows
     * compares it with visibleCount.
     */
    int firstVisible = 0;
    /**
     * Set by updateScroll once there are more rows than fit; while false every row from
     * firstVisible on is drawn, not just visibleCount of them.
     */
    boolean scrolled = false;
    ImagePanel upArrow = null;
    ImagePanel downArrow = null;
    int visibleCount = 0;
    /**
     * Width given to each row; resetScroll sets it to the full bounds width and layoutCells clamps
     * it to the content area.
     */
    int contentWidth = 0;
    RgbColor separatorTopColor = new RgbColor();
    RgbColor separatorBottomColor = new RgbColor();
    RgbColor separatorColor = new RgbColor();
    boolean showSeparators = false;
    boolean twoToneSeparators = false;
    ImagePanel header = null;
    PagedTextView titleBar = null;
    /**
     * Text id of the current title; setTitle compares against it to skip rebuilding the same
     * title.
     */
    int titleTextId = 0;

    // =========================================================================
    // setFill
    // =========================================================================
    public void setFill(RgbColor fillColor, boolean filled) {
        this.fillColor = fillColor;
        this.filled = filled;
    }

    // =========================================================================
    // setSeparators
    // =========================================================================
    public void setSeparators(RgbColor topColor, RgbColor bottomColor, boolean showSeparators) {
        this.separatorTopColor = topColor;
        this.separatorBottomColor = bottomColor;
        this.showSeparators = showSeparators;
        // Always switches to two-tone separators, which draw coloured stripes and add no extra
        // pixel between rows in computeBounds and layoutItems.
        this.twoToneSeparators = true;
        this.layoutCells();
    }

    // =========================================================================
    // setArrows
    // =========================================================================
    public void setArrows(int upArrowRes, int downArrowRes, Rect arrowBounds) {
        PlacementHolder holder = new PlacementHolder();

        // Passing 0 for a resource leaves that arrow null. Both arrows share arrowBounds, start
        // hidden and take their placement from registry entries 47 and 48; updateArrows later
        // shows them as the window moves.
        this.upArrow = null;
        this.downArrow = null;

        if (upArrowRes != 0) {
            this.upArrow = new ImagePanel(upArrowRes);
            this.upArrow.setVisible(false);
            this.upArrow.setBounds(arrowBounds);
            Registry.getInstance().readPlacement(47, holder);
            this.upArrow.setPlacement(holder.placement);
        }

        if (downArrowRes != 0) {
            this.downArrow = new ImagePanel(downArrowRes);
            this.downArrow.setVisible(false);
            this.downArrow.setBounds(arrowBounds);
            Registry.getInstance().readPlacement(48, holder);
            this.downArrow.setPlacement(holder.placement);
        }

        this.layoutCells();
    }

    // =========================================================================
    // getBounds
    // =========================================================================
    public Rect getBounds() {
        return this.computeBounds(this.bordered);
    }

    // =========================================================================
    // setBounds
    // =========================================================================
    public void setBounds(Rect r) {
        super.setBounds(r);
        // Layout is redone after any resize because visibleCount and every row rectangle depend on
        // the bounds.
        this.layoutCells();
    }

    // =========================================================================
    // setContentPlacement
    // =========================================================================
    public void setContentPlacement(Placement placement) {
        setPlacement(placement);
        this.layoutCells();
    }

    // =========================================================================
    // setTitle
    // =========================================================================
    public void setTitle(int textId, Placement align, RgbColor textColor, TextFont metrics) {
        // The same id with an existing bar returns at once; a different id discards the old bar,
        // and an id of 0 then leaves no title.
        if (this.titleBar != null) {
            if (this.titleTextId == textId) return;
            this.titleBar = null;
        }
        if (textId != 0) {
            this.titleBar = new PagedTextView();
            this.titleBar.setContentPlacement(align);
            this.titleBar.setLineAlignment(align);
            this.titleBar.setTextMode(Alignment.CENTER);
            this.titleBar.setTextColor(textColor);
            this.titleBar.setFill(this.fillColor, this.filled);
            this.titleBar.setFont(metrics);
            this.titleBar.setTextId(textId);

            // The bar is first sized to the whole list so its text can wrap at full width; its
            // height is then cut to titleExtent, which reads that bounds height back.
            Rect r = new Rect(this.bounds);
            this.titleBar.setBounds(r);
            this.titleBar.setWrapMode(WrapMode.WRAP_NO_ORPHAN);

            r.height = this.titleExtent();
            this.titleBar.setBounds(r);
        }
        // Stored and laid out again even for 0, because the title height moves the content area
        // down.
        this.titleTextId = textId;
        this.layoutCells();
    }

    // =========================================================================
    // draw
    // =========================================================================
    public void draw(Renderer out) {
        boolean debug = PagedTextView.debugFlag;
        if (!this.visible) return;

        Rect frameBounds = this.getBounds();

        if (this.filled) {
            out.fillRect(frameBounds, this.fillColor);
        }

        // The four edges are drawn on the frame itself, then the rectangle is moved by (1, 1) and
        // grown by (-2, -2) so separators stay inside the border line.
        if (this.bordered) {
            out.drawLine(frameBounds.getTopLeft(), frameBounds.getTopRight(), this.borderColor);
            out.drawLine(frameBounds.getTopRight(), frameBounds.getBottomRight(), this.borderColor);
            out.drawLine(frameBounds.getBottomRight(), frameBounds.getBottomLeft(), this.borderColor);
            out.drawLine(frameBounds.getBottomLeft(), frameBounds.getTopLeft(), this.borderColor);
            IntPoint shrink = new IntPoint(1, 1);
            frameBounds.translate(shrink);
            IntPoint shrinkBy = new IntPoint(-2, -2);
            frameBounds.grow(shrinkBy);
        }

        IntHolder rowHeightHolder = new IntHolder();
        // Registry entry 50 gives the stripe thickness used by every separator below.
        Registry.getInstance().readInt(50, rowHeightHolder);
        int rowHeight = rowHeightHolder.value;

        if (this.showSeparators) {
            // The separator band starts rowHeight - 1 above the frame and spans visibleCount rows
            // plus one pixel; with visibleCount 4 and cellSize 20 its height is 81.
            frameBounds.y -= rowHeight - 1;
            frameBounds.height = this.visibleCount * this.cellSize() + 1;

            if (this.twoToneSeparators) {
                Rect halfTop = new Rect(
                        frameBounds.getTopLeft(),
                        new IntPoint(frameBounds.getTopRight().x - frameBounds.getTopLeft().x, rowHeight));
                out.fillRect(halfTop, this.separatorBottomColor);
                Rect halfBottom = new Rect(
                        frameBounds.getBottomLeft(),
                        new IntPoint(frameBounds.getBottomRight().x - frameBounds.getBottomLeft().x, rowHeight));
                out.fillRect(halfBottom, this.separatorTopColor);
            }

            // Single-colour separators; with PagedTextView.debugFlag set both styles are drawn.
            if (!this.twoToneSeparators || debug) {
                Rect wholeRow = new Rect(
                        frameBounds.getTopLeft(),
                        new IntPoint(frameBounds.getTopRight().x - frameBounds.getTopLeft().x, rowHeight));
                out.fillRect(wholeRow, this.separatorColor);
            }
        }

        for (int i = 0; i < this.cells.size(); ++i) {
            // Rows before firstVisible are skipped, and once scrolled only visibleCount rows are
            // drawn: firstVisible 2 with visibleCount 3 draws rows 2, 3 and 4. computeBounds and
            // layoutItems use the same test.
            if (i >= this.firstVisible && (!this.scrolled || i < this.firstVisible + this.visibleCount)) {
                Rect cellRect = new Rect(((CellBoundsEntry) this.cellRects.get(i)).bounds);

                if (this.showSeparators) {
                    if (this.twoToneSeparators) {
                        Rect top = new Rect(
                                cellRect.getTopLeft(),
                                new IntPoint(cellRect.getTopRight().x - cellRect.getTopLeft().x, rowHeight));
                        out.fillRect(top, this.separatorTopColor);

                        // Shrinking the copy first places the bottom stripe from the shortened
                        // bottom edge; drawCell still gets the unaltered rectangle, read again
                        // from cellRects.
                        cellRect.height -= rowHeight;
                        Rect bottom = new Rect(
                                cellRect.getBottomLeft(),
                                new IntPoint(cellRect.getBottomRight().x - cellRect.getBottomLeft().x, rowHeight));
                        out.fillRect(bottom, this.separatorBottomColor);
                    }

                    if (!this.twoToneSeparators || debug) {
                        Rect row = new Rect(
                                cellRect.getBottomLeft(),
                                new IntPoint(cellRect.getBottomRight().x - cellRect.getBottomLeft().x, rowHeight));
                        out.fillRect(row, this.separatorColor);
                    }
                }

                this.drawCell(out, i, ((CellBoundsEntry) this.cellRects.get(i)).bounds);
            }
            if (debug) break;
        }

        // Arrows, header and title are painted after the rows so they sit on top of them.
        if (this.upArrow != null) {
            this.upArrow.paint(out);
        }
        if (this.downArrow != null) {
            this.downArrow.paint(out);
        }
        if (this.header != null) {
            this.header.paint(out);
        }
        if (this.titleBar != null) {
            this.titleBar.draw(out);
        }
    }

    // =========================================================================
    // computeBounds
    // =========================================================================
    Rect computeBounds(boolean includePadding) {
        boolean debug = PagedTextView.debugFlag;
        // With no rows the plain widget bounds are returned, so an empty list still has a frame.
        if (this.cells.size() == 0) {
            return new Rect(this.bounds);
        }

        IntPoint totalSize = new IntPoint();
        int cellSize = this.cellSize();
        totalSize.x = this.contentWidth;

        // Height sums cellSize for each row in the window plus one separator pixel per row unless
        // two-tone separators are on: three rows of 20 give 63, or 60 with two-tone.
        for (int i = 0; i < this.cells.size(); ++i) {
            if (i >= this.firstVisible && (!this.scrolled || i < this.firstVisible + this.visibleCount)) {
                int sep = this.showSeparators && this.twoToneSeparators ? 0 : 1;
                totalSize.y += cellSize + sep;
            }

            if (debug) {
                break;
            }
        }

        // Rows are aligned inside the area below the title, so the title never overlaps them.
        Rect contentArea = new Rect(this.bounds);
        contentArea.y += this.titleExtent();
        contentArea.height -= this.titleExtent();

        Point topLeft = alignPoint(contentArea, totalSize, this.placement);

        // Padding adds the border line and the padding around the rows: padding 2 moves the corner
        // by -3 and widens the size by 5; getBounds asks for this only when bordered.
        if (includePadding) {
            topLeft.x += -1 - this.padding;
            topLeft.y += -1 - this.padding;
            totalSize.x += 2 * this.padding + 1;
            totalSize.y += 2 * this.padding + 1;
        }

        return new Rect(topLeft, totalSize);
    }

    // =========================================================================
    // resetScroll
    // =========================================================================
    void resetScroll() {
        // Clearing scrolled and firstVisible makes the next computeBounds measure every row, which
        // layoutCells needs for the full height.
        this.firstVisible = 0;
        this.visibleCount = 0;
        this.contentWidth = this.bounds.getWidth();
        this.scrolled = false;
    }

    // =========================================================================
    // layoutCells
    // =========================================================================
    void layoutCells() {
        // The reset must come first, otherwise a window left from an earlier layout would limit
        // the rows computeBounds measures.
        this.resetScroll();
        int cellSize = this.cellSize();

        Rect content = new Rect(this.bounds);
        content.y += this.titleExtent();
        content.height -= this.titleExtent();

        // Separators reserve one pixel at the top and one at the bottom of the content area.
        if (this.showSeparators) {
            content.y++;
            content.height -= 2;
        }

        // Layout runs only with rows, a non-empty content area and a positive cellSize; otherwise
        // the list keeps the reset state with visibleCount 0.
        if (this.cells.size() > 0 && content.getWidth() > 0 && content.getHeight() > 0 && cellSize > 0) {
            Rect rawBounds = this.computeBounds(false);
            this.contentWidth = rawBounds.getWidth();
            int totalHeight = rawBounds.getHeight();
            // With a border, pad covers the 1-pixel line plus the padding on each side.
            int pad = this.bordered ? 1 + this.padding : 0;

            if (this.contentWidth > content.getWidth() - 2 * pad) {
                this.contentWidth = content.getWidth() - 2 * pad;
            }
            if (totalHeight > content.getHeight() - 2 * pad) {
                totalHeight = content.getHeight() - 2 * pad;
            }

            // Single-colour separators take one pixel between each pair of rows, so cells - 1
            // pixels are removed before dividing.
            if (this.showSeparators) {
                totalHeight -= (this.cells.size() - 1) * (this.twoToneSeparators ? 0 : 1);
            }

            // Integer division drops a row that only partly fits. Example: 10 rows of 20 without
            // separators measure 210, clamp to a content height of 100 and give visibleCount 5, so
            // updateScroll marks the list scrolled.
            this.visibleCount = totalHeight / cellSize;
            this.updateScroll();
            this.layoutItems();
        }
    }

    // =========================================================================
    // updateScroll
    // =========================================================================
    void updateScroll() {
        // This only ever sets scrolled; clearing it is left to resetScroll, which layoutCells
        // calls first.
        if (this.cells.size() > this.visibleCount) {
            this.scrolled = true;
            this.updateArrows();
        }
    }

    // =========================================================================
    // addCell
    // =========================================================================
    void addCell(ListCell cell) {
        // Adds a row and an empty rectangle together so both lists keep the same length; layout is
        // not redone here, so callers run layoutCells afterwards, as
        // ExtendedSettingsListView.rebuildCells does.
        this.cells.add(cell);
        this.cellRects.add(new CellBoundsEntry(this, new Rect()));
    }

    // =========================================================================
    // clearCells
    // =========================================================================
    void clearCells() {
        this.cells.clear();
        this.cellRects.clear();
        this.resetScroll();
    }

    // =========================================================================
    // removeCell: removes the cell at the given index
    // =========================================================================
    public void removeCell(int count) {
        // count is the row index; both lists lose that entry together, and layout is not redone.
        this.cells.removeAt(count);
        this.cellRects.removeAt(count);
    }

    // =========================================================================
    // layoutItems
    // =========================================================================
    void layoutItems() {
        boolean debug = PagedTextView.debugFlag;
        // Called after updateScroll, so once scrolled this measures only the visible window.
        Rect layoutBounds = this.computeBounds(false);
        int cellSize = this.cellSize();
        int visCount = this.cells.size();
        int offset = 0;

        if (this.scrolled && visCount > this.visibleCount) {
            visCount = this.visibleCount;
        }

        // Placement values 1 to 3 align rows to the top, 4 to 6 centre them and 7 to 9 push them
        // to the bottom; other values keep offset 0. Example: block height 63 with 3 rows of 20,
        // centred, gives (63 - 60) / 2 = 1. With PagedTextView.debugFlag set the breaks are
        // skipped and later cases overwrite offset.
        switch (this.placement.value) {
            case 1:
            case 2:
            case 3:
                offset = 0;
                if (!debug) break;
            case 4:
            case 5:
            case 6:
                offset = (layoutBounds.getHeight() - visCount * cellSize) / 2;
                if (!debug) break;
            case 7:
            case 8:
            case 9:
                offset = layoutBounds.getHeight() - visCount * cellSize;
                if (!debug) break;
            default:
                break;
        }

        Rect start = new Rect(layoutBounds);
        start.y += offset;
        // One pixel down to clear the top separator reserved in layoutCells.
        if (this.showSeparators) {
            start.y++;
        }
        start.height = cellSize;

        for (int i = 0; i < this.cells.size(); ++i) {
            // Visible rows get consecutive rectangles stepping by cellSize plus one pixel unless
            // two-tone separators are on; rows outside the window get an empty Rect.
            if (i >= this.firstVisible && (!this.scrolled || i < this.firstVisible + this.visibleCount)) {
                ((CellBoundsEntry) this.cellRects.get(i)).bounds = new Rect(start);
                int sep = this.showSeparators && this.twoToneSeparators ? 0 : 1;
                start.y += cellSize + sep;
                if (debug) break;
                continue;
            }
            ((CellBoundsEntry) this.cellRects.get(i)).bounds = new Rect();
            if (debug) break;
        }

        this.updateArrows();
    }

    // =========================================================================
    // titleExtent
    // =========================================================================
    int titleExtent() {
        // Returns the taller of the title bar and the header, or 0 when neither exists. A title
        // with text adds one and a half font heights in integer maths: bar height 20 and font
        // height 12 give 20 + 18 = 38.
        int extent = 0;
        if (this.titleBar != null) {
            int h = this.titleBar.getBounds().getHeight();
            if (this.titleBar.getText() != null) {
                IntHolder tw = new IntHolder();
                this.titleBar.getFont().getHeight(tw);
                h += tw.value * 3 / 2;
            }
            if (extent < h) {
                extent = h;
            }
        }
        if (this.header != null) {
            int h = this.header.getBounds().getHeight();
            if (extent < h) {
                extent = h;
            }
        }
        return extent;
    }

    // =========================================================================
    // cellSize
    // =========================================================================
    int cellSize() {
        // With 0, layoutCells skips layout and no row rectangles are assigned, so a subclass must
        // return a positive row height.
        return 0;
    }

    // =========================================================================
    // drawCell
    // =========================================================================
    void drawCell(Renderer out, int idx, Rect bounds) {
        // no-op in base
    }

    // =========================================================================
    // updateArrows
    // =========================================================================
    void updateArrows() {
        // Up shows when rows are hidden above and down while rows remain below: with 10 rows and
        // visibleCount 5, firstVisible 0 shows only down and firstVisible 5 only up.
        if (this.upArrow != null) {
            this.upArrow.setVisible(this.firstVisible > 0);
        }
        if (this.downArrow != null) {
            this.downArrow.setVisible(this.firstVisible < this.cells.size() - this.visibleCount);
        }
    }
}
