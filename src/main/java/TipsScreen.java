public class TipsScreen extends BaseScreen {

    ImagePanel header = null;
    PagedTextView listPanel = null;
    ButtonGroup softKeys = null;

    public TipsScreen() {
	listPanel = new PagedTextView();
	softKeys = new ButtonGroup();
    }

    public void layout() {

	super.layout();

	this.header = new ImagePanel(31);
	Rect rect = new Rect(this.viewport);
	IntHolder p = new IntHolder();
	Registry.getInstance().readInt(29, p);
	rect.translate(new IntPoint(0, p.value));
	this.header.setBounds(rect);
	this.header.setPlacement(Placement.DEFAULT);
	
	this.addSoftKey(EventCode.FIRE, 1, EventCode.SELECT);

	rect = new Rect(this.viewport);
	p = new IntHolder();
	Registry.getInstance().readInt(30, p);
	rect.translate(new IntPoint(0, p.value));
	this.listPanel.setBounds(rect);
	this.listPanel.setContentPlacement(Placement.DEFAULT);
	this.listPanel.setTextMode(Alignment.CENTER);
	this.listPanel.setTextColor(Colors.SCREEN_TEXT);
	this.listPanel.setFont(super.controller.getFont(15));
	this.listPanel.setWrapMode(WrapMode.WRAP);
	this.listPanel.setLineAlignment(Placement.DEFAULT);
	this.listPanel.setTextId(30);
	
	p = new IntHolder();
	Registry.getInstance().readInt(17, p);
	rect = new Rect(this.viewport);
	rect.y = p.value;
	this.softKeys.setBounds(rect);
	this.softKeys.setBackgroundId(32);
	this.softKeys.setTextPlacement(Placement.ALTERNATE);
	this.softKeys.setTextColor(Colors.BUTTON_TEXT);
	this.softKeys.setFont(super.controller.getFont(7));
	this.softKeys.setTextMode(Alignment.CENTER);
	this.softKeys.setPlacement(Placement.TOP);
	this.softKeys.addItem(15013, 35, 8, 9);
	this.softKeys.selectItem(0);
	final IntHolder leftValue = new IntHolder();
	Registry.getInstance().readInt(39, leftValue);
	final IntHolder topValue = new IntHolder();
	Registry.getInstance().readInt(40, topValue);
	this.softKeys.setTextOffset(leftValue.value, topValue.value);

	if (this.renderer != null) {
	    this.renderer.repaintAll();
	}
    }

    public void reset() {

	super.reset();
    }

    public boolean hasBand() {
	return true;
    }
    
    public void draw(Rect rect) {

	if (this.renderer == null) {
	    return;
	}
	this.renderer.beginPaint();
	drawFrame(rect);
	if (this.header != null)
	    this.header.paint(this.renderer);
	if (this.listPanel != null) {
	    this.listPanel.draw(this.renderer);
	}
	if (this.softKeys != null) {
	    this.softKeys.paint(this.renderer);
	}
	drawPopup(rect);
	this.renderer.endPaint();
    }
    
    public boolean handleKey(EventCode code) {

	if (super.handleKey(code)) {
	    return true;
	}
	final int action = this.softKeys.handleEvent(code);
	switch (action) {
	    case 15014: {
		this.renderer.repaintAll();
		return true;
	    }
	    case 0: {
		if (BaseScreen.showBorders != 0) {
		    break;
		}
		return false;
	    }
	}
	this.sendCommand(action);
	return true;
    }
    
    public boolean handleTouch(EventCode code, final int type, final int scan_code) {

	if (super.handleTouch(code, type, scan_code)) {
	    return true;
	}
	final int action = this.softKeys.handlePointer(code, type, scan_code);
	switch (action) {
	    case 15014: {
		this.renderer.repaintAll();
		return true;
	    }
	    case 0: {
		if (BaseScreen.showBorders != 0) {
		    break;
		}
		return false;
	    }
	}
	this.sendCommand(action);
	return true;
    }
}
