public class ModeHolder {
    public ModeFlag mode = ModeFlag.NONE;
}
