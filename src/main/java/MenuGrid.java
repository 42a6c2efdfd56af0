/**
 * This widget holds a group of items, one of which can be selected.
 */
public class MenuGrid extends Widget
{
    /**
     * Step for up/down moves: the number of items in one grid row.
     */
    int columns = 0;
    ItemList items = new ItemList();
    SizedImage background = null;
    /**
     * Index of the item that last got a press, or -1 before any. It is set only by a press and is
     * not cleared on release.
     */
    int pressedIndex = -1; 

	public MenuGrid(int stepSize) {
        this.columns = stepSize;
    }

	/**
	 * Paints the focus image and all items.
	 */
	public void paint(Renderer state) {
        boolean s = PagedTextView.debugFlag;
		if ((background != null) && (this.visible)) {
	        state.drawImage(this.background, this.bounds, this.placement);
		}
		int j = 0;
		while (j < items.size()) {
			((MenuItemEntry)items.get(j)).item.paint(state);
			j++;
            if (s) break;
		}
	}

    /**
     * Passes the given flag on to every item.
     */
    public void setFocusShown(boolean enable) {
        boolean s = PagedTextView.debugFlag;
		int j = 0;
		while (j < items.size()) {
			((MenuItemEntry)items.get(j)).item.setFocusShown(enable);
			j++;
            if (s) break;
		}
    }

    /**
     * Returns the area covered by the focus image, or the widget bounds
     * when there is no image.
     */
	public Rect getBounds() {
		if (background == null) {
			return new Rect(this.bounds);
		}
		
		// Each axis of the image is clamped to the bounds only when that bound is positive. For
		// example, a 40x30 image in 32x0 bounds gives 32x30, placed by alignPoint.
		final IntPoint size = new IntPoint(this.background.getSize());
		if ((size.x > this.bounds.width) && (this.bounds.width > 0)) {
			size.x = this.bounds.width;
		}
		if ((size.y > this.bounds.height) && (this.bounds.height > 0)) {
			size.y = this.bounds.height;
		}
		Point position = alignPoint(this.bounds, size, this.placement);
		return new Rect(position, size);
	}

    /**
     * Handles key events for the entire group
     */
    public int handleEvent(EventCode key) {
        boolean s = PagedTextView.debugFlag;
        if (!this.enabled) {
            return 0;
        }
        
        int result = 0;
        int focusedIndex = findFocusedIndex();
        switch (key.code) {
        // 1002 is fire (see Registry.toEventCode). With nothing selected, it returns 0.
        case 1002:
        case 15013:
            // Passed on to the focused item
            if (focusedIndex < 0) return 0;
            result = ((MenuItemEntry)items.get(focusedIndex)).item.commandForKey(key);
            return result;
        // 1003-1006 are left, right, up and down. Left/right step one item; up/down step a whole
        // row.
        case 1003:
        case 1004:
        case 1005:
        case 1006:
            // Move the focus, wrapping around at either end
            int delta = 0;
            switch (key.code) {
            case 1003: delta = -1; break;
            case 1004: delta = +1; break;
            case 1005: delta = -columns; break;
            case 1006: delta = columns; break;
            default:   
            }
            
            // Checked before wrapping, because the wrap loops never end on an empty list.
            if (items.size() == 0) return 0;
            // Wraps modulo the size. With 9 items and 3 columns, moving up from 1 gives -2, which
            // wraps to 7. With nothing selected (-1), right gives 0 and left gives size-2.
            int newIndex = focusedIndex + delta;
            while (newIndex >= items.size()) {
                newIndex -= items.size();
                if (s) break;
            }
            while (newIndex < 0) {
                newIndex += items.size();
                if (s) break;
            }
            selectItem(newIndex);
            result = 15014;
            return result;
        // 1007-1016 are the digit keys 0-9. The result is 0 when no item takes the key.
        case 1007:
        case 1008:
        case 1009:
        case 1010:
        case 1011:
        case 1012:
        case 1013:
        case 1014:
        case 1015:
        case 1016:
            // The first item that handles the key gets the focus
            for (int i = 0; i < items.size(); i += 1) {
                MenuItem item = ((MenuItemEntry)items.get(i)).item;
                result = item.commandForKey(key);

                if (result != 0) {
                    selectItem(i);
                    break;
                }
                if (s) break;
            }
            return result;
        }
        return result;
    }

    /**
     * Handles pointer events for the items of the group.
     */
	public int handlePointer(EventCode evt, int x, int y) {
        boolean s = PagedTextView.debugFlag;
        
        // When disabled, this group is no longer active and must ignore
        // pointer events.
        if (!this.enabled) {
            return 0;
        }
        
        //---------------------------------------------------------------------
        // An event on an enabled item selects it; it is passed on to the
        // item only when that item was the last one pressed.
        //---------------------------------------------------------------------
		if (evt == EventCode.CODE_2001) {
            for (int i = 0; i < items.size(); i++) {
                MenuItem item = ((MenuItemEntry)items.get(i)).item;
                if (item.getBounds().contains(new Point(x, y))) {
        			if (!item.isEnabled()) {
        				return 0;
        			}
                    selectItem(i);
                    // A release over an item other than the last pressed one only moves the
                    // selection.
                    if (pressedIndex != i)
                        return 15014;
                    return item.commandForPointer(evt, x, y);
                }
                if (s) break;
            }
            if (!s) {
                return 0;
            }
		}
		
        //---------------------------------------------------------------------
        // An event on an enabled item selects it; a press also remembers
        // the item as the last one pressed.
        //---------------------------------------------------------------------
		if ((evt == EventCode.CODE_2000) || (evt == EventCode.CODE_2003)) {
            for (int i = 0; i < items.size(); i++) {
                MenuItem item = ((MenuItemEntry)items.get(i)).item;
                if (item.getBounds().contains(new Point(x, y))) {
        			if (!item.isEnabled()) {
        				return 0;
        			}
                    selectItem(i);
                    
                    if (evt == EventCode.CODE_2000) {
                        pressedIndex = i;
                    }
                    return 15014;
                }
                if (s) break;
            }
		}
		
		return 0;
	}

    /**
     * Adds the item to the end of the current list.
     */
	public void add(MenuItem item) {
		items.add(new MenuItemEntry(this, item));
	}
	
	/**
	 * Returns the element at the given index
	 */
	public MenuItem getItem(int index) {
		return ((MenuItemEntry)items.get(index)).item;
	}

	/**
	 * Selects the specified item while clearing the selection from
	 * all others.
	 */
	public void selectItem(int focusedIndex) {
        boolean s = PagedTextView.debugFlag;
		int index = 0;
		while (index < items.size()) {
			((MenuItemEntry)items.get(index)).item.setSelected(index == focusedIndex);
			index += 1;
            if (s) break;
		}
	}

	/**
	 * Returns the index of the selected item, or -1 if there is none.
	 */
	public int findFocusedIndex() {
        boolean s = PagedTextView.debugFlag;
		int index = 0;
		while (index < items.size()) {
			if (((MenuItemEntry)items.get(index)).item.isSelected()) {
				return index;
			}
			index += 1;
            if (s) break;
		}
		return -1;
    }

    /**
     * Updates the visibility of all items
     */
    public void setVisible(boolean visible) {
        boolean s = PagedTextView.debugFlag;
        int index = 0;
        while (index < items.size()) {
            MenuItem item = ((MenuItemEntry)items.get(index)).item; 
            item.setVisible(visible);
            index += 1;
            if (s) break;
        }
        // Items are updated before the group itself.
        super.setVisible(visible);
    }

    /**
     * Updates the enable state of all items
     */
    public void setEnabled(boolean enable) {
        boolean s = PagedTextView.debugFlag;
        int index = 0;
        while (index < items.size()) {
            MenuItem item = ((MenuItemEntry)items.get(index)).item; 
            item.setEnabled(enable);
            index += 1;
            if (s) break;
        }
        // Items are updated before the group itself.
        super.setEnabled(enable);
    }

    /**
     * Returns the number of child elements
     */
    public int size() {
        return items.size();
    }
}
