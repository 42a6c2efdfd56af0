public class TextResult extends ParsedResult
{

    public TextResult(TextBuffer points)
    {
        super(ResultKind.POINTS);
        m_Points = new TextBuffer();
        if(points != null)
            m_Points = new TextBuffer(points);
    }

    public TextBuffer m_Points;
}
