/*
 * Sets up the SDK and keeps ads cached. init or initLog stores the app id, starts the SDK and
 * registers the FyberAdUtils listeners; a Handler then re-requests, on a fixed delay, every
 * placement that is not available. Placement ids are held in two lists filled by interstitialId
 * and rewardedId, which FyberAd and FyberAdUtils read for query and show. The Activity passed to
 * setActivity is used for starting the SDK, showing ads and sending AppsFlyer events, so it must
 * be set before init, start or any show. Memory figures and mediation start results are also sent
 * as AppsFlyer events.
 */
package com.galtetec.fybersdk.init;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.fyber.FairBid;
import com.fyber.fairbid.ads.mediation.MediatedNetwork;
import com.fyber.fairbid.ads.mediation.MediationStartedListener;
import com.fyber.fairbid.user.UserInfo;
import com.ironsource.mediationsdk.IronSource;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FyberInit {
    private static FyberInit fyberInit;
    Activity activity;
    /**
     * Delay in milliseconds between refresh passes: 50000 ms, or 50 seconds.
     */
    private int time = 50000;
    private List<String> isInterstitialAdList;
    private List<String> rewardedAdList;
    private String userId;
    private String appId;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that first
     * creates this singleton, and the SDK start and refresh work run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_SDK:
                    //Start the SDK
                    FairBid.start(appId, getActivity());
                    break;
                case REFRESH:
                    Log.e("fyber","定时查询开始");
                    cacheInterstitial();
                    cacheRewarded();
                    // Each REFRESH message schedules the next one, so a single start() keeps the
                    // refresh running. Each further call adds another chain.
                    handler.sendEmptyMessageDelayed(REFRESH , time);
                    break;
            }
        }
    };

    public FyberInit init(String appId) {
        this.appId = appId;
        // The SDK start is posted to the handler rather than run inline, so it happens when the
        // looper next processes messages, and FairBid.start reads the activity at that point.
        handler.sendEmptyMessage(START_SDK);
        // Needs the activity to be set, because getAvailMemory asks it for the activity service.
        getMemory();
        //目标广告字段初始化
        init();
        //监听回调
        FyberAdUtils.getInstance().init();
        Log.e("fyber" ,"开始初始化广告");
        return this;
    }
    public FyberInit init(String appId , String gtinId) {
        init(appId);
        return this;
    }
    public void fyberNetwork(){
    }
    private void getMemory() {
        // Total memory arrives as a number of megabytes while available memory is a formatted size
        // string, so the two event values use different forms.
        long totalMemory = getTotalMemory(getActivity());
        String availMemory = getAvailMemory(getActivity());
        Map<String, Object> eventsMap = new HashMap<>();
        eventsMap.put("TotalMemory", totalMemory + "");
        eventsMap.put("AvailMemory", availMemory + "");
        afEvent("sdk_memory", eventsMap);
    }

    public static FyberInit getInstance() {
        if (fyberInit == null) {
            fyberInit = new FyberInit();
        }
        return fyberInit;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Only creates the lists when they are missing, so ids added through interstitialId or
     * rewardedId before init are kept.
     */
    private void init() {
        if (isInterstitialAdList == null) isInterstitialAdList = new ArrayList<>();
        if (rewardedAdList == null) rewardedAdList = new ArrayList<>();
    }

    /**
     * The what codes that handleMessage switches on; the two values only need to differ.
     */
    private static final int REFRESH = 17;
    private static final int START_SDK = 4386;
    public FyberInit start() {
        // Queues the first refresh pass with no delay. initLog already queues one after 3000 ms,
        // so start is not needed after initLog.
        handler.sendEmptyMessage(REFRESH);
        return this;
    }

    public void showTestSuite() {
        FairBid.showTestSuite(FyberInit.getInstance().getActivity());
    }

    public List<String> getRewardedAdList() {
        return rewardedAdList;
    }

    public List<String> getIsInterstitialAdList() {
        return isInterstitialAdList;
    }

    /**
     * Appends ids in the given order and keeps duplicates. That order is the priority used when
     * showing, and an id added twice is queried twice.
     */
    public FyberInit interstitialId(String... inter) {
        {
            if (this.isInterstitialAdList == null) this.isInterstitialAdList = new ArrayList<>();

            Collections.addAll(this.isInterstitialAdList, inter);
        }

        return this;
    }

    public FyberInit rewardedId( String... rewarded) {
        {
            if (this.rewardedAdList == null) this.rewardedAdList = new ArrayList<>();

            Collections.addAll(this.rewardedAdList, rewarded);
        }

        return this;
    }

    /**
     * Reads only the first line of /proc/meminfo, splits it on whitespace and takes the second
     * field as kilobytes. For "MemTotal: 3890000 kB" that is 3890000 × 1024 bytes, returned as
     * 3798 MB after integer division. On IOException the total stays 0, so 0 is returned.
     */
    public static long getTotalMemory(Context context) {
        long totalBytes = 0;
        try {
            BufferedReader reader = new BufferedReader(
                    new FileReader("/proc/meminfo"), 8192);

            String line = reader.readLine();
            String[] fields = line.split("\\s+");
            for (int i = 0; i < fields.length; i++) {
                // Each field is logged with the whole first line as the log tag.
                Log.i(line, fields[i] + "\t");
            }
            totalBytes = Integer.parseInt(fields[1]) * 1024L;

            reader.close();

        } catch (IOException e) {
        }
        return totalBytes / 1024 / 1024;
    }

    public static String getAvailMemory(Context context) {// 获取android当前可用内存大小

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // Returns a human-readable size string from the platform formatter rather than a number.
        return Formatter.formatFileSize(context, mi.availMem);
    }

    /**
     * Sends an event named by event, with a single "key" entry holding that same name.
     */
    public void af(String event, String cash) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("key",event);
        afEvent(event,hashMap);
    }

    public void afEvent(String event, Map<String,Object> hashMap) {
        AppsFlyerLib.getInstance().logEvent(getActivity(), event, hashMap);
    }
 private void cacheInterstitial() {
     // Only placements that report unavailable are requested, so ready ads are not fetched again.
     // A null or empty list skips the pass.
     if (isInterstitialAdList == null || isInterstitialAdList.size() == 0) return;
       for (String interstitialId : isInterstitialAdList) {
           boolean available = FyberAdUtils.getInstance().queryInterstitial(interstitialId);
           Log.e("fyber",interstitialId + "插页查询结果" + available);
           if (available) continue;
           FyberAdUtils.getInstance().loadInterstitial(interstitialId);
       }
 }
 private void cacheRewarded() {
      if (rewardedAdList == null || rewardedAdList.size() == 0) return;
      for (String rewardedId: rewardedAdList) {
          boolean available = FyberAdUtils.getInstance().queryRewarded(rewardedId);
          Log.e("fyber",rewardedId +"激励查询结果" + available);
          if (available) continue;
          FyberAdUtils.getInstance().loadRewarded(rewardedId);
       }
 }

    /**
     * Alternative setup that starts the SDK directly, with logging and the mediation listener,
     * instead of posting START_SDK. It queues the first refresh after 3000 ms, so start() need not
     * be called, and unlike init(appId) it sends no memory event.
     */
    public FyberInit initLog(String appId) {
        FairBid.configureForAppId(appId)
                .enableLogs()
                .withMediationStartedListener(mediationStartedListener)
                .start(FyberInit.getInstance().getActivity());
        this.appId = appId;
        handler.sendEmptyMessageDelayed(REFRESH , 3000);
        init();
        FyberAdUtils.getInstance().init();
        return this;
    }

    /**
     * Each mediated network's start result becomes an AppsFlyer event whose name includes the
     * network description and, on failure, the error message.
     */
    MediationStartedListener mediationStartedListener = new MediationStartedListener() {
        @Override
        public void onNetworkFailedToStart(MediatedNetwork mediatedNetwork, String errorMessage) {
        af("onNetworkStarted"+mediatedNetwork.toString()+":::"+errorMessage,"fyber_sdk_list_error");
        }
        @Override
        public void onNetworkStarted(MediatedNetwork mediatedNetwork) {
        af("onNetworkStarted"+mediatedNetwork.toString(),"fyber_sdk_list_sucess");
        }
    };
    /**
     * Passes the same consent flag to both FairBid's user info and IronSource so the two stay in
     * step. The FairBid setter also takes the current activity.
     */
    public void setGDPR(boolean gdpr) {
        UserInfo.setGdprConsent(gdpr,getActivity());
        IronSource.setConsent(gdpr);
    }

}
