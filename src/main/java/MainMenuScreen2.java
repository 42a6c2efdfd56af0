public class MainMenuScreen2 extends GameScreen {

    ImagePanel header = null;
    PagedTextView listPanel = null;
    FocusContainer softKeys = null;

    public MainMenuScreen2() {
	listPanel = new PagedTextView();
	softKeys = new FocusContainer();
    }

    public void layout() {

	super.layout();

	this.header = new ImagePanel(31);
	Rect rect = new Rect(this.viewport);
	IntHolder p = new IntHolder();
	Registry.getInstance().read(29, p);
	rect.translate(new IntPoint(0, p.value));
	this.header.setBounds(rect);
	this.header.setAlignment(Alignment3.DEFAULT);
	
	this.bindKey(EventCode.FIRE, 1, EventCode.SELECT);

	rect = new Rect(this.viewport);
	p = new IntHolder();
	Registry.getInstance().read(30, p);
	rect.translate(new IntPoint(0, p.value));
	this.listPanel.setBoundsAndRefresh(rect);
	this.listPanel.setAlignAndRefresh(Alignment3.DEFAULT);
	this.listPanel.setTextStyle(Alignment.CENTER);
	this.listPanel.setTextColor(Colors.BACKGROUND);
	this.listPanel.setText(super.controller.getText(15));
	this.listPanel.setListStyle(ListStyle.DEFAULT);
	this.listPanel.setContentAlignment(Alignment3.DEFAULT);
	this.listPanel.setTextId(30);
	
	p = new IntHolder();
	Registry.getInstance().read(17, p);
	rect = new Rect(this.viewport);
	rect.y = p.value;
	this.softKeys.setBounds(rect);
	this.softKeys.setBackgroundId(32);
	this.softKeys.setAlignment(Alignment3.ALTERNATE);
	this.softKeys.setBorder(Colors.SHADOW);
	this.softKeys.setLabel(super.controller.getText(7));
	this.softKeys.setStyle(Alignment.CENTER);
	this.softKeys.setAnchor(Alignment3.DEFAULT);
	this.softKeys.addItem(15013, 35, 8, 9);
	this.softKeys.selectItem(0);
	final IntHolder leftValue = new IntHolder();
	Registry.getInstance().read(39, leftValue);
	final IntHolder topValue = new IntHolder();
	Registry.getInstance().read(40, topValue);
	this.softKeys.moveTo(leftValue.value, topValue.value);

	if (this.renderer != null) {
	    this.renderer.refresh();
	}
    }

    public void reset() {

	super.reset();
    }

    public boolean isAnimated() {
	return true;
    }
    
    public void paintScreen(Rect rect) {

	if (this.renderer == null) {
	    return;
	}
	this.renderer.beginFrame();
	drawBackdrop(rect);
	if (this.header != null)
	    this.header.paint(this.renderer);
	if (this.listPanel != null) {
	    this.listPanel.draw(this.renderer);
	}
	if (this.softKeys != null) {
	    this.softKeys.paint(this.renderer);
	}
	drawForeground(rect);
	this.renderer.endFrame();
    }
    
    public boolean handleCommand(EventCode code) {

	if (super.handleCommand(code)) {
	    return true;
	}
	final int action = this.softKeys.handleEvent(code);
	switch (action) {
	    case 15014: {
		this.renderer.refresh();
		return true;
	    }
	    case 0: {
		if (GameScreen.showBorders != 0) {
		    break;
		}
		return false;
	    }
	}
	this.sendCommand(action);
	return true;
    }
    
    public boolean handleKey(EventCode code, final int type, final int scan_code) {

	if (super.handleKey(code, type, scan_code)) {
	    return true;
	}
	final int action = this.softKeys.handleEvent(code, type, scan_code);
	switch (action) {
	    case 15014: {
		this.renderer.refresh();
		return true;
	    }
	    case 0: {
		if (GameScreen.showBorders != 0) {
		    break;
		}
		return false;
	    }
	}
	this.sendCommand(action);
	return true;
    }
}
