// Stand-in for the "sms://" protocol of a WMA-capable device: MicroEmulator's Connector
// loads org.microemu.cldc.<protocol>.Connection. Sent messages are kept in SENT and printed.
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    /** Each sent message as {address, text}. */
    public static final Vector SENT = new Vector();

    private String url;
    private boolean closed;

    /**
     * No network link is opened; the name is only kept as the default message address.
     */
    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection c = new Connection();
        c.url = name;
        return c;
    }

    public Message newMessage(String type) {
        // Only text messages exist here; a WMA device also offers binary ones.
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("message type " + type + " not supported");
        }
        Text m = new Text();
        m.address = url;
        return m;
    }

    public void send(Message msg) throws IOException {
        if (closed) {
            throw new IOException("connection closed");
        }
        // as a phone does, a message is refused when its "sms://number[:port]" address holds no number
        String number = msg.getAddress() == null ? "" : msg.getAddress().replaceFirst("^sms://", "");
        if (!number.replaceFirst(":.*", "").matches(".*[0-9].*")) {
            throw new IllegalArgumentException("no number to send to: " + msg.getAddress());
        }
        String text = ((TextMessage) msg).getPayloadText();
        // Nothing is transmitted: the message is only recorded in SENT and printed.
        SENT.addElement(new String[] {msg.getAddress(), text});
        System.out.println("SMS: sent to " + msg.getAddress() + ": " + text);
    }

    public void close() {
        closed = true;
    }

    static class Text implements TextMessage {
        String address;
        String text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
