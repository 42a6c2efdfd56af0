class KeyCode {
    public int value = 0;

    public static final KeyCode NONE = new KeyCode(0);

    public static final KeyCode KEY_A = new KeyCode(100);
    public static final KeyCode KEY_B = new KeyCode(101);
    public static final KeyCode KEY_C = new KeyCode(102);
    public static final KeyCode KEY_D = new KeyCode(103);
    public static final KeyCode KEY_E = new KeyCode(104);
    public static final KeyCode KEY_F = new KeyCode(105);
    public static final KeyCode KEY_G = new KeyCode(106);
    public static final KeyCode KEY_H = new KeyCode(107);
    public static final KeyCode KEY_I = new KeyCode(108);
    public static final KeyCode KEY_J = new KeyCode(109);
    public static final KeyCode KEY_K = new KeyCode(110);
    public static final KeyCode KEY_L = new KeyCode(111);
    public static final KeyCode KEY_M = new KeyCode(112);
    public static final KeyCode KEY_N = new KeyCode(113);

    KeyCode(int value) {
        this.value = value;
    }
}
