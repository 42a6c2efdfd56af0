/*
 * Shows a player's video on a canvas through its VideoControl in direct-video mode and takes
 * snapshots from it. With pad_screen the video is first given the caller's rectangle as is. Unless
 * AppUtil.counter is 0 at that point, the source size, swapped when rotate is set, is then scaled
 * by a factor taken from the width and height ratios and centred in the rectangle. An exception
 * outside the individually guarded size and location calls leaves video_control null, after which
 * snapshots return null and setVisible does nothing.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public class VideoScreen {

	private VideoControl video_control = null;
	protected int off_x = 0;
	protected int off_y = 0;
	protected int display_width = 0;
	protected int display_height = 0;
	protected String snapshot_type = null;

	public VideoScreen(Player player, int sx, int sy, int sw, int sh,
			boolean pad_screen, boolean rotate, String image_type, Canvas canvas) {
		System.out.println("Screen settings are " + sw + "x" + sh + " offset "+ sx + "x" + sy);
		snapshot_type = image_type;
		try {
			video_control = (VideoControl) player.getControl("VideoControl");
			int display_mode = VideoControl.USE_DIRECT_VIDEO;
			video_control.initDisplayMode(display_mode, canvas);

			int vw = video_control.getSourceWidth();
			int vh = video_control.getSourceHeight();

			if (pad_screen) {
				try {
					display_width = sw;
					display_height = sh;
					video_control.setDisplaySize(sw, sh);
				} catch (Throwable e) {
				}

				try {
					off_x = sx;
					off_y = sy;
					video_control.setDisplayLocation(off_x, off_y);
				} catch (Throwable e) {
				}

				System.out.println("video size " + vw + "x" + vh);
				System.out.println("video offset " + sx + "x" + sy);

				// With AppUtil.counter at 0, the padded placement is final and no scaling happens.
				if (AppUtil.counter == 0) {
					return;
				}
			}

			// calculate size
			System.out.println("screen proportion is now " + vw + "x" + vh);
			if (rotate) {
				int tmp = vw;
				vw = vh;
				vh = tmp;
				System.out.println("rotate! screen proportion is now " + vw + "x" + vh);
			}

			FixedPoint f1 = new FixedPoint(sw).divide(vw);
			FixedPoint f2 = new FixedPoint(sh).divide(vh);
			FixedPoint factor = FixedPoint.min(f1, f2);
			System.out.println("WOWOWOWOWOW screen " + sw + "x" + sh);
			System.out.println("image " + vw + "x" + vh);
			System.out.println("factor " + factor.toInt());
			int dw = new FixedPoint(vw).multiply(factor).toInt();
			int dh = new FixedPoint(vh).multiply(factor).toInt();
			new FixedPoint(dw).multiply(factor);
			System.out.println("video size " + dw + "x"+ dh);
			try {
				display_width = dw;
				display_height = dh;
				video_control.setDisplaySize(dw, dh);
			} catch (Throwable e) {
			}
			// Centring uses the size the control reports rather than dw and dh, so it still holds
			// when setDisplaySize failed: sw 240 with a reported width of 200 gives off_x = sx +
			// 20.
			off_x = sx + ((sw - video_control.getDisplayWidth()) >> 1);
			off_y = sy + ((sh - video_control.getDisplayHeight()) >> 1);
			System.out.println("width=" + sw + " height=" + sh + " vidc width=" + video_control.getSourceWidth() + " vidc height=" + video_control.getSourceHeight());
			System.out.println("video offset " + off_x + "x" + off_y);
			try {
				video_control.setDisplayLocation(off_x, off_y);
			} catch (Throwable e) {
			}

		} catch (Throwable e) {
			System.out.println("MyVideoControl2: " + e);
			video_control = null;
		}
	}

	public byte[] takeSnapshot(boolean convert) {
		byte[] result = null;
		try {
			// A garbage collection is requested before the snapshot. convert selects
			// snapshot_type, while null asks the control for its default image format.
			System.gc();
			if (video_control != null) {
				result = video_control.getSnapshot(convert ? snapshot_type : null);
			}
		} catch (java.lang.SecurityException e) {
			System.out.println("MyVideoControl.Snapshot.SecurityException: "
					+ e);
		} catch (Throwable e) {
			System.out.println("MyVideoControl.Snapshot: " + e);
		}
		return result;
	}

	public void setVisible(boolean visible) {
		try {
			if (video_control != null) {
				video_control.setVisible(visible);
			}
		} catch (Throwable e) {
			System.out.println("MyVideoControl.SetVisible: " + e);
		}
	}
}
