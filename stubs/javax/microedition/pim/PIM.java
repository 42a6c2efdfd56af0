// Stand-in for JSR-75 javax.microedition.pim.PIM: one in-memory contact list.
package javax.microedition.pim;

import java.util.Vector;

public class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;
    public static final int WRITE_ONLY = 2;
    public static final int READ_WRITE = 3;

    private static final PIM instance = new PIM();
    final Vector contacts = new Vector();

    public static PIM getInstance() {
        return instance;
    }

    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        // Only contact lists open here; JSR-75 also offers event and to-do lists.
        if (pimListType != CONTACT_LIST) {
            throw new PIMException("list type " + pimListType + " not supported");
        }
        return new ContactList(this, mode);
    }
}
