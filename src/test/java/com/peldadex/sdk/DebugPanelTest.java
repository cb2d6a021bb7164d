/*
 * Drives the floating debug icon and its config panel under Robolectric. The icon appears three
 * seconds after start. Dragging it moves it, releasing sets x back to 0, and a tap without
 * movement opens the panel. The panel shows the current server URL and app info. A server switch
 * takes effect only after newProcess and a fresh start. The panel also copies the info as one
 * line, removes the icon and closes itself. Windows are found by scanning WindowManagerGlobal's
 * views, and the main looper has to be idled or advanced before any posted or delayed work shows
 * up.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.resource.util.ResourceUtil;
import com.tencent.ysdk.module.debug.view.DebugConfigView;
import com.tencent.ysdk.module.debug.view.DebugIconView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DebugPanelTest extends SdkTestBase {

    /** The newest window of that type: windows of an earlier process in the same test stay open. */
    private static <T extends View> T inWindow(Class<T> type) {
        T found = null;
        // Keeps the last match in window order, so a window added later wins over one still open
        // from an earlier process in the same test.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (type.isInstance(view)) {
                found = type.cast(view);
            }
        }
        return found;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the event goes straight to the view's
        // dispatchTouchEvent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Starts the app, waits for the icon and taps it; returns the panel that opens. */
    private DebugConfigView openPanel() {
        start(new Intent());
        // Moves the main looper's clock three seconds ahead, which is the delay before the icon is
        // added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        DebugIconView icon = inWindow(DebugIconView.class);
        // A down and an up at the same point count as a tap and open the panel; the drag in the
        // first test shows the other case.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        return inWindow(DebugConfigView.class);
    }

    private static TextView view(View panel, String name) {
        // Looks the id up by resource name, so each name passed here must match the layout id's
        // suffix after the shared prefix.
        return panel.findViewById(ResourceUtil.getViewId("com_tencent_ysdk_debug_config_" + name));
    }

    @Test
    public void iconShowsAfterThreeSecondsAndOpensThePanel() {
        start(new Intent());
        // At 2900 ms there is still no icon; the next 100 ms reach the three-second mark and the
        // icon appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(inWindow(DebugIconView.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DebugIconView icon = inWindow(DebugIconView.class);
        assertNotNull(icon);
        assertNotNull(((android.widget.ImageView) icon.getChildAt(0)).getDrawable());

        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        // The pointer goes from (10,10) to (200,300), so x becomes 200 - 10 = 190: the icon
        // follows the finger's offset.
        touch(icon, MotionEvent.ACTION_MOVE, 200, 300);
        assertEquals(190, ((WindowManager.LayoutParams) icon.getLayoutParams()).x);
        touch(icon, MotionEvent.ACTION_UP, 200, 300);
        // Releasing after a move puts x back to 0 and does not open the panel, which is what tells
        // a drag apart from a tap.
        assertEquals(0, ((WindowManager.LayoutParams) icon.getLayoutParams()).x);
        assertNull(inWindow(DebugConfigView.class));

        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        DebugConfigView panel = inWindow(DebugConfigView.class);
        // The current domain shown is the YSDK_URL from the shipped config.
        assertEquals("http://localhost:18765/test", view(panel, "current_domain_text").getText().toString());
        // The info text is newline-separated lines, starting with the package name and then the
        // app id.
        assertTrue(view(panel, "info_text").getText().toString().startsWith("pkgName: com.peldadex.sdk\nappid: 1100000001\n"));
        // Each of these buttons must have a non-empty label; the button name is the failure
        // message.
        for (String button : new String[]{"formal_button", "test_button", "clear_button", "copy_button", "close_button", "remove_icon"}) {
            assertFalse(button, view(panel, button).getText().toString().isEmpty());
        }
    }

    @Test
    public void serverSwitchTakesEffectAfterRestart() throws Exception {
        // Choosing the test server shows a toast right away, but the URL changes only after
        // newProcess and a new start.
        view(openPanel(), "test_button").performClick();
        assertEquals("已切换至沙箱环境，重启应用生效", ShadowToast.getTextOfLatestToast());
        newProcess();
        DebugConfigView panel = openPanel();
        // After the restart the test server URL and test mode are in force.
        assertEquals("https://apitest.example", YsdkManager.getInstance().getServerUrl());
        assertTrue(YsdkManager.getInstance().isTestMode());

        // Clear drops the saved choice, so the next process uses the config's URL again.
        view(panel, "clear_button").performClick();
        newProcess();
        panel = openPanel();
        assertEquals("http://localhost:18765/test", YsdkManager.getInstance().getServerUrl());

        view(panel, "formal_button").performClick();
        newProcess();
        // Starting the activity is enough to read the URL; the panel does not need to be opened.
        start(new Intent());
        assertEquals("https://api.example", YsdkManager.getInstance().getServerUrl());
        assertFalse(YsdkManager.getInstance().isTestMode());
    }

    @Test
    public void panelCopiesInfoRemovesIconAndCloses() {
        DebugConfigView panel = openPanel();
        view(panel, "copy_button").performClick();
        ClipboardManager clipboard = (ClipboardManager) YsdkManager.getInstance().getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text joins the same info with commas instead of newlines; the next assertion
        // checks that no newline is left.
        assertTrue(copied, copied.startsWith("pkgName: com.peldadex.sdk,appid: 1100000001,"));
        assertFalse(copied.contains("\n"));

        view(panel, "remove_icon").performClick();
        // Window removals only show up after the main looper is idled, so the checks idle it
        // first.
        idleMain();
        assertNull(inWindow(DebugIconView.class));
        view(panel, "close_button").performClick();
        idleMain();
        assertNull(inWindow(DebugConfigView.class));
    }
}
