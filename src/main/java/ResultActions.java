/**
 * Operations run on a result, such as dialling, sending an SMS, opening a URL or adding a contact,
 * each answering with a ResultCode.
 */
public interface ResultActions {

    ResultCode build();
    ResultCode dial(TextBuffer param);
    ResultCode checkMessaging(StatusHolder param);
    ResultCode sendSms(TextBuffer prefix, TextBuffer value);
    ResultCode openUrl(TextBuffer line);
    ResultCode reportReady(StatusHolder param);
    ResultCode addContact(ContactResult param);
    ResultCode setListener(ActionResultListener param);
}
