import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public class ActionHandler implements ResultActions, CommandListener {

    ActionResultListener listener = null;
    String phoneNumber = null;
    String message = null;
    TextBox textBox = null;
    Command sendCommand = null;
    Command cancelCommand = null;

    public static ResultActions create() {
        return new ActionHandler();
    }

    ActionHandler() {
    }

    public static boolean supportsMessaging() {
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

    public ResultCode buildText(TextBuffer text) {
        boolean ok = false;
        try {
            String number = AppUtil.toJavaString(text);
            BarCodeDecoder.getInstance().platformRequest("tel:" + number);
            ok = true;
        } catch (Throwable e) {
            /* ignore */
        }
        return ok ? ResultCode.SUCCESS : ResultCode.CHANNEL_A;
    }

    public ResultCode buildWithMode(StatusHolder status) {
        if (status == null) {
            return ResultCode.CHANNEL_C;
        }
        if (!supportsMessaging()) {
            status.status = Status.NO_MESSAGING;
        } else
        status.status = Status.READY;
        return ResultCode.SUCCESS;
    }

    public ResultCode buildRange(TextBuffer number, TextBuffer prompt) {
        if (!supportsMessaging()) {
            return ResultCode.CHANNEL_B;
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

    void showSmsDialog() {
        TextBuffer title = ResourceManager.getInstance().loadImage(103);
        sendCommand = new Command(
                AppUtil.toJavaString(ResourceManager.getInstance()
                        .loadImage(7)), 4,
                1);
        cancelCommand = new Command(
                AppUtil.toJavaString(ResourceManager.getInstance()
                        .loadImage(1)),
                2, 1);
        textBox = new TextBox(AppUtil.toJavaString(title), null, 20,
                3);
        textBox.addCommand(sendCommand);
        textBox.addCommand(cancelCommand);
        textBox.setCommandListener(this);
        AppCanvas.getInstance().showDisplayable(textBox);
    }

    public void commandAction(Command command, Displayable disp) {
        if (command == cancelCommand) {
            AppCanvas.getInstance().restoreFullScreen();
            synchronized (BarCodeDecoder.lock) {
                listener.handle(this, EventCode.CODE_0);
            }
            if (AppUtil.counter == 0) {
                return;
            }
        }
        phoneNumber = textBox.getString();
        AppCanvas.getInstance().restoreFullScreen();
        startSend();
    }

    void startSend() {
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
            listener.handle(this,
                    sent ? EventCode.CODE_15044 : EventCode.CODE_15045);
        }
    }

    public ResultCode buildLine(TextBuffer url) {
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
        return ok ? ResultCode.SUCCESS : ResultCode.CHANNEL_A;
    }

    public ResultCode buildStyled(StatusHolder status) {
        if (status == null) {
            return ResultCode.CHANNEL_C;
        }
        status.status = Status.READY;
        return ResultCode.SUCCESS;
    }

    public ResultCode buildCursor(ContactResult data) {
        String fullName = AppUtil.toJavaString(data.slot1);
        String nick = AppUtil.toJavaString(data.slot2);
        String mobile = AppUtil.toJavaString(data.slot3);
        String home = AppUtil.toJavaString(data.slot4);
        String work = AppUtil.toJavaString(data.slot5);
        String fax = AppUtil.toJavaString(data.slot6);
        String email1 = AppUtil.toJavaString(data.slot7);
        String email2 = AppUtil.toJavaString(data.slot8);
        String org = AppUtil.toJavaString(data.slot9);
        String note = AppUtil.toJavaString(data.slot10);
        int x = data.state.left;
        int y = data.state.top;
        int z = data.state.width;
        try {
            new AddContactThread(this, fullName, nick, mobile, home,
                    work, fax, email1, email2, org, note, x, y, z)
                    .start();
            return ResultCode.SUCCESS;
        } catch (Throwable t) {
            System.out.println("AddContact2: " + t);
            return ResultCode.CHANNEL_A;
        }
    }

    void notifyResult(boolean success) {
        AppCanvas.getInstance().restoreFullScreen();
        synchronized (BarCodeDecoder.lock) {
            listener.handle(this,
                    success ? EventCode.CODE_15046 : EventCode.CODE_15047);
        }
    }

    public ResultCode buildListener(ActionResultListener target) {
        listener = target;
        return ResultCode.SUCCESS;
    }

}
