// One corner mark of the viewfinder, in percent of the image area.
class CornerMarkEntry extends ListEntry {

	public Rect mark;

	CornerMarkEntry(Rect obstacle) {
		// The given Rect is stored as it is, not copied.
		this.mark = obstacle;
	}
}
