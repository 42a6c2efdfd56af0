// One corner mark of the viewfinder, in percent of the image area.
class ObstacleCell extends Config2 {

	public Rect obstacle;

	ObstacleCell(Rect obstacle) {
		this.obstacle = obstacle;
	}
}
