class BoundsBinding extends Config2 {

	Rect bounds;
	private final ItemGrid owner;

	public BoundsBinding(ItemGrid owner, Rect bounds) {
		this.owner = owner;
		this.bounds = bounds;
	}
	
}
