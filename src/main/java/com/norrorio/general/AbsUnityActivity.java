/*
 * Base activity that links a Unity game to the purchase, ad, analytics and platform SDKs; a
 * subclass supplies the feature switches and IDs through the abstract methods at the end. Each
 * lifecycle callback first tells Unity through the UnityHandler, then forwards to Platform and
 * DoodleAds when isPlatform() is true. The ad-free state is an int flag in the SharedPreferences
 * file named by PACKAGE_NAME. It is cached in isAdFree and gates the ad calls. Most SDK calls sit
 * in try/catch blocks that log or ignore the failure, so a failing SDK does not stop the remaining
 * steps.
 */
package com.norrorio.general;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.dm.doodlestorelibrary.DoodleStore;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.flurry.android.FlurryAgent;
import com.norrorio.hardware.AndroidVersion;
import com.norrorio.motorider.DoodleGood;
import com.norrorio.uabridge.UnityHandler;

import java.io.File;
import java.util.Map;

public abstract class AbsUnityActivity extends UnityPlayerActivityNew implements DoodleAdsListener {
    /**
     * Obtained once, when the activity is constructed; lifecycle, server-time and full-screen
     * events are passed to Unity through it.
     */
    protected UnityHandler unityHandler = UnityHandler.getInstance();

    /**
     * Modes accepted by showFeatureviewRect; any other value makes that method send nothing.
     */
    public static final int LAND_BOTTOM = 1;
    public static final int LAND_BOTTOM_LEFT = 2;
    public static final int LAND_TOP_RIGHT = 3;
    public static final int LAND_TOP = 4;

    public static final int PORT_BOTTOM = 11;
    public static final int PORT_TOP = 12;
    /**
     * Used as the SharedPreferences file name, not taken from getPackageName(). It is mutable and
     * static, so changing it changes which file every preference method reads and writes.
     */
    public static String PACKAGE_NAME = "com.norrorio.motorider";

    /**
     * goods[i] is built from getSkuId()[i] and has id i. The field stays null unless isPlatform()
     * was true when onCreate ran and CreateGoods got that far.
     */
    private DoodleGood[] goods;
    private DoodleStore store;

    /**
     * Makes the first showAds call skip the interstitial.
     */
    private boolean isFirst = true;
    protected boolean isAdFree;

    /**
     * One DoodleGood per SKU, in array order. An empty SKU array gives an empty goods array, and
     * then purchase returns early for every index.
     */
    private void CreateGoods(){
        String[] skuIds = getSkuId();
        goods = new DoodleGood[skuIds.length];
        for(int i =0;i<skuIds.length;i++){
            goods[i] = new DoodleGood(this,skuIds[i],i);
        }
        store = new DoodleStore(getPurchaseId(),goods);
        store.onCreate(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register cancels any earlier schedule, so calling it on each creation does not stack
        // alarms.
        AbsAlarmReceiver.Register(this);
        // Acts only if NotificationHelper has already cached its manager in this process.
        NotificationHelper.clearNotification(this);

        // Store setup has its own try block, so a failure here still lets Flurry and Platform set
        // up below.
        try {
            if (isPlatform()) {
                CreateGoods();
            }
        }
        catch (Exception e) {
            Log.d("purchase e", e.getMessage());
        }

        try {
            if (isFlurry()) FlurryAgent.onStartSession(this, getFlurryId());
        } catch (Exception e) {
        }

        try{
            // Read before the Platform setup, because the listener registration and the handler
            // messages below depend on it.
            isAdFree = getAdFree();
            if (isPlatform()) {

                Platform.onCreate(this,isLandscape(),isTestTime());
                DoodleAds.onCreate(this,this);

                Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {
                    @Override
                    public void onServerTimeRecived(long serverTime) {
                        // A value of zero or below counts as a failed fetch, and Unity is not
                        // told. Positive values are passed on as seconds.
                        if (serverTime <= 0) {
                            Log.e("ServerTime", "Get ServerTime failed, you should ues local time instead.");
                        }
                        else {
                            Log.d("ServerTime", "isTestTime: " + isTestTime());
                            Log.d("ServerTime", "Get ServerTime:" + serverTime); // second
                            unityHandler.onGetServerTime(serverTime);
                        }
                    }
                });

                // Registered only when ad-free at creation time. Buying ad-free later does not
                // remove a listener that is already set.
                if(!isAdFree) {
                    Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {
                        @Override
                        public void onFullSCreenClosed() {
                            Log.e("Platform", "onFullSCreenClosed");
                            unityHandler.sendMessage(UnityHandler.Message.onFullScreenClosed);
                        }
                    });
                }

                if(!isAdFree){
                    // Queues messages 0 and 4 on the Platform handler, only for users who are not
                    // ad-free.
                    Platform.getHandler(this).sendEmptyMessage(0);
                    Platform.getHandler(this).sendEmptyMessage(4);
                }
            }
        }
        catch (Exception e){
            Log.d("Platform e", e.getMessage());
        }

        // Keeps the screen on for the life of the activity; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStart() {
        super.onStart();
        unityHandler.sendMessage(UnityHandler.Message.onStart);

        try {
            if (isPlatform()) Platform.onStart();
        }
        catch (Exception e){
            Log.d("Platform e", e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume has already resumed the Unity player by this point.
        unityHandler.sendMessage(UnityHandler.Message.onResume);

        try {
            if (isPlatform()) {
                Platform.onResume();
                DoodleAds.onResume();
            }
        }
        catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unityHandler.sendMessage(UnityHandler.Message.onPause);

        try {
            if (isPlatform()) {
                Platform.onPause();
                DoodleAds.onPause();
            }
        }
        catch (Exception e){
            Log.d("Platform e", e.getMessage());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the Flurry session begun in onCreate; any failure is ignored.
        try { if (isFlurry()) FlurryAgent.onEndSession(this); } catch (Exception e) { }
        unityHandler.sendMessage(UnityHandler.Message.onStop);

        try {
            if (isPlatform()) Platform.onStop();
        }
        catch (Exception e){
            Log.d("Platform e", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unityHandler.sendMessage(UnityHandler.Message.onDestroy);

        try {
            if (isPlatform()){
                Platform.onDestroy();
                DoodleAds.onDestroy();
                // store is set only if CreateGoods succeeded. Otherwise this line throws, and the
                // catch below logs it after the two calls above have already run.
                store.onDestroy();
            }
        }
        catch (Exception e){
            Log.d("Platform e", e.getMessage());
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * A silent no-op when Flurry is off or the call throws; the overload below behaves the same
     * way with parameters.
     */
    public void logEvent(String name) {
        try {
            if (isFlurry()) FlurryAgent.logEvent(name);
        }
        catch (Exception e) {
        }
    }

    public void logEvent(String name, Map<String, String> params) {
        try {
            if (isFlurry()) FlurryAgent.logEvent(name, params);
        }
        catch (Exception e) {
        }
    }

    /**
     * Returns false when not on the platform, when ad-free, or on any exception; only otherwise
     * does it ask Platform.
     */
    public boolean isFullScreenSmallIsReady() {
        try {
            if (isPlatform()) {
                if (isAdFree) {
                    return false;
                }
                return Platform.isFullScreenSmallIsReady();
            }
        }
        catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
        return false;
    }

    public boolean isFullScreenSmallIsShowing() {
        try {
            if (isPlatform()) return Platform.isFullScreenSmallShowing();
        }
        catch (Exception e){
            Log.d("Platform e", e.getMessage());
        }
        return false;
    }

    /**
     * Returns false on every path.
     */
    public boolean isFullScreenShowing() {
        try {
            if (isPlatform()) return false;
        }
        catch (Exception e){
            Log.d("Platform e", e.getMessage());
        }
        return false;
    }

    /**
     * On the first call isFirst is still true, so nothing shows. On the second call and later, the
     * interstitial shows only if the platform is on, no small full-screen ad is showing and the
     * user is not ad-free.
     */
    public void showAds() {
        try {
            if (isPlatform() && !isFullScreenSmallIsShowing() && !isFirst && !isAdFree){
                DoodleAds.showInterstitial();
                logEvent("sad");

            }
        }
        catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
        // Cleared after every call, including calls that threw or were skipped.
        isFirst = false;
    }

    /**
     * showExitAds, hideAds and hideExitAds have empty bodies and do nothing.
     */
    public void showExitAds() {
    }

    public void showFeatureview(){
        try {
            if (isPlatform() && !isAdFree) {
                // Message 5 with no arguments. showFeatureviewRect sends the same code with
                // arguments and a Rect.
                Message msg = Platform.getHandler(this).obtainMessage(5);
                Platform.getHandler(this).sendMessage(msg);
            }
        }
        catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
    }

    /**
     * Sends message 5 with arg1 14, arg2 12 and a Rect(left, top, right, bottom). For example,
     * PORT_BOTTOM gives a 480 x 80 area from y 720 to 800, and LAND_BOTTOM gives a 600 x 62 area
     * from y 418 to 480.
     */
    public void showFeatureviewRect(int rectMode) {
        try {
            if (isPlatform() && !isAdFree) {
                switch (rectMode) {
                    case AbsUnityActivity.LAND_BOTTOM:
                        Message.obtain(Platform.getHandler(this), 5, 14, 12, new Rect(100, 418, 700, 480)).sendToTarget();
                        break;
                    case AbsUnityActivity.LAND_BOTTOM_LEFT :
                        Message.obtain(Platform.getHandler(this), 5, 14, 12, new Rect(100, 400, 500, 480)).sendToTarget();
                        break;
                    case AbsUnityActivity.LAND_TOP_RIGHT :
                        Message.obtain(Platform.getHandler(this), 5, 14, 12, new Rect(350, 0, 800, 80)).sendToTarget();
                        break;
                    case AbsUnityActivity.LAND_TOP :
                        Message.obtain(Platform.getHandler(this), 5, 14, 12, new Rect(200, 2, 600, 62)).sendToTarget();
                        break;
                    case AbsUnityActivity.PORT_BOTTOM :
                        Message.obtain(Platform.getHandler(this), 5, 14, 12, new Rect(0, 720, 480, 800)).sendToTarget();
                        break;
                    case AbsUnityActivity.PORT_TOP :
                        Message.obtain(Platform.getHandler(this), 5, 14, 12, new Rect(0, 0, 480, 80)).sendToTarget();
                        break;
                }
            }
        }
        catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
    }

    /**
     * Not gated on isAdFree, so onPurchaseSuccess can still hide the view after turning ad-free
     * on.
     */
    public void hideFeatureview(){
        try {
            if (isPlatform()) {
                Message msg = Platform.getHandler(this).obtainMessage(6);
                Platform.getHandler(this).sendMessage(msg);
            }
        }
        catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
    }

    public void hideAds() {

    }

    public void hideExitAds() {
    }

    /**
     * No banner or video ad configs are supplied, and the adaptive banner height is 0. Only the
     * single AdMob interstitial config below is supplied.
     */
    @Override
    public BannerConfig[] getAdmobBannerConfigs() {
        return new BannerConfig[0];
    }
    @Override
    public DAdsConfig[] getVideoAdsConfigs() {
        return new DAdsConfig[0];

    }

    @Override
    public int onAdaptiveBannerHeight(int i) {
        return 0;
    }

    @Override
    public DAdsConfig[] getInterstitialConfigs() {
        return new DAdsConfig[] {
                new DAdsConfig(AdsType.Admob, getAdmobId())
        };
    }

    /**
     * The ad listener callbacks from here to onVideoAdShowFailed have empty bodies.
     */
    @Override
    public void onInterstitialAdClosed() {

    }

    @Override
    public void onInterstitialAdLoaded() {

    }

    @Override
    public void onInterstitialAdLoadError(AdsType adsType, int i) {

    }

    @Override
    public void onVideoAdLoadError(AdsType adsType, int i) {

    }

    @Override
    public void onVideoShowStart(AdsType adsType) {

    }

    @Override
    public void onVideoAdsClosed(AdsType adsType) {

    }

    @Override
    public void onVideoAdsSkipped(AdsType adsType) {

    }

    @Override
    public void onVideoAdsReady(AdsType adsType) {

    }

    @Override
    public void onVideoAdShowFailed(AdsType adsType) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }


    public void openFile(String path) {
        File file = new File(path);
        Log.e("OpenFile", file.getName());

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

        startActivity(intent);
    }
    /**
     * Returns an empty string if the package lookup fails.
     */
    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    public int getAndroidVersion() {

        return AndroidVersion.getVersion();
    }

    /**
     * All failures are swallowed, so the caller gets no signal.
     */
    public void rate(String url){

        try{
            AppHelper.rate(this,url);
        }
        catch (Exception e){

        }
    }

    public void moreGames(){

        try{
            if (isPlatform()) Platform.getHandler(this).sendEmptyMessage(2);
        }
        catch (Exception e){
            Log.d("Platform e", e.getMessage());
        }
    }

    /**
     * The flag is stored as an int. A missing key reads as 0, so it is false, and any stored value
     * other than 1 is also false.
     */
    public boolean getAdFree(){
        try{
            SharedPreferences pref = getSharedPreferences(PACKAGE_NAME,MODE_PRIVATE);
            return pref.getInt("adFree",0) == 1;
        }
        catch (Exception e){

        }
        return false;

    }
    public void setAdFree(boolean adfree){
        try{
            SharedPreferences pref = getSharedPreferences(PACKAGE_NAME,MODE_PRIVATE);
            // commit() writes synchronously before the cached flag changes. If anything throws
            // first, isAdFree keeps its old value.
            pref.edit().putInt("adFree",adfree ? 1:0).commit();
            isAdFree = adfree;
        }
        catch (Exception e){

        }

    }

    /**
     * Uses the same file and 1/0 int encoding as getAdFree, so getPref("adFree") reads the ad-free
     * flag.
     */
    public boolean getPref(String key) {
        try{
            SharedPreferences pref = getSharedPreferences(PACKAGE_NAME,MODE_PRIVATE);
            return pref.getInt(key,0) == 1;
        }
        catch (Exception e){

        }
        return false;

    }

    public void setPref(String key,boolean value) {
        try{
            SharedPreferences pref = getSharedPreferences(PACKAGE_NAME,MODE_PRIVATE);
            pref.edit().putInt(key,value ? 1:0).commit();
        }
        catch (Exception e){

        }
    }

    /**
     * purchaseId is an index into getSkuId(). If CreateGoods never ran, goods is null and the
     * exception is caught below.
     */
    public void purchase(int purchaseId){
        try{
            if (isPlatform()) {
                Log.v("DoodleStore", "buy goods " + purchaseId);
                if(purchaseId < 0 || purchaseId >= goods.length)return;
                String skuId = getSkuId()[purchaseId];
                // Buys the first goods entry whose SKU matches. With SKUs {a, b, a}, purchase(2)
                // looks up "a" and buys goods[0].
                for(int i =0;i<goods.length;i++){
                    if(goods[i].getSku().equals(skuId)) {
                        store.buy(goods[i]);
                        Log.v("DoodleStore", "buy goods " + goods[purchaseId].getSku() + " id " + purchaseId);
                        return;
                    }
                }
            }
        }
        catch (Exception e){
            Log.d("purchase e", e.getMessage());
        }
    }

    /**
     * The pref write and the Unity notice happen only when isPlatform() is true.
     */
    public void onPurchaseSuccess(int id) {
        try {
            SharedPreferences pref = getSharedPreferences(PACKAGE_NAME, MODE_PRIVATE);
            if (isPlatform()) {
                // Stores the last successful id under the key "AAA", replacing any earlier value.
                pref.edit().putInt("AAA", id).commit();
                UnityHandler.getInstance().onPurchaseSuccess(id);
                // Every id except 0 and 6 turns ad-free on and hides the feature view. For
                // example, id 3 turns on ad-free, while id 6 is only recorded and passed to Unity.
                if(id!=0&&id!=6){
                    setAdFree(true);
                    hideFeatureview();
                }
            }
        }
        catch (Exception e) {
            Log.d("purchase e", e.getMessage());
        }
    }
    /**
     * The result arrives later through the listener set in onCreate, not as a return value.
     */
    public void getServerTime(){
        if (isPlatform()) Platform.getServerTime();
    }
    public void getTestServerTime(){
        // Uses the local clock in whole seconds: 12345 ms becomes 12.
        if(isPlatform())unityHandler.onGetServerTime(System.currentTimeMillis()/1000);
    }

    public void getTime() {
        if(isTestTime())getTestServerTime();
        else getServerTime();
    }

    /**
     * True only if the mobile or the Wi-Fi network is connected; any other network type gives
     * false.
     */
    public boolean isNetworkOk() {
        ConnectivityManager manager = (ConnectivityManager)getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo info3g = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo infowifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((info3g != null && info3g.getState() == NetworkInfo.State.CONNECTED) ||
            (infowifi != null && infowifi.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        }
        return false;
    }

    public String getUuid() {
        TelephonyManager tm = (TelephonyManager)getSystemService(Activity.TELEPHONY_SERVICE);
        WifiManager wm = (WifiManager)getSystemService(Activity.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        // Joins the device ID and the Wi-Fi MAC address with no separator between them.
        return tm.getDeviceId() + wi.getMacAddress();
    }

    /**
     * Uses external storage when it is mounted; otherwise the download cache directory.
     */
    public String getStorageRoot() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory().toString() :
                Environment.getDownloadCacheDirectory().toString();
    }

    public void clearNotification() {
        NotificationHelper.clearNotification(this);
    }

    /**
     * Prepends "shell " to the command and logs both outputs. The work runs on a thread of its own,
     * so a slow command does not block the UI thread.
     */
    public void runCommand(String command) {
        new Thread(new Runnable(){
            @Override
            public void run() {
                ShellUtils.CommandResult result = ShellUtils.execCommand("shell " + command, false);
                Log.e("errorMsg", result.errorMsg);
                Log.e("successMsg", result.successMsg);
            }
        }).start();
    }

    /**
     * These are called afresh each time, not cached. isPlatform() gates every Platform, DoodleAds
     * and store call in this class.
     */
    public abstract boolean isPlatform();
    public abstract boolean isTapjoy();
    public abstract boolean isLandscape();
    public abstract boolean isFlurry();
    public abstract boolean isTestTime();

    public abstract String getTapjoyAppId();
    public abstract String getTapjoySecretKey();
    public abstract String getAdmobId();
    public abstract String getFlurryId();
    public abstract String getGAId();
    /**
     * The array order defines the purchase indices. purchase reads it again, so it must return the
     * same order on every call.
     */
    public abstract String[] getSkuId();
    public abstract String getPurchaseId();
}
