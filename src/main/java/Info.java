public class Info {
    public int value = 0;

    Info(int value) {
        this.value = value;
    }

    static final public Info STATUS_OK = new Info(0);
    static final public Info ACTIVE = new Info(1);
}
