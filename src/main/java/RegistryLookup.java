public interface RegistryLookup
{
	ResultCode handleText(TextHolder hint);
	ResultCode handleGeometry(RectHolder geometry);
	ResultCode handleCommand(AlignmentHolder command);
	ResultCode handleIndexed(int index, IntHolder value);
	ResultCode handleIndexedGeometry(int index, RectHolder geometry);
	ResultCode handleIndexedAction(int index, PlacementHolder arg);
	ResultCode handleKey(InputModeHolder key);
	ResultCode handleTouch(BooleanHolder touch);
}
