// Stand-in for JSR-75 javax.microedition.pim.Contact (field ids as in JSR-75).
package javax.microedition.pim;

/**
 * Only a subset of the JSR-75 field and attribute constants is defined here.
 */
public class Contact extends PIMItem {
    public static final int ADDR = 100;
    public static final int BIRTHDAY = 101;
    public static final int EMAIL = 103;
    public static final int FORMATTED_NAME = 105;
    public static final int NAME = 106;
    public static final int NICKNAME = 107;
    public static final int NOTE = 108;
    public static final int ORG = 109;
    public static final int TEL = 115;
    public static final int URL = 118;

    public static final int ATTR_WORK = 512;

    public static final int NAME_FAMILY = 0;
    public static final int ADDR_STREET = 2;

    Contact(ContactList list) {
        super(list);
    }
}
