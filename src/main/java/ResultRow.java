/**
 * Holds an element type, two texts and the panel shown for the type.
 */
class ResultRow extends ListCell
{
	/**
	 * Chooses the icon below; it must be non-null, because the constructor switches on its code.
	 */
	public ResultKind type;
	public TextBuffer text;
	/**
	 * Second text; ResultListView passes an empty one and draws only text.
	 */
	public TextBuffer detail;
	/**
	 * Null when the kind has no icon; drawCell checks for that before painting.
	 */
	public ImagePanel icon;
	private final ResultListView list;
	
    public ResultRow(final ResultListView list,
    					 ResultKind type, 
                         TextBuffer left, TextBuffer right) {
    	super(list);
		this.list = list;
    	
    	this.type = null;
    	this.text = null;
    	this.detail = null;
    	this.icon = null;

    	this.type = type;
    	this.text = left;
    	this.detail = right;
    	
    	//-------------------------------------------------------------------------
    	// Load the panel for the element type
    	//-------------------------------------------------------------------------
		int panel = -1;
    	// Icon per kind code: text 43, URL and product share 44, phone 41, SMS 42, contact 40;
    	// NONE and unknown codes get no icon.
    	switch(this.type.code) {
    	case 1: panel = 43; break;
    	case 2: panel = 44; break;
    	case 12: panel = 44; break;
    	case 4: panel = 41; break;
    	case 3: panel = 42; break;
    	case 5: panel = 40; break;
        default: break;
    	}
		if (panel >= 0) {
	    	this.icon = new ImagePanel(panel);
	        // LEFT keeps the icon at the left of whatever bounds the list gives it.
	        this.icon.setPlacement(Placement.LEFT);
		} else {
	    	this.icon = null;
		}
	}
}
