/**
 * Runs a camera barcode scan screen as a state machine. layout builds the panels and timers and
 * starts spawnTimer, whose tick calls startCamera to enter STATE_START and request the host's
 * preview; onPreviewStarted then switches to STATE_PLAY. In play, key 1002 or a tap takes a
 * snapshot at once, or, when the host reports ScannerStatus.ACTIVE, starts endTimer, whose tick
 * enters STATE_DECODING and asks for a delayed snapshot. Every state change runs updateMenus so
 * soft keys and panels follow the state, and draw reads the state, flag, speed and snapshot fields
 * that the timer ticks update.
 */
public class CameraScanScreen extends BaseScreen implements TimerListener
{
	/**
	 * State codes. updateMenus and handleKey switch on these same numbers written as literals, so
	 * the values must not change.
	 */
	final int
		STATE_IDLE  = 0,
		STATE_START = 1,
		STATE_PLAY  = 2,
		STATE_DECODING = 3,
		STATE_NO_CODE  = 4,
		STATE_MENU  = 5,
		STATE_EXIT  = 6;
	
	/**
	 * Assigned only by setState, startCamera and onPreviewStarted.
	 */
	int state = STATE_IDLE;
	
	PagedTextView leftPanel = null;
	PagedTextView rightPanel = null;
	PagedTextView buttonBar = null;
	ScanSession host = null;
	ImagePanel meter = null;
	
	/**
	 * Toggled on each timer3 tick. In STATE_PLAY, draw paints meter and buttonBar only while it is
	 * true, so the hint blinks. startCamera clears it, so the hint starts hidden.
	 */
	boolean flag = false;
	/**
	 * Drives the hint blink. startCamera starts it only when a hint text was chosen.
	 */
	AppTimer timer3 = null;
	/**
	 * Delay before startCamera. Its period is a registry integer.
	 */
	AppTimer spawnTimer = null;
	/**
	 * Delay between a shot request and takeDelayedSnapshot. Its period is a registry integer.
	 */
	AppTimer endTimer = null;
	/**
	 * Set by showSnapshot and cleared by reset. Together with a non-null pressedImage, it makes
	 * draw paint the snapshot and its marks.
	 */
	boolean hasPointer = false;
	SizedImage pressedImage = null;
	// animates the corner marks
	AppTimer blinkTimer = null;
	/**
	 * Range of speed, read as a percentage. shrinkMarks counts speed down from MAX_TIME and wraps
	 * it back to MAX_TIME once it would drop below MIN_TIME.
	 */
	final int
		MAX_TIME = 100,
		MIN_TIME = 40;
	/**
	 * Side of the mark square as a percentage of the smaller side of the image area computed in
	 * draw.
	 */
	int speed = 0;
	/**
	 * Holds the eight corner marks built in layout. draw reads it whenever a snapshot is shown, so
	 * layout must run before showSnapshot.
	 */
	ItemList obstacles = null;
	boolean dirty = false;
	
	/**
	 * Panels are created here but only sized and styled in layout. The timers and meter stay null
	 * until layout runs, so reset and the timer methods need layout first.
	 */
	public CameraScanScreen(ScanSession host)
	{
		super();
		this.host = host;

		leftPanel = new PagedTextView();
		rightPanel = new PagedTextView();
		buttonBar = new PagedTextView();
	}
	
	@Override
	public void layout()
	{
		super .layout();

		addSoftKey(EventCode.PAUSE, 14, EventCode.SOFTKEY_LEFT);
		addSoftKey(EventCode.CONTINUE, 15, EventCode.SOFTKEY_LEFT);
		addSoftKey(EventCode.STOP, 6, EventCode.SOFTKEY_RIGHT);

		Rect bounds = new Rect(contentBounds);
		leftPanel.setBounds(bounds);
		leftPanel.setContentPlacement(Placement.CENTER);
		leftPanel.setTextMode(Alignment.CENTER);
		leftPanel.setTextColor(Colors.NAVY);
		leftPanel.setFill(Colors.PANEL_FILL, true);
		
		IntHolder h1 = new IntHolder();
		Registry.getInstance().readInt(53, h1);
		leftPanel.setBorder(Colors.PANEL_BORDER, h1.value, true);
		leftPanel.setWrapMode(WrapMode.PAGED);
		leftPanel.setLineAlignment(Placement.DEFAULT);

		Rect rect = new Rect(contentBounds);
		IntHolder h2 = new IntHolder();
		Registry.getInstance().readInt(36, h2);
		// The registry value is used as a bottom y coordinate: height becomes that value minus the
		// top, so rightPanel ends there.
		rect.height = h2.value - rect.y;

		rightPanel.setBounds(rect);
		rightPanel.setContentPlacement(Placement.BOTTOM);
		rightPanel.setTextMode(Alignment.CENTER);
		rightPanel.setTextColor(Colors.NAVY);
		rightPanel.setFill(Colors.PANEL_FILL, true);
		
		IntHolder h3 = new IntHolder();
		Registry.getInstance().readInt(54, h3);
		rightPanel.setBorder(Colors.PANEL_BORDER, h3.value, true);
		
		meter = new ImagePanel(6);
		meter.setBounds(viewport);
		meter.setPlacement(Placement.DEFAULT);
		
		IntHolder h4 = new IntHolder();
		Registry.getInstance().readInt(44, h4);
		// buttonBar takes the meter's viewport bounds shifted down by a registry offset.
		Rect bounds2 = new Rect(meter.getBounds());
		bounds2.y += h4.value;
		buttonBar.setBounds(bounds2);
		buttonBar.setContentPlacement(Placement.CENTER);
		buttonBar.setTextMode(Alignment.CENTER);
		buttonBar.setTextColor(Colors.SCREEN_TEXT);
		buttonBar.setFill(new RgbColor(), false);
		
		buttonBar.setFont(controller.getFont(2));
		buttonBar.setWrapMode(WrapMode.SINGLE_LINE);
		buttonBar.setLineAlignment(Placement.DEFAULT);
		
		timer3 = PeriodicTimer.create(3000, true, this);
		blinkTimer = PeriodicTimer.create(10, true, this);
		IntHolder h6 = new IntHolder();
		Registry.getInstance().readInt(55, h6);
		spawnTimer = PeriodicTimer.create(h6.value, false, this);
		IntHolder h7 = new IntHolder();
		Registry.getInstance().readInt(56, h7);
		endTimer = PeriodicTimer.create(h7.value, false, this);
		// These run only after every timer exists, because scheduleCameraStart starts spawnTimer
		// and updateMenus uses the panels styled above.
		buildCornerMarks();
		updateMenus();
		scheduleCameraStart();
		renderer.repaintAll();

		if (Widget.instanceCount != 0)
			showBorders++;
	}
	
	@Override public void reset()
	{
		// Returns to STATE_IDLE with the preview stopped. setState does not touch blinkTimer, so
		// the mark animation is stopped here along with clearing the snapshot flag.
		setState(true, 0);
		hasPointer = false;
		blinkTimer.stop();
		super .reset();
	}
	
	void scheduleCameraStart()
	{
		spawnTimer.start();
	}
	
	/**
	 * Reached from spawnTimer's tick. It stops spawnTimer first so that timer cannot start the
	 * camera twice. The hint depends on whether the host is ACTIVE or only has a scanner, and on
	 * whether the input mode is KEYPAD; with showBorders zero, the ACTIVE choice wins.
	 */
	void startCamera()
	{
		spawnTimer.stop();
		InputModeHolder key = new InputModeHolder();
		Registry.getInstance().readInputMode(key);
		int msg = 0;
		// pick the message text for the host's current mode
		check:
		{
			if (host.getStatus() == ScannerStatus.ACTIVE)
			{
				msg = key.mode != InputMode.KEYPAD ? 100 : 101;

				if (showBorders == 0)
					break check;
			}
			if (host.hasScanner())
				msg = key.mode != InputMode.KEYPAD ? 67 : 68;
		}
		// msg stays 0 when neither case applies. In that case no hint text is set and timer3 stays
		// off.
		if (msg != 0)
		{
			buttonBar.setTextId(msg);
			flag = false;
			timer3.start();
		}

		// STATE_START lasts until onPreviewStarted switches to STATE_PLAY.
		state = STATE_START;
		host.startPreview();
		updateMenus();
		renderer.repaintAll();
	}
	
	/**
	 * Common path for state changes. hide stops the host preview. spawnTimer, endTimer and timer3
	 * are halted so no pending tick acts on the new state, and then the menus and viewport are
	 * refreshed.
	 */
	void setState(boolean hide, int state)
	{
		if (hide)
			host.stopPreview();

		spawnTimer.stop();
		endTimer.stop();
		timer3.stop();
		this.state = state;
		updateMenus();
		renderer.repaintRegion(viewport);
	}
	
	public void onShow()
	{
		super .onShow();
	}
	
	/**
	 * Only an active camera (START or PLAY) is stopped and parked in STATE_MENU; every other state
	 * is kept.
	 */
	public void onHide()
	{
		if ((state == STATE_START) || (state == STATE_PLAY))
			setState(true, STATE_MENU);
	}
	
	/**
	 * Dispatches by timer identity. With showBorders zero, it returns after the first matching
	 * timer, and only a timer matching none of the four reaches super.onTimer.
	 */
	public void onTimer(AppTimer timer)
	{
		if (timer == blinkTimer) {
			shrinkMarks();

			if (showBorders == 0)
				return;
		}

		if (timer == timer3) {
			flag = !flag;
			showPreview();

			if (showBorders == 0)
				return;
		}

		if (timer == spawnTimer) {
			startCamera();

			if (showBorders == 0)
				return;
		}

		if (timer == endTimer) {
			takeDelayedSnapshot();

			if (showBorders == 0)
				return;
		}

		super .onTimer(timer);
	}
	
	/**
	 * draw skips the snapshot and panels for regions other than viewport or contentBounds, so this
	 * mainly redraws the blinking hint.
	 */
	void showPreview()
	{
		renderer.repaintRegion(buttonBar.getBounds());
	}
	
	/**
	 * Paints in layers between beginPaint and endPaint. The frame comes first, then the blinking
	 * meter and hint in STATE_PLAY. The snapshot with its marks and both panels follow, but only
	 * for full viewport or content repaints. Any popup comes next, and last, in STATE_PLAY, a
	 * registry rectangle filled with Colors.FRAME.
	 */
	public void draw(Rect bounds)
	{
		if (renderer == null)
			return;

		renderer.beginPaint();
		drawFrame(bounds);

		if (state == STATE_PLAY)
		{
			if (flag)
			{
				if (meter != null)
					meter.paint(renderer);

				if (buttonBar != null)
					buttonBar.draw(renderer);
			}
		}

		if ((bounds.sameAs(viewport)) || (bounds.sameAs(contentBounds)))
		{
			if ((hasPointer) && (pressedImage != null))
			{
				renderer.drawImage(pressedImage, contentBounds, Placement.CENTER);
				
				if (obstacles.size() > 0)
				{
					IntPoint p = pressedImage.getSize();
					
					// image area centered in the content bounds
					Rect bounds2 = new Rect(contentBounds);
					bounds2.translate(new IntPoint((contentBounds.width - p.x) / 2, (contentBounds.height - p.y) / 2));
					bounds2.grow(new IntPoint(-(contentBounds.width - p.x), -(contentBounds.height - p.y)));
					
					// Example: a 200x150 image area gives size 150. At speed 100 the marks frame a
					// 150-pixel square centered in the image, and at speed 40 a 60-pixel one.
					int i, size = bounds2.width;
					if (size > bounds2.height)
						size = bounds2.height;
					// scale
					size = (size * speed) / MAX_TIME;
					
					for (i = 0; i < obstacles.size(); i++) {
						Rect obstacle = ((CornerMarkEntry)obstacles.get(i)).mark;
						// Mark coordinates are percentages of the square, but widths stay in
						// pixels. With showBorders zero, a mark ending at or before 50 is placed
						// from the square's near edge, and any other mark from the far edge minus
						// its own size. Example: an area at x 0, width 200, size 150 puts mark x 0
						// at 25, and mark x 96 width 4 at 100 + 75 - 0 - 4 = 171.
						Rect bounds3 = new Rect(bounds2);
						// x-position
						if (((obstacle.x + obstacle.width) <= 50) && (showBorders == 0))
							bounds3.x = bounds2.x + (bounds2.width / 2) - size / 2
								+ ((size * obstacle.x) / 100);
						else
							bounds3.x = bounds2.x + (bounds2.width / 2) + size / 2
								- ((size * (100 - (obstacle.x + obstacle.width))) / 100) - obstacle.width;
						// y-position
						if (((obstacle.y + obstacle.height) <= 50) && (showBorders == 0))
							bounds3.y = bounds2.y + (bounds2.height / 2) - size / 2
								+ ((size * obstacle.y) / 100);
						else
							bounds3.y = bounds2.y + (bounds2.height / 2) + size / 2
								- ((size * (100 - (obstacle.y + obstacle.height))) / 100) - obstacle.height;
						// size is unchanged
						bounds3.width = obstacle.width;
						bounds3.height = obstacle.height;

						renderer.fillRect(bounds3, Colors.ACCENT);

						if (showBorders != 0)
							break;
					}
				}
			}
		}

		if ((bounds.sameAs(viewport)) || (bounds.sameAs(contentBounds)))
		{
			if (leftPanel != null)
				leftPanel.draw(renderer);

			if (rightPanel != null)
				rightPanel.draw(renderer);
		}
		drawPopup(bounds);
		
		if (state == STATE_PLAY)
		{
			RectHolder rect = new RectHolder();
			Registry.getInstance().readRect(45, rect);
			renderer.fillRect(rect.bounds, Colors.FRAME);
		}

		renderer.endPaint();
	}
	
	/**
	 * Completes the START-to-PLAY step. Unlike setState, it leaves every timer alone, so a running
	 * hint blink continues.
	 */
	public void onPreviewStarted()
	{
		state = STATE_PLAY;
		updateMenus();
		renderer.repaintAll();
	}
	
	public void stopScanning()
	{
		setState(true, STATE_EXIT);
	}
	
	public void pauseScanning()
	{
		setState(true, STATE_MENU);
	}
	
	/**
	 * Keeps the preview running (hide false) while the no-code panel shows. Key 1002 then restarts
	 * the camera through spawnTimer.
	 */
	public void onNoCode()
	{
		setState(false, STATE_NO_CODE);
	}
	
	/**
	 * Starts the mark animation over the given image at full size. It keeps running until reset,
	 * since setState never stops blinkTimer.
	 */
	public void showSnapshot(SizedImage sprite)
	{
		hasPointer = true;
		speed = MAX_TIME;
		pressedImage = sprite;
		blinkTimer.start();
		renderer.repaintRegion(contentBounds);
	}
	
	/**
	 * One blink tick. From 100, speed runs 99 down to 40, and the next step, which would give 39,
	 * resets it to 100: a 61-tick cycle.
	 */
	void shrinkMarks()
	{
		if (--speed < MIN_TIME)
			speed = MAX_TIME;

		renderer.repaintRegion(contentBounds);
	}
	
	/**
	 * Each corner gets a 4x20 vertical bar and a 20x4 horizontal bar in a 0 to 100 square. Every
	 * bar starts at 0 or ends at 100, so draw anchors it to the matching edge.
	 */
	void buildCornerMarks()
	{
		// make corners
		obstacles = new ItemList();
		obstacles.add(new CornerMarkEntry(new Rect(0, 0, 4, 20)));
		obstacles.add(new CornerMarkEntry(new Rect(0, 80, 4, 20)));
		obstacles.add(new CornerMarkEntry(new Rect(96, 0, 4, 20)));
		obstacles.add(new CornerMarkEntry(new Rect(96, 80, 4, 20)));
		obstacles.add(new CornerMarkEntry(new Rect(0, 0, 20, 4)));
		obstacles.add(new CornerMarkEntry(new Rect(80, 0, 20, 4)));
		obstacles.add(new CornerMarkEntry(new Rect(0, 96, 20, 4)));
		obstacles.add(new CornerMarkEntry(new Rect(80, 96, 20, 4)));
	}
	
	/**
	 * The base screen sees the key first. Codes 1005 and 1006 zoom only in STATE_PLAY. Code 1002
	 * restarts the camera from EXIT, MENU or NO_CODE and shoots in PLAY; with showBorders zero, it
	 * returns false in the other states.
	 */
	public boolean handleKey(EventCode key)
	{
		if (super .handleKey(key))
			return true;

		switch (key.code)
		{
			case 1006:
				{
					if (state == STATE_PLAY) {
						zoomOut();
						return true;
					}
				}
				return false;
			case 1005:
				{
					if (state == STATE_PLAY) {
						zoomIn();
						return true;
					}
				}
				return false;
			case 1002:
				{
					switch (state)
					{
						case 6:
						case 5:
						case 4:
							{
								scheduleCameraStart();
								return true;
							}
						default:
							if (showBorders == 0)
								return false;
						case 2:
							{
								// An ACTIVE host gets the delayed shot through endTimer instead of
								// an immediate takeSnapshot.
								if (host.getStatus() == ScannerStatus.ACTIVE) {
									startShotDelay();

									if (showBorders == 0)
										return true;
								}

								takeSnapshot();
							}
							return true;
					}
				}
		}

		return false;
	}
	
	/**
	 * A CODE_2001 tap in STATE_PLAY shoots like key 1002, but with an ACTIVE host only taps inside
	 * contentBounds count. In MENU or EXIT, events go to leftPanel, and a tap inside it whose
	 * result is not 15016 sends command 15028.
	 */
	public boolean handleTouch(EventCode key, int x, int y)
	{
		if (super .handleTouch(key, x, y))
			return true;

		if (state == STATE_PLAY && key == EventCode.CODE_2001)
		{
			if (host.getStatus() == ScannerStatus.ACTIVE)
			{
				if (!contentBounds.contains(new Point(x, y)))
					return false;

				AppUtil.vibrateOnTap();
				startShotDelay();

				if (showBorders == 0)
					return false;
			}

			takeSnapshot();

			if (showBorders == 0)
				return false;
		}

		if (state == STATE_NO_CODE)
			return false;
		else if ((state == STATE_MENU) || (state == STATE_EXIT))
		{
			if (leftPanel != null)
				switch (leftPanel.dispatchMouse(key, x, y))
				{
					case 15016:
						renderer.repaintAll();
						return true;
					default:
						{
							if (key == EventCode.CODE_2001 && leftPanel.getBounds().contains(new Point(x, y))) {
								AppUtil.vibrateOnTap();
								sendCommand(15028);
								return true;
							}
						}
				}
		}

		return false;
	}
	
	/**
	 * Sets hud children 0 to 2 and both panels for the current state. Child 0 shows only in PLAY,
	 * child 1 in NO_CODE, MENU and EXIT, and child 2 in every state. With showBorders zero, each
	 * case returns after its own block.
	 */
	void updateMenus()
	{
		switch (state)
		{
			case 0:
				{
					hud.childAt(0).setEnabled(false);
					hud.childAt(0).setVisible(false);
					hud.childAt(1).setEnabled(false);
					hud.childAt(1).setVisible(false);
					hud.childAt(2).setEnabled(true);
					hud.childAt(2).setVisible(true);
					leftPanel.setVisible(false);
					rightPanel.setVisible(false);
				}
				if (showBorders == 0)
					return;
			case 1:
				{
					hud.childAt(0).setEnabled(false);
					hud.childAt(0).setVisible(false);
					hud.childAt(1).setEnabled(false);
					hud.childAt(1).setVisible(false);
					hud.childAt(2).setEnabled(true);
					hud.childAt(2).setVisible(true);
					showTopMenu(44);
					leftPanel.setVisible(true);
					rightPanel.setVisible(false);
				}
				if (showBorders == 0)
					return;
			case 2:
				{
					hud.childAt(0).setEnabled(true);
					hud.childAt(0).setVisible(true);
					hud.childAt(1).setEnabled(false);
					hud.childAt(1).setVisible(false);
					hud.childAt(2).setEnabled(true);
					hud.childAt(2).setVisible(true);
					showTopMenu(44);
					leftPanel.setVisible(false);
					rightPanel.setVisible(false);
				}
				if (showBorders == 0)
					return;
			case 3:
				{
					hud.childAt(0).setEnabled(false);
					hud.childAt(0).setVisible(false);
					hud.childAt(1).setEnabled(false);
					hud.childAt(1).setVisible(false);
					hud.childAt(2).setEnabled(true);
					hud.childAt(2).setVisible(true);
					RectHolder rect = new RectHolder();
					// DECODING moves leftPanel to a registry rectangle, and NO_CODE below puts it
					// back on contentBounds.
					Registry.getInstance().readRect(35, rect);
					Rect bounds = new Rect(rect.bounds);
					leftPanel.setBounds(bounds);
					showTopMenu(106);
					leftPanel.setVisible(true);
					rightPanel.setVisible(false);
				}
				if (showBorders == 0)
					return;
			case 4:
				{
					hud.childAt(0).setEnabled(false);
					hud.childAt(0).setVisible(false);
					hud.childAt(1).setEnabled(true);
					hud.childAt(1).setVisible(true);
					hud.childAt(2).setEnabled(true);
					hud.childAt(2).setVisible(true);
					showBottomMenu(99);
					Rect bounds = new Rect(contentBounds);
					leftPanel.setBounds(bounds);
					leftPanel.setVisible(false);
					rightPanel.setVisible(true);
				}
				if (showBorders == 0)
					return;
			case 5:
				{
					hud.childAt(0).setEnabled(false);
					hud.childAt(0).setVisible(false);
					hud.childAt(1).setEnabled(true);
					hud.childAt(1).setVisible(true);
					hud.childAt(2).setEnabled(true);
					hud.childAt(2).setVisible(true);
					showTopMenu(45);
					leftPanel.setVisible(true);
					rightPanel.setVisible(false);
				}
				if (showBorders == 0)
					return;
			case 6:
				{
					hud.childAt(0).setEnabled(false);
					hud.childAt(0).setVisible(false);
					hud.childAt(1).setEnabled(true);
					hud.childAt(1).setVisible(true);
					hud.childAt(2).setEnabled(true);
					hud.childAt(2).setVisible(true);
					showTopMenu(46);
					leftPanel.setVisible(true);
					rightPanel.setVisible(false);
				}
				return;
			default:
				return;
		}
	}
	
	/**
	 * Sets leftPanel's text with font 3, switching to font 4 when the panel reports paged text.
	 */
	void showTopMenu(int id)
	{
		leftPanel.setTextId(id);
		leftPanel.setFont(controller.getFont(3));

		if (leftPanel.isPaged())
		{
			leftPanel.setFont(controller.getFont(4));
		}
	}
	
	/**
	 * Same as showTopMenu, but for rightPanel.
	 */
	void showBottomMenu(int id)
	{
		rightPanel.setTextId(id);
		rightPanel.setFont(controller.getFont(3));

		if (rightPanel.isPaged())
		{
			rightPanel.setFont(controller.getFont(4));
		}
	}
	
	void zoomIn()
	{
		host.zoomIn();
	}
	
	void zoomOut()
	{
		host.zoomOut();
	}
	
	void takeSnapshot()
	{
		host.takeSnapshot();
	}
	
	void startShotDelay()
	{
		endTimer.start();
	}
	
	/**
	 * Enters DECODING without stopping the preview (hide false), and only then asks the host for
	 * the delayed shot.
	 */
	void takeDelayedSnapshot()
	{
		endTimer.stop();
		setState(false, STATE_DECODING);
		host.takeDelayedSnapshot();
	}
}
