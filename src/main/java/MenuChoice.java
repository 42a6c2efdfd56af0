/**
 * Menu choices as shared instances, each carrying an int value: NONE holds 0 and the named choices
 * hold consecutive values 100 through 113 in declaration order. The constructor is
 * package-private, so outside the package only these instances exist. value is public and not
 * final, so assigning it changes the shared constant for every holder.
 */
class MenuChoice {
    public int value = 0;

    public static final MenuChoice NONE = new MenuChoice(0);

    public static final MenuChoice ENTER_CODE = new MenuChoice(100);
    public static final MenuChoice HISTORY = new MenuChoice(101);
    public static final MenuChoice FAVOURITES = new MenuChoice(102);
    public static final MenuChoice SETTINGS = new MenuChoice(103);
    public static final MenuChoice SCAN = new MenuChoice(104);
    public static final MenuChoice HELP = new MenuChoice(105);
    public static final MenuChoice ABOUT = new MenuChoice(106);
    public static final MenuChoice TIPS = new MenuChoice(107);
    public static final MenuChoice DELETE_ALL = new MenuChoice(108);
    public static final MenuChoice KEY_J = new MenuChoice(109);
    public static final MenuChoice KEY_K = new MenuChoice(110);
    public static final MenuChoice KEY_L = new MenuChoice(111);
    public static final MenuChoice KEY_M = new MenuChoice(112);
    public static final MenuChoice KEY_N = new MenuChoice(113);

    MenuChoice(int value) {
        this.value = value;
    }
}
