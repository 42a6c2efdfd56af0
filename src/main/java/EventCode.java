/*
 * Interns integer event codes so that get returns the same EventCode object for the same code,
 * which lets callers compare events with ==. A lookup goes to a shared Hashtable keyed by Integer,
 * and a new instance is created and stored only on a miss. The numbered constants are built
 * through get at class load, and the readable aliases below them reuse those same objects instead
 * of creating new ones. A code with no constant still gets an instance on its first lookup, and
 * later lookups return that same instance.
 */
import java.util.Hashtable;

// A key, pointer, lifecycle or command event; one instance per code, compared with ==.
public class EventCode {
    /**
     * Declared before the constants because static initializers run in textual order; each CODE_
     * constant calls get, which would find a null table if this field came later.
     */
    static Hashtable table = new Hashtable();

    public int code = 0;

    public static final EventCode CODE_0 = get(0);
    public static final EventCode CODE_1000 = get(1000);
    public static final EventCode CODE_1001 = get(1001);
    public static final EventCode CODE_1002 = get(1002);
    public static final EventCode CODE_1003 = get(1003);
    public static final EventCode CODE_1004 = get(1004);
    public static final EventCode CODE_1005 = get(1005);
    public static final EventCode CODE_1006 = get(1006);
    public static final EventCode CODE_1007 = get(1007);
    public static final EventCode CODE_1008 = get(1008);
    public static final EventCode CODE_1009 = get(1009);
    public static final EventCode CODE_1010 = get(1010);
    public static final EventCode CODE_1011 = get(1011);
    public static final EventCode CODE_1012 = get(1012);
    public static final EventCode CODE_1013 = get(1013);
    public static final EventCode CODE_1014 = get(1014);
    public static final EventCode CODE_1015 = get(1015);
    public static final EventCode CODE_1016 = get(1016);
    public static final EventCode CODE_1017 = get(1017);
    public static final EventCode CODE_1018 = get(1018);
    public static final EventCode CODE_1019 = get(1019);
    public static final EventCode CODE_2000 = get(2000);
    public static final EventCode CODE_2001 = get(2001);
    public static final EventCode CODE_2002 = get(2002);
    public static final EventCode CODE_2003 = get(2003);
    public static final EventCode CODE_3000 = get(3000);
    public static final EventCode CODE_3001 = get(3001);
    public static final EventCode CODE_10000 = get(10000);
    public static final EventCode CODE_10002 = get(10002);
    public static final EventCode CODE_10003 = get(10003);
    public static final EventCode CODE_15000 = get(15000);
    public static final EventCode CODE_15001 = get(15001);
    public static final EventCode CODE_15003 = get(15003);
    public static final EventCode CODE_15005 = get(15005);
    public static final EventCode CODE_15011 = get(15011);
    public static final EventCode CODE_15012 = get(15012);
    public static final EventCode CODE_15013 = get(15013);
    public static final EventCode CODE_15017 = get(15017);
    public static final EventCode CODE_15018 = get(15018);
    public static final EventCode CODE_15019 = get(15019);
    public static final EventCode CODE_15020 = get(15020);
    public static final EventCode CODE_15021 = get(15021);
    public static final EventCode CODE_15023 = get(15023);
    public static final EventCode CODE_15024 = get(15024);
    public static final EventCode CODE_15029 = get(15029);
    public static final EventCode CODE_15030 = get(15030);
    public static final EventCode CODE_15031 = get(15031);
    public static final EventCode CODE_15032 = get(15032);
    public static final EventCode CODE_15044 = get(15044);
    public static final EventCode CODE_15045 = get(15045);
    public static final EventCode CODE_15046 = get(15046);
    public static final EventCode CODE_15047 = get(15047);

    /**
     * Aliases are the same objects as the numbered constants, so SOFTKEY_LEFT == CODE_1000 holds;
     * KEY_BACK and STOP both resolve to the CODE_15000 instance and cannot be told apart with ==.
     */
    public static final EventCode SOFTKEY_LEFT = CODE_1000;
    public static final EventCode SOFTKEY_RIGHT = CODE_1001;
    public static final EventCode KEY_BACK = CODE_15000;
    public static final EventCode KEY_DELETE = CODE_1019;
    public static final EventCode CMD_CLEAR = CODE_15019;
    public static final EventCode CMD_ENTER = CODE_15020;
    public static final EventCode POINTER_RELEASED = CODE_2001;
    public static final EventCode POINTER_PRESSED = CODE_2000;
    public static final EventCode POINTER_DRAGGED = CODE_2003;
    // scan screen softkeys: pause hides the camera, continue restarts it, stop goes back
    public static final EventCode PAUSE = CODE_10002;
    /**
     * CONTINUE is CODE_1002, the code that ImageButton.dispatchKey accepts as activation.
     */
    public static final EventCode CONTINUE = CODE_1002;
    public static final EventCode STOP = CODE_15000;

    /**
     * Package-private so code outside the package must use get; an instance built here directly
     * would not be in the table and would fail == against the interned one.
     */
    EventCode(int code) {
        this.code = code;
    }

    /**
     * Synchronized so two first lookups of the same code cannot each create and store a separate
     * instance. For example, get(1000) at class load stores a new object, and every later
     * get(1000) returns that stored object.
     */
    public static synchronized EventCode get(int code) {
        Integer key = new Integer(code);
        EventCode e = (EventCode) table.get(key);
        if (e == null) {
            e = new EventCode(code);
            table.put(key, e);
        }
        return e;
    }
}
