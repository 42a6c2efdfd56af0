/*
 * Collects per-handset settings when constructed: screen size from the app canvas, the platform
 * and locale system properties, and, keyed on the upper-cased platform prefix, the vendor name,
 * IMEI/IMSI, camera capture locator and options, and soft-key codes. Fields that no matching
 * vendor branch sets keep their declared defaults. A periodic timer created with period 1000 and
 * owned by the instance drives the backlight. keepBacklightOn starts or stops it, and each tick
 * reaches onTimer, which switches the backlight on through LightControl only when the vendor
 * DeviceControl class can be loaded.
 */
import javax.microedition.media.Manager;

public class DeviceInfo implements TimerListener {

	public String platform = null;
	public String vendor = null;
	public String vendorSuffix = null;
	public String locale = null;
	public String imei = null;
	public String imsi = null;
	public Rect screenRect = null;
	
	public boolean hasTorch = true;
	public boolean hasCamera = false;
	public String captureUrl = "capture://video";
	public String captureOptions = null;
	public boolean rotatePreview = false;
	public boolean rotated = false;
	public boolean flipped = false;
	public boolean fillPreview = false;

	/**
	 * Key codes compared against raw key events; the vendor branches below overwrite some of them,
	 * often setting a key to 0.
	 */
	public int keyLeft = -6;
	public int keyRight = -7;
	public int keyFire = -11;
	public int keyBack = -8;
	public int keyOk = 0;

	AppTimer backlightTimer = null;
	public boolean vibrateSupported = false;
	public boolean flashOn = true;
	public boolean ready = true;

	DeviceInfo() {
		
		final boolean debug = BarCodeDecoder.verbose;

		// The timer is created before the try block, so it exists even when property lookup fails,
		// and keepBacklightOn can always use it.
		this.backlightTimer = PeriodicTimer.create(1000, true, this);
		String _vendor = null;
		try {
			this.screenRect = new Rect(0, 0, AppCanvas.getInstance().getWidth(), AppCanvas.getInstance().getHeight());
			this.platform = System.getProperty("microedition.platform");
			this.locale = System.getProperty("microedition.locale");
			
			// Prefix matching uses the upper-cased copy, but vendorSuffix is cut from the original
			// platform string and keeps its case. A null platform throws here and is caught below,
			// leaving vendor, IMEI/IMSI and the key codes at their defaults.
			String p2 = platform.toUpperCase();
			if (_vendor != null) {
				p2 = _vendor;
			}
			if (p2.startsWith("SONYERICSSON")) {
			this.vendor = "SONYERICSSON";
			this.vendorSuffix = platform.substring(this.vendor.length(), platform.length());
			this.imei = System.getProperty("com.sonyericsson.imei");
			this.imsi = System.getProperty("com.sonyericsson.imsi");
			if ((imsi == null) || (imsi.length() == 0)) {
				this.imsi = System.getProperty("IMSI");
			}
			this.captureOptions = "encoding=jpeg&width=640&height=480";
			// Outside verbose mode the first matching vendor returns at once; in verbose mode the
			// later prefix checks still run.
			if (!debug) {
				return;
			}
			}
			if (p2.startsWith("NOKIA")) {
			this.vendor = "NOKIA";
			// The suffix is what follows the vendor prefix: a 5-letter prefix on a 12-character
			// platform gives substring(5, 12), the last 7 characters.
			this.vendorSuffix = platform.substring(this.vendor.length(), platform.length());
			this.imei = System.getProperty("com.nokia.mid.imei");
			this.imsi = System.getProperty("com.nokia.mid.imsi");
			if ((this.imsi == null) || (this.imsi.length() == 0)) {
				this.imsi = System.getProperty("IMSI");
			}
			this.captureOptions = "width=240&height=320";
			this.captureUrl = "capture://image";
			// Probes whether the image capture locator can open a player; a null player or any
			// exception switches to the devcam0 locator.
			try {
			if (Manager.createPlayer(captureUrl) == null) {
				throw new Throwable();
			}
			} catch (Throwable e) {
				this.captureUrl = "capture://devcam0";
			}
			this.keyFire = 0;
			if (!debug) {
				return;
			}
			}
			if (p2.startsWith("MOTOROLA")) {
			this.vendor = "MOTOROLA";
			this.vendorSuffix = this.platform.substring(this.vendor.length(), this.platform.length());
			this.imei = System.getProperty("phone.imei");
			// The IMEI falls back through three property names, each tried only while the previous
			// one gave null or an empty string.
			if ((imei == null) || (imei.length() == 0)) {
				this.imei = System.getProperty("IMEI");
			}
			if ((imei == null) || (imei.length() == 0)) {
				this.imei = System.getProperty("device.imei");
			}
			this.imsi = System.getProperty("phone.imsi");
			if ((imsi == null) || (imsi.length() == 0)) {
				this.imsi = System.getProperty("IMSI");
			}
			this.captureOptions = "encoding=jpeg&width=240&height=320";
			this.keyLeft = -21;
			this.keyRight = -22;
			this.keyFire = 0;
			this.keyBack = 0;
			this.keyOk = -8;
			if (!debug) {
				return;
			}
			}
			if (p2.startsWith("SAMSUNG")) {
			this.vendor = "SAMSUNG";
			this.vendorSuffix = this.platform.substring(this.vendor.length(), this.platform.length());
			this.imei = System.getProperty("com.samsung.imei");
			this.imsi = System.getProperty("com.samsung.imsi");
			if ((imsi == null) || (imsi.length() == 0)) {
				this.imsi = System.getProperty("IMSI");
			}
			this.hasTorch = true;
			if (!debug) {
				return;
			}
			}
			if (p2.startsWith("LG")) {
			this.vendor = "LG";
			this.vendorSuffix = this.platform.substring(this.vendor.length(), this.platform.length());
			this.imsi = System.getProperty("IMSI");
			this.keyFire = 0;
			this.keyBack = -16;
			}
		} catch (Throwable e) {
			// Any exception during detection is logged and swallowed, so the constructor does not
			// fail; fields assigned before the failure keep their values.
			System.out.println("MyDevice: "+e);
		}
	}

	public void vibrate(int duration) {
		BarCodeDecoder.getInstance().getDisplay().vibrate(duration);
	}

	public void keepBacklightOn(boolean on) {
		if (on) {
			this.backlightTimer.start();
		} else {
			this.backlightTimer.stop();
		}
	}

	public void onTimer(AppTimer player) {
		// Only ticks from the backlight timer are handled.
		if (player == this.backlightTimer) {
			try {
				// Class.forName throws when the vendor DeviceControl class is absent, so
				// LightControl is used only where that class exists; the empty catch also swallows
				// any failure of the call itself.
				Class.forName("com.nokia.mid.ui.DeviceControl");
				LightControl.setBacklight(true);
			} catch (Throwable e) {}
		}
	}
}
