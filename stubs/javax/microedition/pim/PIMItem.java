// Stand-in for JSR-75 javax.microedition.pim.PIMItem: values per field, kept in memory.
package javax.microedition.pim;

import java.util.Hashtable;
import java.util.Vector;

public class PIMItem {
    public static final int ATTR_NONE = 0;

    final PIMList list;
    final Hashtable values = new Hashtable();

    PIMItem(PIMList list) {
        this.list = list;
    }

    private void add(int field, Object value) {
        Vector v = (Vector) values.get(Integer.valueOf(field));
        if (v == null) {
            v = new Vector();
            values.put(Integer.valueOf(field), v);
        }
        v.addElement(value);
    }

    private Object get(int field, int index) {
        Vector v = (Vector) values.get(Integer.valueOf(field));
        if (v == null || index >= v.size()) {
            throw new IndexOutOfBoundsException("field " + field + " index " + index);
        }
        return v.elementAt(index);
    }

    /**
     * The attributes argument is ignored here, whereas JSR-75 keeps attributes with each value.
     */
    public void addString(int field, int attributes, String value) {
        add(field, value);
    }

    public void addStringArray(int field, int attributes, String[] value) {
        add(field, value);
    }

    public void addDate(int field, int attributes, long value) {
        add(field, Long.valueOf(value));
    }

    public String getString(int field, int index) {
        return (String) get(field, index);
    }

    public String[] getStringArray(int field, int index) {
        return (String[]) get(field, index);
    }

    public long getDate(int field, int index) {
        return ((Long) get(field, index)).longValue();
    }

    public int countValues(int field) {
        Vector v = (Vector) values.get(Integer.valueOf(field));
        return v == null ? 0 : v.size();
    }

    /**
     * Keeps the item in the shared in-memory vector and prints its values instead of writing to a
     * device store.
     */
    public void commit() throws PIMException {
        if (list.closed || list.mode == PIM.READ_ONLY) {
            throw new PIMException("list not writable");
        }
        if (!list.pim.contacts.contains(this)) {
            list.pim.contacts.addElement(this);
        }
        StringBuffer s = new StringBuffer("PIM: contact committed:");
        for (java.util.Enumeration e = values.keys(); e.hasMoreElements();) {
            Object field = e.nextElement();
            s.append(' ').append(field).append('=');
            Vector v = (Vector) values.get(field);
            for (int i = 0; i < v.size(); i++) {
                Object o = v.elementAt(i);
                s.append(i == 0 ? "[" : ", ").append(o instanceof String[] ? java.util.Arrays.asList((String[]) o).toString() : String.valueOf(o));
            }
            s.append(']');
        }
        System.out.println(s);
    }
}
