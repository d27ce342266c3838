/*
 * Shows a vertically paging list of pictures fetched page by page through ApiClient. For a chosen
 * picture it prepares the files on disk, then hands it to OpenHuatuTask on the UI thread. onCreate
 * binds views, builds the list and starts the first load, then runs the privacy/permission dialog
 * and the storage, notice, update and version checks. Item clicks that skip the ad, and taps on
 * the guide image, call downloadPicResources, which queues the work on one shared single-thread
 * executor. Preferences held through App decide first-open behaviour: fixed first entries with a
 * guide, no ad on the very first click, and one-time hint toasts.
 */
package com.brirovik.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirovik.App;
import com.brirovik.R;
import com.jaeger.library.StatusBarUtil;
import d.f.b.TuseAdapter;
import d.f.a.AdCompleteCallback;
import d.f.a.BaseActivity;
import d.f.a.OpenHuatuTask;
import com.brirovik.internet.bean.TuseBean;
import app.network.ApiClient;
import app.network.ResultCallback;
import app.common.video.RewardVideoAd;
import com.brirovik.util.SignatureUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TuseListActivity extends BaseActivity {

    public ArrayList<TuseBean.DataBean> dataList;
    /**
     * Static accessor for the list the adapter shows; it returns the activity's own list object,
     * so changes made through it reach the adapter.
     */
    public static ArrayList<TuseBean.DataBean> getDataList(TuseListActivity activity) { return activity.dataList; }
    /** Runs the picture-file preparations one at a time, so two never work on the same files. */
    public static final ExecutorService fileExecutor = Executors.newSingleThreadExecutor();

    public boolean hasMore;//判断有无更多数据的标志
    public TuseAdapter adapter;

    @BindView(R.id.tuse_rv)
    public RecyclerView tuseRv;

    @BindView(R.id.nothing)
    public ImageView nothing;

    @BindView(R.id.guide)
    public ImageView firstGuide;

    public int firstVisible;
    public int lastVisible;
    public boolean loadFailed=false;
    /**
     * True while a page request is out; loadData returns early until the callback clears it on
     * success or on failure.
     */
    public boolean loading =false;
    public int pageIndex;
    public int pageSize;

    /**
     * Read from preferences in onCreate and true only on the first launch of this screen. While
     * true, onDataLoaded swaps in fixed entries and shows the guide, and onActivityResult shows a
     * hint instead of the rate prompt.
     */
    public boolean firstOpen=false;
    /**
     * Back-press state for onKeyDown: exitPrompted becomes true on the first press and stays true;
     * lastBackPressTime holds when the last prompt toast was shown.
     */
    public boolean exitPrompted=false;
    public long lastBackPressTime=0L;

    public final void initList()
    {
        // pageSize 100 is sent as "length" on every request, and pageIndex as "page", so each load
        // asks for the page after the ones already shown.
        pageIndex=0;
        pageSize=100;
        dataList=new ArrayList<>();
        // Makes scrolling stop on one item at a time, so the vertical list pages like a pager.
        new PagerSnapHelper().attachToRecyclerView(tuseRv);

        // The adapter is built on dataList itself, so entries that onDataLoaded adds or edits
        // appear after notifyDataSetChanged.
        adapter = new TuseAdapter(dataList,TuseListActivity.this);

        tuseRv.setLayoutManager(new LinearLayoutManager(TuseListActivity.this,RecyclerView.VERTICAL,false));
        tuseRv.setAdapter(adapter);
        // This request starts before onCreate reads firstOpen, so onDataLoaded sees that flag only
        // when the response arrives.
        loadData("FirstLoad");
        adapter.setOnItemClickListener((adapter, view, position) ->
        {
            // The picture number picks the folder zuixinpic/<number> and the query value for the
            // three downloads below.
            int number =dataList.get(position).getNumber();
            // Does the same file preparation as downloadPicResources, in the background, whether
            // or not an ad follows; downloadPicResources' own preparation runs after it.
            fileExecutor.execute(()-> {
                    new File(App.getStorageDir()+"/zuixinpic/"+number+"/").mkdirs();
                    App.getInstance().deleteDir(new File(App.getStorageDir()+"/zuixinpic/"+number+"/total"));
                    new File(App.getStorageDir()+"/zuixinpic/"+number+"/total/"+dataList.get(position).getSection()).mkdirs();

                    File file=new File(App.getStorageDir()+"/zuixinpic/"+number+"/lunkuodata");
                    // A file that is missing or under 1000 bytes is fetched again; e.g. a 0-byte
                    // file is replaced, while a 5000-byte one is kept.
                    if (!file.exists()||file.length()<1000) {
                        App.getInstance().downloadFile("http://cdn.wallpaper.example/pic/tusegao/lunkuodata?picnum="+number,App.getStorageDir()+"/zuixinpic/"+number+"/lunkuodata");
                    }
                            File file1=new File(App.getStorageDir()+"/zuixinpic/"+number+"/shilidata");
                    if (!file1.exists()||file1.length()<1000) {
                                App.getInstance().downloadFile("http://cdn.wallpaper.example/pic/tusegao/shilidata?picnum="+number,App.getStorageDir()+"/zuixinpic/"+number+"/shilidata");
                            }
                    File file2=new File(App.getStorageDir()+"/zuixinpic/"+number+"/fengedata");
                    if (!file2.exists()||file2.length()<1000) {
                                App.getInstance().downloadFile("http://cdn.wallpaper.example/pic/tusegao/fengedata?picnum="+number,App.getStorageDir()+"/zuixinpic/"+number+"/fengedata");
                            }
            });

            // The preference defaults to true, so the first click ever reads true and immediately
            // stores false; every later click reads false.
            boolean firstOpenTuseClick=(boolean)App.getInstance().prefs.get(TuseListActivity.this,"firstOpenTuseClick",true);
            if (firstOpenTuseClick)
            {
                App.getInstance().prefs.put(TuseListActivity.this,"firstOpenTuseClick",false);
            }

            // 非首次点击时先展示广告，引导图片除外
            if (App.getInstance().adsEnabled&&App.getInstance().privacyAgreed&&!firstOpenTuseClick&&number!=19145)
            {
                RewardVideoAd adloader=new RewardVideoAd(TuseListActivity.this,TuseListActivity.this,"YOUR_AD_CODE_ID",1);
                adloader.show(new AdCompleteCallback(TuseListActivity.this,number,position));

            }else {
                // With no ad, the picture opens straight away using the section value stored on
                // its item.
                downloadPicResources(number, dataList.get(position).getSection());
            }

        });
        // Load-more is triggered when two items remain before the end of the list.
        adapter.setPreLoadNumber(2);
        adapter.setOnLoadMoreListener(() ->
        {

            // Waits one second before deciding whether to fetch the next page; the posted runnable
            // runs on the UI thread, and nothing happens when hasMore is false.
            tuseRv.postDelayed(() ->
            {
                if (hasMore) {
                    if (!loadFailed) {
                        loadData("MoreLoad");
                        adapter.loadMoreComplete();
                    } else {
                        loadFailed = true;
                        App.getInstance().showToast(TuseListActivity.this,"获取更多数据失败");
                        adapter.loadMoreFail();
                    }
                }
            }, 1000);
        }, tuseRv);

        // RecyclerView添加滚动监听器
        setupScrollListener();


    }

    /**
     * Keeps firstVisible and lastVisible current on every scroll; the cast relies on the
     * LinearLayoutManager set in initList.
     */
    public final void setupScrollListener() {
        tuseRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滚动状态变化时不做处理
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 获取LayoutManager
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 更新第一个可见项和最后一个可见项的位置
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                lastVisible = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Shows a non-cancellable privacy dialog when any of the three permissions is missing, privacy
     * is pending, or it was not agreed. Agreeing requests the permissions with code 1, answered in
     * onRequestPermissionsResult, and stores the agreement. Refusing deletes the
     * privatepolicyagree folder, stores false and closes the screen. The return value tells
     * whether all permissions were already granted at the call, not how the dialog ends.
     */
    public final boolean checkPrivacyPolicy() {

        boolean hasRequestedPermissions=false;

        try {
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE};
             hasRequestedPermissions = hasPermissions(permissions);
            if (!hasRequestedPermissions ||App.getInstance().privacyPending||!App.getInstance().privacyAgreed)
            {
                AlertDialog.Builder builder=new AlertDialog.Builder(this)
                        .setTitle("隐私政策").setIcon(R.drawable.logosmall).setCancelable(false);

                builder.setPositiveButton("同意", (dialog, which) -> {
                    ActivityCompat.requestPermissions(TuseListActivity.this, permissions, 1);

                     App.getInstance().prefs.put(TuseListActivity.this,"privatepolicy",true);
                     App.getInstance().privacyAgreed=true;

                }
                );
                builder.setNegativeButton("拒绝", (dialog, which) -> {

                    App.getInstance().deleteDir(new File(App.getStorageDir()+"/privatepolicyagree/"));
                    App.getInstance().prefs.put(TuseListActivity.this,"privatepolicy",false);
                    App.getInstance().privacyAgreed=false;
                    finish();
                });
                TextView tv=(TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text,null);
                tv.setText(R.string.privatepolicy);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Tapping the policy text opens it in Webview with request code 42, which
                        // onActivityResult only passes to the superclass.
                        Intent intent=new Intent(TuseListActivity.this,Webview.class);
                        intent.putExtra("url","http://paint.wallpaper.example:51702/brirovik/privatepolicy.png");
                        intent.putExtra("title","隐私政策");
                        startActivityForResult(intent,42);
                        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

                    }
                });
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                builder.setView(tv);
                builder.show();
            }
        }catch (Throwable t)
        {

        }
        return hasRequestedPermissions;
    }

    /**
     * Returns false at the first permission not granted; an empty array gives true.
     */
    public final boolean hasPermissions(String[] permissions)
    {
        for (String permis:permissions)
        {
            if (ContextCompat.checkSelfPermission(this,permis) !=PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }


    /**
     * Shows a loading indicator, then on fileExecutor recreates the picture's folders and fetches
     * any of the three data files that is missing or under 1000 bytes. Finally it posts
     * OpenHuatuTask for num to the UI thread. Because the executor has one thread, this work runs
     * after any preparation queued earlier, such as the one started by an item click.
     */
    public void downloadPicResources(int num,int section)
    {
        // Dismisses any loading indicator still held, so repeated calls leave only one on screen.
        if (resumeCallback != null) resumeCallback.dismissLoading();
        resumeCallback = App.getInstance().showLoading(TuseListActivity.this, resumeCallback, "正在加载~~<（￣▽￣）>");

        fileExecutor.execute(()-> {

            new File(App.getStorageDir()+"/zuixinpic/"+num+"/").mkdirs();
            // The total folder is emptied on each open and recreated with a subfolder named by
            // section, while the three data files beside it are kept as a cache.
            App.getInstance().deleteDir(new File(App.getStorageDir()+"/zuixinpic/"+num+"/total"));
            new File(App.getStorageDir()+"/zuixinpic/"+num+"/total/"+section).mkdirs();

            File file=new File(App.getStorageDir()+"/zuixinpic/"+num+"/lunkuodata");
            if (!file.exists()||file.length()<1000) {
                App.getInstance().downloadFile("http://cdn.wallpaper.example/pic/tusegao/lunkuodata?picnum="+num,App.getStorageDir()+"/zuixinpic/"+num+"/lunkuodata");
            }
            File file1=new File(App.getStorageDir()+"/zuixinpic/"+num+"/shilidata");
            if (!file1.exists()||file1.length()<1000) {
                App.getInstance().downloadFile("http://cdn.wallpaper.example/pic/tusegao/shilidata?picnum="+num,App.getStorageDir()+"/zuixinpic/"+num+"/shilidata");
            }
            File file2=new File(App.getStorageDir()+"/zuixinpic/"+num+"/fengedata");
            if (!file2.exists()||file2.length()<1000) {
                App.getInstance().downloadFile("http://cdn.wallpaper.example/pic/tusegao/fengedata?picnum="+num,App.getStorageDir()+"/zuixinpic/"+num+"/fengedata");
            }


            // 确保在主线程更新UI
            runOnUiThread(new OpenHuatuTask(TuseListActivity.this, num));
        });

    }


    /**
     * Rate prompt: the positive button opens the app market and logs a "rate" analytics event with
     * kind main; the negative button only closes the dialog.
     */
    public void showRateDialog(String releasenotes)
    {
       new AlertDialog.Builder(TuseListActivity.this).setTitle("五星好评").setIcon(R.drawable.logosmall).setMessage(releasenotes).setCancelable(false)
               .setPositiveButton("去打好评", (dialogInterface, i) -> {
                   App.getInstance().openMarket();
                   Map<String,String> map=new HashMap<>();
                   map.put("kind","main");
                   MobclickAgent.onEvent(TuseListActivity.this,"rate",map);
               }).setNegativeButton("不了", (dialogInterface, i) -> {
               }).show();


    }
    /**
     * Update prompt: here the negative button 知道啦 opens the market, and the positive button 等一等
     * only closes the dialog.
     */
    public void showUpdateDialog(String releasenotes)
    {
        new AlertDialog.Builder(TuseListActivity.this).setTitle("发现新版本").setIcon(R.drawable.logosmall).setMessage(releasenotes).setPositiveButton("等一等", (dialogInterface, i) -> {
        }).setNegativeButton("知道啦", (dialogInterface, i) -> {
            App.getInstance().openMarket();
        }).setCancelable(false).show();
    }

    /**
     * Warns when free space is under 100 MB, shows the notice and update dialogs when their flags
     * allow, then compares the running package name and version with the values held in App.
     */
    public void checkEnvironment()
    {
        boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        try {
            if (mounted) {
                // 获取存储卡剩余空间（MB）
                long sdcardSize = Environment.getExternalStorageDirectory().getFreeSpace() / (1024 * 1024);
                // Free bytes are divided by 1,048,576 and truncated. E.g. 52,428,800 bytes gives
                // 50 and a warning, while 104,857,600 gives 100 and no warning.
                if (sdcardSize < 100)
                    App.getInstance().showWarning(TuseListActivity.this, "您的存储卡可用空间仅剩" + sdcardSize + "MB,为避免空间不足导致使用过程中闪退，请及时清理空间~");
            } else {
                // Without mounted external storage, the internal data directory is measured
                // against the same 100 MB limit.
                long sdcardSize = Environment.getDataDirectory().getFreeSpace() / (1024 * 1024);
                if (sdcardSize < 100)
                    App.getInstance().showWarning(TuseListActivity.this, "您的手机存储可用空间仅剩" + sdcardSize + "MB,为避免空间不足导致使用过程中闪退，请及时清理空间~");
            }
        }catch (Throwable r)
        {

        }

        // The notice needs granted permissions, notices enabled, non-empty text and agreed
        // privacy.
        if(App.getInstance().permissionsGranted&& App.getInstance().noticeEnabled && App.getInstance().noticeText.length()>0 && App.getInstance().privacyAgreed) {
            new AlertDialog.Builder(TuseListActivity.this).setTitle("最新公告").setIcon(R.drawable.logosmall).setMessage(App.getInstance().noticeText).setCancelable(false).setPositiveButton("ok", (dialogInterface, i) -> {
            }).show();
        }

        // Shown only when App marks the version as not the latest and its update notes are
        // non-empty.
        if (!App.getInstance().latestVersion&&App.getInstance().updateNotes.length()>0) showUpdateDialog(App.getInstance().updateNotes);

        // Any throwable from the package lookups is caught and ignored, which skips both the
        // warning and the storing of the version.
        try{
            int vercode=getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
            String vername=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
            String packagename=getPackageName();

            String sign=SignatureUtils.getSignature(getApplicationContext(),getPackageName(),"SHA1");
            int  labelRId= getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.labelRes;
            String appName = getResources().getString(labelRId);
            // 包名或版本与记录不符时提示盗版
            if((!packagename.equals("com.brirovik"))||(App.getInstance().versionCode!=vercode)||(!App.getInstance().versionName.equals(vername))){
                new AlertDialog.Builder(TuseListActivity.this).setTitle("盗版提醒").setIcon(R.drawable.logosmall).setMessage("您所使用的版本疑似是被非法修改过的盗版，请前往应用市场下载正版app").setPositiveButton("马上下载", (dialogInterface, i) -> App.getInstance().openMarket()).show();
                MobclickAgent.onEvent(TuseListActivity.this,"daoban");
            }

            // The running version is stored in App after the comparison, so a later comparison in
            // this process is made against these values.
            App.getInstance().versionCode=vercode;
            App.getInstance().versionName=vername;
        }catch (Throwable t)
        {

        }
    }



    /**
     * Requests page pageIndex with pageSize items. The callback clears loading either way and
     * hands successes to onDataLoaded. pageIndex only advances there, so after a failure the next
     * request asks for the same page.
     */
    public final void loadData(String tag) {
        if (loading) {
            return;
        }
        loading = true;

        Map<String,String> params = new HashMap<>();

        params.put("length",""+pageSize);
        params.put("page",""+pageIndex);
        //尝试加载网络数据


        ApiClient.fetchTusegao(params, new ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                loading = false;
                onDataLoaded((TuseBean) data);
            }

            @Override
            public void onFailure() {
                loading = false;
            }

        });


    }




    /**
     * A non-empty page is appended, with pageIndex advanced and hasMore set true; an empty page
     * sets hasMore false and ends load-more. E.g. an empty first response leaves pageIndex at 0
     * and shows the nothing image instead of the list, while an empty later page (pageIndex 1 or
     * more) only ends paging. A null result is ignored, and any throwable is caught and dropped.
     */
    public final void onDataLoaded(TuseBean result) {

        if (result == null) {
            return;
        }

        try{
        if (result.getData().size()==0) {

            hasMore=false;
              adapter.loadMoreEnd();

           } else {
            pageIndex++;
            hasMore=true;

        }


            if (result.getData().size()==0&&pageIndex==0)
            {
                //显示缺省界面
                nothing.setVisibility(nothing.VISIBLE);
                tuseRv.setVisibility(tuseRv.GONE);
            }else {

                nothing.setVisibility(nothing.GONE);
                tuseRv.setVisibility(tuseRv.VISIBLE);
                dataList.addAll(result.getData());

                // 首次打开时把前8项换成固定的图片并显示引导
                if (firstOpen&& dataList!=null &&dataList.size()>8)
                {
                                  dataList.get(0).setNumber(19145);
                                dataList.get(0).setWidth(846);
                                dataList.get(0).setHeight(1182);
                                dataList.get(0).setSection(20);
                                dataList.get(1).setNumber(27093);
                                dataList.get(1).setWidth(830);
                                dataList.get(1).setHeight(1735);
                                dataList.get(1).setSection(14);
                                dataList.get(2).setNumber(18201);
                                dataList.get(2).setWidth(791);
                                dataList.get(2).setHeight(1265);
                                dataList.get(2).setSection(15);
                                dataList.get(3).setNumber(19462);
                                dataList.get(3).setWidth(700);
                                dataList.get(3).setHeight(856);
                                dataList.get(3).setSection(40);
                                dataList.get(4).setNumber(19740);
                                dataList.get(4).setWidth(835);
                                dataList.get(4).setHeight(1179);
                                dataList.get(4).setSection(22);
                                dataList.get(5).setNumber(21146);
                                dataList.get(5).setWidth(857);
                                dataList.get(5).setHeight(1167);
                                dataList.get(5).setSection(43);
                                dataList.get(6).setNumber(22355);
                                dataList.get(6).setWidth(640);
                                dataList.get(6).setHeight(905);
                                dataList.get(6).setSection(48);
                                dataList.get(7).setNumber(21171);
                                dataList.get(7).setWidth(1189);
                                dataList.get(7).setHeight(841);
                                dataList.get(7).setSection(126);

                    firstGuide.setImageResource(R.drawable.tusefirstyindao);
                    firstGuide.setVisibility(View.VISIBLE);

                }

                // Redraws the whole list, including entries changed in place above.
                adapter.notifyDataSetChanged();
            }
       }catch (Throwable t)
        {

        }
    }

    /**
     * Guide tap: opens the first entry without the ad check, then hides the guide.
     */
    public void guideClick(View v)
    {
        if (dataList!=null&&dataList.size()>0) {
            downloadPicResources(dataList.get(0).getNumber(),dataList.get(0).getSection());
        }

        firstGuide.setVisibility(View.GONE);
    }

    /**
     * Only request code 1 is handled. On first open it shows a usage hint; otherwise it shows the
     * rate dialog once, marking rateShown in App and storing the rate preference as true.
     */
    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1)
        {
            if (firstOpen) {
                App.getInstance().showToast(TuseListActivity.this,"上下滑动切换图片，涂完提交可保存壁纸原图");
            }else {
                if (!App.getInstance().rateShown) {
                    showRateDialog("如果您觉得本app还不错，希望您能帮我们打一个五星好评哦(*^▽^*)，谢谢！");
                    App.getInstance().rateShown=true;
                    App.getInstance().prefs.put(TuseListActivity.this,"rate", true);
                }
            }
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuse_list);
        ButterKnife.bind(this);


        // initList runs before the privacy and environment checks, so the first page request is
        // already out while those dialogs show.
        initList();
        checkPrivacyPolicy();
        checkEnvironment();
        MobclickAgent.onEvent(TuseListActivity.this,"tuseListActivity");
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.black),0);

        // The preference is true until this line first runs; the stored false makes every later
        // launch a normal one.
        firstOpen=(boolean) App.getInstance().prefs.get(TuseListActivity.this,"firstOpenTuseList",true);
        if (firstOpen) {
            App.getInstance().prefs.put(TuseListActivity.this,"firstOpenTuseList",false);

        }


        //不是第一次打开才弹第二次
        if (!firstOpen&&(boolean) App.getInstance().prefs.get(TuseListActivity.this,"secondOpenTuseList",true) ) {
            // The hint toast appears on the second launch only, since secondOpenTuseList is then
            // stored false.
            App.getInstance().showToast(TuseListActivity.this,"上下滑动切换图片，涂完提交可保存壁纸原图");
            App.getInstance().prefs.put(TuseListActivity.this,"secondOpenTuseList",false);

        }


    }

    /**
     * Settings opens with request code 20, which onActivityResult only passes to the superclass.
     */
    public void set(View v)
    {
        Intent intent=new Intent(TuseListActivity.this, Set.class);
        startActivityForResult(intent,20);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Deletes the whole zuixinpic cache when the screen is destroyed, so its data files are
        // fetched again next time.
        App.getInstance().deleteDir(new File(App.getStorageDir()+"/zuixinpic/"));
    }

    /**
     * Back must be pressed twice within 3000 ms. E.g. toast at t=0, then a press at t=2000
     * finishes; a press at t=5000 instead shows the toast again and restarts the window. Back
     * presses are consumed, and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!exitPrompted) {
                App.getInstance().showToast(TuseListActivity.this,"再按一次退出喵~");
                lastBackPressTime = System.currentTimeMillis();
                exitPrompted = true;
            }else if (System.currentTimeMillis() - lastBackPressTime > 3000L)
            {
                App.getInstance().showToast(TuseListActivity.this,"再按一次退出喵~");
                lastBackPressTime = System.currentTimeMillis();
            }else {

                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request from the privacy dialog. An empty grantResults (an interrupted
        // request) counts as not granted.
        if (requestCode == 1) {
            boolean isAllGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // The flag is set before onPermissionsGranted is called, so App already sees the
                // new value there.
                App.getInstance().permissionsGranted = true;
                App.getInstance().onPermissionsGranted();
            } else {

              App.getInstance().permissionsGranted=false;
               App.getInstance().showToast(this,"权限获取失败");

            }
        }

    }



}
