/*
 * Exercises login through YSDK and YSDKCallback and reads what reaches the game from results. A
 * failure is "5 login failed", a success is "4 " plus account JSON, and a forced logout is "logout
 * 8". Whether QQ or WX login can go ahead depends on packages installed through the shadow package
 * manager. Open ids combine a platform prefix with ANDROID_ID, e.g. QQ_a1b2. The tests also cover
 * retries of expired logins, ignored flags, wakeups with a different account, platform install and
 * version queries, callback URI checks, and the openid line in the debug info.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.debug.DebugManager;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LoginTest extends SdkTestBase {

    @Before
    public void androidId() {
        // Runs before each test and after the base class's @Before; every open id below ends in
        // this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
    }

    private static void install(String packageName, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        // Registers the package with Robolectric's package manager, so install checks and
        // version-name lookups find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private JSONObject lastLogin() throws Exception {
        // A successful login is recorded as "4 " followed by JSON, so substring(2) drops the code
        // and the space; anything else fails here.
        String last = results.get(results.size() - 1);
        assertTrue(last, last.startsWith("4 "));
        return new JSONObject(last.substring(2));
    }

    private static Intent wakeUp(String platform, String openId) {
        return new Intent().putExtra("platform", platform).putExtra("openid", openId);
    }

    private static UserLoginRet loginRet(int flag) {
        UserLoginRet ret = new UserLoginRet();
        // Only flag is set; every other field keeps its default.
        ret.flag = flag;
        return ret;
    }

    @Test
    public void loginReportsFailureOrTheAccountToTheGame() throws Exception {
        start(new Intent());

        // With neither app installed, login 1 and login 2 each show a toast and report code 5.
        YSDK.login(1);
        idleMain();
        assertEquals("手机未安装手Q，请安装后重试", ShadowToast.getTextOfLatestToast());
        YSDK.login(2);
        idleMain();
        assertEquals("手机未安装微信，请安装后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("5 login failed", "5 login failed"), results);

        install("com.tencent.mobileqq", "8.9.0");
        YSDK.login(1);
        // This login completes with no looper idling; its result is the last entry.
        JSONObject qq = lastLogin();
        assertEquals("QQ_a1b2", qq.getString("openid"));
        assertEquals("QQ", qq.getString("platform"));
        assertFalse(qq.getString("pf").isEmpty());
        assertFalse(qq.getString("pfkey").isEmpty());

        install("com.tencent.mm", "8.0.1");
        YSDK.login(0);
        // With both apps installed, login 0 shows a choice dialog; the negative button leads to a
        // WX login, and lastLoginType becomes 2.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("WX_a1b2", lastLogin().getString("openid"));
        assertEquals(2, YSDK.lastLoginType);
    }

    @Test
    public void expiredLoginRetriesOnceAndIgnoredFlagsReportNothing() throws Exception {
        start(new Intent());
        install("com.tencent.mobileqq", "8.9.0");
        YSDKCallback callback = new YSDKCallback();

        // Flag 3100 arriving before any login reports nothing.
        callback.OnLoginNotify(loginRet(3100));
        assertEquals(List.of(), results);

        YSDK.login(1);
        results.clear();
        // After a login, the first 3100 retries the login once, which yields exactly one success.
        callback.OnLoginNotify(loginRet(3100));
        assertEquals("QQ_a1b2", lastLogin().getString("openid"));
        assertEquals(1, results.size());

        results.clear();
        // A second 3100 reports nothing and leaves the login record's open id empty.
        callback.OnLoginNotify(loginRet(3100));
        assertEquals(List.of(), results);
        assertEquals("", UserApi.getInstance().getLoginRecord().open_id);

        // Flags 2002 and 3103 are ignored without any report.
        callback.OnLoginNotify(loginRet(2002));
        callback.OnLoginNotify(loginRet(3103));
        assertEquals(List.of(), results);
        YSDK.login(1);
        results.clear();
        // Flag 3105 after a login reports a failure and empties the login record.
        callback.OnLoginNotify(loginRet(3105));
        assertEquals(List.of("5 login failed"), results);
        assertEquals("", UserApi.getInstance().getLoginRecord().open_id);
    }

    @Test
    public void wakeUpChecksTheAccountAgainstTheLogin() {
        install("com.tencent.mobileqq", "8.9.0");
        // Starting from a wakeup that carries an account, with nobody logged in yet, reports
        // logout 8.
        start(wakeUp("QQ", "QQ_someone"));
        assertEquals(List.of("logout 8"), results);

        YSDK.login(1);
        results.clear();
        // A wakeup for the same account, or one with _wxapi_command_type set, shows no dialog and
        // reports nothing.
        controller.newIntent(wakeUp("QQ", "QQ_a1b2"));
        controller.newIntent(wakeUp("QQ", "QQ_other").putExtra("_wxapi_command_type", 1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of(), results);

        controller.newIntent(wakeUp("QQ", "QQ_other"));
        // A different account shows a dialog: negative keeps the current login, while positive
        // logs out and empties the record.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of(), results);
        controller.newIntent(wakeUp("QQ", "QQ_other"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("logout 8"), results);
        assertEquals("", UserApi.getInstance().getLoginRecord().open_id);
    }

    @Test
    public void platformQueriesAndDebugInfoFollowTheDevice() {
        start(new Intent());
        YsdkManager manager = YsdkManager.getInstance();
        install("com.tencent.mobileqq", "8.9.0");
        install("com.tencent.android.qqdownloader", "7.1");

        assertTrue(manager.isPlatformInstalled(ePlatform.QQ));
        assertEquals("8.9.0", manager.getPlatformVersionName(ePlatform.QQ));
        assertTrue(manager.isPlatformInstalled(ePlatform.MyApp));
        assertEquals("7.1", manager.getPlatformVersionName(ePlatform.MyApp));
        assertFalse(manager.isPlatformInstalled(ePlatform.WX));
        assertEquals("", manager.getPlatformVersionName(ePlatform.WX));

        // The app id from the config, put behind tencent, passes, as does the wx id; a foreign id
        // and the empty string fail.
        assertTrue(manager.checkCallBack("tencent1100000001://login"));
        assertTrue(manager.checkCallBack("wx0000000000000001://oauth"));
        assertFalse(manager.checkCallBack("tencent42://login"));
        assertFalse(manager.checkCallBack(""));

        // The debug info's openid line is empty before login and holds the open id afterwards.
        assertTrue(DebugManager.getInstance().buildDebugInfo().contains("openid: \n"));
        YSDK.login(1);
        assertTrue(DebugManager.getInstance().buildDebugInfo().contains("openid: QQ_a1b2\n"));
    }
}
