class ItemHolder2 extends Config2 {

	public MenuItem item;
	private final ItemGroup owner;

	ItemHolder2(ItemGroup owner, MenuItem item) {
		this.owner = owner;
		this.item = item;
	}
	
}
