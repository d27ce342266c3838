/*
 * A settings screen that shows whether the app has been rated, opens the user agreement and
 * privacy pages in Webview, and collects feedback that it posts to the server along with device
 * details. It also shows a version dialog with download choices and asks the user for a store
 * rating. The rating flow spans two callbacks: the rate dialog sets rateRequested before leaving
 * for the market, and onResume consumes that flag on return to record the rating and refresh the
 * label. Feedback state lives in feedbackText and feedbackPending, set when sending and reset when
 * the server answers.
 */
package com.brirovik.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import d.f.a.BaseActivity;
import app.network.ApiClient;
import app.network.SuccessCallback;

import com.brirovik.App;
import com.brirovik.R;
import com.brirovik.internet.bean.ResultBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ResourceType")
public class Set extends BaseActivity {
    /**
     * Label showing the rated or not-rated status; set in initViews and again in updateRateText.
     */
    public TextView rateText;

    /**
     * 1 only between tapping the go-rate button and the next onResume, which resets it to 0.
     */
    public int rateRequested = 0;

    public String feedbackText = "";
    public long feedbackSentTime;
    /**
     * Set to 1 when feedback is sent and back to 0 when the server replies; a null reply leaves it
     * at 1.
     */
    public int feedbackPending;
    public ImageView imageView;
    public Button logoutButton;
    public boolean initialized;


    /**
     * Static forwarder so the feedback dialog's listener can start the post on the given instance.
     */
    public static void submitFeedback(Set set, final String text)
    {
        set.postFeedback(text);
    }

    /**
     * Only the positive button does anything: it sets rateRequested first, so the onResume that
     * follows the return from the market treats the rating as done, then opens the market and logs
     * a "rate" event tagged kind=set.
     */
    public void showRateDialog(String text)
    {
        new AlertDialog.Builder(this)
                .setTitle("五星好评")//标题
                .setIcon(R.drawable.logosmall)
                .setMessage(text)//内容
                .setPositiveButton("去打好评", new DialogInterface.OnClickListener()  {//添加"Yes"按钮
                    @Override
                    public void onClick (DialogInterface dialogInterface,int i){
                        rateRequested = 1;
                        App.getInstance().openMarket();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("kind", "set");
                        MobclickAgent.onEvent(Set.this, "rate", map);
                    }
                })
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {//添加取消
                    @Override
                    public void onClick (DialogInterface dialogInterface,int i){

                    }
                })
                .show();
    }

    public void updateRateText()
    {
        if (App.getInstance().rated)
            this.rateText.setText("已打好评");
        else
            this.rateText.setText("未打好评");
    }

    /**
     * Packs app and device details into one "spare" field, joined with a fixed separator. For
     * example, versionCode 12 and channel "c" start the value as "12_!@!_c_!@!_", followed by the
     * model and the system version. uid is sent empty.
     */
    public final void postFeedback(String message)
    {
        ApiClient.urlEncode(message);
        String spare = App.getInstance().versionCode + "";
        spare += "_!@!_" + App.getInstance().channel;
        spare += "_!@!_" + App.getInstance().deviceModel;
        spare += "_!@!_" + App.getInstance().systemVersion;
        Map<String, String> params = new HashMap<>();
        params.put("uid","");
        // The user's text is sent with a line break and a fixed suffix appended.
        params.put("keywords",message + "\r\n示例壁纸涂色");
        params.put("spare",spare);
        // Only a successful call is handled here. A return_code of 66 shows the success toast; any
        // other code, such as 0, shows the failure toast. Both paths clear feedbackPending.
        ApiClient.submitSuggestion(params, new SuccessCallback() {
            @Override
            public <T> void onSuccess(T result) {
                ResultBean data = (ResultBean) result;
                if (data == null) return;
                try
                {
                    if(data.getReturn_code() == 66)
                    {
                        feedbackPending = 0;
                        App.getInstance().showToast(Set.this, "发送成功！");
                    }
                    else
                    {
                        feedbackPending = 0;
                        App.getInstance().showToast(Set.this, "发送失败！");
                    }
                }
                catch (Throwable e) {}
            }
        });
    }

    public Set() {
        new Handler() {
            @Override
            public void handleMessage (Message msg){
                switch (msg.what) {

                    case 7:
                        feedbackPending = 0;
                        App.getInstance().showToast(Set.this, "发送成功！");
                        break;
                    case 8:
                        feedbackPending = 0;
                        App.getInstance().showToast(Set.this, "发送失败！");
                        break;
                    default:
                        break;
                }
            }
        };
    }




    /**
     * Must run after setContentView, since it looks up views in the inflated layout. The logout
     * button and the image view start hidden.
     */
    public void initViews()
    {
        rateText = findViewById(R.id.ratetext);
        if (App.getInstance().rated)
            rateText.setText("已打好评");
        else
            rateText.setText("未打好评");
        logoutButton = findViewById(R.id.logout);
        logoutButton.setVisibility(View.GONE);
        imageView = findViewById(R.id.imageview);
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout has to be set before initViews, or its findViewById calls return null.
        setContentView(R.layout.activity_set);
        initViews();
        feedbackText = "";
        initialized = true;

        MobclickAgent.onEvent(this, "setActivity");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens Webview with url and title extras under request code 42; onActivityResult here only
     * calls super, so the result is not used.
     */
    public void user_agreement(View view){
        Intent intent;
        intent = new Intent(this, Webview.class);
        intent.putExtra("url", "http://files.example:51702/brirovik/useragreement.png");
        intent.putExtra("title", "用户协议");
        startActivityForResult(intent, 42);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
    /**
     * Same as user_agreement, but with the privacy-policy image and title.
     */
    public void banquan(View view){
        Intent intent;
        intent = new Intent(this, Webview.class);
        intent.putExtra("url", "http://files.example:51702/brirovik/privatepolicy.png");
        intent.putExtra("title", "隐私政策");
        startActivityForResult(intent, 42);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * The entered text is sent only if it is non-empty. Empty input closes the dialog with no
     * toast and leaves feedbackPending unchanged.
     */
    public void suggest(View view){
        final EditText input = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入您要反馈的建议或问题~~").setIcon(R.drawable.logosmall).setView(input);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                feedbackText = input.getText().toString();
                if (!feedbackText.equals(""))
                {
                    feedbackSentTime = System.currentTimeMillis();
                    feedbackPending = 1;
                    submitFeedback(Set.this, feedbackText);
                    App.getInstance().showToast(Set.this, "正在发送中");
                }
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    public void rate(View view){
        showRateDialog("跳转到应用商店，打一个五星好评吧~~");
    }

    /**
     * The up-to-date dialog needs both flags true. For example, with versionChecked false and
     * latestVersion true, the else branch runs and shows updateInfo and the browser button, but no
     * market button, because the check at 283 fails.
     */
    public void version(View view){
        AlertDialog.Builder builder;
        if (App.versionChecked && App.latestVersion)
        {
            builder = new AlertDialog.Builder(this);
            builder
                    .setTitle("版本情况").setIcon(R.drawable.logosmall)
                    .setMessage("当前版本V1.0.0, 发布日期2021-05-09\r\n版本更新内容：功能优化和bug修复;\r\n" +
                            "当前版本是最新版哦~\r\n\r\n" + "\r\n" + "我们非常欢迎您提出宝贵的建议！ 联系邮箱：contact@mail.example~~");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick (DialogInterface dialogInterface,int i){
                }
            });
        }
        else
        {
            builder = new AlertDialog.Builder(this);
            builder
                    .setTitle("版本情况").setIcon(R.drawable.logosmall)
                    .setMessage("当前版本V1.0.0, 发布日期2021-05-09\r\n版本更新内容：功能优化和bug修复;\r\n" +
                            App.updateInfo + "\r\n" + "我们非常欢迎您提出宝贵的建议！ 联系邮箱：contact@mail.example~~");
            builder.setPositiveButton("去浏览器下载最新版", new DialogInterface.OnClickListener() {//添加"Yes"按钮
                @Override
                public void onClick (DialogInterface dialogInterface,int i){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://files.example:51702/tuse.apk");
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
            // The market button is added only when the app is known not to be the latest version.
            if (!App.latestVersion)
                builder.setNegativeButton("去应用市场下载最新版", new DialogInterface.OnClickListener() {//添加取消
                    @Override
                    public void onClick (DialogInterface dialogInterface,int i){
                        App.getInstance().openMarket();
                    }
                });
        }
        builder.show();
    }

    public void logout(View view){
    }
    /**
     * Back first closes the image view if it is showing; otherwise it leaves through back() to use
     * the slide-out animation. Either way the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (imageView.getVisibility() == View.VISIBLE)
                imageView.setVisibility(View.GONE);
            else
                back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void back(View view){
        this.finish();
        overridePendingTransition(R.anim.zoominleft, R.anim.zoomoutright);
    }

    /**
     * Runs before super.onResume and only once per rating attempt, since the flag is reset first.
     * Both branches show the same thanks dialog, but only a first rating sets rated and saves it
     * under "rate" in prefs. rated is set before updateRateText so that the label shows the new
     * status.
     */
    @Override
    public void onResume() {
        if (rateRequested == 1)
        {
            rateRequested = 0;
            if (!App.getInstance().rated)
            {
                App.getInstance().showMessageDialog(this, "评分成功", "非常感谢您的五星好评！");
                App.getInstance().rated = true;
                App.getInstance().prefs.put(this, "rate", true);
            }
            else
                App.getInstance().showMessageDialog(this, "评分成功", "非常感谢您的五星好评！");
            updateRateText();
        }
        super.onResume();
    }
}
