/**
 * Sends the handler's message to its phone number off the caller's thread, then passes the result
 * to notifySent.
 */
public class SmsSendThread extends Thread {

    ActionHandler handler;

    public SmsSendThread(ActionHandler handler) {
        this.handler = handler;
    }

    public void run() {
        handler.notifySent(SmsSender.sendSms(handler.phoneNumber, handler.message));
    }
}
