/**
 * Reads typed configuration values. Integers, rectangles and placements are looked up by numeric
 * index, and each value comes back in a holder argument alongside a ResultCode.
 */
public interface RegistryLookup
{
	ResultCode readPlatformName(TextHolder hint);
	ResultCode readScreenBounds(RectHolder geometry);
	ResultCode readOrientation(AlignmentHolder command);
	ResultCode readInt(int index, IntHolder value);
	ResultCode readRect(int index, RectHolder geometry);
	ResultCode readPlacement(int index, PlacementHolder arg);
	ResultCode readInputMode(InputModeHolder key);
	ResultCode readTapVibration(BooleanHolder touch);
}
