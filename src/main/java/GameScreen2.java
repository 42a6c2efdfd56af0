public class GameScreen2 extends GameScreen implements TimerListener
{
	final int
		STATE_IDLE  = 0,
		STATE_START = 1,
		STATE_PLAY  = 2,
		STATE_PAUSE = 3,
		STATE_OVER  = 4,
		STATE_MENU  = 5,
		STATE_EXIT  = 6;
	
	int state = STATE_IDLE;
	
	PagedTextView leftPanel = null;
	PagedTextView rightPanel = null;
	PagedTextView buttonBar = null;
	PlacementHolder host = null;
	ImagePanel meter = null;
	
	boolean flag = false;
	Timer2 timer3 = null;
	Timer2 spawnTimer = null;
	Timer2 endTimer = null;
	boolean hasPointer = false;
	MatrixSource pressedImage = null;
	// animates the corner marks
	Timer2 blinkTimer = null;
	final int
		MAX_TIME = 100,
		MIN_TIME = 40;
	int speed = 0;
	ItemList obstacles = null;
	boolean dirty = false;
	
	public GameScreen2(PlacementHolder host)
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

		bindKey(Key.PAUSE, 14, Key.SOFT_LEFT);
		bindKey(Key.CONTINUE, 15, Key.SOFT_LEFT);
		bindKey(Key.STOP, 6, Key.SOFT_RIGHT);

		Rect bounds = new Rect(contentBounds);
		leftPanel.setBoundsAndRefresh(bounds);
		leftPanel.setAlignAndRefresh(Alignment3.CENTER);
		leftPanel.setTextStyle(Alignment.CENTER);
		leftPanel.setTextColor(Colors.NAVY);
		leftPanel.setFooterInsets(Colors.FOOTER, true);
		
		IntHolder h1 = new IntHolder();
		Registry.get().fetch(53, h1);
		leftPanel.setPadding(Colors.PADDING, h1.value, true);
		leftPanel.setScrollMode(Style.PAGED);
		leftPanel.setTextAlign(Alignment3.DEFAULT);

		Rect rect = new Rect(contentBounds);
		IntHolder h2 = new IntHolder();
		Registry.get().fetch(36, h2);
		rect.height = h2.value - rect.y;

		rightPanel.setBoundsAndRefresh(rect);
		rightPanel.setAlignAndRefresh(Alignment3.RIGHT);
		rightPanel.setTextStyle(Alignment.CENTER);
		rightPanel.setTextColor(Colors.NAVY);
		rightPanel.setFooterInsets(Colors.FOOTER, true);
		
		IntHolder h3 = new IntHolder();
		Registry.get().fetch(54, h3);
		rightPanel.setPadding(Colors.PADDING, h3.value, true);
		
		meter = new ImagePanel(6);
		meter.setImage(viewport);
		meter.setAlignAndRefresh(Alignment3.DEFAULT);
		
		IntHolder h4 = new IntHolder();
		Registry.get().fetch(44, h4);
		Rect bounds2 = new Rect(meter.getBounds());
		bounds2.y += h4.value;
		buttonBar.setBoundsAndRefresh(bounds2);
		buttonBar.setAlignAndRefresh(Alignment3.CENTER);
		buttonBar.setTextStyle(Alignment.CENTER);
		buttonBar.setTextColor(Colors.BACKGROUND);
		buttonBar.setFooterInsets(new Layout(), false);
		
		buttonBar.setMetrics(ResourceTable.get(2));
		buttonBar.setScrollMode(Style.STYLE_1);
		buttonBar.setTextAlign(Alignment3.DEFAULT);
		
		timer3 = PeriodicTimer.create(3000, true, this);
		blinkTimer = PeriodicTimer.create(10, true, this);
		IntHolder h6 = new IntHolder();
		Registry.get().fetch(55, h6);
		spawnTimer = PeriodicTimer.create(h6.value, false, this);
		IntHolder h7 = new IntHolder();
		Registry.get().fetch(56, h7);
		endTimer = PeriodicTimer.create(h7.value, false, this);
		buildObstacles();
		updateMenus();
		onSpawnTimerTick();
		renderer.invalidateAll();

		if (Widget.instanceCount != 0)
			DEBUG_FLAG2++;
	}
	
	@Override public void reset()
	{
		setState(true, 0);
		hasPointer = false;
		blinkTimer.stop();
		super .reset();
	}
	
	void onSpawnTimerTick()
	{
		spawnTimer.start();
	}
	
	void handleEndOfRound()
	{
		spawnTimer.stop();
		ModeHolder key = new ModeHolder();
		Registry.get().fetchMode(key);
		int msg = 0;
		// pick the message text for the host's current mode
		check:
		{
			if (host.getMode() == Info.ACTIVE)
			{
				msg = key.mode != ModeFlag.NONE ? 100 : 101;

				if (DEBUG_FLAG2 == 0)
					break check;
			}
			if (host.isRunning())
				msg = key.mode != ModeFlag.NONE ? 67 : 68;
		}
		if (msg != 0)
		{
			buttonBar.setTextId(msg);
			flag = false;
			timer3.start();
		}

		state = STATE_START;
		host.resume();
		updateMenus();
		renderer.invalidateAll();
	}
	
	void setState(boolean hide, int state)
	{
		if (hide)
			host.hide();

		spawnTimer.stop();
		endTimer.stop();
		timer3.stop();
		this.state = state;
		updateMenus();
		renderer.invalidate(hide ? viewport : contentBounds);
	}
	
	public void onShow()
	{
		super .onShow();
	}
	
	public void onHide()
	{
		if ((state == STATE_START) || (state == STATE_PLAY))
			setState(true, STATE_MENU);
	}
	
	public void onTimer(Timer2 timer)
	{
		if (timer == blinkTimer) {
			decreaseSpeed();

			if (DEBUG_FLAG2 == 0)
				return;
		}

		if (timer == timer3) {
			flag = !flag;
			showPreview();

			if (DEBUG_FLAG2 == 0)
				return;
		}

		if (timer == spawnTimer) {
			handleEndOfRound();

			if (DEBUG_FLAG2 == 0)
				return;
		}

		if (timer == endTimer) {
			endGame();

			if (DEBUG_FLAG2 == 0)
				return;
		}

		super .onTimer(timer);
	}
	
	void showPreview()
	{
		renderer.invalidate(meter.getBounds());
	}
	
	public void paint(Rect bounds)
	{
		if (renderer == null)
			return;

		renderer.clear();
		layoutCells(bounds);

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
				renderer.drawImage(pressedImage, contentBounds, Alignment3.CENTER);
				
				if (obstacles.size() > 0)
				{
					IntPoint p = pressedImage.getMatrix();
					
					// image area centered in the content bounds
					Rect bounds2 = new Rect(contentBounds);
					bounds2.translate(new IntPoint((contentBounds.width - p.x) / 2, (contentBounds.height - p.y) / 2));
					bounds2.grow(new IntPoint(-(contentBounds.width - p.x), -(contentBounds.height - p.y)));
					
					int i, size = bounds2.width;
					if (size > bounds2.height)
						size = bounds2.height;
					// scale
					size = (size * speed) / MAX_TIME;
					
					for (i = 0; i < obstacles.size(); i++) {
						Obstacle obstacle = ((ObstacleCell)obstacles.get(i)).obstacle;
						Rect bounds3 = new Rect(bounds2);
						// x-position
						if (((obstacle.x + obstacle.width) <= 50) && (DEBUG_FLAG2 == 0))
							bounds3.x = bounds2.x + (bounds2.width / 2) - size / 2
								+ ((size * obstacle.x) / 100);
						else
							bounds3.x = bounds2.x + (bounds2.width / 2) + size / 2
								- ((size * (100 - (obstacle.x + obstacle.width))) / 100) - obstacle.width;
						// y-position
						if (((obstacle.y + obstacle.height) <= 50) && (DEBUG_FLAG2 == 0))
							bounds3.y = bounds2.y + (bounds2.height / 2) - size / 2
								+ ((size * obstacle.y) / 100);
						else
							bounds3.y = bounds2.y + (bounds2.height / 2) + size / 2
								- ((size * (100 - (obstacle.y + obstacle.height))) / 100) - obstacle.height;
						// size is unchanged
						bounds3.width = obstacle.width;
						bounds3.height = obstacle.height;

						renderer.drawRect(bounds3, Colors.ACCENT);

						if (DEBUG_FLAG2 != 0)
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
		drawBorders(bounds);
		
		if (state == STATE_PLAY)
		{
			RectHolder rect = new RectHolder();
			Registry.get().fetchRect(45, rect);
			renderer.drawRect(rect.bounds, Colors.FRAME);
		}

		renderer.flush();
	}
	
	public void onGameStart()
	{
		state = STATE_PLAY;
		updateMenus();
		renderer.invalidateAll();
	}
	
	public void onRestart()
	{
		setState(true, STATE_EXIT);
	}
	
	public void onMenuOpen()
	{
		setState(true, STATE_MENU);
	}
	
	public void onBack()
	{
		setState(false, STATE_OVER);
	}
	
	public void setPressedImage(MatrixSource sprite)
	{
		hasPointer = true;
		speed = MAX_TIME;
		pressedImage = sprite;
		blinkTimer.start();
		renderer.invalidate(contentBounds);
	}
	
	void decreaseSpeed()
	{
		if (--speed < MIN_TIME)
			speed = MAX_TIME;

		renderer.invalidate(contentBounds);
	}
	
	void buildObstacles()
	{
		// make corners
		obstacles = new ItemList();
		obstacles.add(new ObstacleCell(new Obstacle(0, 0, 4, 20)));
		obstacles.add(new ObstacleCell(new Obstacle(0, 80, 4, 20)));
		obstacles.add(new ObstacleCell(new Obstacle(96, 0, 4, 20)));
		obstacles.add(new ObstacleCell(new Obstacle(96, 80, 4, 20)));
		obstacles.add(new ObstacleCell(new Obstacle(0, 0, 20, 4)));
		obstacles.add(new ObstacleCell(new Obstacle(80, 0, 20, 4)));
		obstacles.add(new ObstacleCell(new Obstacle(0, 96, 20, 4)));
		obstacles.add(new ObstacleCell(new Obstacle(80, 96, 20, 4)));
	}
	
	public boolean onKeyPressed(Key key)
	{
		if (super .onKeyPressed(key))
			return true;

		switch (key.code)
		{
			case 1006:
				{
					if (state == STATE_PLAY) {
						pressDown();
						return true;
					}
				}
				return false;
			case 1005:
				{
					if (state == STATE_PLAY) {
						pressUp();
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
							{
								onSpawnTimerTick();
								return true;
							}
						default:
							if (DEBUG_FLAG2 == 0)
								return false;
						case 2:
							{
								if (host.getMode() == Info.ACTIVE) {
									startEndTimer();

									if (DEBUG_FLAG2 == 0)
										return true;
								}

								pressSelect();
							}
							return true;
					}
				}
		}

		return false;
	}
	
	public boolean onPointerPressed(Key key, int x, int y)
	{
		if (super .onPointerPressed(key, x, y))
			return true;

		if (state == STATE_PLAY)
		{
			if (host.getMode() == Info.ACTIVE)
			{
				if (!contentBounds.contains(new Point(x, y)))
					return false;

				AppUtil.startIfEnabled();
				startEndTimer();

				if (DEBUG_FLAG2 == 0)
					return false;
			}

			pressSelect();

			if (DEBUG_FLAG2 == 0)
				return false;
		}

		if (state == STATE_OVER)
			return false;
		else if ((state == STATE_MENU) || (state == STATE_EXIT))
		{
			if (leftPanel != null)
				switch (leftPanel.dispatchMouse(key, x, y))
				{
					case 15016:
						renderer.invalidateAll();
						return true;
					default:
						{
							if (leftPanel.getMetrics().contains(new Point(x, y))) {
								AppUtil.startIfEnabled();
								sendCommand(15028);
								return true;
							}
						}
				}
		}

		return false;
	}
	
	void updateMenus()
	{
		switch (state)
		{
			case 0:
				{
					hud.get(0).setEnabled(false);
					hud.get(0).setVisible(false);
					hud.get(1).setEnabled(false);
					hud.get(1).setVisible(false);
					hud.get(2).setEnabled(true);
					hud.get(2).setVisible(true);
					leftPanel.setVisible(false);
					rightPanel.setVisible(false);
				}
				if (DEBUG_FLAG2 == 0)
					return;
			case 1:
				{
					hud.get(0).setEnabled(false);
					hud.get(0).setVisible(false);
					hud.get(1).setEnabled(false);
					hud.get(1).setVisible(false);
					hud.get(2).setEnabled(true);
					hud.get(2).setVisible(true);
					showTopMenu(44);
					leftPanel.setVisible(true);
					rightPanel.setVisible(false);
				}
				if (DEBUG_FLAG2 == 0)
					return;
			case 2:
				{
					hud.get(0).setEnabled(true);
					hud.get(0).setVisible(true);
					hud.get(1).setEnabled(false);
					hud.get(1).setVisible(false);
					hud.get(2).setEnabled(true);
					hud.get(2).setVisible(true);
					showTopMenu(44);
					leftPanel.setVisible(false);
					rightPanel.setVisible(false);
				}
				if (DEBUG_FLAG2 == 0)
					return;
			case 3:
				{
					hud.get(0).setEnabled(false);
					hud.get(0).setVisible(false);
					hud.get(1).setEnabled(false);
					hud.get(1).setVisible(false);
					hud.get(2).setEnabled(true);
					hud.get(2).setVisible(true);
					RectHolder rect = new RectHolder();
					Registry.get().fetchRect(35, rect);
					Rect bounds = new Rect(rect.bounds);
					leftPanel.setBoundsAndRefresh(bounds);
					showTopMenu(106);
					leftPanel.setVisible(true);
					rightPanel.setVisible(false);
				}
				if (DEBUG_FLAG2 == 0)
					return;
			case 4:
				{
					hud.get(0).setEnabled(false);
					hud.get(0).setVisible(false);
					hud.get(1).setEnabled(false);
					hud.get(1).setVisible(false);
					hud.get(2).setEnabled(true);
					hud.get(2).setVisible(true);
					showBottomMenu(99);
					Rect bounds = new Rect(contentBounds);
					leftPanel.setBoundsAndRefresh(bounds);
					leftPanel.setVisible(false);
					rightPanel.setVisible(true);
				}
				if (DEBUG_FLAG2 == 0)
					return;
			case 5:
				{
					hud.get(0).setEnabled(false);
					hud.get(0).setVisible(false);
					hud.get(1).setEnabled(true);
					hud.get(1).setVisible(true);
					hud.get(2).setEnabled(true);
					hud.get(2).setVisible(true);
					showTopMenu(45);
					leftPanel.setVisible(true);
					rightPanel.setVisible(false);
				}
				if (DEBUG_FLAG2 == 0)
					return;
			case 6:
				{
					hud.get(0).setEnabled(false);
					hud.get(0).setVisible(false);
					hud.get(1).setEnabled(true);
					hud.get(1).setVisible(true);
					hud.get(2).setEnabled(true);
					hud.get(2).setVisible(true);
					showTopMenu(46);
					leftPanel.setVisible(true);
					rightPanel.setVisible(false);
				}
				return;
			default:
				return;
		}
	}
	
	void showTopMenu(int id)
	{
		leftPanel.setTextId(id);
		leftPanel.setMetrics(ResourceTable.get(3));

		if (leftPanel.isPaged())
		{
			leftPanel.setMetrics(ResourceTable.get(4));
		}
	}
	
	void showBottomMenu(int id)
	{
		rightPanel.setTextId(id);
		rightPanel.setMetrics(ResourceTable.get(3));

		if (rightPanel.isPaged())
		{
			rightPanel.setMetrics(ResourceTable.get(4));
		}
	}
	
	void pressUp()
	{
		host.up();
	}
	
	void pressDown()
	{
		host.down();
	}
	
	void pressSelect()
	{
		host.select();
	}
	
	void startEndTimer()
	{
		endTimer.start();
	}
	
	void endGame()
	{
		endTimer.stop();
		setState(false, STATE_PAUSE);
		host.finish();
	}
}
