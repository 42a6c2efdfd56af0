import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsSender {

	public static boolean sendSms(String destination_number, String body) {
		System.out.println("MySMS: sending to:" + destination_number + " message:" + body);
		MessageConnection sms_connection = null;
		try {
			String destination = "sms://" + destination_number;
			sms_connection = (MessageConnection) Connector.open(destination);
			TextMessage sms_message = (TextMessage) sms_connection.newMessage(MessageConnection.TEXT_MESSAGE);
			sms_message.setAddress(destination);
			sms_message.setPayloadText(body);
			sms_connection.send(sms_message);
			sms_connection.close();
			return true;
		} catch (Throwable e) {
			System.out.println("MySMS.Send: " + e);
			try {
				if (sms_connection != null) sms_connection.close();
			} catch (Throwable e2) {}
			return false;
		}
	}
}
