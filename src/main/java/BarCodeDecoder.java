/*
 * MIDlet entry point that maps the platform lifecycle onto the app's Controller. The first
 * startApp builds the canvas, DeviceInfo and Controller and starts the Controller. Every startApp
 * then cancels any hold on the canvas and dispatches CODE_3000, while pauseApp dispatches
 * CODE_3001 before notifying the platform. All three lifecycle methods run under the static lock,
 * which SoundEffect also takes. Static getters expose the last constructed instance, the
 * controller and the device info.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class BarCodeDecoder extends MIDlet {

    Display display = null;
    AppCanvas canvas = null;
    static BarCodeDecoder instance = null;
    static Controller controller = null;
    
    boolean started = false;
    public static Object lock = new Object();
    static DeviceInfo deviceInfo = null;

    public static boolean verbose = false;
    
    public BarCodeDecoder() {
        instance = this;
        display = Display.getDisplay(this);
    }

    public void startApp() {
        synchronized (lock) {
            if (!started) {
                canvas = new AppCanvas(display);
                deviceInfo = new DeviceInfo();
                controller = new Controller();
                controller.start();
                started = true;        
            }
            canvas.cancelHold();
            controller.dispatch(EventCode.CODE_3000);
        }        
    }

    public void pauseApp() {
        synchronized (lock) {
            canvas.cancelHold();
            controller.dispatch(EventCode.CODE_3001);
            notifyPaused();            
        }
    }
          
    public void destroyApp(boolean arg0) {
        synchronized (lock) {
            // Clearing started makes any later startApp build a new canvas, DeviceInfo and
            // Controller instead of reusing the old ones.
            started = false;
            if (controller != null)
                controller.destroy();
            notifyDestroyed();
        }        
    }

    public boolean isStarted() {
        return started;
    }

    public Display getDisplay() {
        return display;
    }

    public static BarCodeDecoder getInstance() {
        return instance;
    }

    public static Controller getController() {
        return controller;
    }
    
    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
