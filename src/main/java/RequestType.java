// A setting in the settings store, by its index in SettingsStore.
public class RequestType {
    public int index = 0;

    public static final RequestType ANIMATION = new RequestType(0);
    public static final RequestType MODE = new RequestType(1);

    RequestType(int index) {
        this.index = index;
    }
}
