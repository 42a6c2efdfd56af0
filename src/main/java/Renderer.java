/**
 * Drawing surface that views paint through: begin and end calls, whole or regional repaint
 * requests, and drawing of images, text, filled rectangles and lines, each answering with a
 * ResultCode.
 */
public interface Renderer {
    ResultCode beginPaint();

    ResultCode endPaint();

    ResultCode repaintAll();

    ResultCode repaintAllNow();

    ResultCode repaintRegion(Rect region);

    ResultCode drawImage(SizedImage matrix, Rect region, Placement align);

    ResultCode drawText(TextBuffer buffer, Rect region, Placement align3, RgbColor layout, TextFont layouter, Alignment align);

    ResultCode fillRect(Rect region, RgbColor layout);

    ResultCode drawLine(Point p, Point q, RgbColor layout);

}
