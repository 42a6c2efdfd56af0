// Stands in for the Nokia UI API com.nokia.mid.ui.DeviceControl (backlight): the emulator has no backlight, so the
// level set is recorded and printed.
package com.nokia.mid.ui;

public class DeviceControl {
    public static int lastLevel = -1;

    public static void setLights(int num, int level) {
        lastLevel = level;
        System.out.println("Backlight " + num + ": " + level);
    }
}
