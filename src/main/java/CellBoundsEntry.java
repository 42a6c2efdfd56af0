/**
 * List entry holding one cell rectangle for a ListView.
 */
class CellBoundsEntry extends ListEntry {

	Rect bounds;
	private final ListView owner;

	public CellBoundsEntry(ListView owner, Rect bounds) {
		this.owner = owner;
		this.bounds = bounds;
	}
	
}
