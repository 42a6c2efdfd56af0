public interface StateProvider {
    ResultCode createDefault();

    ResultCode createEmpty();

    ResultCode createInitial();

    ResultCode createSnapshot();

    ResultCode createFrom(Rect region);

    ResultCode createWith(MatrixSource matrix, Rect region, Alignment3 align);

    ResultCode createFull(TextBuffer buffer, Rect region, Alignment3 align3, Layout layout, Layouter layouter, Alignment align);

    ResultCode createScaled(Rect region, Layout layout);

    ResultCode createBlend(Point p, Point q, Layout layout);

}
