/*
 * Sends PayRet values straight to YSDKCallback and anti-addiction instructions to the SDK's
 * listener, then checks what reaches the game in results. When ret is 0 the code comes from
 * payState; when ret is nonzero it comes from flag. Tip instructions only show a dialog. Logout
 * instructions report "logout 8" once their dialog is confirmed. Instructions with a nonzero ret
 * show nothing. Closing the registration window shows a toast after the looper is idled. Game
 * duration is read under Robolectric's clock.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.ysdk.module.AntiAddiction.AntiAddictionApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.debug.DebugManager;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class PayAndAntiAddictionTest extends SdkTestBase {

    private static PayRet payRet(int ret, int payState, int flag) {
        PayRet payRet = new PayRet();
        payRet.ret = ret;
        payRet.payState = payState;
        payRet.flag = flag;
        // A fixed msg of "m" makes it clear where the message is inserted in the failure texts
        // asserted below.
        payRet.msg = "m";
        return payRet;
    }

    private static AntiAddictRet instruction(int ret, int type, String ruleFamily) {
        AntiAddictRet instruction = new AntiAddictRet();
        instruction.ret = ret;
        instruction.type = type;
        instruction.ruleFamily = ruleFamily;
        instruction.title = "健康游戏提示";
        instruction.content = "今日游戏时间已达上限";
        return instruction;
    }

    @Test
    public void payResultsReachTheGame() {
        start(new Intent());
        YSDKCallback callback = new YSDKCallback();
        // With ret 0, payState maps 0 to 10, 1 and -1 to 33 and 34, and 2 to 11 plus msg. With ret
        // 1, flag 4001 cancels, 4002 reports a parameter error, 3100 logs out, and any other flag
        // reports ret, flag and msg.
        PayRet[] rets = {payRet(0, 0, 0), payRet(0, 1, 0), payRet(0, -1, 0), payRet(0, 2, 0),
                payRet(1, 0, 4001), payRet(1, 0, 4002), payRet(1, 0, 3100), payRet(1, 0, 9999)};
        for (PayRet ret : rets) {
            callback.OnPayNotify(ret);
        }
        assertEquals(List.of("10 pay success", "33 pay cancel", "34 pay unknown", "11 pay failed:m",
                "33 pay cancel", "11 支付失败，参数错误ret:1, flag:4002, msg:m", "logout 8",
                "11 支付异常ret:1, flag:9999, msg:m"), results);
    }

    @Test
    public void antiAddictionInstructionsShowAndMayLogOut() {
        start(new Intent());
        AntiAddictListener listener = AntiAddictionApi.getInstance().getAntiAddictListener();

        // A tip instruction shows its title and content; the positive button only closes the
        // dialog.
        listener.onTimeLimitNotify(instruction(0, AntiAddictRet.TYPE_TIPS, "xg_work_tip"));
        ShadowAlertDialog tip = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("健康游戏提示", tip.getTitle());
        assertEquals("今日游戏时间已达上限", tip.getMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(), results);

        // A logout instruction reports logout 8 once its positive button is pressed.
        listener.onLoginLimitNotify(instruction(0, AntiAddictRet.TYPE_LOGOUT, "xg_work_noplay"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("logout 8"), results);

        // reset forgets the last dialog, so the assertNull below sees only dialogs shown after
        // this point.
        ShadowAlertDialog.reset();
        // A nonzero ret shows no dialog, whatever the type and whichever listener method receives
        // it.
        listener.onLoginLimitNotify(instruction(1, AntiAddictRet.TYPE_LOGOUT, "xg_work_noplay"));
        listener.onTimeLimitNotify(instruction(1, AntiAddictRet.TYPE_LOGOUT, "xg_work_noplay"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AntiAddictionApi.getInstance().getAntiRegisterWindowCloseListener().onWindowClose();
        // The toast is posted, so the main looper is idled before it is read.
        idleMain();
        assertEquals("请重新登录游戏", ShadowToast.getTextOfLatestToast());

        // The asserted values fit whole 300-second steps: 299 seconds gives 0, and 601 seconds
        // gives 600.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(299));
        assertEquals(0, AntiAddictionApi.getInstance().getGameDuration());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(302));
        assertEquals(600, AntiAddictionApi.getInstance().getGameDuration());
        // The debug info ends with the game duration after a full-width colon.
        assertTrue(DebugManager.getInstance().buildDebugInfo().endsWith("：600"));
    }
}
