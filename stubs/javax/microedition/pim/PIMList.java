// Stand-in for JSR-75 javax.microedition.pim.PIMList.
package javax.microedition.pim;

import java.util.Enumeration;

public abstract class PIMList {
    final PIM pim;
    final int mode;
    boolean closed;

    PIMList(PIM pim, int mode) {
        this.pim = pim;
        this.mode = mode;
    }

    public Enumeration items() throws PIMException {
        if (closed || mode == PIM.WRITE_ONLY) {
            throw new SecurityException("list not readable");
        }
        return ((java.util.Vector) pim.contacts.clone()).elements();
    }

    /**
     * Reports every field as supported, even ids JSR-75 does not define.
     */
    public boolean isSupportedField(int field) {
        return true;
    }

    public void close() {
        closed = true;
    }
}
