public class ResultHolder
{
	public MatrixSource result = null;
	
	public ResultHolder()
	{		
	}
}
