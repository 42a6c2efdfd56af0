/*
 * A TextFont backed by one of four shared MIDP system fonts, picked once at construction from the
 * text style and the screen's size class; height and text width come straight from that Font.
 */
import javax.microedition.lcdui.Font;

public class SystemFont implements TextFont {

	static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	static final Font smallBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	static final Font largeBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	Font font = null;

	// Style 1 selects the bold fonts; size classes 2 to 4 select the large fonts.
	SystemFont(ScreenInfo screen, TextSpec spec) {
		int counter = AppUtil.counter;
		// Any other style gives a plain font and any other size class a small one; for example,
		// style 1 with size class 1 gives small bold.
		switch (spec.style) {
		case 1:
			switch (screen.sizeClass) {
			case 2:
			case 3:
			case 4:
				font = largeBoldFont;
				if (counter != 0) break;
				return;
			default:
				break;
			}
			font = smallBoldFont;
			if (counter != 0) break;
			return;
		default:
			break;
		}
		switch (screen.sizeClass) {
		case 2:
		case 3:
		case 4:
			font = largeFont;
			if (counter != 0) break;
			return;
		default:
			break;
		}
		font = smallFont;
	}

	public static TextFont create(ScreenInfo screen, TextSpec spec) {
		SystemFont result = new SystemFont(screen, spec);
		return result;
	}

	public Font getFont() {
		return font;
	}

	public ResultCode getHeight(IntHolder height) {
		height.value = getFont().getHeight();
		return ResultCode.SUCCESS;
	}

	public ResultCode measureText(TextBuffer text, IntHolder width) {
		int tw = 0;
		// An empty string, or anything thrown while converting or measuring, reports width 0; the
		// result is always SUCCESS.
		try {
			String s = AppUtil.toJavaString(text);
			if (s.length() > 0) tw = getFont().stringWidth(s);
		} catch (Throwable e) {
		}
		width.value = tw;
		return ResultCode.SUCCESS;
	}
	
}
