public class PointsElement extends Element
{

    public PointsElement(TextBuffer points)
    {
        super(ContactSchema.POINTS);
        m_Points = new TextBuffer();
        if(points != null)
            m_Points = new TextBuffer(points);
    }

    public TextBuffer m_Points;
}
