/**
 * List entry that holds one ImageButton of a ButtonGroup.
 */
class ButtonEntry extends ListEntry {

	public ImageButton item;
	private final ButtonGroup owner;

	ButtonEntry(ButtonGroup owner, ImageButton item) {
		this.owner = owner;
		this.item = null;
		this.item = item;
	}
	
}
