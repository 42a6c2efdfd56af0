/*
 * Turns the backlight fully on or off via Nokia's DeviceControl, ignoring any failure.
 */
import com.nokia.mid.ui.DeviceControl;

public class LightControl
{

    public LightControl()
    {
    }

    public static void setBacklight(boolean on)
    {
        try
        {
            DeviceControl.setLights(0, on ? 100 : 0);
        }
        catch(Throwable throwable) { }
    }
}
