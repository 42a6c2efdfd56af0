/**
 * A variant of the control screen with a single-item menu and no animation.
 */
public class SingleActionResultScreen extends ResultScreen {
    public SingleActionResultScreen(ParsedResult element) {
        // No playback is asked for, and this buildLayout starts neither a playback nor an
        // auto-open timer.
        super(element, false); 
    }
    /**
     * Builds the menu, the image for the element type and the title text.
     */
	void buildLayout() {
        new Rect(contentBounds);
        Placement valign_b = Placement.CENTER;
        
        addSoftKey(EventCode.CODE_15011, 1, EventCode.CODE_1001);
                
        //-------------------------------------------------------------------
        // Show the appropriate image and title text, using different
        // layouts for each element type.
        //-------------------------------------------------------------------
        if (this.element != null) {
            addSoftKey(EventCode.CODE_15012, 11, EventCode.CODE_1000);
            
            // Unlike the base class, every non-null element gets the menu, with one 15037 button,
            // so refreshLayout always takes the menu layout.
            this.focus = new ButtonGroup();
            this.focus.setBackgroundId(32);
            this.focus.setTextPlacement(Placement.BOTTOM);
            this.focus.setTextColor(Colors.BUTTON_TEXT);
            this.focus.setFont(controller.getFont(7));
            this.focus.setTextMode(Alignment.CENTER);
            this.focus.setPlacement(Placement.CENTER);

            this.focus.addItem(15037, 35, 8, 9);
            this.focus.selectItem(0);

            {
                IntHolder irecv1 = new IntHolder();
                Registry.getInstance().readInt(39, irecv1);
                IntHolder irecv2 = new IntHolder();
                Registry.getInstance().readInt(40, irecv2);
                this.focus.setTextOffset(irecv1.value, irecv2.value);
            }

            // Codes 2 and 12 share image 55, and only code 1 aligns lines to the top; other codes
            // leave mainPanel null and paint no image.
            switch(element.getType().code) {
            case 1: this.mainPanel = new ImagePanel(54); valign_b = Placement.TOP; break;
            case 3: this.mainPanel = new ImagePanel(53); break;
            case 2:
            case 12: this.mainPanel = new ImagePanel(55); break;
            case 4: this.mainPanel = new ImagePanel(52); break;
            case 5: this.mainPanel = new ImagePanel(51); break;
            }
            {
                // The image area is placed as in the base class: the viewport moved down by the
                // value under key 25.
                final Rect e = new Rect(this.viewport);
                IntHolder irecv = new IntHolder();
                Registry.getInstance().readInt(25, irecv);
                
                e.translate(new IntPoint(0, irecv.value));
                if (this.mainPanel != null) {
                    this.mainPanel.setBounds(e);
                    this.mainPanel.setPlacement(Placement.CENTER);
                }
            }
        }
        
        //---------------------------------------------------------------------
        // Set up the title text.
        //---------------------------------------------------------------------
        textView.setContentPlacement(Placement.CENTER);
        // Content placement is fixed to CENTER here; only the line alignment depends on the type.
        textView.setTextMode(Alignment.CENTER);
        textView.setTextColor(Colors.SCREEN_TEXT);
        textView.setFont(this.controller.getFont(8));
        textView.setWrapMode(WrapMode.WRAP_NO_ORPHAN);
        textView.setLineAlignment(valign_b);
        // The inherited refreshLayout sizes the text and menu for the current expanded state, so
        // it must follow the styles above.
        refreshLayout();

        renderer.repaintAll();
	}
}
