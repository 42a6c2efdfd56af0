/**
 * Fixed status codes: READY carries 0 and NO_MESSAGING carries 1, both shared.
 */
public class Status {
    public int value = 0;

    Status(int value) {
        this.value = value;
    }

    static final public Status READY = new Status(0);
    static final public Status NO_MESSAGING = new Status(1);
}
