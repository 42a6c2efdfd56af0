/*
 * Runs a camera preview and one snapshot as deferred steps on one-shot Timers: startCapture
 * schedules openPlayer, stopCapture schedules closePlayer, and doSnapshot captures bytes and
 * schedules their delivery. onTimer matches the firing timer by identity, clears it and carries
 * out that step, reporting to CameraListener through onStarted, onSnapshot and onError. The
 * starting and ending flags gate every listener call, and active gates all but the open-failure
 * error. cancelTimers, run first by most steps, drops pending timers and clears starting and
 * ending. The source comes from BarCodeDecoder.getDeviceInfo().captureUrl.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class CameraController implements PlayerListener, TickCallback
{
    /**
     * Only stores the display, canvas and listeners; no camera work starts until startCapture.
     */
    public CameraController(Display display, Canvas screen, PreviewHost listener, CameraListener cameraListener)
    {
        int counter = AppUtil.counter;
        m_Display = null;
        m_Screen = null;
        player = null;
        videoScreen = null;
        zoomFocus = null;
        m_PreviewHost = null;
        m_CameraListener = null;
        timerStart = null;
        m_StartTask = null;
        timerStop = null;
        m_StopTask = null;
        snapshotTimer = null;
        snapshotTask = null;
        snapshot = null;
        m_Resource = false;
        active = false;
        starting = false;
        ending = false;
        m_Bounds = null;
        startTime = 10;
        stopTime = 10;
        snapshotTime = 10;
        m_Display = display;
        m_Screen = screen;
        m_PreviewHost = listener;
        m_CameraListener = cameraListener;
        if (counter != 0) {
            Widget.instanceCount++;
        }
    }

    /**
     * Marks the session active and starting, copies rect for the preview and defers openPlayer by
     * about 10 ms; openPlayer's own cancelTimers clears starting again.
     */
    public void startCapture(Rect rect)
    {
        cancelTimers();
        starting = true;
        active = true;
        m_Bounds = new Rect(rect);
        timerStart = new Timer();
        m_StartTask = new TickTask(timerStart, this);
        timerStart.schedule(m_StartTask, 10L);
    }

    /**
     * Turns active off at once, so no snapshot or started callback goes out from here on, and
     * defers closePlayer; ending stays set until closePlayer's cancelTimers clears it.
     */
    public void stopCapture()
    {
        active = false;
        cancelTimers();
        ending = true;
        timerStop = new Timer();
        m_StopTask = new TickTask(timerStop, this);
        timerStop.schedule(m_StopTask, 10L);
    }

    /**
     * Refused while inactive or while a start or stop step is pending; otherwise pending timers
     * are dropped and the capture runs on a SnapshotThread. True only means that thread started.
     */
    public boolean takeSnapshot()
    {
        if(!active || starting || ending)
            return false;
        cancelTimers();
        try
        {
            (new SnapshotThread(this)).start();
            return true;
        }
        catch(Throwable throwable)
        {
            System.out.println((new StringBuffer()).append("Camera.DoSnapshot: ").append(throwable.toString()).toString());
        }
        return false;
    }

    /**
     * Cancels and forgets every timer and task, discards any held snapshot and clears starting and
     * ending, which reopens the gate for listener callbacks.
     */
    void cancelTimers()
    {
        if(timerStart != null)
        {
            timerStart.cancel();
            timerStart = null;
        }
        if(m_StartTask != null)
        {
            m_StartTask.cancel();
            m_StartTask = null;
        }
        if(timerStop != null)
        {
            timerStop.cancel();
            timerStop = null;
        }
        if(m_StopTask != null)
        {
            m_StopTask.cancel();
            m_StopTask = null;
        }
        if(snapshotTimer != null)
        {
            snapshotTimer.cancel();
            snapshotTimer = null;
        }
        if(snapshotTask != null)
        {
            snapshotTask.cancel();
            snapshotTask = null;
        }
        snapshot = null;
        starting = false;
        ending = false;
        System.gc();
    }

    boolean openPlayer()
    {
        cancelTimers();
        try
        {
            // Needs m_Bounds from startCapture. A null or empty captureUrl fails at once; a value
            // starting with capture: is opened as a locator, and any other value is read as a
            // bundled resource and played as image/gif.
            String source = BarCodeDecoder.getDeviceInfo().captureUrl;
            if(source == null || source.length() == 0)
                return false;
            m_Resource = !source.startsWith("capture:");
            if(!m_Resource)
            {
                player = Manager.createPlayer(source);
                if(AppUtil.counter != 0)
                    player = Manager.createPlayer(getClass().getResourceAsStream(source), "image/gif");
            } else
            {
                player = Manager.createPlayer(getClass().getResourceAsStream(source), "image/gif");
            }
            player.addPlayerListener(this);
            player.realize();
            try
            {
                // Zoom and focus support is optional: if it cannot be built, the preview still
                // opens and the zoom and focus methods return false.
                zoomFocus = new CameraZoomFocus(player);
            }
            catch(Throwable throwable1)
            {
                System.out.println((new StringBuffer()).append("Device does not support AMMS!!! :").append(throwable1.toString()).toString());
            }
            // The preview fills the bounds given to startCapture, with fill, rotation and capture
            // options taken from the device info.
            videoScreen = new VideoScreen(player, m_Bounds.x, m_Bounds.y, m_Bounds.width, m_Bounds.height, BarCodeDecoder.getDeviceInfo().fillPreview, BarCodeDecoder.getDeviceInfo().rotatePreview, BarCodeDecoder.getDeviceInfo().captureOptions, m_Screen);
            player.start();
            videoScreen.setVisible(true);
            return true;
        }
        catch(Throwable throwable)
        {
            System.out.println((new StringBuffer()).append("can not open cam ").append(throwable.toString()).toString());
        }
        return false;
    }

    /**
     * Hides the preview before stopping and closing the player, each step in its own try so one
     * failure does not skip the later steps.
     */
    void closePlayer()
    {
        cancelTimers();
        if(zoomFocus != null)
            zoomFocus = null;
        if(videoScreen != null)
        {
            try
            {
                videoScreen.setVisible(false);
            }
            catch(Throwable throwable1)
            {
                System.out.println((new StringBuffer()).append("ClosePlayer vidc ").append(throwable1.toString()).toString());
            }
            videoScreen = null;
        }
        if(player != null)
        {
            try
            {
                player.stop();
            }
            catch(Throwable throwable2)
            {
                System.out.println((new StringBuffer()).append("ClosePlayer stop ").append(throwable2.toString()).toString());
            }
            try
            {
                player.close();
            }
            catch(Throwable throwable3)
            {
                System.out.println((new StringBuffer()).append("ClosePlayer close ").append(throwable3.toString()).toString());
            }
            player = null;
        }
        System.gc();
    }

    /**
     * Captures the image bytes, hides the preview and defers delivery to the snapshot timer, so
     * the listener is called from onTimer rather than from here.
     */
    protected void doSnapshot()
    {
        if(!active || starting || ending)
            return;
        cancelTimers();
        snapshot = null;
        try
        {
            if(!m_Resource)
                snapshot = videoScreen.takeSnapshot(true);
            if(m_Resource || AppUtil.counter != 0)
            {
                // a resource source has a matching .jpg next to the .gif preview
                String source = BarCodeDecoder.getDeviceInfo().captureUrl;
                if(source.endsWith(".gif"))
                {
                    String s1 = source.substring(0, source.length() - ".gif".length());
                    source = (new StringBuffer()).append(s1).append(".jpg").toString();
                }
                InputStream inputstream = getClass().getResourceAsStream(source);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte buffer[] = new byte[1024];
                // Copies the resource in 1 KB reads until read returns 0 or -1.
                for(int n; (n = inputstream.read(buffer)) > 0;)
                    bytes.write(buffer, 0, n);
                snapshot = bytes.toByteArray();
                inputstream.close();
            }
            if(videoScreen != null)
                try
                {
                    videoScreen.setVisible(false);
                }
                catch(Throwable throwable)
                {
                    System.out.println((new StringBuffer()).append("ClosePlayer vidc ").append(throwable.toString()).toString());
                }
            snapshotTimer = new Timer();
            snapshotTask = new TickTask(snapshotTimer, this);
            snapshotTimer.schedule(snapshotTask, 10L);
        }
        catch(Throwable throwable1)
        {
            // On any failure the state is logged, the snapshot is dropped, and onError with code 2
            // is sent if the session is still active.
            System.out.println((new StringBuffer()).append("m_Active=").append(active).toString());
            System.out.println((new StringBuffer()).append("m_Starting=").append(starting).toString());
            System.out.println((new StringBuffer()).append("m_Ending=").append(ending).toString());
            System.out.println((new StringBuffer()).append("vidc=").append(videoScreen).toString());
            System.out.println((new StringBuffer()).append("snap=").append(snapshot).toString());
            System.out.println((new StringBuffer()).append("cameralistener=").append(m_CameraListener).toString());
            System.out.println((new StringBuffer()).append("snapshottimer=").append(snapshotTimer).toString());
            snapshot = null;
            if(m_CameraListener != null && active && !starting && !ending)
                m_CameraListener.onError(2, (new StringBuffer()).append("ScanView.Snapshot.run2: ").append(throwable1).toString());
            cancelTimers();
        }
    }

    /**
     * Compares ctimer by identity with the three timer fields; when AppUtil.counter is nonzero, a
     * start or stop branch that does not return early goes on to test the later timers.
     */
    public void onTimer(Timer ctimer)
    {
        int counter = AppUtil.counter;
        if(ctimer == timerStart)
        {
            if(timerStart != null)
            {
                timerStart.cancel();
                timerStart = null;
            }
            if(m_StartTask != null)
            {
                m_StartTask.cancel();
                m_StartTask = null;
            }
            if(openPlayer())
                return;
            // Opening failed. openPlayer's cancelTimers has already cleared starting and ending,
            // so a present listener is told onError with code 1.
            active = false;
            if(m_CameraListener == null || starting || ending)
                return;
            m_CameraListener.onError(1, null);
            if(counter == 0)
                return;
        }
        if(ctimer == timerStop)
        {
            if(timerStop != null)
            {
                timerStop.cancel();
                timerStop = null;
            }
            if(m_StopTask != null)
            {
                m_StopTask.cancel();
                m_StopTask = null;
            }
            active = false;
            closePlayer();
            if(counter == 0)
                return;
        }
        if(ctimer == snapshotTimer)
        {
            if(snapshotTimer != null)
            {
                snapshotTimer.cancel();
                snapshotTimer = null;
            }
            if(snapshotTask != null)
            {
                snapshotTask.cancel();
                snapshotTask = null;
            }
            // The snapshot goes to the listener only while the session is active, then the player
            // is closed, so each session yields at most one snapshot and needs a new startCapture.
            if(m_CameraListener != null && active && !starting && !ending)
                m_CameraListener.onSnapshot(snapshot);
            active = false;
            closePlayer();
            cancelTimers();
        }
    }

    public void playerUpdate(Player p, String event, Object eventdata)
    {
        // Only the started event is passed on, and only while the session is active and no start
        // or stop step is pending.
        if(event == "started" && m_CameraListener != null && active && !starting && !ending)
            m_CameraListener.onStarted();
    }

    /**
     * False when zoom support is absent or the player has been closed.
     */
    public boolean zoomIn()
    {
        return zoomFocus != null && zoomFocus.zoomIn();
    }

    public boolean zoomOut()
    {
        return zoomFocus != null && zoomFocus.zoomOut();
    }

    public boolean autoFocus()
    {
        return zoomFocus != null && zoomFocus.autoFocus();
    }

    Display m_Display;
    Canvas m_Screen;
    Player player;
    VideoScreen videoScreen;
    CameraZoomFocus zoomFocus;
    PreviewHost m_PreviewHost;
    CameraListener m_CameraListener;
    Timer timerStart;
    TickTask m_StartTask;
    Timer timerStop;
    TickTask m_StopTask;
    Timer snapshotTimer;
    TickTask snapshotTask;
    /**
     * Bytes captured by doSnapshot, held until the snapshot timer hands them to the listener;
     * cancelTimers discards them.
     */
    byte snapshot[];
    /**
     * True when captureUrl is not a capture: locator, so the preview and the snapshot come from
     * bundled resources.
     */
    boolean m_Resource;
    /**
     * active means a capture session is running; starting and ending mean an open or close step is
     * scheduled but has not yet run.
     */
    boolean active;
    boolean starting;
    boolean ending;
    Rect m_Bounds;
    final int startTime;
    final int stopTime;
    final int snapshotTime;
}
