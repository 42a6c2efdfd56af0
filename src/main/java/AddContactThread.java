/**
 * Adds one contact on its own thread. run passes the fields the constructor copied in to
 * ContactAdder.addContact and reports the outcome through the handler's notifyContactAdded.
 */
public class AddContactThread extends Thread {

    ActionHandler handler;
    String name1, name2, phone1, phone2, email1, email2, address, org, note, url;
    int year, month, day;

    public AddContactThread(ActionHandler handler, String name1, String name2,
            String phone1, String phone2, String email1, String email2,
            String address, String org, String note, String url,
            int year, int month, int day) {
        this.handler = handler;
        this.name1 = name1;
        this.name2 = name2;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.email1 = email1;
        this.email2 = email2;
        this.address = address;
        this.org = org;
        this.note = note;
        this.url = url;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void run() {
        try {
            handler.notifyContactAdded(ContactAdder.addContact(name1, name2, phone1,
                    phone2, email1, email2, address, org, note, url, year,
                    month, day));
        } catch (Throwable t) {
            // Any Throwable, errors included, is logged and reported as false, so a failed add
            // still reaches the handler.
            System.out.println("AddContact: " + t);
            handler.notifyContactAdded(false);
        }
    }
}
