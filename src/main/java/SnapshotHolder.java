/**
 * Mutable holder for one SizedImage, null until a caller assigns it.
 */
public class SnapshotHolder
{
	public SizedImage image = null;
	
	public SnapshotHolder()
	{		
	}
}
