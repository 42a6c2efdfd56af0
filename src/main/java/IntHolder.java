/**
 * Mutable int box used as an out-parameter, for example filled by Registry.readInt in BaseScreen;
 * it defaults to 0.
 */
public class IntHolder {
    public int value = 0;

    public IntHolder() {
    }

    public IntHolder(int value) {
        this.value = value;
    }
}
