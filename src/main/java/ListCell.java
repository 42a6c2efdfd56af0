/**
 * List entry that keeps a reference to the ListView it belongs to.
 */
public class ListCell extends ListEntry
{
	private final ListView context;
	
	public ListCell(ListView grid)
	{
		this.context = grid;
	}
}
