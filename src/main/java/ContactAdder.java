/*
 * Writes one new entry into the device's contact list through the PIM API, setting each field only
 * when the list reports that field or array element as supported. addContact opens the list
 * write-only, builds the item, commits it and then closes the list. Errors are printed and turned
 * into a false result rather than thrown.
 */
import java.util.Calendar;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMItem;

public class ContactAdder
{
    /**
     * Returns true once the contact has been committed, or false if anything thrown on the way
     * stops it; year, month and day form the birthday, with month counted from 1.
     */
    public static boolean addContact(String name1, String name2, String phone1,
                                     String phone2, String email1, String email2,
                                     String address, String org, String note, String url,
                                     int year, int month, int day)
    {
        // Starts as null so the finally block can tell whether the list was ever opened before
        // trying to close it.
        ContactList contactList = null;
        try
        {
            contactList = (ContactList)PIM.getInstance()
                                                      .openPIMList(PIM.CONTACT_LIST, PIM.WRITE_ONLY);
            PIMItem newContact = contactList.createContact();
            nameBlock:
            {
                if (contactList.isSupportedField(Contact.FORMATTED_NAME))
                {
                    newContact.addString(Contact.FORMATTED_NAME,
                                         PIMItem.ATTR_NONE,
                                         name1);
                    // A zero flag keeps only the formatted name; any other value falls through, so
                    // name1 is also written as the family name.
                    if (ControlState.flag == 0)
                    {
                        break nameBlock;
                    }
                }
                // Structured name is used when the formatted name was not added
                if (contactList.isSupportedArrayElement(Contact.NAME, Contact.NAME_FAMILY))
                {
                    // The array length comes from the list, and only the family slot is filled, so
                    // every other element stays null.
                    String[] names = new String[contactList.stringArraySize(Contact.NAME)];
                    names[Contact.NAME_FAMILY] = name1;
                    newContact.addStringArray(Contact.NAME,
                                              PIMItem.ATTR_NONE,
                                              names);
                }
            }

            if (contactList.isSupportedField(Contact.NICKNAME))
            {
                newContact.addString(Contact.NICKNAME,
                                     PIMItem.ATTR_NONE,
                                     name2);
            }

            if (contactList.isSupportedField(Contact.TEL))
            {
                newContact.addString(Contact.TEL,
                                     PIMItem.ATTR_NONE,
                                     phone1);
                // phone2 becomes a second TEL value tagged as work, added right after the untagged
                // phone1; email2 is handled the same way below.
                newContact.addString(Contact.TEL,
                                     Contact.ATTR_WORK,
                                     phone2);
            }

            if (contactList.isSupportedField(Contact.EMAIL))
            {
                newContact.addString(Contact.EMAIL,
                                     PIMItem.ATTR_NONE,
                                     email1);
                newContact.addString(Contact.EMAIL,
                                     Contact.ATTR_WORK,
                                     email2);
            }

            if (contactList.isSupportedArrayElement(Contact.ADDR, Contact.ADDR_STREET))
            {
                // As with the name, the list decides the array length and only the street slot
                // receives a value.
                String[] addressFields = new String[contactList.stringArraySize(Contact.ADDR)];
                addressFields[Contact.ADDR_STREET] = address;
                newContact.addStringArray(Contact.ADDR,
                                          PIMItem.ATTR_NONE,
                                          addressFields);
            }
            if (contactList.isSupportedField(Contact.ORG))
            {
                newContact.addString(Contact.ORG, PIMItem.ATTR_NONE, org);
            }

            if (contactList.isSupportedField(Contact.NOTE))
            {
                newContact.addString(Contact.NOTE, PIMItem.ATTR_NONE, note);
            }

            if (contactList.isSupportedField(Contact.URL))
            {
                newContact.addString(Contact.URL, PIMItem.ATTR_NONE, url);
            }

            // Any year of 1970 or earlier, including 0, leaves the birthday out entirely.
            if (contactList.isSupportedField(Contact.BIRTHDAY) && year > 1970)
            {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                // Calendar months count from 0, so a month of 3 becomes 2, which is March.
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DATE, day);
                // The hour, minute and second come from the current moment returned by
                // Calendar.getInstance, because only the date fields are set.
                long date = calendar.getTime().getTime();
                newContact.addDate(Contact.BIRTHDAY, PIMItem.ATTR_NONE, date);
            }

            // Fields set on the item are stored in the list only by this call.
            newContact.commit();
        }
        catch (Throwable e)
        {
            System.out.println("MyPIM.Add: " + e);
            return false;
        }
        finally
        {
            try
            {
                if (contactList != null)
                {
                    // Runs on both the success and failure paths, and any error from close is
                    // swallowed so it cannot change the returned result.
                    contactList.close();
                }
            }
            catch (Throwable e) {}
        }
        return true;
    }
}
