/*
 * Implements Renderer on MIDP lcdui. Drawing calls take the Graphics object from the AppCanvas
 * singleton and report problems through a ResultCode. Repaint calls pass their rectangle both to
 * the canvas and to BarcodeScanner. beginPaint and endPaint only report success. Image and text
 * placement turn a Placement code into an anchor point inside the hint rectangle.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsRenderer implements Renderer
{
	public static Renderer create()
	{
		return new GraphicsRenderer();
	}
	
	GraphicsRenderer() { }
	
	@Override public ResultCode beginPaint()
	{
		return ResultCode.SUCCESS;
	}
	
	public ResultCode endPaint()
	{
		return ResultCode.SUCCESS;
	}
	
	/**
	 * A whole-screen repaint uses the device screen rectangle from BarCodeDecoder.
	 */
	public ResultCode repaintAll()
	{
		return repaintRegion(BarCodeDecoder.getDeviceInfo().screenRect);
	}
	
	/**
	 * Canvas.repaint only queues the region, and the system paints it later. The same rectangle
	 * also goes to BarcodeScanner.setSizeHint.
	 */
	public ResultCode repaintRegion(Rect hint)
	{
		AppCanvas.getInstance().repaint(hint.x, hint.y, hint.width, hint.height);
		BarcodeScanner.setSizeHint(hint);
		return ResultCode.SUCCESS;
	}
	
	public ResultCode repaintAllNow()
	{
		return repaintRegionNow(BarCodeDecoder.getDeviceInfo().screenRect);
	}
	
	/**
	 * Unlike repaintRegion, serviceRepaints blocks until the queued paint has run, and the
	 * rectangle goes to BarcodeScanner.setRegion instead.
	 */
	public ResultCode repaintRegionNow(Rect hint)
	{
		AppCanvas canvas = AppCanvas.getInstance();
		canvas.repaint(hint.x, hint.y, hint.width, hint.height);
		BarcodeScanner.setRegion(hint);
		// forced paint
		canvas.serviceRepaints();
		return ResultCode.SUCCESS;
	}
	
	/**
	 * sprite must be a BitmapSource. Codes map to anchors: 1 top-left, 2 top-center, 3 top-right,
	 * 4 middle-left, 0 and 5 centered, 6 middle-right, 7 bottom-left, 8 bottom-center, 9
	 * bottom-right; any other code returns UNSUPPORTED. Example: hint (10,20,100,50) with a 40x30
	 * image centered gives top-left (40,30).
	 */
	public ResultCode drawImage(SizedImage sprite, Rect hint, Placement alignment)
	{
		int counter = AppUtil.counter;

		if ((sprite == null) || (hint == null) || (alignment == null))
			return ResultCode.RENDER_BAD_ARGUMENT;

		Image image = ((BitmapSource)sprite).getImage();
		
		if (image == null)
			return ResultCode.RENDER_BAD_ARGUMENT;

		IntPoint size = new IntPoint(image.getWidth(), image.getHeight());
		Point p = new Point();
		
		switch (alignment.code)
		{
			case 0:
			case 5:
				{
					p.x = hint.x + ((hint.width - size.x) / 2);
					p.y = hint.y + ((hint.height - size.y) / 2);
					break;
				}
			case 4:
				{
					p.x = hint.x;
					p.y = hint.y + ((hint.height - size.y) / 2);
					break;
				}
			case 3:
				{
					p.x = hint.x + hint.width - size.x;
					p.y = hint.y;
					break;
				}
			case 1:
				{
					p.x = hint.x;
					p.y = hint.y;
					break;
				}
			case 9:
				{
					p.x = hint.x + hint.width - size.x;
					p.y = hint.y + hint.height - size.y;
					break;
				}
			case 8:
				{
					p.x = hint.x + ((hint.width - size.x) / 2);
					p.y = hint.y + hint.height - size.y;
					break;
				}
			case 7:
				{
					p.x = hint.x;
					p.y = hint.y + hint.height - size.y;
					break;
				}
			case 6:
				{
					p.x = hint.x + hint.width - size.x;
					p.y = hint.y + ((hint.height - size.y) / 2);
					break;
				}
			case 2:
				{
					p.x = hint.x + ((hint.width - size.x) / 2);
					p.y = hint.y;
					break;
				}
			default:
				return ResultCode.UNSUPPORTED;
		}

		// Nothing is drawn while AppUtil.counter, read at entry, is nonzero, though argument and
		// placement errors are still reported first.
		if (counter != 0)
			return ResultCode.UNSUPPORTED;

		Graphics g = AppCanvas.getInstance().getGraphics();

		if (g != null) {
			g.drawImage(image, p.x, p.y, Graphics.TOP | Graphics.LEFT);
			return ResultCode.SUCCESS;
		}
		return ResultCode.RENDER_NO_GRAPHICS;
	}
	
	/**
	 * Accepts only Alignment values 0 and 1, and picker must be a SystemFont. Text wider than the
	 * hint loses one character at a time, with "..." appended, until it fits. If even "..." alone
	 * does not fit, the loop ends with an empty string.
	 */
	public ResultCode drawText(TextBuffer text, Rect hint, Placement alignment, RgbColor color, TextFont picker, Alignment alignment2)
	{
		int counter = AppUtil.counter;

		if ((text == null) || (hint == null) || (alignment == null) || (color == null)
			|| (picker == null) || (alignment2 == null))
			return ResultCode.RENDER_BAD_ARGUMENT;

		switch (alignment2.value)
		{
			case 0:
			case 1:
				break;
			default:
				return ResultCode.RENDER_BAD_ALIGNMENT;
		}

		if (counter == 0) {
			TextBuffer text2 = new TextBuffer(text);
			SystemFont picker2 = (SystemFont)picker;
			IntHolder ascent = new IntHolder();
			picker2.getHeight(ascent);
			IntHolder textWidth = new IntHolder();
			picker2.measureText(text2, textWidth);
			
			// shorten the text and append an ellipsis until it fits
			if (textWidth.value > hint.getWidth()) {
				do {
					text2.remove(text2.length() - 1, 1);
					TextBuffer text3 = new TextBuffer(text2);
					text3.append(AppUtil.fromJavaString("..."));
					picker2.measureText(text3, textWidth);

					if (textWidth.value <= hint.getWidth()) {
						text2 = text3;

						if (counter == 0)
							break;
					}
				}
				while (text2.length() > 0);
			}

			Point p = new Point();
			
			// y is the text's bottom edge, matching the BOTTOM anchor used below. Middle rows
			// therefore add the font height to a centered top, and every row is raised 2 pixels.
			// Example: hint y 0, height 30, font height 14, centered gives 0 + 8 - 2 + 14 = 20.
			switch (alignment.code)
			{
				case 4:
					{
						p.x = hint.x;
						p.y = hint.y + ascent.value + ((hint.height - ascent.value) / 2) - 2;
						break;
					}
				case 3:
					{
						p.x = hint.x + hint.width - textWidth.value;
						p.y = hint.y + ascent.value - 2;
						break;
					}
				case 1:
					{
						p.x = hint.x;
						p.y = hint.y + ascent.value - 2;
						break;
					}
				case 2:
					{
						p.x = hint.x + ((hint.width - textWidth.value) / 2);
						p.y = hint.y + ascent.value - 2;
						break;
					}
				case 6:
					{
						p.x = hint.x + hint.width - textWidth.value;
						p.y = hint.y + ascent.value + ((hint.height - ascent.value) / 2) - 2;
						break;
					}
				case 5:
				case 0:
					{
						p.x = hint.x + ((hint.width - textWidth.value) / 2);
						p.y = hint.y + ((hint.height - ascent.value) / 2) - 2 + ascent.value;
						break;
					}
				case 9:
					{
						p.x = hint.x + hint.width - textWidth.value;
						p.y = hint.y + hint.height - 2;
						break;
					}
				case 8:
					{
						p.x = hint.x + ((hint.width - textWidth.value) / 2);
						p.y = hint.y + hint.height - 2;
						break;
					}
				case 7:
					{
						p.x = hint.x;
						p.y = hint.y + hint.height - 2;
						break;
					}
				default:
					return ResultCode.UNSUPPORTED;
			}

			Graphics g = AppCanvas.getInstance().getGraphics();

			if (g != null) {
				g.setFont(picker2.getFont());
				g.setColor(toRgb(color));
				g.drawString(AppUtil.toJavaString(text2), p.x, p.y, Graphics.BOTTOM
					| Graphics.LEFT);
				return ResultCode.SUCCESS;
			}
			return ResultCode.RENDER_NO_GRAPHICS;
		}

		return ResultCode.RENDER_BAD_ALIGNMENT;
	}
	
	public ResultCode fillRect(Rect hint, RgbColor color)
	{
		if ((hint == null) || (color == null))
			return ResultCode.RENDER_BAD_ARGUMENT;

		Graphics g = AppCanvas.getInstance().getGraphics();

		if (g != null) {
			g.setColor(toRgb(color));
			g.fillRect(hint.x, hint.y, hint.width, hint.height);
			return ResultCode.SUCCESS;
		}
		return ResultCode.RENDER_NO_GRAPHICS;
	}
	
	public ResultCode drawLine(Point from, Point to, RgbColor color)
	{
		if ((from == null) || (to == null) || (color == null))
			return ResultCode.RENDER_BAD_ARGUMENT;
		
		Graphics g = AppCanvas.getInstance().getGraphics();
		if (g != null) {
			g.setColor(toRgb(color));
			g.drawLine(from.x, from.y, to.x, to.y);
			return ResultCode.SUCCESS;
		}
		return ResultCode.RENDER_NO_GRAPHICS;
	}
	
	/**
	 * Packs the channels as 0xRRGGBB for Graphics.setColor, keeping only the low 8 bits of each.
	 * Red 200, green 100, blue 50 gives 0xC86432.
	 */
	int toRgb(RgbColor color)
	{
		int r = (color.red & 0xFF) << 16;
		int g = (color.green & 0xFF) << 8;
		int b = (color.blue & 0xFF) << 0;
		return r | g | b;
	}
	
	public static void releaseResources()
	{
	}
}
