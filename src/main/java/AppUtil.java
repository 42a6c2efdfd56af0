public class AppUtil {

	static ObjectHolder currentPanel = null;
	static ObjectHolder previousPanel = null;
	public static int counter = 0;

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

	public static void setMode(int mode) {
		DeviceInfo p = BarCodeDecoder.getPreferences();
		p.vibrate2(mode);
	}

	public static void setEnabled(boolean enabled) {
		DeviceInfo p = BarCodeDecoder.getPreferences();
		p.setLight(enabled);
	}

	public static void startIfEnabled() {
		BooleanHolder flag = new BooleanHolder();
		Registry.getInstance().handleTouch(flag);
		if (flag.enabled) setMode(50);
	}
	
}
