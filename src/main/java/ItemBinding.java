class ItemBinding extends Config2 {

	public Panel item;
	private final FocusContainer owner;

	ItemBinding(FocusContainer owner, Panel item) {
		this.owner = owner;
		this.item = null;
		this.item = item;
	}
	
}
