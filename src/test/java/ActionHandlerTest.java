/*
 * Drives the running MIDlet: each test shows a code as a result screen, posts a menu command and
 * checks what happens outside the app. A dynamic proxy, installed once per JVM, records
 * MicroEmulator's platformRequest calls in a shared vector instead of carrying them out. SMS tests
 * watch MicroEmulator's sent-message log, and contact tests search the PIM contact list by
 * formatted name.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.PIM;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/** The actions of ResultScreen's menu, run by the Controller on a shown result. */
public class ActionHandlerTest {

    /**
     * Static because the proxy keeps adding to it in every later test; start clears it, so index 0
     * is the current test's first request.
     */
    static final Vector requests = new Vector();

    @Before
    public void start() {
        Emulator.start();
        synchronized (ActionHandlerTest.class) {
            final MicroEmulator real = MIDletBridge.getMicroEmulator();
            if (!Proxy.isProxyClass(real.getClass())) {
                // MIDlet.platformRequest goes to the emulator: record it instead of opening anything
                MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class[] {MicroEmulator.class}, (p, m, args) -> {
                            if (m.getName().equals("platformRequest")) {
                                requests.addElement(args[0]);
                                // A boxed false answers the method's boolean result; returning
                                // null there would make the proxy throw.
                                return Boolean.FALSE;
                            }
                            // All other calls go through to the emulator captured before wrapping.
                            return m.invoke(real, args);
                        }));
            }
        }
        requests.removeAllElements();
    }

    /**
     * Encodes the text as UTF-8 and gives it to the controller as a MATRIX ByteSequence with flags
     * 0, under the MIDlet's lock like the phone's own calls, then waits for ResultScreen.
     */
    static void show(String code) throws Exception {
        byte[] b = code.getBytes("UTF-8");
        synchronized (BarCodeDecoder.lock) {
            Emulator.controller().showResult(new ByteSequence(b, b.length, Symbology.MATRIX, 0));
        }
        Emulator.await(ResultScreen.class);
    }

    /**
     * Walks a newly opened read-only contact list and returns the first contact whose first
     * formatted name equals name, or null when none does.
     */
    static Contact contactNamed(String name) throws Exception {
        Enumeration e = PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY).items();
        while (e.hasMoreElements()) {
            Contact c = (Contact) e.nextElement();
            if (name.equals(c.getString(Contact.FORMATTED_NAME, 0))) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void opensWebAddressAddingHttpWhenMissing() throws Exception {
        show("URL:www.example.com/a");
        Emulator.post(15039);
        show("URLTO:Shop:https://shop.example.com");
        Emulator.post(15039);
        assertEquals("http://www.example.com/a", requests.elementAt(0));
        assertEquals("https://shop.example.com", requests.elementAt(1));
    }

    @Test
    public void callsTheNumberOfAPhoneCodeOrACard() throws Exception {
        show("TELTO:Bob:12345");
        Emulator.post(15033);
        show("BEGIN:VCARD\nVERSION:3.0\nN:Ann\nTEL:+1555\nEND:VCARD");
        Emulator.post(15034);
        assertEquals("tel:12345", requests.elementAt(0));
        assertEquals("tel:+1555", requests.elementAt(1));
    }

    @Test
    public void opensAProductCode() throws Exception {
        // Only the end of the request is checked, so the rest of the address it builds is left
        // free.
        show("4006381333931");
        Emulator.post(15038);
        assertEquals(1, requests.size());
        assertTrue(((String) requests.elementAt(0)).endsWith("4006381333931"));
    }

    @Test
    public void sendsSmsAndAsksForAMissingNumber() throws Exception {
        // MicroEmulator's log of sent messages lives for the whole JVM, so counts are taken
        // relative to before.
        Vector sent = org.microemu.cldc.sms.Connection.SENT;
        int before = sent.size();
        show("SMSTO:+4912345:Hello there");
        Emulator.post(15037);
        // The message may be sent after the post returns, so the count is polled.
        Emulator.waitUntil(() -> sent.size() == before + 1);
        assertArrayEquals(new String[] {"sms://+4912345", "Hello there"}, (String[]) sent.lastElement());

        // The handler's text box and commands are used directly to answer the question as a user
        // would.
        ActionHandler actions = (ActionHandler) Emulator.controller().actions;
        show("SMSTO::Hi");    // no number: a text box asks for it
        Emulator.post(15037);
        Emulator.waitUntil(() -> BarCodeDecoder.getInstance().getDisplay().getCurrent() == actions.textBox);
        // Cancel returns to the canvas without sending, so the count stays at before + 1.
        actions.commandAction(actions.cancelCommand, actions.textBox);
        Emulator.waitUntil(() -> BarCodeDecoder.getInstance().getDisplay().getCurrent() == AppCanvas.getInstance());
        assertEquals(before + 1, sent.size());

        show("SMSTO::Hi");    // no number: a text box asks for it
        Emulator.post(15037);
        actions.textBox.setString("777");
        actions.commandAction(actions.sendCommand, actions.textBox);
        Emulator.waitUntil(() -> sent.size() == before + 2);
        assertArrayEquals(new String[] {"sms://777", "Hi"}, (String[]) sent.lastElement());

        show("SMSTO::Hi");    // the number is left empty: nothing is sent
        Emulator.post(15037);
        actions.textBox.setString("");
        actions.commandAction(actions.sendCommand, actions.textBox);
        // An empty number ends in an error popup, read through ListsTest.prompt, and nothing more
        // is sent.
        Emulator.waitUntil(() -> "The message could not be sent.".equals(ListsTest.prompt()));
        assertEquals(before + 2, sent.size());
    }

    @Test
    public void addsCardAndPhoneCodeToContacts() throws Exception {
        show("BEGIN:VCARD\nVERSION:3.0\nN:Carl Card\nTEL:+4930\nEMAIL:c@x.org\nNOTE:met at fair\n"
                + "URL:http://carl.example\nEND:VCARD");
        Emulator.post(15036);
        // Polled until the contact appears; PIM errors are checked exceptions that the supplier
        // cannot throw, so they are wrapped.
        Emulator.waitUntil(() -> {
            try {
                return contactNamed("Carl Card") != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Contact card = contactNamed("Carl Card");
        assertEquals("+4930", card.getString(Contact.TEL, 0));
        assertEquals("c@x.org", card.getString(Contact.EMAIL, 0));
        assertEquals("met at fair", card.getString(Contact.NOTE, 0));
        assertEquals("http://carl.example", card.getString(Contact.URL, 0));
        assertEquals(0, card.countValues(Contact.BIRTHDAY));

        show("TELTO:Dora:5550101");
        Emulator.post(15035);
        Emulator.waitUntil(() -> {
            try {
                return contactNamed("Dora") != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("5550101", contactNamed("Dora").getString(Contact.TEL, 0));
    }
}
