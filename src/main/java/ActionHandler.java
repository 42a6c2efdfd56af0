/*
 * Carries out the actions offered for a decoded result: dialling a number, opening a web address,
 * sending an SMS and adding a contact. Dialling and opening a web address go straight to
 * platformRequest and return their outcome at once. SMS and contact work run on separate threads
 * that report back later through notifySent and notifyContactAdded. Those two methods call the
 * registered listener while holding BarCodeDecoder.lock. The SMS number and message are kept in
 * fields, so the dialog callback and the send thread work on the same values.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public class ActionHandler implements ResultActions, CommandListener {

    /**
     * Starts null and is dereferenced in every callback, so setListener must be called before a
     * dialog command or thread result arrives.
     */
    ActionResultListener listener = null;
    String phoneNumber = null;
    String message = null;
    TextBox textBox = null;
    Command sendCommand = null;
    Command cancelCommand = null;

    /**
     * Factory that returns the interface type; the constructor is package-private.
     */
    public static ResultActions create() {
        return new ActionHandler();
    }

    ActionHandler() {
    }

    public static boolean supportsMessaging() {
        // Probes for the messaging API by loading its interface class. Catching Throwable covers a
        // missing class as well as linkage errors. The result is not cached, so every call probes
        // again.
        try {
            Class.forName("javax.wireless.messaging.MessageConnection");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public ResultCode build() {
        return ResultCode.SUCCESS;
    }

    public ResultCode dial(TextBuffer text) {
        boolean ok = false;
        // Any Throwable from the conversion or the platform request becomes ACTION_FAILED, so no
        // exception leaves this method.
        try {
            String number = AppUtil.toJavaString(text);
            BarCodeDecoder.getInstance().platformRequest("tel:" + number);
            ok = true;
        } catch (Throwable e) {
            /* ignore */
        }
        return ok ? ResultCode.SUCCESS : ResultCode.ACTION_FAILED;
    }

    public ResultCode checkMessaging(StatusHolder status) {
        if (status == null) {
            return ResultCode.ACTION_BAD_ARGUMENT;
        }
        if (!supportsMessaging()) {
            status.status = Status.NO_MESSAGING;
        } else
        status.status = Status.READY;
        return ResultCode.SUCCESS;
    }

    /**
     * A non-empty number starts the send at once. An empty number opens the dialog instead, and
     * its send command starts the send later.
     */
    public ResultCode sendSms(TextBuffer number, TextBuffer prompt) {
        if (!supportsMessaging()) {
            return ResultCode.NO_MESSAGING;
        }
        phoneNumber = AppUtil.toJavaString(number);
        message = AppUtil.toJavaString(prompt);
        if (phoneNumber.length() > 0) {
            startSend();
            if (AppUtil.counter != 0) {
                showSmsDialog();
            }
        } else {
            showSmsDialog();
        }
        return ResultCode.SUCCESS;
    }

    /**
     * The dialog title is resource text 103. The send command is OK type and the cancel command is
     * BACK type, both with priority 1. The TextBox starts empty, holds at most 20 characters and
     * uses constraint 3, TextField.PHONENUMBER.
     */
    void showSmsDialog() {
        TextBuffer title = ResourceManager.getInstance().getText(103);
        sendCommand = new Command(
                AppUtil.toJavaString(ResourceManager.getInstance()
                        .getText(7)), 4,
                1);
        cancelCommand = new Command(
                AppUtil.toJavaString(ResourceManager.getInstance()
                        .getText(1)),
                2, 1);
        textBox = new TextBox(AppUtil.toJavaString(title), null, 20,
                3);
        textBox.addCommand(sendCommand);
        textBox.addCommand(cancelCommand);
        textBox.setCommandListener(this);
        AppCanvas.getInstance().showDisplayable(textBox);
    }

    public void commandAction(Command command, Displayable disp) {
        // Cancel tells the listener CODE_0 under the shared lock.
        if (command == cancelCommand) {
            AppCanvas.getInstance().restoreFullScreen();
            synchronized (BarCodeDecoder.lock) {
                listener.onActionResult(this, EventCode.CODE_0);
            }
            if (AppUtil.counter == 0) {
                return;
            }
        }
        // Takes the number the user typed, replacing the one passed to sendSms.
        phoneNumber = textBox.getString();
        AppCanvas.getInstance().restoreFullScreen();
        startSend();
    }

    void startSend() {
        // The thread receives this handler. If creating or starting it fails, notifySent(false)
        // still gives the listener an outcome.
        try {
            new SmsSendThread(this).start();
        } catch (Throwable t) {
            System.out.println("SendSMS2: " + t);
            notifySent(false);
        }
    }

    void notifySent(boolean sent) {
        AppCanvas.getInstance().restoreFullScreen();
        synchronized (BarCodeDecoder.lock) {
            listener.onActionResult(this,
                    sent ? EventCode.CODE_15044 : EventCode.CODE_15045);
        }
    }

    public ResultCode openUrl(TextBuffer url) {
        boolean ok = false;
        try {
            String target = AppUtil.toJavaString(url).trim();
            if (target.indexOf("://") < 0) {
                target = "http://" + target;
            }
            BarCodeDecoder.getInstance().platformRequest(target);
            ok = true;
        } catch (Throwable e) {
            /* ignore */
        }
        return ok ? ResultCode.SUCCESS : ResultCode.ACTION_FAILED;
    }

    public ResultCode reportReady(StatusHolder status) {
        if (status == null) {
            return ResultCode.ACTION_BAD_ARGUMENT;
        }
        status.status = Status.READY;
        return ResultCode.SUCCESS;
    }

    /**
     * All fields are converted on the calling thread before the worker starts, and data.birthday
     * must be non-null. SUCCESS means only that the thread started; the real outcome arrives later
     * as CODE_15046 or CODE_15047 through notifyContactAdded.
     */
    public ResultCode addContact(ContactResult data) {
        String name = AppUtil.toJavaString(data.name);
        String nickname = AppUtil.toJavaString(data.nickname);
        String phone = AppUtil.toJavaString(data.phone);
        String workPhone = AppUtil.toJavaString(data.workPhone);
        String email = AppUtil.toJavaString(data.email);
        String workEmail = AppUtil.toJavaString(data.workEmail);
        // slot7 and slot8 fill the address and org positions of the thread's arguments.
        String address = AppUtil.toJavaString(data.slot7);
        String org = AppUtil.toJavaString(data.slot8);
        String note = AppUtil.toJavaString(data.note);
        String url = AppUtil.toJavaString(data.url);
        int year = data.birthday.year;
        int month = data.birthday.month;
        int day = data.birthday.day;
        try {
            new AddContactThread(this, name, nickname, phone, workPhone,
                    email, workEmail, address, org, note, url, year, month, day)
                    .start();
            return ResultCode.SUCCESS;
        } catch (Throwable t) {
            System.out.println("AddContact2: " + t);
            return ResultCode.ACTION_FAILED;
        }
    }

    void notifyContactAdded(boolean success) {
        AppCanvas.getInstance().restoreFullScreen();
        synchronized (BarCodeDecoder.lock) {
            listener.onActionResult(this,
                    success ? EventCode.CODE_15046 : EventCode.CODE_15047);
        }
    }

    /**
     * Replaces any earlier listener; null is accepted here but would fail at the next callback.
     */
    public ResultCode setListener(ActionResultListener target) {
        listener = target;
        return ResultCode.SUCCESS;
    }

}
