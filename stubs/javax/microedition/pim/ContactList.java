// Stand-in for JSR-75 javax.microedition.pim.ContactList.
package javax.microedition.pim;

public class ContactList extends PIMList {

    ContactList(PIM pim, int mode) {
        super(pim, mode);
    }

    public Contact createContact() {
        return new Contact(this);
    }

    /**
     * Treats every in-range element as supported; real devices may support fewer.
     */
    public boolean isSupportedArrayElement(int stringArrayField, int arrayElement) {
        return arrayElement >= 0 && arrayElement < stringArraySize(stringArrayField);
    }

    public int stringArraySize(int stringArrayField) {
        if (stringArrayField == Contact.NAME) return 5;
        if (stringArrayField == Contact.ADDR) return 7;
        throw new IllegalArgumentException("not a string array field: " + stringArrayField);
    }
}
