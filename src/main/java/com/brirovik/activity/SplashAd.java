/*
 * Shows a full-screen splash ad, then finishes back to the previous screen. It closes on an error,
 * a timeout, a skip, the end of the ad's countdown, an activity result, or a resume after a pause.
 * onCreate registers with App, reads the code id and express mode from the intent, builds an
 * AdSlot and requests the ad. The load listener either places the ad view in splashContainer or
 * finishes. onPause and onResume share App.foregroundCount with other screens and keep it from
 * dropping below zero here.
 */
package com.brirovik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.common.ad.AdManagerHolder;
import app.crash.ScreenUtil;
import app.crash.ToastUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.brirovik.App;
import com.brirovik.R;
import com.umeng.analytics.MobclickAgent;

public class SplashAd extends Activity {

    //开屏广告代码位id

    public String splashCodeId="YOUR_SPLASH_CODE_ID";

    public FrameLayout splashContainer;

    /**
     * Set on the first pause. A later resume, such as returning after the ad opened something
     * else, closes the splash instead of showing it again.
     */
    public boolean wasPaused;

    @Override
    public void onPause()
    {
        super.onPause();
        // Records when the splash last left the foreground.
        d.f.a.SplashState.lastTime = System.currentTimeMillis();
        if(App.foregroundCount>0)
        {
            App.foregroundCount--;
        }
        MobclickAgent.onPause(this);
        wasPaused= true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ++App.foregroundCount;
        if(wasPaused)
        {
            finishSplash();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy()
    {
        App.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splashad);
        // hide the bg as early as possible
        getWindow().getDecorView().setBackground(null);
        // Only this one launch code value makes App run its launch handling with this activity.
        if(App.getInstance().launchCode==1917)
        {
            App.getInstance().handleLaunchCode(this);
        }
        App.getInstance().addActivity(this);

        MobclickAgent.onEvent(this, "SplashAd");
        // Any failure while finding the container, creating the ad client, reading extras or
        // starting the load closes the splash, so the user is not left on a blank screen.
        try
        {
            splashContainer = findViewById(R.id.splash_container);
            mTTAdNative = AdManagerHolder.get().createAdNative(this);
            readIntentExtras();
            loadSplashAd();
        }
        catch(Throwable e)
        {
            finishSplash();
        }
    }

    public boolean expressMode = false;
    public TTAdNative mTTAdNative;
    /**
     * A non-empty "splash_rit" extra replaces the default code id. "is_express" picks express mode
     * and defaults to false when absent.
     */
    public final void readIntentExtras()
    {
        Intent intent= getIntent();
        if(intent == null)
        {
            return;
        }
        String rit= intent.getStringExtra("splash_rit");
        if(!TextUtils.isEmpty(rit))
        {
            splashCodeId = rit;
        }
        expressMode = intent.getBooleanExtra("is_express", false);
    }

    public void finishSplash()
    {
        finish();
        overridePendingTransition(R.anim.zoominleft, R.anim.zoomoutright);
    }

    /**
     * Both slot variants accept a 1080x1920 image. Express mode also sizes the ad view to the full
     * screen width and height in the units ScreenUtil returns.
     */
    public final void loadSplashAd()
    {
        AdSlot adSlot;
        if (expressMode)
        {
            float expressWidth = ScreenUtil.getScreenWidth(this);
            float expressHeight = ScreenUtil.getScreenHeight(this);
            adSlot = new AdSlot.Builder()
                    .setCodeId(splashCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .build();
        }
        else
        {
            adSlot = new AdSlot.Builder()
                    .setCodeId(splashCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        // The trailing 5000 is the load timeout passed to the SDK; when it runs out, onTimeout
        // finishes the splash.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener()
        {
            @Override
            public void onError(int code, String message)
            {
                showToast(message);
                finishSplash();
            }

            @Override
            public void onTimeout()
            {
                finishSplash();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad)
            {
                if(ad == null)
                {
                    return;
                }
                MobclickAgent.onEvent(SplashAd.this, "openad");
                View view = ad.getSplashView();
                // The view is attached only if it exists, the container was found and the activity
                // is not already closing; otherwise the splash finishes. The interaction listener
                // is still set afterwards in either case.
                if(view != null && splashContainer != null && !SplashAd.this.isFinishing())
                {
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                }
                else
                {
                    finishSplash();
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener()
                {
                    @Override
                    public void onAdClicked(View view, int type)
                    {
                    }

                    @Override
                    public void onAdShow(View view, int type)
                    {
                    }

                    // Skipping the ad and the end of its countdown both close the splash.
                    @Override
                    public void onAdSkip()
                    {
                        finishSplash();
                    }

                    @Override
                    public void onAdTimeOver()
                    {
                        finishSplash();
                    }
                });
                // 4: download-type interaction
                if(ad.getInteractionType() == 4)
                {
                    ad.setDownloadListener(new TTAppDownloadListener()
                    {
                        public boolean downloadStarted = false;

                        @Override
                        public void onIdle()
                        {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName)
                        {
                            if(!downloadStarted)
                            {
                                downloadStarted = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName)
                        {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)
                        {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName)
                        {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName)
                        {
                        }
                    });
                }
            }
        }, 5000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is swallowed, so the splash closes only through the ad callbacks, a resume after a
        // pause, or an activity result.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void showToast(String msg)
    {
        ToastUtil.show(this, msg);
    }

    /**
     * Returning from any started activity ends the splash.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        finishSplash();
    }
}
