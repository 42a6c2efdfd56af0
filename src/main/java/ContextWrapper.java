public class ContextWrapper extends Config2
{
	private final ItemGrid context;
	
	public ContextWrapper(ItemGrid grid)
	{
		this.context = grid;
	}
}
