/*
 * Drives the device camera for barcode scanning behind the Scanner interface and takes camera
 * callbacks as a CameraListener. Start marks the scanner active, builds a CameraController on the
 * AppCanvas and starts capture in the preview bounds; Stop ends capture and drops the controller.
 * Camera callbacks become ScannerEvents sent to the listener while holding BarCodeDecoder.lock,
 * and a snapshot's bytes go to a SnapshotToGrayThread. GetSnapshotImage shrinks the stored
 * snapshot image by a power of two to fit the preview bounds, turning it when the device reports
 * rotation.
 */
import javax.microedition.lcdui.Image;

public class BarcodeScanner implements Scanner, CameraListener {
    CameraController camera = null;
    ScannerListener listener = null;
    ImageBuffer imageBuffer = null;
    Rect previewBounds = null;
    final IntPoint maxSize = new IntPoint(240, 320);
    Image snapshot = null;
    /**
     * Create replaces this on each call, so it refers to the latest scanner built.
     */
    static BarcodeScanner instance = null;
    /**
     * Set by Start and cleared by Stop; snapshots, zoom and event forwarding check it.
     */
    boolean active = false;

    public static Scanner Create() {
        instance = new BarcodeScanner();
        return instance;
    }

    public ResultCode Start() {
        active = true;
        BarCodeDecoder barcoder = BarCodeDecoder.getInstance();
        AppCanvas canvas = AppCanvas.getInstance();
        canvas.setCameraIdle(false);
        camera = new CameraController(barcoder.getDisplay(), canvas, canvas, this);
        // Bounds given by SetPreviewBounds take precedence; otherwise the device screen rectangle
        // is stored and reused by later starts.
        if (previewBounds == null) {
            DeviceInfo settings = BarCodeDecoder.getDeviceInfo();
            previewBounds = new Rect(settings.screenRect);
        }
        camera.startCapture(previewBounds);
        return ResultCode.SUCCESS;
    }

    public ResultCode Stop() {
        active = false;
        if (camera != null) {
            camera.stopCapture();
        }
        camera = null;
        AppCanvas.getInstance().setCameraIdle(true);
        return ResultCode.SUCCESS;
    }

    public ResultCode ReadStatus(ScannerStatusHolder holder) {
        holder.status = ScannerStatus.STATUS_OK;
        return ResultCode.SUCCESS;
    }

    public ResultCode SetListener(ScannerListener handler) {
        listener = handler;
        return ResultCode.SUCCESS;
    }

    public ResultCode FillMaxSize(PointHolder holder) {
        // The holder receives the final field's own object, not a copy, so changes made through it
        // alter maxSize.
        holder.value = maxSize;
        return ResultCode.SUCCESS;
    }

    public ResultCode SetImageBuffer(ImageBuffer callback) {
        this.imageBuffer = callback;
        return ResultCode.SUCCESS;
    }

    public ResultCode SetPreviewBounds(Rect rect) {
        previewBounds = new Rect(rect);
        return ResultCode.SUCCESS;
    }

    /**
     * Configure, Pause and SetOption are not supported and always report FAILED.
     */
    public ResultCode Configure(int flags, ItemList list, RgbColor config) {
        return ResultCode.FAILED;
    }

    public ResultCode disableFlag(BooleanHolder flag) {
        if (flag == null) {
            return ResultCode.BAD_ARGUMENT;
        }
        flag.value = false;
        return ResultCode.SUCCESS;
    }

    public ResultCode Pause() {
        return ResultCode.FAILED;
    }

    public ResultCode takeSnapshot() {
        if (camera == null || !active) {
            return ResultCode.FAILED;
        } else {
            return camera.takeSnapshot() ? ResultCode.SUCCESS : ResultCode.FAILED;
        }
    }

    public ResultCode SetOption(Option option) {
        return ResultCode.FAILED;
    }

    public void onSnapshot(byte[] data) {
        if (!active) {
            return;
        }

        System.out.println("OnCameraSnapshot data=" + data);

        synchronized (BarCodeDecoder.lock) {
            // active is read again under the lock; null or empty data sends no SNAPSHOT_TAKEN
            // event but is still passed to the thread below.
            if (listener != null && active && data != null && data.length > 0) {
                listener.onEvent(this, ScannerEvent.SNAPSHOT_TAKEN);
            }
        }

        try {
            // Conversion runs on its own thread, so this callback returns once the thread starts;
            // a failure to create or start it is reported to the listener as ERROR.
            SnapshotToGrayThread decodeTask = new SnapshotToGrayThread(this, data, this);
            decodeTask.start();
        } catch (Throwable e) {
            System.out.println("CAbsCameraData.OnCameraSnapshot: " + e.toString());
            synchronized (BarCodeDecoder.lock) {
                if (listener != null) {
                    listener.onEvent(this, ScannerEvent.ERROR);
                }
            }
        }
    }

    public void onError(int code, String msg) {
        System.out.println("OnCameraError " + msg);
        synchronized (BarCodeDecoder.lock) {
            if (listener != null && active) {
                listener.onEvent(this, ScannerEvent.ERROR);
            }
        }
    }

    public void onStarted() {
        synchronized (BarCodeDecoder.lock) {
            if (listener != null && active) {
                listener.onEvent(this, ScannerEvent.ACTIVE);
            }
        }
    }

    public static void setSizeHint(Rect rect) {
    }

    public static void setRegion(Rect rect) {
    }

    public static boolean isBarcodeAvailable() {
        return false;
    }

    public ResultCode zoomIn() {
        // When inactive, && stops before camera is touched.
        return active && camera.zoomIn() ? ResultCode.SUCCESS : ResultCode.FAILED;
    }

    public ResultCode zoomOut() {
        return active && camera.zoomOut() ? ResultCode.SUCCESS : ResultCode.FAILED;
    }

    public ResultCode GetSnapshotImage(SnapshotHolder holder) {
        int value = AppUtil.counter;
        if (snapshot == null || holder == null) {
            return ResultCode.FAILED;
        } else if (snapshot.getWidth() == 0 || snapshot.getHeight() == 0 || previewBounds.width <= 0 || previewBounds.height <= 0) {
            return ResultCode.FAILED;
        } else {
            // factor doubles until the snapshot fits within the preview bounds times factor; for
            // example, a 640x480 snapshot with 240x320 bounds goes 1, 2, 4 (at 2, 640 still
            // exceeds 480), giving a 160x120 result.
            int factor = 1;

            while (snapshot.getWidth() > previewBounds.width * factor || snapshot.getHeight() > previewBounds.height * factor) {
                factor *= 2;
                if (value != 0) {
                    break;
                }
            }

            System.out.println("GetSnapshotImage factor=" + factor);
            int scaledWidth = snapshot.getWidth() / factor;
            int scaledHeight = snapshot.getHeight() / factor;
            int[] pixels = new int[scaledWidth * scaledHeight];
            if (pixels == null) {
                return ResultCode.FAILED;
            }
            int[] row = new int[snapshot.getWidth()];
            if (row == null) {
                return ResultCode.FAILED;
            }

            int outIndex = 0;
            int y = 0;
            while (y < scaledHeight) {
                // Reads source row y*factor, so with factor 4 output row 2 comes from source row
                // 8; columns are sampled the same way.
                snapshot.getRGB(row, 0, snapshot.getWidth(), 0, y * factor, snapshot.getWidth(), 1);
                int x = 0;
                while (x < scaledWidth) {
                    copyPixel: {
                        if (!BarCodeDecoder.getDeviceInfo().rotated) {
                            // Unrotated output is filled in row-major order, so outIndex simply
                            // counts pixels.
                            pixels[outIndex++] = row[x * factor];
                            if (value == 0) {
                                break copyPixel;
                            }
                        }
                        // rotated: each source row becomes a column of the output
                        if (BarCodeDecoder.getDeviceInfo().flipped) {
                            // Here outIndex counts rows instead, advanced once per row below:
                            // pixel x of row y lands at output row x, column y, in an output
                            // scaledHeight wide, and flipped mirrors the column to
                            // scaledHeight-1-y. With scaledHeight 120, x 3, y 5: unflipped index
                            // 365, flipped 474.
                            pixels[scaledHeight * (x + 1) - outIndex - 1] = row[x * factor];
                            if (value != 0) {
                                pixels[scaledHeight * x + outIndex] = row[x * factor];
                            }
                        } else {
                            pixels[scaledHeight * x + outIndex] = row[x * factor];
                        }
                    }
                    x++;
                    if (value != 0) {
                        break;
                    }
                }
                if (BarCodeDecoder.getDeviceInfo().rotated) {
                    outIndex++;
                }
                y++;
                if (value != 0) {
                    break;
                }
            }

            Image img;
            // Rotated pixels are laid out scaledHeight wide, so width and height swap.
            if (BarCodeDecoder.getDeviceInfo().rotated) {
                img = Image.createRGBImage(pixels, scaledHeight, scaledWidth, false);
            } else {
                img = Image.createRGBImage(pixels, scaledWidth, scaledHeight, false);
            }

            pixels = null;
            row = null;
            holder.image = ImageHolder.createFromImage(img);
            return ResultCode.SUCCESS;
        }
    }
}
