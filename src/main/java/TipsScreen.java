/**
 * Shows a tip image, centred wrapped tip text and a single start button, with a back soft key.
 * layout places each widget in the viewport using offsets read from Registry, and draw paints them
 * in order inside one beginPaint/endPaint pair. Key and touch events go first to the base screen,
 * then to the button. The button's result decides whether to repaint, decline the event or forward
 * it as a command.
 */
public class TipsScreen extends BaseScreen {

    ImagePanel tipImage = null;
    PagedTextView tipText = null;
    ButtonGroup startButton = null;

    public TipsScreen() {
	tipText = new PagedTextView();
	startButton = new ButtonGroup();
    }

    public void layout() {

	super.layout();

	// A new image panel is made on every layout, while the text and button kept from the
	// constructor are only reconfigured.
	this.tipImage = new ImagePanel(31);
	Rect rect = new Rect(this.viewport);
	IntHolder p = new IntHolder();
	// Registry value 29 shifts the image down from the viewport top; value 30 below does the same
	// for the text.
	Registry.getInstance().readInt(29, p);
	rect.translate(new IntPoint(0, p.value));
	this.tipImage.setBounds(rect);
	this.tipImage.setPlacement(Placement.DEFAULT);
	
	this.addSoftKey(EventCode.KEY_BACK, 1, EventCode.SOFTKEY_RIGHT);

	rect = new Rect(this.viewport);
	p = new IntHolder();
	Registry.getInstance().readInt(30, p);
	rect.translate(new IntPoint(0, p.value));
	this.tipText.setBounds(rect);
	this.tipText.setContentPlacement(Placement.DEFAULT);
	this.tipText.setTextMode(Alignment.CENTER);
	this.tipText.setTextColor(Colors.SCREEN_TEXT);
	this.tipText.setFont(super.controller.getFont(15));
	this.tipText.setWrapMode(WrapMode.WRAP);
	this.tipText.setLineAlignment(Placement.DEFAULT);
	this.tipText.setTextId(30);
	
	p = new IntHolder();
	Registry.getInstance().readInt(17, p);
	rect = new Rect(this.viewport);
	// The button's top is set to the Registry value outright, not added as an offset like the
	// image and text.
	rect.y = p.value;
	this.startButton.setBounds(rect);
	this.startButton.setBackgroundId(32);
	this.startButton.setTextPlacement(Placement.CENTER);
	this.startButton.setTextColor(Colors.BUTTON_TEXT);
	this.startButton.setFont(super.controller.getFont(7));
	this.startButton.setTextMode(Alignment.CENTER);
	this.startButton.setPlacement(Placement.TOP);
	this.startButton.addItem(15013, 35, 8, 9);
	this.startButton.selectItem(0);
	// Values 39 and 40 become the left and top text offsets inside the button.
	final IntHolder leftValue = new IntHolder();
	Registry.getInstance().readInt(39, leftValue);
	final IntHolder topValue = new IntHolder();
	Registry.getInstance().readInt(40, topValue);
	this.startButton.setTextOffset(leftValue.value, topValue.value);

	// Without a renderer nothing is repainted here.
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
	if (this.tipImage != null)
	    this.tipImage.paint(this.renderer);
	if (this.tipText != null) {
	    this.tipText.draw(this.renderer);
	}
	if (this.startButton != null) {
	    this.startButton.paint(this.renderer);
	}
	// The popup is drawn after the widgets so it lies on top of them.
	drawPopup(rect);
	this.renderer.endPaint();
    }
    
    public boolean handleKey(EventCode code) {

	if (super.handleKey(code)) {
	    return true;
	}
	// Result 15014 only repaints and counts as handled. Result 0 declines the key unless
	// showBorders is nonzero, in which case it falls through to sendCommand. Any other value is
	// sent as a command.
	final int action = this.startButton.handleEvent(code);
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
	// Pointer events get the same result handling as handleKey.
	final int action = this.startButton.handlePointer(code, type, scan_code);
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
