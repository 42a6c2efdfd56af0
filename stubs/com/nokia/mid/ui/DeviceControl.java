// Stands in for the Nokia UI API com.nokia.mid.ui.DeviceControl (backlight); the emulator has no backlight to set.
package com.nokia.mid.ui;

public class DeviceControl {
    public static void setLights(int num, int level) {
    }
}
