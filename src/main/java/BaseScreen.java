/**
 * Lays out a background, title bar, optional band and badge, and a bottom soft-key bar (hud) from
 * the Controller's screen bounds and Registry values, and shows a centred popup text overlay with
 * its own soft keys. layout sets viewport and trims contentBounds below the title, band and badge
 * and above the hud. While a popup is up, its keys and text take input first, and a chosen command
 * dismisses the popup and is posted to the Controller; otherwise hud commands are posted. A timed
 * popup without keys closes when popupTimer fires, then posts 15027.
 */
public class BaseScreen implements TimerListener {
    Controller controller = null;
    PagedTextView popup = null;
    SoftKeyBar popupKeys = null;
    AppTimer popupTimer = null;
    Renderer renderer = null;
    SoftKeyBar hud = null;
    Rect viewport = new Rect();
    Rect contentBounds = new Rect();
    Rect titleBounds = new Rect();

    ImagePanel titleBar = null;
    ImagePanel band = null;
    ImagePanel background = null;
    ImagePanel badge = null;

    public static int showBorders = 0;

    public BaseScreen() {
        popupKeys = new SoftKeyBar();
        popupTimer = PeriodicTimer.create(3000, false, this);
        hud = new SoftKeyBar();
        renderer = GraphicsRenderer.create();
    }

    public void setController(Controller controller) {
        this.controller = controller;
    }

    public boolean hasBand() {
        return false;
    }

    public boolean setBadge(int id) {
        if (id != 0) {
            if (badge != null) {
                badge = null;
            }
            badge = new ImagePanel(id);
        }
        return true;
    }

    public boolean updateBadge(int id) {
        if (badge != null && id != 0) {
            Rect bounds = badge.getBounds();
            if (badge != null) {
                badge = null;
            }
            badge = new ImagePanel(id);
            badge.setBounds(bounds);
        }
        return true;
    }

    public void layout() {
        RectHolder boundsHolder = new RectHolder();

        controller.getScreenInfo().getBoundsInto(boundsHolder);
        viewport = boundsHolder.bounds;
        hud.setBounds(viewport);
        hud.setPlacement(Placement.BOTTOM);
        hud.setTextPlacement(Placement.CENTER);
        hud.setTextColor(Colors.FOREGROUND);
        hud.setFont(controller.getFont(1));
        hud.setTextMode(Alignment.CENTER);
        IntHolder hudOffsets = new IntHolder();
        IntHolder menuLeft = new IntHolder();
        Registry.getInstance().readInt(10, hudOffsets);
        Registry.getInstance().readInt(11, menuLeft);
        hud.setOffset(hudOffsets.value, menuLeft.value);
        hud.setBackgroundId(7);
        popupKeys.setBounds(viewport);
        popupKeys.setPlacement(Placement.BOTTOM);
        popupKeys.setTextPlacement(Placement.CENTER);
        popupKeys.setTextColor(Colors.FOREGROUND);
        popupKeys.setFont(controller.getFont(1));
        popupKeys.setTextMode(Alignment.CENTER);
        popupKeys.setOffset(hudOffsets.value, menuLeft.value);
        popupKeys.setBackgroundId(7);
        RectHolder titleHolder = new RectHolder();
        Registry.getInstance().readRect(46, titleHolder);
        titleBounds = new Rect(titleHolder.bounds);
        background = new ImagePanel(1);
        background.setBounds(viewport);
        background.setPlacement(Placement.CENTER);
        titleBar = new ImagePanel(4);
        titleBar.setBounds(viewport);
        titleBar.setPlacement(Placement.TOP);
        // Main content rectangle
        contentBounds = new Rect(viewport);
        contentBounds.y += titleBar.getBounds().getHeight();
        contentBounds.height -= titleBar.getBounds().getHeight()
                + hud.getBounds().getHeight();
        // Optional elements
        if (hasBand()) {
            band = new ImagePanel(5);
            band.setBounds(contentBounds);
            band.setPlacement(Placement.TOP);
            contentBounds.y += band.getBounds().getHeight();
            contentBounds.height -= band.getBounds().getHeight();
        }
        if (badge != null) {
            badge.setBounds(contentBounds);
            badge.setPlacement(Placement.TOP);
            contentBounds.y += badge.getBounds().getHeight();
            contentBounds.height -= badge.getBounds().getHeight();
            IntHolder overlaySpacing = new IntHolder();
            Registry.getInstance().readInt(16, overlaySpacing);
            contentBounds.y += 2 * overlaySpacing.value;
            contentBounds.height -= 2 * overlaySpacing.value;
        }
    }

    public void reset() {
        dismissOverlay();
    }

    public void onStart() {
        if (renderer != null)
            renderer.repaintAll();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDispose() {
    }

    public void sendCommand(int cmd) {
        controller.post(cmd);
    }

    public boolean showOverlay(int text, boolean timed) {
        return showOverlayById(text, EventCode.CODE_0, 0, EventCode.CODE_0, 0, timed);
    }

    public boolean showOverlayKey(int text, EventCode key1, int cmd1, boolean timed) {
        return showOverlayById(text, key1, cmd1, EventCode.CODE_0, 0, timed);
    }

    public boolean showOverlayById(int text, EventCode key1, int cmd1, EventCode key2, int cmd2, boolean timed) {
        ResourceManager resources = controller.getResources();
        TextBuffer buf = resources.getText(text);
        return showOverlayText(buf, key1, cmd1, key2, cmd2, timed);
    }

    public boolean showOverlayText(TextBuffer text, EventCode key1, int cmd1, EventCode key2, int cmd2, boolean timed) {
        dismissOverlay();
        popup = new PagedTextView();
        Rect bounds = new Rect(viewport);
        if (titleBar != null) {
            bounds.y += titleBar.getBounds().getHeight();
            bounds.height -= titleBar.getBounds().getHeight();
        }
        bounds.height -= popupKeys.getBounds().getHeight();
        IntHolder indent = new IntHolder();
        Registry.getInstance().readInt(22, indent);
        bounds.translate(new IntPoint(indent.value, indent.value));
        bounds.grow(new IntPoint(-2 * indent.value, -2 * indent.value));
        popup.setBounds(bounds);
        popup.setContentPlacement(Placement.CENTER);
        popup.setTextMode(Alignment.CENTER);
        popup.setTextColor(Colors.POPUP_TEXT);
        popup.setFill(Colors.NAVY, true);
        IntHolder pagePadding = new IntHolder();
        Registry.getInstance().readInt(53, pagePadding);
        popup.setBorder(Colors.POPUP_BORDER, pagePadding.value, true);
        popup.setFont(controller.getFont(3));
        popup.setWrapMode(WrapMode.WRAP);
        popup.setLineAlignment(Placement.BOTTOM);
        popup.setText(text);
        if (popup.isPaged()) {
            popup.setFont(controller.getFont(4));
        }
        if (key1 != EventCode.CODE_0) {
            popupKeys.addSoftKey(key1.code, cmd1, EventCode.CODE_1000, popupKeys.getBounds());
            popupKeys.childAt(0).setHighlighted(true);
        }
        if (key2 != EventCode.CODE_0) {
            popupKeys.addSoftKey(key2.code, cmd2, EventCode.CODE_1001, popupKeys.getBounds());
        }
        if (timed && popupKeys.childCount() == 0 && popupTimer != null) {
            popupTimer.start();
        }
        renderer.repaintAll();
        return true;
    }

    public void dismissOverlay() {
        if (popupTimer != null) {
            popupTimer.stop();
        }
        popupKeys.clearChildren();
        if (popup != null) {
            popup = null;
            renderer.repaintAll();
        }
    }

    public void draw(Rect bounds) {
        renderer.beginPaint();
        drawFrame(bounds);

        drawPopup(bounds);

        renderer.endPaint();
    }

    public void drawFrame(Rect bounds) {
        if (bounds.sameAs(viewport)) {
            if (background != null) {
                background.paint(renderer);
                if (showBorders != 0) {
                    renderer.fillRect(viewport, Colors.SCREEN_CLEAR);
                }
            } else {
                renderer.fillRect(viewport, Colors.SCREEN_CLEAR);
            }
        }

        if (titleBar != null) {
            titleBar.paint(renderer);
        }
        if (badge != null) {
            badge.paint(renderer);
            Rect br1 = new Rect(contentBounds);
            IntHolder overlayBgHolder = new IntHolder();
            IntHolder overlaySpacing = new IntHolder();
            Registry.getInstance().readInt(15, overlayBgHolder);
            Registry.getInstance().readInt(16, overlaySpacing);
            br1.y = overlayBgHolder.value;
            br1.height = overlaySpacing.value;
            renderer.fillRect(br1, Colors.NIGHT);
            br1.y += overlaySpacing.value;
            renderer.fillRect(br1, Colors.SKY);
        }
        if (band != null) {
            band.paint(renderer);
        }

        if (hud != null) {
            hud.draw(renderer);
        }
    }

    public void drawPopup(Rect bounds) {
        if (popup != null) {
            if (popupKeys != null) {
                popupKeys.draw(renderer);
            }
            popup.draw(renderer);
        }
    }

    public void onTimer(AppTimer timer) {
        if (timer == this.popupTimer) {
            this.dismissOverlay();
            this.sendCommand(15027);
        }
    }

    public void showControls() {
        hud.setEnabled(true);
        popupKeys.setEnabled(true);
    }

    public boolean handleKey(EventCode key) {
        switch (key.code) {
            case 3000:
                onStart();
                return true;
            case 3001:
                onHide();
                return true;
            case 10002:
                onHide();
                return true;
            case 10003:
                onDispose();
                return true;
            case 10000:
                AppUtil.exitApp();
                return true;
        }
        if (popup != null) {
            int cmd = popupKeys.dispatchKey(key);
            if (cmd != 0) {
                dismissOverlay();
                sendCommand(cmd);
                return true;
            }
            if (popup.dispatchKey(key) == 15016) {
                renderer.repaintAll();
                return true;
            }
            if (popupKeys.childCount() == 0 && key == EventCode.CODE_1002) {
                this.dismissOverlay();
                return true;
            }
            return false;
        } else {
            int cmd = hud.dispatchKey(key);
            if (cmd != 0) {
                sendCommand(cmd);
                return true;
            }
        }
        return false;
    }

    public boolean handleTouch(EventCode key, int x, int y) {
        if (popup != null) {
            int cmd = popupKeys.dispatchMouse(key, x, y);
            if (cmd != 0) {
                this.dismissOverlay();
                this.sendCommand(cmd);
                return true;
            }
            if (popup.dispatchMouse(key, x, y) == 15016) {
                renderer.repaintAll();
                return true;
            }
            if (popupKeys.childCount() == 0 && key == EventCode.CODE_2001
                    && popup.getBounds().contains(new Point(x, y))) {
                AppUtil.vibrateOnTap();
                this.dismissOverlay();
            }
            return true;
        } else {
            int cmd = hud.dispatchMouse(key, x, y);
            if (cmd != 0) {
                AppUtil.vibrateOnTap();
                this.sendCommand(cmd);
                return true;
            }
        }
        return false;
    }

    public boolean addSoftKey(EventCode key, int type, EventCode code) {
        Rect bounds = new Rect(hud.getBounds());
        return hud.addSoftKey(key.code, type, code, bounds);
    }

    public void disableSoftKeys() {
        hud.setEnabled(false);
    }

    public void enableSoftKeys() {
        hud.setEnabled(true);
    }

}
