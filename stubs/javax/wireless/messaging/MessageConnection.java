// Stand-in for JSR-120 javax.wireless.messaging.MessageConnection.
package javax.wireless.messaging;

import java.io.IOException;

/**
 * It lacks JSR-120's BINARY_MESSAGE, receive and numberOfSegments.
 */
public interface MessageConnection extends javax.microedition.io.Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
