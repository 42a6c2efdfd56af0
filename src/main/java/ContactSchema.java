public class ContactSchema {
    public int code = 0;

    ContactSchema(int code) {
        this.code = code;
    }

    static final public ContactSchema NONE = new ContactSchema(0);
    static final public ContactSchema POINTS = new ContactSchema(1);
    static final public ContactSchema DIRECT = new ContactSchema(2);
    static final public ContactSchema DUAL = new ContactSchema(3);
    static final public ContactSchema PATH = new ContactSchema(4);
    static final public ContactSchema contactType = new ContactSchema(5);
    static final public ContactSchema DIRECT_ALT = new ContactSchema(12);
}
