public class SnapshotHolder
{
	public SizedImage result = null;
	
	public SnapshotHolder()
	{		
	}
}
