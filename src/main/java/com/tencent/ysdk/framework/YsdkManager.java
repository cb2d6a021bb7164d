/*
 * Central singleton that runs the SDK's one-time startup from the first activity's onCreate and
 * then serves as shared state for the rest of the SDK. onCreate reads config, loads the native
 * library, starts game info, permissions, modules, cloud settings and ads, and times each stage.
 * It hands the timings to a background reporter. The lifecycle callbacks keep the current activity
 * up to date and pass pause, resume and destroy on to the user, icon and browser parts. Getters
 * expose the app IDs, server URL and test/debug flags read during init, so they hold their empty
 * defaults until onCreate has run.
 */
package com.tencent.ysdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.core.YsdkNative;
import com.tencent.ysdk.framework.common.PlatformInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.config.PermissionManager;
import com.tencent.ysdk.framework.event.EventDispatcher;
import com.tencent.ysdk.framework.verification.VerificationTips;
import com.tencent.ysdk.framework.web.browser.BrowserManager;
import com.tencent.ysdk.libware.apk.ApkUtils;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.libware.util.PreferenceStore;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.ad.AdManager;
import com.tencent.ysdk.module.cloud.CloudSettingApi;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.impl.UserEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class YsdkManager
{
  /**
   * Set once, when the first onCreate starts, and used as the base for the total init time
   * reported as init_time_7.
   */
  static long initStartTime = 0;
  //per Second
  private long lastPauseTime = 0;
  private boolean pendingFlag = false;
  private Activity currentActivity = null;
  private Context appContext = null;
  private boolean initialized = false;
  private boolean testMode = false;
  private boolean debugEnabled = false;
  private boolean debuggable = false;
  private String qqAppId = "";
  private String wxAppId = "";
  private int antiAddictionLevel = -1;

  private String offerId = "";

  /**
   * Volatile so the double-checked lock in getInstance never hands out a half-built instance to
   * another thread.
   */
  private static volatile YsdkManager instance = null;

  /**
   * Static cache for getServerUrl. Once it holds a non-empty value, preferences and config are not
   * read again.
   */
  private static String domainUrl;

  private YsdkManager()
  {
  }

  /**
   * Double-checked locking: only the first caller takes the class lock, and the inner check stops
   * two racing threads from each building an instance.
   */
  public static YsdkManager getInstance()
  {
    if (instance == null)
    {
      synchronized (YsdkManager.class)
      {
        if (instance == null)
        {
          instance = new YsdkManager();
        }
      }
    }
    return instance;
  }

  /**
   * Reads one key from a properties file in the app's assets. The default is returned only when no
   * app context exists yet. A missing key or an IOException gives an empty string instead, and the
   * stream is closed in every case once it was opened.
   */
  private String readConfigFromFile(String fileName, String key, String defaultValue) {
    InputStream in = null;
    String value = defaultValue;
    if(getAppContext() == null) {
        Logger.warn("YSDK", "readConfigFromFile context is null");
    } else {
        try {
            in = getAppContext().getResources().getAssets().open(fileName);
            Properties properties = new Properties();
            properties.load(in);

            String property = properties.getProperty(key, "");
            if(property == null || property.length() == 0)
            {
                Logger.info("YSDK", "no key: " + key);
                return "";
            }
            value = property.trim();
        } catch (IOException e) {
            value = "";
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
    return value;
  }

  /*
   * the log configuration will be read from ysdkconf.ini
   */
  private void initLogConfig(Context context){
    String appName = "";
    String logLevel = String.valueOf(1);
    logLevel = readConfigFromFile("ysdkconf.ini", "YSDK_LOG_LEVEL", logLevel);
    appName = readConfigFromFile("ysdkconf.ini", "QQ_APP_ID", "");
    Logger.init(context, appName, logLevel);
  }

  /*
  * 打印初始化耗时信息（调试用）
  */
  private void logInitStat(String str){
    if(isDebugEnabled()){
      Logger.info("YSDK_SYSTEM_INIT", str);
    }
  }

  /**
   * Must run after Config.init, because it reads config switches. Any server URL containing "test"
   * switches on test mode. In that case debugEnabled is taken from the YSDK_DEBUG switch unless it
   * is already true.
   */
  private void checkTestEnvironment(){
    String url = getServerUrl();
    if(!StringUtils.isEmpty(url)){
      if(url.contains("test")){
        Config.printAllConfig();
        this.testMode = true;
        VerificationTips.init(url);
        if(!debugEnabled){
          debugEnabled = Config.isSwitchEnabled("YSDK_DEBUG",false);
        }
      }
    }
  }

  /**
   * Failure to load the library is only logged. onCreate goes on and still calls into YsdkNative
   * afterwards.
   */
  private void loadNativeLibrary() {
    Logger.info("YSDK", "loadDefaultSo");
    try {
      System.loadLibrary("YSDK");
      Logger.info("YSDK", "YSDKSo module is OK");
    }  catch(Throwable e){
      e.printStackTrace();
      Logger.info("YSDK", "YSDKSo module is bad");
    }
  }

  public Looper getLooper(int index)
  {
    return ThreadManager.getInstance().getLooper(index);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Logger.info("YSDK_DOCTOR", "onActivityResult");
  }

  /**
   * Full setup runs only while initialized is false. Later calls only refresh the activity and
   * context, show the tips and recompute the anti-addiction level. Each stage's time is
   * stageEndTime minus startTime, and startTime then moves up to the stage end. For example, a
   * config stage from 1000 ms to 1040 ms is stored as init_time_2 = "40".
   */
  public void onCreate(Activity activity) {
    Logger.info("YSDK_DOCTOR", "onCreate start");
    long stageEndTime = 0;
    long endTime = 0;
    this.currentActivity = activity;
    Logger.info("YSDK", this.currentActivity.toString());
    this.appContext = activity.getApplicationContext();
    if (!this.initialized) {
      Map<String,String> map = new HashMap<String, String>();
      initStartTime = System.currentTimeMillis();
      long startTime = initStartTime;
      initLogConfig(this.appContext);
      loadNativeLibrary();
      stageEndTime = System.currentTimeMillis();
      map.put("init_time_1", String.valueOf(stageEndTime-startTime));
      logInitStat("STAT_INIT_TIME_HOT: " + (stageEndTime-startTime));
      startTime = stageEndTime;
      // FLAG_DEBUGGABLE is a bit in the flags mask, so any non-zero AND means the app was built
      // debuggable.
      this.debuggable = (0 != (this.appContext.getApplicationInfo().flags
              & ApplicationInfo.FLAG_DEBUGGABLE));
      // Config.init must come before the readConfig calls and before checkTestEnvironment, which
      // both depend on loaded config.
      Config.init();
      this.qqAppId = Config.readConfig("QQ_APP_ID", "");
      this.wxAppId = Config.readConfig("WX_APP_ID", "");
      this.offerId = Config.readConfig("OFFER_ID", "");
      checkTestEnvironment();
      Logger.info("YSDK", "YSDK Version:" + getSdkVersion());
      Logger.info("YSDK", "YSDK TAG:" + getSdkTag());
      Logger.info("YSDK", "YSDK SO:" + YsdkNative.getVersion());
      stageEndTime = System.currentTimeMillis();
      map.put("init_time_2", String.valueOf(stageEndTime-startTime));
      logInitStat("STAT_INIT_TIME_CONFIG: " + (stageEndTime-startTime));
      startTime = stageEndTime;
      GameInfoManager.getInstance().init(activity);
      stageEndTime = System.currentTimeMillis();
      map.put("init_time_3", String.valueOf(stageEndTime-startTime));
      logInitStat("STAT_INIT_TIME_SERVER_GAME: " + (stageEndTime-startTime));
      startTime = stageEndTime;
      PermissionManager.getInstance().checkPermissions();
      stageEndTime = System.currentTimeMillis();
      map.put("init_time_4", String.valueOf(stageEndTime-startTime));
      logInitStat("STAT_INIT_TIME_PERMISSION: " + (stageEndTime-startTime));
      startTime = stageEndTime;

      //加载并初始化各模块
      ModuleManager.getInstance().init();
      stageEndTime = System.currentTimeMillis();
      logInitStat("模块管理初始化: " + (stageEndTime-startTime));
      startTime = stageEndTime;

      //各模块进行自己的配置检查
      ModuleManager.getInstance().checkConfig();
      stageEndTime = System.currentTimeMillis();
      map.put("init_time_5", String.valueOf(stageEndTime-startTime));
      logInitStat("各模块配置检查: " + (stageEndTime-startTime));
      startTime = stageEndTime;

      //拉取云端控制
      CloudSettingApi.pullCloudSettings(0);
      // Set only after the cloud pull has been started. A second onCreate arriving during the work
      // above would still enter the init branch.
      this.initialized = true;
      EventDispatcher.getInstance().addListener(new UserEventListener());

      stageEndTime = System.currentTimeMillis();
      map.put("init_time_6", String.valueOf(stageEndTime-startTime));
      logInitStat("STAT_INIT_TIME_CLOUD: " + (stageEndTime-startTime));
      startTime = stageEndTime;

      endTime = System.currentTimeMillis();
      map.put("init_time_7", String.valueOf(endTime-initStartTime));
      // The map gets no further entries after this, so the background reporter reads a finished
      // set of timings.
      ThreadManager.getInstance().execute(new InitTimeReporter(this, map));
      stageEndTime = System.currentTimeMillis();
      logInitStat("data upload: " + (stageEndTime-startTime));
      startTime = stageEndTime;

      DeviceInfo.fetchOaid();
      stageEndTime = System.currentTimeMillis();
      logInitStat("getOAID: " + (stageEndTime-startTime));
      startTime = stageEndTime;

      //初始化广告管理器
      AdManager.getInstance().init();
      stageEndTime = System.currentTimeMillis();
      logInitStat("ADManager: " + (stageEndTime-startTime));
      startTime = stageEndTime;

      // Remaining init work goes to the thread pool so that onCreate can return sooner.
      ThreadManager.getInstance().execute(new DeferredInitTask(this));
    } else {
      Logger.info("YSDK", "YSDK has been initialized:");
    }
    stageEndTime = System.currentTimeMillis();
    if(isDebugEnabled()) {
      VerificationTips.showDebugTips();
    }
    VerificationTips.showUserTips();
    endTime = System.currentTimeMillis();
    logInitStat("UserTips : " + (endTime-stageEndTime));

    // Recomputed on every onCreate, not only the first, so it follows the current config switch.
    antiAddictionLevel = Config.isSwitchEnabled("YSDK_ANTIADDICTION_SWITCH",false)?1:0;//-1未检查，1:已开启防沉迷，0:未开启防沉迷

    Log.d("YSDK", "onCreate end");
  }

  /**
   * A share callback for the WX platform is consumed by ShareApi. Only intents it does not claim
   * reach UserApi.
   */
  public void handleIntent(Intent intent) {
    Logger.info("YSDK_DOCTOR", "handleIntent");
    if (!ShareApi.getInstance().checkWXCallBack(intent)) {
      UserApi.getInstance().handleIntent(intent);
    }
  }

  /**
   * Returns false before onCreate has set a context and for any platform other than the three
   * handled.
   */
  public boolean isPlatformInstalled(ePlatform platform) {
    boolean flag = false;
    Context context = getAppContext();
    if (context != null) {
      if (platform == ePlatform.WX) {
        flag = ApkUtils.isInstalled(context, "com.tencent.mm");
      }
      else if (platform == ePlatform.QQ) {
        flag = ApkUtils.isInstalled(context, "com.tencent.mobileqq");
      }
      else if (platform == ePlatform.MyApp) {
        flag = ApkUtils.isInstalled(context, "com.tencent.android.qqdownloader");
      }
    }

    return flag;
  }

  public boolean checkCallBack(String data) {
    return GameInfoManager.getInstance().checkCallBack(data);
  }

  public String getSdkVersion() {
    return "1.7.0";
  }

  /**
   * Returns an empty string before onCreate or for an unhandled platform.
   */
  public String getPlatformVersionName(ePlatform platform) {
    String str = "";
    Context context = getAppContext();
    if (context != null) {
      if (platform == ePlatform.WX) {
        str = ApkUtils.getVersionName(context, "com.tencent.mm");
      }
      else if (platform == ePlatform.QQ) {
        str = ApkUtils.getVersionName(context, "com.tencent.mobileqq");
      }
      else if (platform == ePlatform.MyApp) {
        str = ApkUtils.getVersionName(context, "com.tencent.android.qqdownloader");
      }
    }

    return str;
  }


  public void onPause(Activity activity) {
    Logger.info("YSDK_DOCTOR", "onPause:" + activity.toString());

    // Stored in whole seconds, e.g. 1700000123456 ms becomes 1700000123.
    lastPauseTime = System.currentTimeMillis() / 1000L;

    UserApi.getInstance().onPause(activity);
    IconApi.getInstance().onPause(activity);
    BrowserManager.onPause();
  }

  public String getSdkTag() {
    return "Tag_YSDK_1.7.0.b-920a9019a188488c8e5ae2c0737cf34e_45c5d35";
  }

  public void onResume(Activity activity) {
    Logger.info("YSDK_DOCTOR", "onResume:" + activity.toString());
    this.currentActivity = activity;

    UserApi.getInstance().onResume(activity);
    IconApi.getInstance().onResume(activity);
    BrowserManager.onResume();
  }

  /**
   * The stored activity is cleared only if it is the one being destroyed. An older activity
   * destroyed after a newer one resumed leaves the newer one in place.
   */
  public void onDestroy(Activity activity) {
    Logger.info("YSDK_DOCTOR", "YSDK onDestroy:" + activity.toString());
    if ((getCurrentActivity() != null) && (getCurrentActivity().equals(activity))) {
      this.currentActivity = null;
    }
    IconApi.getInstance().onDestroy(activity);
  }

  public boolean isTestMode() {
    return this.testMode;
  }

  public boolean isDebugEnabled(){
    return this.debugEnabled;
  }

  public boolean isDebuggable(){
    return this.debuggable;
  }

  public void refreshCloudSettings() {
    CloudSettingApi.pullCloudSettings(0);
  }

  public Activity getCurrentActivity() {
    return this.currentActivity;
  }

  public Context getAppContext() {
    return this.appContext;
  }

  public String getAppKey() {
    return GameInfoManager.getInstance().getAppKey();
  }

  public int getAppPlatform() {
    return GameInfoManager.getInstance().getAppPlatform();
  }

  public String getChannelId() {
    return GameInfoManager.getInstance().getChannelId();
  }

  public PlatformInfo getPlatformInfo() {
    return GameInfoManager.getInstance().getPlatformInfo();
  }

  public String getOfferId() {
    return this.offerId;
  }

  public int getAntiAddictionLevel(){
    return antiAddictionLevel;
  }

  /**
   * A value stored under key_debug_http_domain is kept only if it equals one of the two accepted
   * hosts. Anything else is replaced by the YSDK_URL config value. If the result is empty, it is
   * not cached and is recomputed on the next call.
   */
  public String getServerUrl() {
    if(!TextUtils.isEmpty(domainUrl)){
      return domainUrl;
    }
    Object urlObject = PreferenceStore.getValue("key_debug_http_domain", "");
    if(urlObject instanceof String){
        domainUrl = (String)urlObject;
    }
    if(!domainUrl.equals("https://api.example") && !domainUrl.equals("https://apitest.example")){
      domainUrl = Config.readConfig("YSDK_URL", "");
    }

    return domainUrl;
  }

  public long getLastPauseTime() {
    return lastPauseTime;
  }

  public String getQqAppId() {
    return qqAppId;
  }

  public String getWxAppId() {
    return wxAppId;
  }

  private String customPackageName;

  /**
   * Without a custom name this uses the app context, so it needs onCreate to have run first.
   */
  public String getPackageName(){
    if(!TextUtils.isEmpty(customPackageName))
      return customPackageName;

    return getInstance().getAppContext().getPackageName();
  }


}
