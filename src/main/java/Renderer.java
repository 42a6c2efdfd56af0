public interface Renderer {
    ResultCode createDefault();

    ResultCode createEmpty();

    ResultCode createInitial();

    ResultCode createSnapshot();

    ResultCode createFrom(Rect region);

    ResultCode createWith(SizedImage matrix, Rect region, Placement align);

    ResultCode createFull(TextBuffer buffer, Rect region, Placement align3, RgbColor layout, TextFont layouter, Alignment align);

    ResultCode createScaled(Rect region, RgbColor layout);

    ResultCode createBlend(Point p, Point q, RgbColor layout);

}
