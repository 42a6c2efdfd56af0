/**
 * Static helpers that convert between Java strings and TextBuffer, pass exit requests to the
 * BarCodeDecoder instance, pass vibration and backlight requests to its DeviceInfo, and vibrate on
 * tap when the stored tap-vibration setting is on.
 */
public class AppUtil {

	static ObjectHolder currentPanel = null;
	static ObjectHolder previousPanel = null;
	public static int counter = 0;

	/**
	 * Returns null for null input and "" for an empty buffer; only the first length() characters
	 * are copied, so the trailing terminator is left out.
	 */
	public static String toJavaString(TextBuffer val) {
		String result = null;
		try {
			if (val != null) {
				if (val.length() > 0)
					result = new String(val.getChars(), 0, val.length());
				else
					result = new String();
			}
		} catch (Throwable e) {
			System.out.println("C3gvStr2String: " + e.toString());
		}
		return result;
	}

	public static TextBuffer fromJavaString(String val) {
		TextBuffer result = new TextBuffer();
		try {
			if (val != null) {
				byte[] bytes = val.getBytes("UTF-8");
				result.appendUtf8(bytes, bytes.length);
			}
		} catch (Throwable e) {
			System.out.println("String2C3gvStr: " + e.toString());
		}
		return result;
	}

	public static void exitApp() {
		BarCodeDecoder.getInstance().destroyApp(true);
	}

	public static void vibrate(int mode) {
		DeviceInfo p = BarCodeDecoder.getDeviceInfo();
		p.vibrate(mode);
	}

	public static void keepBacklightOn(boolean enabled) {
		DeviceInfo p = BarCodeDecoder.getDeviceInfo();
		p.keepBacklightOn(enabled);
	}

	public static void vibrateOnTap() {
		BooleanHolder flag = new BooleanHolder();
		Registry.getInstance().readTapVibration(flag);
		if (flag.value) vibrate(50);
	}
	
}
