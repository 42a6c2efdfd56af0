/**
 * Builds and runs a grid menu of icon items. The constructor picks the grid size from the stored
 * orientation and sets the starting focus. layout then creates the items, their bounds and label
 * boxes, and starts a timer that blinks the focus highlight. Key and touch input go to the
 * MenuGrid, which returns a code: 15014 restarts the blink with the highlight visible, and codes
 * other than 0 and 15014 are sent as commands. layout must run before draw, the input handlers or
 * onTimer, since those use grid without a null check.
 */
public class MenuScreen extends BaseScreen implements TimerListener {
	
	/**
	 * Created in the constructor but only started by layout and stopped by reset.
	 */
	AppTimer blinkTimer = null;
	/**
	 * Whether the focus highlight is currently shown; onTimer flips it and input handling sets it
	 * back to true.
	 */
	boolean focusMarked = false;
	int focusIndex = 0;
	
	/**
	 * Per-slot icons indexed like items; touch layouts load the same image id into both arrays.
	 */
	SizedImage[] normalImages = null;
	SizedImage[] focusImages = null;

	MenuItem[] items = null;
	MenuGrid grid = null;
	
	/**
	 * 8 or 9, chosen in the constructor; layout and setItem use it as the slot bound.
	 */
	int itemCount;
	int columnCount;
	
	/**
	 * A STRETCH orientation gives 8 items in 4 columns unless showBorders is set; any other
	 * orientation gives 9 items in 3 columns.
	 */
	public MenuScreen(int focusIndex) {
		AlignmentHolder alignmentHolder = new AlignmentHolder();
		Registry.getInstance().readOrientation(alignmentHolder);
		if (alignmentHolder.alignment == Alignment.STRETCH) {
			itemCount = 8;
			columnCount = 4;
			if (showBorders != 0) {
				itemCount = 9;
				columnCount = 3;
			}			
		} else {
			itemCount = 9;
			columnCount = 3;
		}
		blinkTimer = PeriodicTimer.create(1500, false, this);
		normalImages = null;
		focusImages = null;
		items = null;
		normalImages = new SizedImage[itemCount];
		focusImages = new SizedImage[itemCount];
		items = new MenuItem[itemCount];
		for (int i = 0; i != itemCount; ++i) {
			normalImages[i] = null;
			focusImages[i] = null;
			items[i] = null;
			if (showBorders != 0) break;
		}
		grid = null;
		focusMarked = false;
		// A negative index asks for the default focus: slot 5 on the 8-item grid and slot 4 on the
		// 9-item grid when showBorders is zero. Non-negative values are kept as given.
		if (focusIndex < 0) {
			if (itemCount == 8) {
				this.focusIndex = 5;
				if (showBorders == 0) return;
			}
			this.focusIndex = 4;
			if (showBorders == 0) return;
		}
		this.focusIndex = focusIndex;
	}

	public void layout() {
		super.layout();
		InputModeHolder modeHolder = new InputModeHolder();
		Registry.getInstance().readInputMode(modeHolder);
		if (modeHolder.mode == InputMode.KEYPAD) {
			addSoftKey(EventCode.CODE_15013, 16, EventCode.CODE_1000);
			addSoftKey(EventCode.CODE_15000, 1, EventCode.CODE_1001);
		} else {		
			addSoftKey(EventCode.CODE_15000, 1, EventCode.CODE_1000);
			addSoftKey(EventCode.CODE_10000, 6, EventCode.CODE_1001);
			if (showBorders != 0) {
				addSoftKey(EventCode.CODE_15013, 16, EventCode.CODE_1000);
				addSoftKey(EventCode.CODE_15000, 1, EventCode.CODE_1001);
			}
		}
		grid = new MenuGrid(columnCount);
		int j = 0;
		// Slots fill in grid order; the 8-item grid puts CODE_15021 fourth and has no CODE_15023.
		// Touch mode passes one id as both normal and focus image, while keypad takes normal
		// images from ids 10–18 and focus images from 19–27. Label ids run 17–25, and break fill
		// skips the remaining branches.
		fill: {
			if (itemCount == 8) {
				if (modeHolder.mode == InputMode.TOUCH) {
					setItem(j++, EventCode.CODE_15030, 17, 19, 19);
					setItem(j++, EventCode.CODE_15029, 18, 20, 20);
					setItem(j++, EventCode.CODE_15018, 19, 21, 21);
					setItem(j++, EventCode.CODE_15021, 24, 26, 26);
					setItem(j++, EventCode.CODE_15024, 20, 22, 22);
					setItem(j++, EventCode.CODE_15031, 21, 23, 23);
					setItem(j++, EventCode.CODE_15032, 22, 24, 24);
					setItem(j++, EventCode.CODE_15017, 23, 25, 25);
					if (showBorders == 0) break fill;
				}
				setItem(j++, EventCode.CODE_15030, 17, 10, 19);
				setItem(j++, EventCode.CODE_15029, 18, 11, 20);
				setItem(j++, EventCode.CODE_15018, 19, 12, 21);
				setItem(j++, EventCode.CODE_15021, 24, 17, 26);
				setItem(j++, EventCode.CODE_15024, 20, 13, 22);
				setItem(j++, EventCode.CODE_15031, 21, 14, 23);
				setItem(j++, EventCode.CODE_15032, 22, 15, 24);
				setItem(j++, EventCode.CODE_15017, 23, 16, 25);
				if (showBorders == 0) break fill;
			}
			if (modeHolder.mode == InputMode.TOUCH) {
				setItem(j++, EventCode.CODE_15030, 17, 19, 19);
				setItem(j++, EventCode.CODE_15029, 18, 20, 20);
				setItem(j++, EventCode.CODE_15018, 19, 21, 21);
				setItem(j++, EventCode.CODE_15024, 20, 22, 22);
				setItem(j++, EventCode.CODE_15031, 21, 23, 23);
				setItem(j++, EventCode.CODE_15032, 22, 24, 24);
				setItem(j++, EventCode.CODE_15017, 23, 25, 25);
				setItem(j++, EventCode.CODE_15021, 24, 26, 26);
				setItem(j++, EventCode.CODE_15023, 25, 27, 27);
				if (showBorders == 0) break fill;
			}
			setItem(j++, EventCode.CODE_15030, 17, 10, 19);
			setItem(j++, EventCode.CODE_15029, 18, 11, 20);
			setItem(j++, EventCode.CODE_15018, 19, 12, 21);
			setItem(j++, EventCode.CODE_15024, 20, 13, 22);
			setItem(j++, EventCode.CODE_15031, 21, 14, 23);
			setItem(j++, EventCode.CODE_15032, 22, 15, 24);
			setItem(j++, EventCode.CODE_15017, 23, 16, 25);
			setItem(j++, EventCode.CODE_15021, 24, 17, 26);
			setItem(j++, EventCode.CODE_15023, 25, 18, 27);
		}
		for (int i = 0; i != itemCount; ++i) {
			grid.add(items[i]);
			RectHolder mr = new RectHolder();
			// Slot i reads registry rect 1 + i, so slot 0 uses rect 1.
			Registry.getInstance().readRect(1 + i, mr);
			items[i].setBounds(mr.bounds);
			items[i].setTextPlacement(Placement.LEFT);
			items[i].setTextColor(Colors.MENU_TEXT);
			items[i].setTextPlacement(Placement.CENTER);
			IntHolder normalHeight = new IntHolder();
			IntHolder normalWidth = new IntHolder();
			// The unfocused label is measured with font 5 and the focused one with font 6, the
			// same pair createItem gives each item.
			controller.getFont(5).getHeight(normalHeight);
			controller.getFont(5).measureText(items[i].getLabel(), normalWidth);
			IntHolder boldHeight = new IntHolder();
			IntHolder boldWidth = new IntHolder();
			controller.getFont(6).getHeight(boldHeight);
			controller.getFont(6).measureText(items[i].getLabel(), boldWidth);
			// Both label boxes use the height of the selected font.
			Rect unfocusedBounds = labelBounds(boldHeight.value, normalWidth.value, mr.bounds);
			Rect focusedBounds = labelBounds(boldHeight.value, boldWidth.value, mr.bounds);
			items[i].setLabelBounds(unfocusedBounds, focusedBounds);
			if (showBorders != 0) break;
		}
		// Focus starts visible, so the first blink phase is the 1500 ms shown phase.
		focusMarked = true;
		grid.selectItem(focusIndex);
		grid.setFocusShown(focusMarked);
		if (blinkTimer != null) blinkTimer.start();
		if (renderer != null) renderer.repaintAll();
	}

	/**
	 * Centres a label box under the icon, widened by gapX and at least as wide as the text.
	 * Example: icon x=100 w=40 y=50 h=40 with gapX=10, gapY=4 and text width 70 gives x=95 w=50,
	 * widened to x=85 w=70, and y=94. An odd gapX loses a pixel to integer division.
	 */
	Rect labelBounds(int height, int newWidth, Rect unfocusedBounds) {
		IntHolder gapX = new IntHolder();
		Registry.getInstance().readInt(41, gapX);
		IntHolder gapY = new IntHolder();
		Registry.getInstance().readInt(42, gapY);
		Rect bounds = new Rect();
		bounds.x = unfocusedBounds.x - gapX.value / 2;
		bounds.width = unfocusedBounds.width + gapX.value;
		if (bounds.width < newWidth) {
			bounds.x -= (newWidth - bounds.width) / 2;
			bounds.width = newWidth;
		}
		bounds.y = unfocusedBounds.y + unfocusedBounds.height + gapY.value;
		bounds.height = height;
		// Left runs before right and top before bottom, so a box larger than the content area ends
		// flush with its right or bottom edge.
		if (bounds.x < contentBounds.x) {
			bounds.x = contentBounds.x;
		}
		if (bounds.x + bounds.width > contentBounds.x + contentBounds.width) {
			bounds.x -= (bounds.x + bounds.width - (contentBounds.x + contentBounds.width));
		}
		if (bounds.y < contentBounds.y) {
			bounds.y = contentBounds.y;
		}
		if (bounds.y + bounds.height > contentBounds.y + contentBounds.height) {
			bounds.y -= (bounds.y + bounds.height - (contentBounds.y + contentBounds.height));
		}
		return bounds;
	}
	
	public boolean hasBand() {
		return true;
	}
	
	/**
	 * Indices at or beyond itemCount are dropped, so the arrays are never written past their size.
	 */
	void setItem(int i, EventCode eventCode, int labelId, int imageId, int focusImageId) {
		if (i >= itemCount) return;
		normalImages[i] = controller.getResources().getImage(imageId);
		focusImages[i] = controller.getResources().getImage(focusImageId);
		items[i] = createItem(i, eventCode, labelId, normalImages[i], focusImages[i]);
	}

	/**
	 * Stops the blink before the base reset; layout starts it again.
	 */
	public void reset() {
		if (blinkTimer != null) blinkTimer.stop();
		super.reset();
	}

	public void draw(Rect clipRect) {
		if (renderer == null) return;
		renderer.beginPaint();
		// The popup is painted after the grid so it sits on top.
		drawFrame(clipRect);
		grid.paint(renderer);
		drawPopup(clipRect);
		renderer.endPaint();
	}

	/**
	 * The base class gets the first chance. A grid result of 0 returns false when showBorders is
	 * zero, and 15014 restarts the blink in its shown phase and repaints.
	 */
	public boolean handleKey(EventCode keyEvent) {
		if (super.handleKey(keyEvent)) return true;
		int eventCode = grid.handleEvent(keyEvent);
		switch (eventCode) {
		case 0:
			if (showBorders == 0)
				return false;
			break;
		case 15014:
			if (blinkTimer != null) {
				blinkTimer.stop();
				focusMarked = true;
				grid.setFocusShown(focusMarked);
				blinkTimer.startWithPeriod(1500);
			}
			renderer.repaintAll();
			return true;
		}
		sendCommand(eventCode);
		return true;
	}
	
	/**
	 * Same dispatch as handleKey, with the pointer position passed to the grid.
	 */
	public boolean handleTouch(EventCode keyEvent, int x, int y) {
		if (super.handleTouch(keyEvent, x, y)) return true;
		int eventCode = grid.handlePointer(keyEvent, x, y);
		switch (eventCode) {
		case 0:
			if (showBorders == 0)
				return false;
			break;
		case 15014:
			if (blinkTimer != null) {
				blinkTimer.stop();
				focusMarked = true;
				grid.setFocusShown(focusMarked);
				blinkTimer.startWithPeriod(1500);
			}
			renderer.repaintAll();
			return true;
		}
		sendCommand(eventCode);
		return true;
	}

	/**
	 * The highlight shows for 1500 ms and hides for 500 ms: after the flip, the period is picked
	 * from the new state. Other timers go to the base class.
	 */
	public void onTimer(AppTimer timer) {
		if (timer == blinkTimer) {
			focusMarked = !focusMarked;
			grid.setFocusShown(focusMarked);
			blinkTimer.stop();
			blinkTimer.startWithPeriod(focusMarked ? 1500 : 500);
			renderer.repaintAll();
			if (showBorders == 0)
				return;
		}
		super.onTimer(timer);
	}

	/**
	 * The second id is 1008 plus the slot; the focus image is registered with the first flag true.
	 */
	MenuItem createItem(int id, EventCode commandId, int labelId, SizedImage image, SizedImage alphaImage) {
		MenuItem btn = new MenuItem(commandId.code, 1008 + id);
		btn.setImage(image, false, false);
		btn.setImage(alphaImage, true, false);
		btn.setLabel(controller.getResources().getText(labelId));
		btn.setTextPlacement(Placement.CENTER);
		btn.setTextColor(Colors.MENU_TEXT);
		btn.setFont(controller.getFont(5));
		btn.setSelectedFont(controller.getFont(6));
		btn.setTextMode(Alignment.CENTER);
		btn.setTextPlacement(Placement.CENTER);
		return btn;
	}

	/**
	 * Gives -1 until layout has built the grid.
	 */
	public int getSelectedIndex() {
		if (grid != null)
			return grid.findFocusedIndex();
		return -1;
	}

	/**
	 * Does nothing before layout or when the focused index is out of range; otherwise sends the
	 * focused item's command.
	 */
	public void selectCurrent() {
		if (grid == null)
			return;
		int index = grid.findFocusedIndex();
		if (index < 0 || index >= grid.size()) return;
		sendCommand((grid.getItem(index)).getCommand());
	}

	
}
