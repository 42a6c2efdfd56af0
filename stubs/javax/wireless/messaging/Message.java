// Stand-in for JSR-120 javax.wireless.messaging.Message.
package javax.wireless.messaging;

public interface Message {
    String getAddress();

    void setAddress(String address);
}
