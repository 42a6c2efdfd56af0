class MenuChoice {
    public int value = 0;

    public static final MenuChoice NONE = new MenuChoice(0);

    public static final MenuChoice KEY_A = new MenuChoice(100);
    public static final MenuChoice KEY_B = new MenuChoice(101);
    public static final MenuChoice KEY_C = new MenuChoice(102);
    public static final MenuChoice KEY_D = new MenuChoice(103);
    public static final MenuChoice KEY_E = new MenuChoice(104);
    public static final MenuChoice KEY_F = new MenuChoice(105);
    public static final MenuChoice KEY_G = new MenuChoice(106);
    public static final MenuChoice KEY_H = new MenuChoice(107);
    public static final MenuChoice KEY_I = new MenuChoice(108);
    public static final MenuChoice KEY_J = new MenuChoice(109);
    public static final MenuChoice KEY_K = new MenuChoice(110);
    public static final MenuChoice KEY_L = new MenuChoice(111);
    public static final MenuChoice KEY_M = new MenuChoice(112);
    public static final MenuChoice KEY_N = new MenuChoice(113);

    MenuChoice(int value) {
        this.value = value;
    }
}
