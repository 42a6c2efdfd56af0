/**
 * List entry that wraps one MenuItem for a MenuGrid's item list and keeps a reference to that
 * grid.
 */
class MenuItemEntry extends ListEntry {

	public MenuItem item;
	private final MenuGrid owner;

	MenuItemEntry(MenuGrid owner, MenuItem item) {
		this.owner = owner;
		this.item = item;
	}
	
}
