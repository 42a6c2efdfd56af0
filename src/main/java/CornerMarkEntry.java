// One corner mark of the viewfinder, in percent of the image area.
class CornerMarkEntry extends ListEntry {

	public Rect obstacle;

	CornerMarkEntry(Rect obstacle) {
		this.obstacle = obstacle;
	}
}
