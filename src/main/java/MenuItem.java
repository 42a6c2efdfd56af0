/**
 * A menu widget that maps a key or a tap to its command code, with 0 meaning no command. It paints
 * one of four image slots, chosen by its selected and active flags, and draws a label over the
 * image.
 */
public class MenuItem extends Widget
{
	int commandCode = 0;
	int keyCode = 0;
	SizedImage defaultImage = null,
		pressedImage = null,
			hoverImage = null,
			activeImage = null;
	TextBuffer label = new TextBuffer();
	Placement alignment = Placement.NONE;
	RgbColor color = new RgbColor();
	TextFont font = null;
	TextFont selectedFont = null;
	Alignment textMode = Alignment.LEFT;
	boolean selected = false;
	boolean active = false;
	boolean focusShown = true;
	Rect labelBounds = null;
	Rect selectedLabelBounds = null;

	public MenuItem(int commandCode, int keyCode)
	{
		super();
		this.commandCode = commandCode;
		this.keyCode = keyCode;
	}
	
	public void setLabelBounds(Rect labelBounds, Rect selectedLabelBounds)
	{
		this.labelBounds = labelBounds;
		this.selectedLabelBounds = selectedLabelBounds;
	}
	
	public void paint(Renderer renderer)
	{
		// An empty image slot or a hidden item paints nothing, not even the label.
		SizedImage sprite = selectImage(selected, active);

		if ((sprite != null) && (visible != false))
		{
			renderer.drawImage(sprite, bounds, placement);
			TextFont labelFont = (selected) && (selectedFont != null) ? selectedFont : font;
			Rect bounds = selected ? selectedLabelBounds : labelBounds;
			renderer.drawText(label, bounds, Placement.CENTER, color, labelFont, textMode);
		}
	}
	
	/**
	 * The hit area is the default image's size, clipped to any positive bound dimension and
	 * aligned within bounds by placement. Example: bounds 60x40 with an 80x30 image gives 60x30.
	 */
	public Rect getBounds()
	{
		if (defaultImage == null)
			return new Rect(bounds);
		IntPoint size = new IntPoint(defaultImage.getSize());
		if ((size.x > bounds.width) && (bounds.width > 0))
			size.x = bounds.width;
		if ((size.y > bounds.height) && (bounds.height > 0))
			size.y = bounds.height;
		Point origin = alignPoint(bounds, size, placement);
		return new Rect(origin, size);
	}
	
	public int commandForKey(EventCode key)
	{
		if (enabled != false) {
			// CODE_1002 triggers any enabled item. Any other key must match this item's keyCode.
			if ((key == EventCode.CODE_1002) || (key.code == keyCode))
				return commandCode;
		}

		return 0;
	}
	
	public int getCommand()
	{
		return commandCode;
	}
	
	public int commandForPointer(EventCode key, int x, int y)
	{
		if (enabled != false) {
			if (key == EventCode.CODE_2001) {
				if (getBounds().contains(new Point(x, y))) {
					AppUtil.vibrateOnTap();
					return commandCode;
				}
			}
		}

		return 0;
	}
	
	public void setLabel(TextBuffer text)
	{
		label = new TextBuffer(text);
	}
	
	public TextBuffer getLabel()
	{
		return label;
	}
	
	public void setTextPlacement(Placement alignment)
	{
		this.alignment = alignment;
	}
	
	public void setTextColor(RgbColor color)
	{
		this.color = color;
	}
	
	public void setFont(TextFont font)
	{
		this.font = font;
	}
	
	public void setSelectedFont(TextFont selectedFont)
	{
		this.selectedFont = selectedFont;
	}
	
	public void setTextMode(Alignment textMode)
	{
		this.textMode = textMode;
	}
	
	/**
	 * With PagedTextView.debugFlag false, exactly one slot is set: pressed and active fills
	 * activeImage, pressed alone fills pressedImage, active alone fills hoverImage, and neither
	 * fills defaultImage.
	 */
	public void setImage(SizedImage image, boolean pressed, boolean active)
	{
		boolean b1 = PagedTextView.debugFlag;

		if (pressed) {
			if (active) {
				activeImage = image;

				if (b1 == false)
					return;
			}

			pressedImage = image;

			if (b1 == false)
				return;
		}

		if (active) {
			hoverImage = image;

			if (b1 == false)
				return;
		}

		defaultImage = image;
	}
	
	/**
	 * The pressed slots are used only while focusShown is true.
	 */
	SizedImage selectImage(boolean pressed, boolean active)
	{
		if ((pressed) && (focusShown != false)) {
			if (active)
				return activeImage;

			return pressedImage;
		}

		if (active)
			return hoverImage;

		return defaultImage;
	}
	
	public void setSelected(boolean marked)
	{
		selected = marked;
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	
	public void setFocusShown(boolean visible)
	{
		focusShown = visible;
	}
}
