public class Viewport {
    public int value = 0;

    Viewport(int value) {
        this.value = value;
    }

    static final public Viewport ACTIVE = new Viewport(1);
    static final public Viewport READY = new Viewport(2);
    static final public Viewport ERROR = new Viewport(3);
    static final public Viewport SNAPSHOT_DONE = new Viewport(4);
    static final public Viewport SNAPSHOT_FAILED = new Viewport(5);
}
