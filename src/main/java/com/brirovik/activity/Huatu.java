/*
 * Runs the screen where a picture is colored by tapping regions. onCreate loads a line-art layer,
 * a per-pixel region map and a reference image from the picture's folder, merges regions that are
 * too small into earlier ones, and restores the saved canvas and per-region state. A tap is
 * resolved to a region through the region map, and paintRegion recolors every pixel of that region
 * from the reference image's shading. Two fixed-size logs, the redo steps and the prior-state
 * history, let undo and redo reverse or replay those changes. Region state lives in static arrays
 * indexed 0..999; onCreate and resetCanvas reset them, and onPause writes them to c.txt along with
 * the canvas bitmap, the line-art opacity and a thumbnail. The rest sizes the panels from the
 * screen, drives pinch zoom and pan through one shared matrix on three stacked image views, draws
 * the progress bar and its animations, and can load a banner ad and a reward video ad.
 */
package com.brirovik.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.brirovik.App;
import com.brirovik.R;
import com.plattysoft.leonids.ParticleSystem;
import com.umeng.analytics.MobclickAgent;

import app.common.ad.AdManagerHolder;
import app.crash.ToastUtil;
import d.f.a.BaseActivity;
import app.palette.ColorPickerDialog;
import app.common.video.RewardVideoAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Owns all coloring state. The static region arrays and bitmaps are shared by every instance and
 * outlive it until onCreate resets them or onDestroy recycles the bitmaps.
 */
@SuppressLint("ResourceType")
public class Huatu extends BaseActivity {
	/**
	 * Set from an alpha count in onCreate: true when fewer than half of the outline's pixels have
	 * alpha above 128. When false, the outline is rebuilt so that its darkness becomes opacity.
	 */
	public static boolean isDarkImage;  //线稿是否主要为透明底
	public static int picId=101;  //线稿图编号
	/**
	 * paintRegion, undo and undoRegion do not draw into this bitmap in place. Each builds a new
	 * bitmap from a pixel array, reassigns this field, then points mainImageView at it.
	 */
	public static Bitmap canvasBitmap; //涂色层
	public static Bitmap outlineBitmap; //线稿层
	/**
	 * Indexed by the region index 0..999 that is decoded from the region map color. Only the first
	 * regionCount entries are saved to and restored from c.txt.
	 */
	public static boolean[] regionFilled = new boolean[1000];//已填色区域
	public static int[] regionR = new int[1000];//区域颜色R
	public static int[] regionG = new int[1000];//区域颜色G
	public static int[] regionB = new int[1000];//区域颜色B
	/**
	 * Image coordinates of the tap that last colored the region, or -1 when unset. showResult
	 * samples the reference image there, and undo repaints from that point.
	 */
	public static int[] regionSrcX = new int[1000];//区域点击点X
	public static int[] regionSrcY = new int[1000];//区域点击点Y
	/**
	 * Painting method passed to paintRegion: 2 fills one solid color, 1 tints by the reference
	 * gray level, and any other value remaps channels through lookup curves.
	 */
	public static int[] regionFlag=new int[1000]; //区域填色方法
	public SoundPool sp;
	/**
	 * Pixel height left for the canvas views after initViews subtracts every panel. fitImageToView
	 * and setZoom center the picture within this height.
	 */
	public int canvasHeight; //绘制区域的高度
	/**
	 * Sized in initViews. The undo and redo icons switch between lit and gray drawables to show
	 * whether a step is available.
	 */
	public ImageButton backButton,undoButton,redoButton,finishButton;  //顶部按钮
	public ImageButton colorPickButton;
	public ImageButton progressBar;
	public ImageButton customColorButton;
	public ImageButton paletteButton;
	public ImageButton clearButton;
	public ImageButton tsmsButton;
	public ImageButton tutorialButton,findButton;
	public ImageButton eraserModeButton;
	public ImageButton plusButton,starButton,arrowButton;
	/**
	 * Screen position of the image's top-left corner. Together with zoom and baseScale it converts
	 * a touch point to image pixels as (touch - offset) / zoom / baseScale.
	 */
	public float offsetX,offsetY; //图片偏移
	public float baseOffsetX,baseOffsetY; //初始偏移
	/**
	 * Scale that fits the whole image into the canvas area, captured by fitImageToView; zoom
	 * multiplies it.
	 */
	public float baseScale; //初始放缩级别
	public float fitWidth, fitHeight; //适合屏幕的宽、高
	/**
	 * mainImageView shows the canvas, or in other modes the reference picture or the unfinished
	 * map. overlayImageView shows the fading pre-paint copy, baseImageView the outline at
	 * overlayAlpha, and fullImageView is a full view that the back key closes first.
	 */
	public ImageView mainImageView,overlayImageView,baseImageView,fullImageView;
	public LinearLayout normalPanel,customPanel,hbmsPanel;
	public RadioGroup modeGroup;
	public RadioButton originalRadio,sketchRadio,unfinishedRadio;
	public SeekBar redSeekBar,hueSeekBar,brightSeekBar;
	@BindView(R.id.hscrol2)
	public HorizontalScrollView hscrol2;
	@BindView(R.id.huatuye)
	public TextView huatuye;
	public SeekBar sizeSeekBar;
	public TextView densityText,historyText;
	public View anchorView; //锚点
	public boolean hasCleared;
	public boolean running;
	public Controller guideHelper; //新手教程
	public TTAdNative adNative;
	public FrameLayout expressContainer;
	public TTNativeExpressAd expressAd;
	public ColorPickerDialog colorPickerDialog;
	public Bitmap backupBitmap; //上色前的备份图
	/**
	 * Time of the last accepted submit tap; finish ignores any tap within 1000 ms of it.
	 */
	public long lastClickTime=0L;  //防双击
	/**
	 * Number of regions large enough to keep, computed in onCreate. Progress and completion
	 * compare completedCount against this value.
	 */
	public int totalRegions = 10;
	/**
	 * Number of region entries persisted in c.txt. It is read from the name of the first entry
	 * under the picture's total directory and stays 10 when that directory is absent.
	 */
	public int regionCount=10;
	/**
	 * A percent from 0 to 100. It is stored across sessions as the name of a directory under
	 * piccache/<picId>/sd.
	 */
	public int overlayAlpha=100; //线稿不透明度
	/**
	 * Depth of the prior-state stack held in the history arrays. Each paint or erase pushes one
	 * entry and each undo pops one.
	 */
	public int historyCount=0; //历史数目
	public int completedCount = 0;  //完成的数目
	public int soundId = 0;
	/**
	 * Starts at -1 so the first updateProgressBar call always draws. After that, redraws are
	 * skipped while completedCount is unchanged.
	 */
	public int lastShownCount = -1;
	/**
	 * Ensures the completion tip, sound and particle burst happen once. onCreate sets it when the
	 * loaded picture is already complete.
	 */
	public boolean completionShown = false;
	/**
	 * Both scores are set by showResult and always add up to 100.
	 */
	public int creativityScore = 100;
	public int similarityScore = 0;
	/**
	 * Set in onCreate and cleared in onDestroy. clear only offers to wipe the canvas while it is
	 * true.
	 */
	public boolean hasUnsavedChanges = false;
	/**
	 * Index i holds the button for color id i+1. Id 32 is the custom HSV color, and id 33 opens
	 * the line-art density panel.
	 */
	public ImageButton[] colorButtons=new ImageButton[56];
	public ImageButton[] sizeButtons=new ImageButton[9];
	public ImageButton[] historyButtons=new ImageButton[5];
	/**
	 * mode 1 shows the canvas, 2 the reference picture and 3 the filled/unfilled map.
	 * selectedColor is a 1-based row of colorTable, and selectedSize (1..9) picks a shade within
	 * that row.
	 */
	public int mode=1,selectedColor=1,selectedSize=5; //模式，选中颜色,尺寸
	/**
	 * Remembers the last shade (1..9) chosen for each palette color so updateColorSelection can
	 * restore it. onCreate starts every entry at 5.
	 */
	public int[] colorSizes=new int[56]; //每个颜色有一个尺寸缓存
	/**
	 * Prior-state stack. Each paint or erase stores the region's earlier color, tap point and
	 * flag. When the region was empty before, all three color fields hold 256, which undo reads as
	 * "clear the region".
	 */
	public int[] historyR=new int[2000],historyG=new int[2000],historyB=new int[2000],historyX=new int[2000],historyY=new int[2000],historyFlag=new int[2000];
	/**
	 * The five most recently used colors, newest at index 4, shown on historyButtons.
	 */
	public int[] recentR = new int[5];  //最近五色R
	public int[] recentG = new int[5];  //最近五色G
	public int[] recentB = new int[5];  //最近五色B
	/**
	 * Toggled by quseguan; cleared by resetEyedropper and after every pick.
	 */
	public boolean pickMode=false; //取色模式
	/**
	 * Log of user actions that redo replays: RGB plus flag for a paint, or 256 in all three color
	 * fields for an erase. Entries 0..undoIndex-1 are applied, and entries undoIndex..undoCount-1
	 * can still be redone.
	 */
	public int[] redoX=new int[2000],redoY=new int[2000],redoR=new int[2000],redoG=new int[2000],redoB=new int[2000],redoFlag=new int[2000];
	public boolean[] redoValid=new boolean[2000];
	/**
	 * undoIndex counts the applied actions in the redo log and undoCount is its recorded length. A
	 * new action sets undoCount to undoIndex, which drops any redo tail.
	 */
	public int undoIndex=0,undoCount=0;
	/**
	 * Both are width*height row-major arrays matching the outline size. regionIds holds each
	 * pixel's region color, where RGB 0 means no region; originalPixels holds the reference
	 * picture whose brightness paintRegion follows.
	 */
	public int[] regionIds=null,originalPixels=null; //所有像素的分区id,原图颜色信息
	/**
	 * colorPickMode is on while the line-art density panel is open. While it is on, the shared
	 * seek-bar listener drives opacity instead of the custom color.
	 */
	public boolean eraserMode=false,colorPickMode=false; //橡皮擦模式,线稿深度模式
	public int brushFlag=0;
	public boolean historyMarked=false;
	/**
	 * Set to the fitting scale by fitImageToView. setZoom and the touch listener multiply it by
	 * zoom.
	 */
	public float minScale=0.2f; //最小放缩级别
	public float zoom=1.0f; //缩放级别
	/**
	 * Matrix of the fitted view, restored when a pinch leaves zoom below 0.33.
	 */
	public Matrix baseMatrix=new Matrix();  //初始matrix
	/**
	 * True while the pre-paint snapshot is fading. ProgressAnimThread stops early once it turns
	 * false, and paintRegion starts a new fade only while it is false.
	 */
	public boolean overlayShowing = false;  //遮罩层渐隐动画
	public boolean soundEnabled=true;
	/**
	 * Polled by RefreshThread every 200 ms.
	 */
	public boolean needOverlayRefresh=false;
	/**
	 * Decoded reference picture, which showSavedBitmap displays in place of the canvas.
	 */
	public Bitmap savedBitmap=null; //原图
	/**
	 * Marks which of the 1000 region indices survive the small-region merge. The number of true
	 * entries becomes totalRegions.
	 */
	public boolean[] regionSeen = new boolean[1000];
	public boolean downloadStarted=false;
	/**
	 * Handles messages on the UI thread, so background threads post here instead of touching
	 * views. Message 69 carries the fade percent in arg1: 90 gives alpha 0.9, and below 0.05 the
	 * overlay is hidden and the fade marked finished.
	 */
	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 69) {  //遮罩层动画播放
				float alpha = msg.arg1 / 100.0f;
				if (alpha < 0) alpha = 0; else if (alpha > 1) alpha = 1;
				if (overlayImageView.getVisibility() == View.VISIBLE) {
					overlayImageView.setAlpha(alpha);
				}
				// The final fade step sends 0, so a fade that runs to the end always hides the
				// overlay.
				if (alpha < 0.05f) {
					overlayShowing = false;
					overlayImageView.setVisibility(ImageView.INVISIBLE);
				}
			}
		}
	};

	/**
	 * One listener serves all four seek bars, so it reads each bar's own progress instead of
	 * relying on the progress argument.
	 */
	public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar markSeekBar, int progress, boolean fromUser) {
			if (colorPickMode) {
				// sizeSeekBar runs 0..20 at five percent per step: progress 12 gives 60, applied
				// as outline alpha 0.6.
				overlayAlpha=sizeSeekBar.getProgress()*5;
				baseImageView.setAlpha(overlayAlpha/(float)100);
				setDensityText(overlayAlpha+"%");
			}
			else if(selectedColor==32){
				// The bars map to HSV as value = redSeekBar/100, hue = hueSeekBar (0..360) and
				// saturation = brightSeekBar/100; for example 100, 0, 100 gives pure red. Any
				// change clears the recent-color mark because the color no longer matches that
				// slot.
				float[] hsv = new float[3];
				hsv[2] = ((float) redSeekBar.getProgress()) / 100;
				hsv[0] = hueSeekBar.getProgress();
				hsv[1] = ((float) brightSeekBar.getProgress()) / 100;
				int nc = Color.HSVToColor(hsv);
				customColorButton.setBackgroundColor(nc);
				historyMarked=false;
				resetHistoryIcons();
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
	};

	/**
	 * Order matters here. initViews must create the views before the saved opacity is applied, and
	 * the outline and maps must load before the saved canvas so width and height exist. Setup
	 * after loading runs only when a canvas exists and picId is at least 101; otherwise the page
	 * closes with a toast.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huatu);
		ButterKnife.bind(this);
		// The region arrays are static and the history arrays are reused, so every open starts by
		// resetting them. Tap points use -1 for unset, and recent colors start as light gray
		// 250,250,250.
		historyCount=0;
		for (int i = 0; i < 56; i++) {
			colorSizes[i] = 5;
		}
		for(int i=0;i<2000;i++){
			historyR[i] = 0;
			historyG[i] = 0;
			historyB[i] = 0;
			historyX[i] = 0;
			historyY[i] = 0;
			historyFlag[i]=0;
			redoR[i] = 0;
			redoG[i] = 0;
			redoB[i] = 0;
			redoX[i] = 0;
			redoY[i] = 0;
			redoValid[i] = true;
			redoFlag[i]=0;
		}

		for(int i=0;i<1000;i++){
			regionFilled[i] = false;
			regionR[i] = 0;
			regionG[i] = 0;
			regionB[i] = 0;
			regionSrcX[i] = -1;
			regionSrcY[i] = -1;
			regionFlag[i] = 0;
		}
		for (int i = 0; i < 5; i++) {
			recentR[i]=250;
			recentG[i]=250;
			recentB[i]=250;
		}
		completedCount=0;
		hasUnsavedChanges=true;
		// Cleared here so that onActivityResult closes this page only when the result page sets
		// the flag again.
		TuseResultActivity.shouldFinish=false;
		overlayAlpha=100;
		initViews();
		picId=App.currentPicId;
		//读取不透明度
		String dy=App.getInstance().getRootPath()+"/piccache/"+picId+"/sd/";
		File diyifu=new File(dy);
		if(diyifu.exists()){
			File[] tp = diyifu.listFiles();
			if(tp.length>0){
				int sd=Integer.parseInt(tp[0].getName());
				if(sd<=100&&sd>=0){
					overlayAlpha=sd;
				}
				else if(sd>=100){
					overlayAlpha=100;
				}
			}
		}
		baseImageView.setAlpha(overlayAlpha/(float)100);
		//复制缓存文件
		App.getInstance().copyFile(App.getInstance().getRootPath()+"/zuixinpic/"+picId+"/lunkuodata", App.getInstance().getRootPath()+"/piccache/"+picId+"/lunkuodata");
		App.getInstance().copyFile(App.getInstance().getRootPath()+"/zuixinpic/"+picId+"/shilidata",App.getInstance().getRootPath()+"/piccache/"+picId+"/shilidata");
		// Any failure while decoding or measuring the three images lands in the catch below, which
		// closes the page.
		try {
			String biaoji=App.getInstance().getRootPath()+"/zuixinpic/"+picId+"/lunkuodata";
			FileInputStream fis = new FileInputStream(biaoji);
			String biaoji2=App.getInstance().getRootPath()+"/zuixinpic/"+picId+"/fengedata";
			FileInputStream fis2 = new FileInputStream(biaoji2);
			String biaoji3=App.getInstance().getRootPath()+"/zuixinpic/"+picId+"/shilidata";
			FileInputStream fis3 = new FileInputStream(biaoji3);
			outlineBitmap = BitmapFactory.decodeStream(fis);
			fis.close();
			// decodeStream returns an immutable bitmap, so it is copied to a mutable ARGB_8888
			// bitmap before the layer is reused.
			outlineBitmap=outlineBitmap.copy(Bitmap.Config.ARGB_8888, true);
			int[] outlinePixels= new int[outlineBitmap.getWidth()*outlineBitmap.getHeight()];
			outlineBitmap.getPixels(outlinePixels,0, outlineBitmap.getWidth(), 0, 0, outlineBitmap.getWidth(), outlineBitmap.getHeight());
			//判断线稿图是否大半不透明，是的话按亮度转成透明度

			int blacknum=0;
			// Counts pixels whose alpha is above 128. If at least half of all pixels are that
			// opaque, the outline counts as dark strokes on an opaque background; for example,
			// 5,000 such pixels in a 100x100 image gives isDarkImage false.
			for(int i = 0; i < outlineBitmap.getHeight(); i++)
				for(int j = 0; j < outlineBitmap.getWidth(); j++)
				{
					int color2 = outlinePixels[i * outlineBitmap.getWidth() + j];
					int   alpha = (color2 >>   24)   &   0xff;
					if(alpha>128) blacknum++;
				}
			if(blacknum>=outlineBitmap.getHeight()*outlineBitmap.getWidth()/2)
				isDarkImage=false;
			else
				isDarkImage=true;
			if(!isDarkImage){
			// Turns brightness into opacity: each pixel becomes black with alpha 255 - min(R,G,B).
			// White (255,255,255) becomes fully transparent, black fully opaque, and (100,150,200)
			// gets alpha 155.
			for(int i = 0; i < outlineBitmap.getHeight(); i++)
				for(int j = 0; j < outlineBitmap.getWidth(); j++)
				{
					int color2 = outlinePixels[i * outlineBitmap.getWidth() + j] & 0xFFFFFF;
					// Each % 256 keeps one byte of the 24-bit color: first blue, then green, then
					// red.
					color2 = 255 - Math.min(color2 % 256, Math.min((color2 >> 8) % 256, (color2 >> 16) % 256));
					if(color2 > 255){
						color2 = 255;
					}
					else if(color2<0){
						color2=0;
					}
					outlinePixels[i * outlineBitmap.getWidth() + j] = color2<<24;
				}
			// The rebuilt outline keeps its size, so regionIds and originalPixels below can use
			// its width and height.
			outlineBitmap = Bitmap.createBitmap(outlinePixels, outlineBitmap.getWidth(), outlineBitmap.getHeight(),  Bitmap.Config.ARGB_8888); //线稿图
		    }

			Bitmap exampleBitmap = BitmapFactory.decodeStream(fis2);
			fis2.close();
			// The region map must have the outline's dimensions, because it is read using the
			// outline's width as the row stride.
			regionIds = new int[outlineBitmap.getWidth() * outlineBitmap.getHeight()];
			exampleBitmap.getPixels(regionIds, 0, outlineBitmap.getWidth(), 0, 0, outlineBitmap.getWidth(), outlineBitmap.getHeight());
			if (exampleBitmap != null && !exampleBitmap.isRecycled()) {
				exampleBitmap.recycle();
			}
			savedBitmap= BitmapFactory.decodeStream(fis3);
			fis3.close();
			originalPixels = new int[outlineBitmap.getWidth() * outlineBitmap.getHeight()];
			savedBitmap.getPixels(originalPixels, 0, outlineBitmap.getWidth(), 0, 0, outlineBitmap.getWidth(), outlineBitmap.getHeight());
			//得到底图多少个分区
			int seenid=0;

			// xiaoqu counts pixels per region index, isdel marks indices too small to keep, and
			// daqu records which region id each small index was merged into.
			int[] xiaoqu= new int[1000];
			boolean[] isdel= new boolean[1000];
			int[] daqu= new int[1000];
			for(int i = 0; i < outlineBitmap.getHeight(); i++)
				for(int j = 0; j < outlineBitmap.getWidth(); j++)
				{
					int regionId = regionIds[i * outlineBitmap.getWidth() + j];
					if((regionId&0XFFFFFF)>0){
						int regionId_r = ((regionId & 0xFF0000) >> 16);
						int regionId_g = ((regionId & 0xFF00) >> 8);
						int regionId_b = (regionId & 0xFF);
						// A region color encodes a three-digit index, with each channel stepping
						// by 20 from 25: R gives the ones digit, G the tens and B the hundreds.
						// For example, RGB (65,45,25) gives 2 + 1*10 + 0*100 = 12, so every index
						// fits 0..999.
						int regionIndex= ( regionId_r - 25)/20+((regionId_g - 25)/20)*10+((regionId_b - 25)/20)*100;
						xiaoqu[regionIndex]+=1;
						// seenid starts as the first region color found in scan order. The second
						// pass then updates it to the most recent kept region, so each small
						// region has a neighbor to join.
						if(seenid==0){
							seenid=regionId;
						}
					}
				}
			// The threshold is 1/2500 of the image area: a 1000x800 picture gives 320, so any
			// region with fewer pixels is merged away.
			int small=outlineBitmap.getHeight()*outlineBitmap.getWidth()/50/50;//判断太小的区域
			for(int i=0;i<1000;i++){
				if(xiaoqu[i]<small)
					isdel[i]=true;
				else isdel[i]=false;
				daqu[i]=0;
				regionSeen[i] = false;
			}
			// This second pass relabels every pixel of a small region with the id stored in daqu.
			// That id is set at the region's first pixel to the last kept region seen before it,
			// so the whole small region joins one neighbor and is painted together with it.
			for(int i = 0; i < outlineBitmap.getHeight(); i++)
				for(int j = 0; j < outlineBitmap.getWidth(); j++)
				{
					int regionId = regionIds[i * outlineBitmap.getWidth() + j];
					if((regionId&0XFFFFFF)>0){
						int regionId_r = ((regionId & 0xFF0000) >> 16);
						int regionId_g = ((regionId & 0xFF00) >> 8);
						int regionId_b = (regionId & 0xFF);
						int regionIndex= ( regionId_r - 25)/20+((regionId_g - 25)/20)*10+((regionId_b - 25)/20)*100;
						if(isdel[regionIndex]){
							if(daqu[regionIndex]!=0)
								regionIds[i * outlineBitmap.getWidth() + j]=daqu[regionIndex];
							else{
								regionIds[i * outlineBitmap.getWidth() + j]=seenid;
								daqu[regionIndex]=seenid;
							}
						}
						else{
							// Kept regions are marked as seen and become the merge target for
							// small regions found later in the scan.
							if(regionSeen[regionIndex]==false)regionSeen[regionIndex]=true;
							seenid=regionId;
						}
					}
				}
			// totalRegions counts only kept regions, so merged slivers never need their own fill
			// for the picture to count as complete.
			totalRegions=0;
			for(int i=0;i<1000;i++){
				if(regionSeen[i]){
					totalRegions++;
				}
			}
	        regionCount=10;
            // For example, an entry named 42 makes c.txt hold 42 region entries; without the
            // directory the default of 10 stays.
            String jilu=App.getInstance().getRootPath()+"/zuixinpic/"+picId+"/total";
			File total=new File(jilu);
			if(total.exists()){
				File[] tp = total.listFiles();
				if(tp.length>0){
					regionCount=Integer.parseInt(tp[0].getName());
				}
			}
		} catch (Throwable e){
			App.getInstance().showToast(this, "加载出错,退出页面");
			finish();
			return;
		}
		int width=outlineBitmap.getWidth();
		int height=outlineBitmap.getHeight();
		//读取保存的涂色图
		canvasBitmap=null;
		// Resumes earlier work from data2, written by onPause. An unreadable image deletes the
		// whole picture cache, and the canvas then falls back to a blank one below.
		String biaoji=App.getInstance().getRootPath()+"/piccache/"+picId+"/data2";
		File tfile=new File(biaoji);
		if(tfile.exists()){
			try {
				FileInputStream canvasIn = new FileInputStream(tfile);
				canvasBitmap = BitmapFactory.decodeStream(canvasIn);
				canvasIn.close();
				if(canvasBitmap==null){//图读不到
					App.getInstance().deleteDir(new File(App.getInstance().getRootPath()+"/piccache/"+picId));
				}
				else{
					canvasBitmap=canvasBitmap.copy(Bitmap.Config.ARGB_8888, true);
				}
			}catch (Throwable e){
				App.getInstance().showToast(this, "加载出错,退出页面");
				finish();
				return;
			}
			// c.txt is only read when a saved canvas exists, so progress and canvas are restored
			// together.
			String path2=App.getInstance().getRootPath()+"/piccache/"+picId+"/c.txt";
			try {
				File dataData = new File(path2);
				if (!dataData.exists()) {
					completedCount=0;
				}
				else{
					FileInputStream fin = new FileInputStream(App.getInstance().getRootPath()+"/piccache/"+picId+"/c.txt" );
					InputStreamReader reader = new InputStreamReader(fin,"GBK");
					BufferedReader buffReader = new BufferedReader(reader);
					String strTmp;
					//首行大于1000时为带点击点的格式，完成数在第二行
					int squ=-1;
					// Layout: an optional version line (1001 in files written by onPause), then
					// the completed count, then regionCount lines of 1 or 0 for filled. After that
					// each region has R, G, B, tap X, tap Y and flag; the older layout has no
					// version line and no tap point.
					if ((strTmp = buffReader.readLine())!=null) {
						squ=Integer.parseInt(strTmp);
					}
					if(squ<=1000)
						completedCount=squ;
					else{
						strTmp = buffReader.readLine();
						if (strTmp != null) {
							completedCount= Integer.parseInt(strTmp);
						}
					}
					int value;
					// Missing trailing lines leave entries at their reset values rather than
					// failing.
					for (int i = 0; i < regionCount; i++) {
						strTmp = buffReader.readLine();
						if (strTmp != null) {
							value= Integer.parseInt(strTmp);
							regionFilled[i] = value==1;
						}
					}
					for (int i = 0; i < regionCount; i++) {
						strTmp = buffReader.readLine();
						if (strTmp != null) {
							value= Integer.parseInt(strTmp);
							regionR[i] = value;
						}
						strTmp = buffReader.readLine();
						if (strTmp != null) {
							value= Integer.parseInt(strTmp);
							regionG[i] = value;
						}
						strTmp = buffReader.readLine();
						if (strTmp != null) {
							value= Integer.parseInt(strTmp);
							regionB[i] = value;
						}
						if(squ>1000){
							strTmp = buffReader.readLine();
							if (strTmp != null) {
								value= Integer.parseInt(strTmp);
								regionSrcX[i] = value;
							}
							strTmp = buffReader.readLine();
							if (strTmp != null) {
								value= Integer.parseInt(strTmp);
								regionSrcY[i] = value;
							}
						}
						strTmp = buffReader.readLine();
						if (strTmp != null) {
							value= Integer.parseInt(strTmp);
							regionFlag[i] = value;
						}
					}
					reader.close();
				}
			} catch (UnsupportedEncodingException e) {
				// Read errors are only logged, so whatever was parsed before the error stays in
				// effect.
				e.printStackTrace();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (NumberFormatException e3) {
				e3.printStackTrace();
			}
			catch (IOException e4) {
				e4.printStackTrace();
			}
		}
		// Keeps the restored count from exceeding the kept regions, so progress starts at most at
		// 100 percent.
		if (completedCount>totalRegions)completedCount=totalRegions;
		//初始化图片
		if (canvasBitmap==null) {
			// A fresh canvas is a light off-white. paintRegion only rewrites pixels inside
			// regions, so this tint remains wherever a pixel has no region.
			canvasBitmap= Bitmap.createBitmap(width,height,  Bitmap.Config.ARGB_8888);
			canvasBitmap.eraseColor(0xFFF6F8F4);
		}
        String lujing=App.getInstance().getRootPath()+"/piccache/"+picId+"/";
		mainImageView.setImageBitmap(canvasBitmap);
		//加载遮罩层线稿图
		baseImageView.setImageBitmap(outlineBitmap);
		// Needs canvasBitmap and canvasHeight, both of which are set above.
		fitImageToView();
		mainImageView.setOnTouchListener(new CanvasTouchListener());
		//判断完成
		if (completedCount>=totalRegions) {
			// A picture that is already complete must not replay the completion tip and sound when
			// it is opened.
			completionShown=true;
		}
		updateProgressBar();

		// Everything past this point needs a usable canvas. A picId below 101 ends the page with
		// the same toast as a missing canvas.
		if(canvasBitmap!=null&&picId>=101){
			MobclickAgent.onEvent(this, "tuseOpen");
			try{
				colorPickerDialog = new ColorPickerDialog();
				// The dialog reports a packed color; its bytes are split into R, G and B and
				// become the custom color.
				colorPickerDialog.setColorListener(c->setColorFromRgb((c>>16)&0xFF, (c>>8)&0xFF, (c)&0xFF));
			}
			catch (Throwable e){
			}
			running=true;
			// RefreshThread keeps looping while running is true, checking every 200 ms.
			new RefreshThread().start();
			App.getInstance().dp2px(this, 20);
			//声音
			sp = new SoundPool(10, 3, 5);
			// The SoundPool is created with 10 streams, stream type 3 and quality 5. soundId is
			// the sound that updateProgressBar and finish play.
			soundId=this.sp.load(this, R.raw.finishall, 2);
			bindViews();

			// The first open is recorded here, and that open gets no banner ad.
			final boolean isFirstOpen = (Boolean) App.getInstance().prefs.get(this, "firstOpenHuatu", true);
			if(isFirstOpen){
				App.getInstance().prefs.put(this, "firstOpenHuatu", false);
			}
			//加载广告
			if(App.getInstance().bannerAdEnabled&&App.getInstance().adEnabled&&!isFirstOpen){
				try{
					initAds();
					// The banner width is the screen width in dp but at least 300, and the height
					// is 45 dp. This matches the space initViews removes from canvasHeight when
					// banners are enabled.
					loadBannerAd("YOUR_BANNER_CODE_ID", Math.max(300, App.getInstance().px2dp(this,screenWidth)), 45);
				}
				catch (Throwable e){
				}
			}
			return;
		}
		App.getInstance().showToast(this, "手机内存不足，退出页面");
		finish();
	}

	/**
	 * Requests banner ads for the given slot and size. On an error or an empty result the
	 * container is hidden; otherwise the first ad rotates every 30 seconds and is added once it
	 * renders.
	 */
	public final void loadBannerAd(String adId,int w,int h){
		try{
		expressContainer.removeAllViews();
		expressContainer.setVisibility(View.VISIBLE);
		// Up to three ads are requested, but only the first one returned is used.
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(adId)
				.setSupportDeepLink(true)
				.setAdCount(3)
				.setExpressViewAcceptedSize(w,h)
				.setImageAcceptedSize(600,90)
				.build();
		// Callbacks arrive later; adNative must already have been created by initAds when this
		// runs.
		adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int code, String message) {
				ToastUtil.show(Huatu.this, "load error : " + code + ", " + message);
				expressContainer.removeAllViews();
				expressContainer.setVisibility(View.GONE);
			}
			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				if (ads == null || ads.size() == 0) {
					expressContainer.setVisibility(View.GONE);
					return;
				}
				expressAd = ads.get(0);
				expressAd.setSlideIntervalTime(30 * 1000);
				bindExpressAd(expressAd);
				expressAd.render();
			}
		});}
		catch (Throwable e){
	     }
	}

	/**
	 * Creates the ad loader that loadBannerAd uses and asks for any permissions the ad SDK needs.
	 */
	public final void initAds() {
		adNative=AdManagerHolder.get().createAdNative(this);
		AdManagerHolder.get().requestPermissionIfNecessary(this);
	}

	/**
	 * Looks up the banner container and hides it until an ad renders.
	 */
	public final void bindViews() {
		expressContainer = (FrameLayout) findViewById(R.id.express_container);
		expressContainer.setVisibility(View.GONE);
	}

	//绑定广告
	public final void bindExpressAd(TTNativeExpressAd ad) {
		// The ad view is added only after a successful render, so a failed render leaves the
		// container empty.
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
			@Override
			public void onAdClicked(View view, int type) {
			}
			@Override
			public void onAdShow(View view, int type) {
			}
			@Override
			public void onRenderFail(View view, String msg, int code) {
			}
			@Override
			public void onRenderSuccess(View view, float width, float height) {
				expressContainer.removeAllViews();
				expressContainer.addView(view);
			}
		});
		bindDislike(ad);
		//4为下载类广告
		if (ad.getInteractionType() != 4) {
			return;
		}
		// Download progress is only tracked through downloadStarted; a pause or failure shows a
		// long toast.
		ad.setDownloadListener(new TTAppDownloadListener() {
			@Override
			public void onIdle() {}
			@Override
			public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
				if (!downloadStarted) {
					downloadStarted = true;
				}
			}
			@Override
			public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
				ToastUtil.showWithDuration(Huatu.this, "下载暂停，点击继续", Toast.LENGTH_LONG);
			}
			@Override
			public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
				ToastUtil.showWithDuration(Huatu.this, "下载失败，点击重新下载", Toast.LENGTH_LONG);
			}
			@Override
			public void onDownloadFinished(long totalBytes, String fileName, String appName) {
			}
			@Override
			public void onInstalled(String fileName, String appName) {
			}
		});
	}

	/**
	 * Choosing a dislike reason removes the banner view; the other callbacks do nothing.
	 */
	public final void bindDislike(TTNativeExpressAd ad) {
		ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
			@Override
			public void onCancel() {}
			@Override
			public void onRefuse() {}
			@Override
			public void onSelected(int i, String string) {
				expressContainer.removeAllViews();
			}
			@Override
			public void onShow() {}
		});
	}

	/**
	 * Layout click handler for the back button; it takes the same path as the hardware back key.
	 */
	public void back(View v) {
		exitPage();
	}

	//显示原图
	public void showSavedBitmap(){
		// In mode 2 a tap only reaches the color picker, which then reports that this layer cannot
		// be sampled.
		mode=2;
		if(canvasBitmap==null){
			App.getInstance().showToast(this, "手机内存不足，退出页面");
			finish();
			return;
		}
		else
		{
			if(savedBitmap!=null){
				// Swaps the reference picture into the canvas view and hides both the fade overlay
				// and the outline; tusegao restores the canvas.
				mainImageView.setImageBitmap(savedBitmap);
				mainImageView.setVisibility(ImageView.VISIBLE);
				overlayImageView.setVisibility(ImageView.INVISIBLE);
				baseImageView.setVisibility(ImageView.INVISIBLE);
			}
		}
	}

	//清空
	public void clear(View v) {
		// The confirmation dialog's negative button performs the wipe, and its positive button
		// cancels.
		if(hasUnsavedChanges){
			new AlertDialog.Builder(this).setTitle("提示")
			.setIcon(R.drawable.logosmall)
			.setMessage("清空画布后不可撤销哦")
			.setNegativeButton("清除",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog,int which) {
					// Also restores full outline opacity: slider position 20 times 5 equals 100
					// percent.
					resetCanvas();
					overlayAlpha=100;
					sizeSeekBar.setProgress(20);
					baseImageView.setAlpha(overlayAlpha/(float)100);
					hasCleared=true;
				}
			}
					)
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick( DialogInterface dialog,int which) {
						}
					}
							)
							.show();
		}
	}

	/**
	 * Wipes the paint and all per-region, history and redo state, grays out undo and redo, and
	 * redraws the progress bar. The picture's maps and reference image are kept.
	 */
	public void resetCanvas(){
		resetEyedropper();
		// The copy comes first so eraseColor works on a mutable bitmap, because canvasBitmap may
		// have been built by createBitmap from a pixel array, which is immutable.
		canvasBitmap = canvasBitmap.copy(Bitmap.Config.ARGB_8888, true);
		canvasBitmap.eraseColor(0xFFFFFFFF);
		completedCount = 0;
		for(int i=0;i<1000;i++){
			regionFilled[i] = false;
			regionR[i] = 0;
			regionG[i] = 0;
			regionB[i] = 0;
			regionSrcX[i] = -1;
			regionSrcY[i] = -1;
			regionFlag[i] = 0;
		}
		historyCount=0;
		for(int i=0;i<2000;i++){
			historyR[i] = 0;
			historyG[i] = 0;
			historyB[i] = 0;
			historyX[i] = 0;
			historyY[i] = 0;
			historyFlag[i]=0;
			redoR[i] = 0;
			redoG[i] = 0;
			redoB[i] = 0;
			redoX[i] = 0;
			redoY[i] = 0;
			redoValid[i] = true;
			redoFlag[i]=0;
		}
		undoIndex=0;
		undoCount=0;
		undoButton.setImageResource(R.drawable.undog_xml);
		redoButton.setImageResource(R.drawable.redog_xml);
		// Only the canvas view needs refreshing here; in the other modes the new canvas appears
		// when the user switches back to it.
		if (mode==1)
			tusegao(null);
		overlayShowing=false;
		updateProgressBar();
	}

	/**
	 * Palette button handler. Tapping the custom button while another color is active copies that
	 * palette color into the HSV bars and selects custom. Tapping it while custom is already
	 * active just reselects it.
	 */
	public void color(View v){
		int c = selectedColor;
		if(v.getId()==R.id.color32){
			if(selectedColor!=32){
				// colorTable rows are colors and its columns are shades; the packed 0xRRGGBB value
				// is split into bytes.
				setColorFromRgb((App.getInstance().colorTable[selectedColor - 1][selectedSize - 1] & 0xFF0000) >> 16, (App.getInstance().colorTable[selectedColor - 1][selectedSize - 1] & 0xFF00) >> 8,
						App.getInstance().colorTable[selectedColor - 1][selectedSize - 1] & 0xFF);
				return;
			}
			else{
				clearColorSelection();
				c=32;}
		}
		else if(v.getId()==R.id.color33){
			// Color 33 is not a paint color: it opens the density panel and leaves the selection
			// unchanged.
			showCustomPanel();
			return;
		}
		else {
			clearColorSelection();
			switch (v.getId()) {
			case R.id.color1: c = 1; break;
			case R.id.color2: c = 2; break;
			case R.id.color3: c = 3; break;
			case R.id.color4: c = 4; break;
			case R.id.color5: c = 5; break;
			case R.id.color6: c = 6; break;
			case R.id.color7: c = 7; break;
			case R.id.color8: c = 8; break;
			case R.id.color9: c = 9; break;
			case R.id.color10: c = 10; break;
			case R.id.color11: c = 11; break;
			case R.id.color12: c = 12; break;
			case R.id.color13: c = 13; break;
			case R.id.color14: c = 14; break;
			case R.id.color15: c = 15; break;
			case R.id.color16: c = 16; break;
			case R.id.color17: c = 17; break;
			case R.id.color18: c = 18; break;
			case R.id.color19: c = 19; break;
			case R.id.color20: c = 20; break;
			case R.id.color21: c = 21; break;
			case R.id.color22: c = 22; break;
			case R.id.color23: c = 23; break;
			case R.id.color24: c = 24; break;
			case R.id.color25: c = 25; break;
			case R.id.color26: c = 26; break;
			case R.id.color27: c = 27; break;
			case R.id.color28: c = 28; break;
			case R.id.color29: c = 29; break;
			case R.id.color30: c = 30; break;
			case R.id.color31: c = 31; break;
			case R.id.color34: c = 34; break;
			case R.id.color35: c = 35; break;
			case R.id.color36: c = 36; break;
			case R.id.color37: c = 37; break;
			case R.id.color38: c = 38; break;
			case R.id.color39: c = 39; break;
			case R.id.color40: c = 40; break;
			case R.id.color41: c = 41; break;
			case R.id.color42: c = 42; break;
			case R.id.color43: c = 43; break;
			case R.id.color44: c = 44; break;
			case R.id.color45: c = 45; break;
			case R.id.color46: c = 46; break;
			case R.id.color47: c = 47; break;
			case R.id.color48: c = 48; break;
			case R.id.color49: c = 49; break;
			case R.id.color50: c = 50; break;
			case R.id.color51: c = 51; break;
			case R.id.color52: c = 52; break;
			case R.id.color53: c = 53; break;
			case R.id.color54: c = 54; break;
			case R.id.color55: c = 55; break;
			case R.id.color56: c = 56; break;
			case R.id.color33: c = 33; break;
			}
		}

		// updateColorSelection marks the new button and restores this color's remembered shade.
		selectedColor = c;
		updateColorSelection();
	}

	/**
	 * Radio handler for the reference picture view. Pick mode is cancelled first so a pending pick
	 * does not carry over.
	 */
	public void yuantu(View v){
		resetEyedropper();
		showSavedBitmap();
	}

	/**
	 * Submit handler, with a one-second guard against double taps.
	 */
	public void finish(View v) {
		if(Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) return ;
		lastClickTime=System.currentTimeMillis();
		resetEyedropper();
		// Submission goes ahead only once every kept region is filled; otherwise a message points
		// to the unfinished view.
		if(completedCount >= totalRegions) {
			// The completion sound plays only when no record for this picture exists under r/.
			String path = App.getInstance().getRootPath()+"/r/"+App.currentPicId;
			File finishData = new File(path);
			if(finishData.exists()==false){
				try {
					sp.play(soundId,1, 1, 0, 0, 1);
				} catch (Throwable e) {
				}
			}
			com.google.android.exoplayer2.util.Log.d("videotest","1");
			// The reward video is shown only when ads and video ads are enabled, a video is loaded
			// and the picture is not one excluded id. showResult then runs from the video
			// callback, and an exception falls through to showing the result directly.
			if (App.getInstance().videoAdEnabled &&App.currentPicId != 19145&&App.getInstance().adEnabled&&App.getInstance().videoAdLoaded) {//视频广告
				com.google.android.exoplayer2.util.Log.d("videotest","2");
				try{
					new RewardVideoAd(this, this, "YOUR_REWARD_VIDEO_CODE_ID", 1).show(new RewardVideoAd.Callback() {
						@Override
						public void onComplete()
						{
							com.google.android.exoplayer2.util.Log.d("videotest","4");
							showResult();
						}
					});
					return;
				}catch (Throwable e) {
					com.google.android.exoplayer2.util.Log.d("videotest","3:"+e.toString());
				}
			}
			showResult();
		}else{
			App.getInstance().showMessage(this, hasUnsavedChanges, "尚未涂完，涂完后才能提交哦~~点击<未完成>可查看尚未涂完区块");
		}
	}

	/**
	 * Scores how close the chosen colors are to the reference picture, then opens the result page
	 * with the counts, ids, opacity and both scores.
	 */
	public void showResult(){
		if (canvasBitmap == null) {
			App.getInstance().showToast(this, "手机内存不足，退出页面");
			finish();
			return;
		}
		// For each filled region, adds |dR|+|dG|+|dB| between the chosen color and the reference
		// pixel at the region's tap point. When a region has no tap point, the reference color is
		// taken as black.
		int delta=0;
		for(int i=0;i<regionCount;i++){
			if(regionFilled[i]){
				int color=0;
				if(regionSrcX[i]>=0&&regionSrcY[i]>=0&&regionSrcX[i]<=canvasBitmap.getWidth()
						&&regionSrcY[i]<=canvasBitmap.getHeight())
					color=originalPixels[regionSrcY[i]*canvasBitmap.getWidth()+regionSrcX[i]];
				int oldColor_r = ((color & 0xFF0000) >> 16);
				int oldColor_g = ((color & 0xFF00) >> 8);
				int oldColor_b = (color & 0xFF);
				delta+=Math.abs(oldColor_b-regionB[i])+Math.abs(oldColor_g-regionG[i])+Math.abs(oldColor_r-regionR[i]);
			}
		}
		// Averaged over kept regions and channels. Two regions with one difference of (30,60,90)
		// give 180/2/3 = 30, so creativity is 30 and similarity 70; an average above 100 fixes
		// them at 100 and 0.
		delta=delta/totalRegions/3;
		if (delta<=100) {
			creativityScore=delta;
			similarityScore=100-delta;
		}else {
			creativityScore=100;
			similarityScore=0;
		}

		Bundle bundle = new Bundle();
		bundle.putInt("js",historyCount);
		bundle.putInt("totalquyu",totalRegions);
		bundle.putInt("totalquyu0",regionCount);
		bundle.putInt("picnum", picId);
		bundle.putInt("xgsd", overlayAlpha);
		bundle.putInt("xiangsi", similarityScore);
		bundle.putInt("chuangxin", creativityScore);
		Intent intent = new Intent(this, TuseResultActivity.class);
		intent.putExtras(bundle);
		// Uses request code 1. onActivityResult closes this page when the result page sets
		// TuseResultActivity.shouldFinish.
		startActivityForResult(intent,1);
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

	//更新进度条
	public void updateProgressBar() {
		// Redraws only when completedCount has changed since the last draw. On completion it uses
		// the finished background and, once per page, shows a tip, plays the sound and bursts
		// particles.
		if (completedCount == lastShownCount) return;
		InputStream imgIs;
		if (completedCount >= totalRegions) {
			imgIs = getResources().openRawResource(R.drawable.jindutiao2tuse);
			if (!completionShown) {
				if (App.getInstance().tipsEnabled) {
					App.getInstance().showTip(this, "已全部完成啦！<（￣▽￣）>点击右上角提交吧~~");
				}
				completionShown = true;
				try {
					if (soundEnabled) {
						sp.play(soundId,1, 1, 0, 0, 1);
					}
				} catch (Throwable e) {
				}
				playCompletionAnimation(1000);
			}
		} else {
			imgIs = getResources().openRawResource(R.drawable.jindutiaotuse);
		}

		// Resource bitmaps decode as immutable, so the background is copied before the label and
		// fill are drawn onto it.
		Bitmap bitmap = BitmapFactory.decodeStream(imgIs).copy(Bitmap.Config.ARGB_8888, true);
		try { imgIs.close(); } catch (IOException e) { }
		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint();p.setAlpha(255);
		String szjd="已完成"+completedCount+"/"+totalRegions;
		Bitmap labelBitmap=App.getInstance()
				.textToBitmap(szjd,0xFFFE779C, 10);
		Rect src1 = new Rect(0, 0, labelBitmap.getWidth(), labelBitmap.getHeight());
		// The label is scaled to 57 px high unless that makes it wider than 280 px, in which case
		// it is fitted to 280 px wide; its bottom sits at y 68 and its left at x 35. For example,
		// a 100x20 label would become 285 wide, so it is capped to 280x56.
		int newHeight = 57;
		int newWidth = labelBitmap.getWidth() * newHeight / labelBitmap.getHeight();
		if (newWidth > 280) {
			newWidth = 280;
			newHeight = labelBitmap.getHeight() * newWidth / labelBitmap.getWidth();
		}
		Rect dst1 = new Rect(35,68 - newHeight, newWidth + 35, 68);
		canvas.drawBitmap(labelBitmap, src1, dst1, p);  //完成数文字
		if(completedCount<totalRegions){
			InputStream imgIs2 = getResources().openRawResource(R.drawable.progresstuse);
			Bitmap fillBitmap = BitmapFactory.decodeStream(imgIs2).copy(Bitmap.Config.ARGB_8888, true);
			try { imgIs2.close(); } catch (IOException e) { }
			// The fill strip is cropped to the completed share and drawn from x 325: a 700 px
			// strip at 30 of 120 regions shows 175 px.
			int jindupos=fillBitmap.getWidth()*completedCount/totalRegions;
			Rect dst2 = new Rect(325, 19, jindupos+325, 61);
			canvas.drawBitmap(fillBitmap, new Rect(0, 0, jindupos, fillBitmap.getHeight()), dst2, p);  //进度条
		}
		progressBar.setImageBitmap(bitmap);
		if (labelBitmap != null && !labelBitmap.isRecycled()) {
			labelBitmap.recycle();
		}
		lastShownCount=completedCount;
	}

	//图像适应屏幕
	public final void fitImageToView() {
		// Fits the whole image into screenWidth by canvasHeight and centers it: the limiting side
		// fills the view and the other side is centered. For example, a 1000x800 image in a
		// 1080x1200 area gives 125 >= 90, so the scale is 1.08, the height 864 and offsetY 168.
		Matrix matrix = new Matrix();
		int w=canvasBitmap.getWidth();
		int h=canvasBitmap.getHeight();
		if(w*100/h>=screenWidth*100.0/canvasHeight){
			minScale=(float)screenWidth / w ;
			fitHeight=minScale * h;
			offsetX = 0;
			offsetY = (canvasHeight - fitHeight) / 2;
		}
		else{
			minScale=(float)canvasHeight / h;
			fitWidth=minScale * w;
			offsetX = (screenWidth - fitWidth) / 2;
			offsetY = 0;
		}

		matrix.postScale(minScale, minScale);
		matrix.postTranslate(offsetX, offsetY);

		mainImageView.setImageMatrix(matrix);
		overlayImageView.setImageMatrix(matrix);
		baseImageView.setImageMatrix(matrix);

		// Stores the fitted state as the reset point; zoom 1 means exactly this fit.
		baseMatrix.set(matrix);
		baseScale=minScale;
		baseOffsetX=offsetX;
		baseOffsetY=offsetY;
		zoom=1;
	}

	//触摸事件
	public final class CanvasTouchListener implements View.OnTouchListener {
		/**
		 * Pans, pinch-zooms and handles taps on the canvas. During a gesture the new offsets and
		 * zoom are held in newOffsetX, newOffsetY and newZoom, and are only committed to the
		 * activity on finger up, so a tap converts coordinates with the committed values.
		 */
		private static final int NONE = 0;
		private static final int DRAG = 1;
		private static final int ZOOM = 2;
		public float oldSpacing; //两指旧间距
		public PointF midPoint;
		public long downTime;
		public long lastEventTime;
		public int touchMode = NONE;
		public PointF startPoint = new PointF();
		public Matrix imageMatrix = new Matrix();
		public Matrix savedMatrix = new Matrix();
		public float newOffsetX;
		public float newOffsetY;
		public float newZoom;
		public int[] screenLocation;

		/**
		 * Starts from the activity's committed offset and zoom.
		 */
		public CanvasTouchListener() {
			newOffsetX = offsetX;
			newOffsetY = offsetY;
			newZoom = zoom;
			screenLocation = new int[2];
		}

		//计算两点之间的距离
		public final float getFingerDistance(MotionEvent event) {
			float x = event.getX(1) - event.getX(0);
			float y = event.getY(1) - event.getY(0);
			return (float) Math.sqrt(x * x + y * y);
		}

		//计算两点的中心点
		public final PointF getFingerMidPoint(MotionEvent event) {
			float midX = (event.getX(1) + event.getX(0)) / 2;
			float midY = (event.getY(1) + event.getY(0)) / 2;
			return new PointF(midX, midY);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 单指按下
			case MotionEvent.ACTION_DOWN: {
				touchMode = DRAG;
				// Starts from the matrix currently on screen. MOVE events apply their deltas to
				// this saved copy instead of accumulating them.
				savedMatrix.set(mainImageView.getImageMatrix());
				startPoint.set(event.getX(), event.getY());
				event.getX();
				event.getY();
				imageMatrix.set(savedMatrix);
				newOffsetX = offsetX;
				newOffsetY = offsetY;
				newZoom = zoom;
				downTime = System.currentTimeMillis();
				// Screen location of the canvas view, used to place tap particles in screen
				// coordinates.
				mainImageView.getLocationOnScreen(screenLocation);
                int[] anchorLocation = new int[2];
                anchorView.getLocationOnScreen(anchorLocation);
				break;
			}
			// 单指抬起
			case MotionEvent.ACTION_UP: {
				// A tap is a drag shorter than 300 ms that moved less than 10 px on both axes;
				// anything longer only pans.
				lastEventTime = System.currentTimeMillis();
				// Movement is measured as pending minus committed offset, so it must be read
				// before the commit below.
				float movedY = Math.abs(newOffsetY - offsetY);
				float movedX = Math.abs(newOffsetX - offsetX);
				offsetY = newOffsetY;
				offsetX = newOffsetX;
				zoom = newZoom;
				// In the reference and unfinished views, any single-finger release only serves the
				// color picker, or explains that the eraser needs the canvas view.
				if(touchMode==DRAG && (mode==2||mode==3)){
					if (pickMode) {
						float ex = event.getX();
						float ey = event.getY();
						float x=(ex-offsetX)/zoom/baseScale;
						float y=(ey-offsetY)/zoom/baseScale;
						if(x>=0&&x<canvasBitmap.getWidth()&&y>=0&&y<canvasBitmap.getHeight()&&pickMode){
							pickColor((int) x, (int) y);
						}
					} else if (eraserMode) {
						App.getInstance().showMessage(Huatu.this,hasUnsavedChanges,"只能擦除涂色稿中的颜色哦");
					}
				} else if((touchMode==DRAG)&&(lastEventTime-downTime)<300&&
						movedX<10 &&  movedY<10 ) {
					float ex = event.getX();
					float ey = event.getY();
					// Converts the touch to an image pixel: touch x 540, offset 40, zoom 2 and
					// baseScale 0.5 give (540 - 40) / 2 / 0.5 = 500.
					float x=(ex-offsetX)/zoom/baseScale;
					float y=(ey-offsetY)/zoom/baseScale;
					int nc_r,nc_g,nc_b;
					if(canvasBitmap==null){
						App.getInstance().showToast(Huatu.this, "手机内存不足，退出页面");
						finish();
						return true;
					}
					// Taps outside the image bounds do nothing.
					if(x>=0&&x<canvasBitmap.getWidth()&&y>=0&&y<canvasBitmap.getHeight()){
						if(pickMode){
							pickColor((int) x, (int) y);
						}
						else if (eraserMode) {
							recordStroke((int) x, (int) y);
						} else {
							int px = (int) x;
							int py = (int) y;
							// Palette colors come from colorTable at the current shade; custom
							// (32) and 33 use the HSV bars instead.
							if (selectedColor != 32 && selectedColor != 33) {
								nc_r = (App.getInstance().colorTable[selectedColor - 1][selectedSize - 1] & 0xFF0000) >> 16;
								nc_g = (App.getInstance().colorTable[selectedColor - 1][selectedSize - 1] & 0xFF00) >> 8;
								nc_b = App.getInstance().colorTable[selectedColor - 1][selectedSize - 1] & 0xFF;
							} else {
								float[] hsv = new float[3];
								hsv[2] = ((float) redSeekBar.getProgress()) / 100;
								hsv[0] = hueSeekBar.getProgress();
								hsv[1] = ((float) brightSeekBar.getProgress()) / 100;
								int nc = Color.HSVToColor(hsv);
								nc_b = (nc & 0xFF);
								nc_r = (nc & 0xFF0000) >> 16;
								nc_g = (nc & 0xFF00) >> 8;
							}
							// The action is written at undoIndex, overwriting any redo tail.
							redoR[undoIndex] = nc_r;
							redoG[undoIndex] = nc_g;
							redoB[undoIndex] = nc_b;
							redoX[undoIndex] = px;
							redoY[undoIndex] = py;
							redoFlag[undoIndex] = brushFlag;
							redoValid[undoIndex] = true;
							// A pixel of no region takes no paint and pushes no history, so its
							// step is not kept.
							if ((regionIds[py * canvasBitmap.getWidth() + px] & 0xFFFFFF) != 0) undoIndex += 1;
							// Once the log holds 2000 steps, the oldest is dropped by shifting
							// everything left one slot, so the newest stays at index 1999.
							if (undoIndex >= 2000) {
								for (int i = 0; i < 2000 - 1; i += 1) {
									redoR[i] = redoR[i + 1];
									redoG[i] = redoG[i + 1];
									redoB[i] = redoB[i + 1];
									redoX[i] = redoX[i + 1];
									redoY[i] = redoY[i + 1];
									redoValid[i] = redoValid[i + 1];
									redoFlag[i] = redoFlag[i + 1];
								}
								undoIndex = 2000 - 1;
							}
							// A new action discards the redo history, so redo is grayed out and
							// undo lit.
							undoCount = undoIndex;
							undoButton.setImageResource(R.drawable.undo_xml);
							redoButton.setImageResource(R.drawable.redog_xml);
							boolean ifexist=false;
							// Moves the color to slot 4 as the most recent. If it is already in
							// slot i, the slots after i shift left; otherwise slot 0 drops out.
							for (int i = 4; i >=0; i--) {
								if(recentR[i]==nc_r&&recentG[i]==nc_g&&recentB[i]==nc_b){
									ifexist=true;
									for(int j=i;j<4;j++){
										recentR[j] = recentR[j+1];
										recentG[j] = recentG[j+1];
										recentB[j] = recentB[j+1];
									}
									recentR[4] = nc_r;
									recentG[4] = nc_g;
									recentB[4] = nc_b;
									break;
								}
							}
							int[] cl=new int[5];
							if(ifexist==false){
								for(int j=0;j<4;j++){
									recentR[j] = recentR[j+1];
									recentG[j] = recentG[j+1];
									recentB[j] = recentB[j+1];
								}
								recentR[4] = nc_r;
								recentG[4] = nc_g;
								recentB[4] = nc_b;
							}
							for (int i = 0; i < 5; i++) {
								// Subtracting 16777216 sets the alpha byte to 0xFF: (255,0,0)
								// gives 0xFFFF0000.
								cl[i] = recentB[i] + (recentG[i] << 8) + (recentR[i] << 16) - 16777216;
								historyButtons[i].setBackgroundColor(cl[i]);
							}
							// If a recent-color slot was marked, the mark moves to slot 4, where
							// the color just used now sits.
							if(historyMarked){
								resetHistoryIcons();
								historyButtons[4].setImageResource(R.drawable.goubk);
							}
							// paintRegion leaves pixels outside regions untouched, but the
							// particle effect still plays at the touch point.
							paintRegion(px, py, nc_r, nc_g, nc_b, brushFlag, 0);
							// Particles are emitted in screen coordinates, so the view's on-screen
							// position is added to the touch point.
							int flyY = (int) (ey + screenLocation[1]);
							int flyX = (int) (ex + screenLocation[0]);
							playFlyCircle((nc_r << 16) + (nc_g << 8) + nc_b, flyX, flyY, 300);
						}
					}
				}
				// Zooming out below a third of the fitted size snaps back to the fitted view.
				// Otherwise the matrix is rebuilt from minScale*zoom and the committed offset, so
				// it matches the values used for hit testing.
				if(zoom<0.33f){
					imageMatrix.set(baseMatrix);
					offsetX=baseOffsetX;
					offsetY=baseOffsetY;
					zoom=1;
					newZoom=1;
				}
				else{
					imageMatrix = new Matrix();
					imageMatrix.postScale(minScale*zoom, minScale*zoom);
					imageMatrix.postTranslate(offsetX, offsetY);
				}
				touchMode = NONE;
				break;
			}
			case MotionEvent.ACTION_POINTER_UP:
				// 多指松开
				touchMode = NONE;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// 多指按下
				oldSpacing = getFingerDistance(event);
				// A spacing of 10 px or less cancels the gesture. Because scale is newDist /
				// oldSpacing, a tiny starting spacing would produce huge jumps.
				if (oldSpacing > 10) {  //双指操作
					touchMode = ZOOM;
					midPoint = getFingerMidPoint(event);
					// Pending pan values are committed first so the zoom math starts from the
					// picture's current position.
					offsetY = newOffsetY;
					offsetX = newOffsetX;
					zoom = newZoom;
					savedMatrix.set(mainImageView.getImageMatrix());
				}
				else {
					touchMode = NONE;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// 单指拖动
				if (touchMode == DRAG) {
					// The drag matrix is the saved matrix plus the total finger travel since the
					// finger went down, so repeated MOVE events do not compound.
					lastEventTime = System.currentTimeMillis();
					float dx0 = event.getX() - startPoint.x;
					float dy0 = event.getY() - startPoint.y;
					imageMatrix.set(savedMatrix);
					imageMatrix.postTranslate(dx0, dy0);
					newOffsetX = offsetX + dx0;
					newOffsetY = offsetY + dy0;
				} else if (touchMode == ZOOM) {
					float newDist = getFingerDistance(event);
					if (newDist > 10) {
						// Keeps the image point under the starting midpoint fixed: midpoint 500,
						// offset 100 and scale 2 give 500 - 400*2 = -300. Any drift of the
						// midpoint then pans the image.
						float scale = newDist / oldSpacing;
						newZoom = zoom * scale;
						imageMatrix.set(savedMatrix);
						imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
						newOffsetX = midPoint.x-(midPoint.x-offsetX)*scale;
						newOffsetY = midPoint.y-(midPoint.y-offsetY)*scale;
						PointF newMidPoint = getFingerMidPoint(event);
						float dx = newMidPoint.x - midPoint.x;
						float dy = newMidPoint.y - midPoint.y;
						imageMatrix.postTranslate(dx, dy);
						newOffsetX += dx;
						newOffsetY += dy;
					}
				}
				break;
			}
			// All three layers share one matrix, so the canvas, fade overlay and outline stay
			// aligned.
			mainImageView.setImageMatrix(imageMatrix);
			overlayImageView.setImageMatrix(imageMatrix);
			baseImageView.setImageMatrix(imageMatrix);
			return true;
		}
	}

	//线程-刷新
	public class RefreshThread extends Thread {
		@Override
		public void run() {
			// Checks every 200 ms. When a refresh is flagged and the full-image view is hidden, it
			// clears the flag and posts message 20 to uiHandler.
			while (running) {
				if(needOverlayRefresh && fullImageView.getVisibility() != ImageView.VISIBLE) {
					needOverlayRefresh=false;
					Message msg1=new Message();
					msg1.what=20;
					uiHandler.sendMessage(msg1);
				}
				App.getInstance().sleep(200);
			}
		}
	}

	//线程-遮罩层渐隐
	public class ProgressAnimThread extends Thread {
		@Override
		public void run() {
			// Fades the overlay in ten steps of 30 ms, posting 90, 80 and so on down to 0 percent,
			// about 300 ms in all. It stops as soon as overlayShowing is cleared elsewhere.
			for (int i = 1; i <= 10; i++) {
				App.getInstance().sleep(30);
				if (overlayShowing==false) break;
				Message msg = new Message();
				msg.what = 69;
				msg.arg1 = 100 - i * 10;
				uiHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onDestroy() {
		// The static bitmaps are recycled and nulled so the next instance reloads them. The map
		// arrays are dropped, and the ad and sound resources are released.
		if (canvasBitmap!= null) {
			if (!canvasBitmap.isRecycled()) {
				canvasBitmap.recycle();
				canvasBitmap = null;
			}
		}
		if (outlineBitmap != null) {
			if (!outlineBitmap.isRecycled()) {
				outlineBitmap.recycle();
				outlineBitmap = null;
			}
		}
		originalPixels=null;
		regionIds=null;
		hasUnsavedChanges=false;
		if (expressAd != null) {
			expressAd.destroy();
		}
		if (sp != null) {
			sp.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode , KeyEvent event ){
		// Back first closes the full-image view if it is showing; otherwise it leaves the page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(fullImageView.getVisibility() == ImageView.VISIBLE){
				fullImageView.setVisibility(ImageView.GONE);
				fullImageView.setImageBitmap(null);
				return true;
			}
			exitPage();
			return true;
		}
		return super .onKeyDown(keyCode,event);
	}

	@Override
	public void onPause(){
		try {
			// Saves the canvas as data2, which onCreate reads to resume.
			App.getInstance().saveBitmap(canvasBitmap, "/piccache/"+picId+"/", "data2");
		}catch (Exception e) {
		}

		try{
			// c.txt is deleted before FileWriter opens it in append mode. Without the delete, the
			// new state would follow the old one and the reader would parse stale lines.
			String path =App.getInstance().getRootPath()+"/piccache/"+picId+"/c.txt";
			File f=new File(path);
			if(f.exists()){
				f.delete();
			}
			// The opacity directory is emptied and recreated with a single entry named by the
			// current percent, because onCreate reads only the first entry's name.
			String flag=App.getInstance().getRootPath()+"/piccache/"+picId+"/sd/";
			File dirFlagFile=new File(flag);
			if(dirFlagFile.exists()){
				App.getInstance().deleteDir(dirFlagFile);
			}
			String dy=App.getInstance().getRootPath()+"/piccache/"+picId+"/sd/"+overlayAlpha;
			File dyData=new File(dy);
			dyData.mkdirs();
			String writeFilePath =App.getInstance().getRootPath()+"/piccache/"+picId+"/c.txt";
			FileWriter fiw  = new FileWriter(writeFilePath, true);
			// 1001 marks the layout that includes tap points, since the reader treats any first
			// line above 1000 that way.
			int squ=1001;
			fiw.write(squ+"\r\n");
			fiw.write(completedCount+"\r\n");
			for(int i=0;i<regionCount;i++){
				if (regionFilled[i]) squ=1;
				else squ=0;
				fiw.write(squ+"\r\n");
			}
			for(int i=0;i<regionCount;i++){
				squ=regionR[i];
				fiw.write(squ+"\r\n");
				squ=regionG[i];
				fiw.write(squ+"\r\n");
				squ=regionB[i];
				fiw.write(squ+"\r\n");
				squ=regionSrcX[i];
				fiw.write(squ+"\r\n");
				squ=regionSrcY[i];
				fiw.write(squ+"\r\n");
				squ=regionFlag[i];
				fiw.write(squ+"\r\n");
			}
			fiw.close();
		}catch(Throwable e){}

		// The thumbnail is written after the full state has been saved.
		if (canvasBitmap != null) {
			savePicCache();
		}
		super.onPause();
	}

	/**
	 * Paints the nine shade buttons with the selected color's row; an id above 56 leaves them
	 * unchanged.
	 */
	public void updateColorButtons(){
		if (selectedColor<=56) {
			for (int i=0;i<9;i++) {
				sizeButtons[i].setBackgroundColor(App.getInstance().colorTable[selectedColor-1][i]);
			}
		}
	}

	/**
	 * Opens the color wheel dialog, seeded with the current HSV bars. The listener set in onCreate
	 * feeds the choice back through setColorFromRgb.
	 */
	public void palette(View v) {
		synchronized(this) {
			if (colorPickerDialog==null){ return; }
			try {
				float[] hsv = new float[3];
				hsv[2] = redSeekBar.getProgress() / (float) 100;
				hsv[0] = hueSeekBar.getProgress();
				hsv[1] = brightSeekBar.getProgress() / (float) 100;
				int newColor = Color.HSVToColor(hsv);
				colorPickerDialog.showWithColor(getSupportFragmentManager(),"color",newColor);
				App.getInstance().sleep(100);
			}
			catch (Throwable e){
		     }
		}
	}

	/**
	 * Leaves eraser mode and shows the bucket tool as the active one.
	 */
	public void resetMaskMode() {
		eraserMode=false;
		eraserModeButton.setImageResource(R.drawable.xpcnew);
		tsmsButton.setImageResource(R.drawable.tsmsj);
	}

	/**
	 * Sends the checked radio button to the matching view: reference picture, canvas or unfinished
	 * map.
	 */
	public void applyRadioMode() {
		int id = modeGroup.getCheckedRadioButtonId();
		if (originalRadio.getId() == id) {
			yuantu(null);
		} else if (sketchRadio.getId()==id) {
			tusegao(null);
		}else if (unfinishedRadio.getId()==id) {
			wcquyu(null);
		}
	}

	/**
	 * Bucket tool handler. When colorPickMode is set, the density panel is shown again with its
	 * slider synced.
	 */
	public void tsms(View v){
		resetMaskMode();
		resetEyedropper();
		if (colorPickMode) {
			showCustomPanel();
		}
		App.getInstance().showToast(this, "切换为颜料桶");
	}

	/**
	 * Eraser handler. After this, taps on the canvas go to recordStroke instead of painting.
	 */
	public void xiangpica(View v){
		eraserMode=true;
		eraserModeButton.setImageResource(R.drawable.xpcjnew);
		tsmsButton.setImageResource(R.drawable.tsms);
		resetEyedropper();
		App.getInstance().showToast(this, "切换为橡皮擦");
	}

	//显示涂色稿
	public void tusegao(View v){
		// Mode 1 is the only mode in which taps paint, erase or pick.
		mode=1;
		mainImageView.setImageBitmap(canvasBitmap);
		mainImageView.setVisibility(ImageView.VISIBLE);
		baseImageView.setVisibility(ImageView.VISIBLE);
		overlayImageView.setVisibility(ImageView.INVISIBLE);
	}

	//改变色块深浅
	public void sekuai(View v){
		// The check is removed from the old shade button before selectedSize changes, because
		// hidePaletteHint uses selectedSize to find that button.
		hidePaletteHint();
		switch (v.getId()) {
		case R.id.sekuai1: selectedSize = 1; break;
		case R.id.sekuai2: selectedSize = 2; break;
		case R.id.sekuai3: selectedSize = 3; break;
		case R.id.sekuai4: selectedSize = 4; break;
		case R.id.sekuai5: selectedSize = 5; break;
		case R.id.sekuai6: selectedSize = 6; break;
		case R.id.sekuai7: selectedSize = 7; break;
		case R.id.sekuai8: selectedSize = 8; break;
		case R.id.sekuai9: selectedSize = 9; break;
		}
		int c=selectedColor;
		if(c<=56){
			// The shade is remembered for this color, so selecting the color again restores it.
			colorSizes[c-1] = selectedSize;
		}
		showPaletteHint();
	}

	/**
	 * Toggles pick mode, in which the next tap samples the canvas instead of painting.
	 */
	public void quseguan(View v){
		if(pickMode==false){
			colorPickButton.setImageResource(R.drawable.quseguanjnew);
			pickMode=true;
			App.getInstance().showToast(this, "点击取色");
		}
		else {
			colorPickButton.setImageResource(R.drawable.quseguannew);
			pickMode=false;
		}
	}

	/**
	 * Centers image point (x, y) in the canvas area at zoom z using offset = half the area - point
	 * * minScale * z. For example, x 400, minScale 1, z 2 and width 1080 give offsetX 540 - 800 =
	 * -260.
	 */
	public void setZoom(int x, int y, float z){
		Matrix matrix = new Matrix();
		zoom=z;
		offsetX = screenWidth / 2 - x * minScale * z;
		offsetY = canvasHeight / 2 - y * minScale * z;
		matrix.postScale(minScale * z, minScale * z);
		matrix.postTranslate(offsetX, offsetY);
		mainImageView.setImageMatrix(matrix);
		overlayImageView.setImageMatrix(matrix);
		baseImageView.setImageMatrix(matrix);
	}

	//重置拾色器
	public void resetEyedropper() {
		pickMode = false;
		colorPickButton.setImageResource(R.drawable.quseguannew);
	}

	/**
	 * Opens the line-art density panel in place of the palette and custom panels. It sets
	 * colorPickMode so the slider controls opacity, and moves the slider to the stored percent
	 * divided by 5.
	 */
	public void showCustomPanel(){
		normalPanel.setVisibility(View.INVISIBLE);
		customPanel.setVisibility(View.INVISIBLE);
		hbmsPanel.setVisibility(View.VISIBLE);
		colorPickMode = true;
		colorButtons[32].setImageResource(R.drawable.color33j);
		sizeSeekBar.setProgress(overlayAlpha/5);
		setDensityText(overlayAlpha+"%");
	}

	//更换颜色选择
	public void updateColorSelection() {
		// Marks the selected button with its highlighted drawable; ids without one get a generic
		// check. It then shows the custom HSV panel for id 32, or the shade panel for palette
		// colors with that color's last shade restored.
		resetEyedropper();
		historyMarked=false;
		resetHistoryIcons();
		int c = selectedColor;
		if(c==11)colorButtons[c - 1].setImageResource(R.drawable.color11j);
		else if(c==12)colorButtons[c - 1].setImageResource(R.drawable.color12j);
		else if(c==13)colorButtons[c - 1].setImageResource(R.drawable.color13j);
		else if(c==14)colorButtons[c - 1].setImageResource(R.drawable.color14j);
		else if(c==15)colorButtons[c - 1].setImageResource(R.drawable.color15j);
		else if(c==16)colorButtons[c - 1].setImageResource(R.drawable.color16j);
		else if(c==17)colorButtons[c - 1].setImageResource(R.drawable.color17j);
		else if(c==18)colorButtons[c - 1].setImageResource(R.drawable.color18j);
		else if(c==19)colorButtons[c - 1].setImageResource(R.drawable.color19j);
		else if(c==20)colorButtons[c - 1].setImageResource(R.drawable.color20j);
		else if(c==21)colorButtons[c - 1].setImageResource(R.drawable.color21j);
		else if(c==22)colorButtons[c - 1].setImageResource(R.drawable.color22j);
		else if(c==23)colorButtons[c - 1].setImageResource(R.drawable.color23j);
		else if(c==24)colorButtons[c - 1].setImageResource(R.drawable.color24j);
		else if(c==25)colorButtons[c - 1].setImageResource(R.drawable.color25j);

		else if(c==26)colorButtons[c - 1].setImageResource(R.drawable.color26j);
		else if(c==27)colorButtons[c - 1].setImageResource(R.drawable.color27j);
		else if(c==28)colorButtons[c - 1].setImageResource(R.drawable.color28j);
		else if(c==29)colorButtons[c - 1].setImageResource(R.drawable.color29j);
		else if(c==30)colorButtons[c - 1].setImageResource(R.drawable.color30j);
		else if(c==31)colorButtons[c - 1].setImageResource(R.drawable.color31j);

		else if(c==32)colorButtons[c - 1].setImageResource(R.drawable.colorzidingyij);
		else if(c==33)colorButtons[c - 1].setImageResource(R.drawable.color33j);
		else if(c==39)colorButtons[c - 1].setImageResource(R.drawable.color39j);
		else if(c==40)colorButtons[c - 1].setImageResource(R.drawable.color40j);
		else if(c==41)colorButtons[c - 1].setImageResource(R.drawable.color41j);
		else if(c==42)colorButtons[c - 1].setImageResource(R.drawable.color42j);
		else if(c==43)colorButtons[c - 1].setImageResource(R.drawable.color43j);
		else if(c==44)colorButtons[c - 1].setImageResource(R.drawable.color44j);
		else if(c==45)colorButtons[c - 1].setImageResource(R.drawable.color45j);
		else if(c==46)colorButtons[c - 1].setImageResource(R.drawable.color46j);
		else if(c==47)colorButtons[c - 1].setImageResource(R.drawable.color47j);
		else if(c==48)colorButtons[c - 1].setImageResource(R.drawable.color48j);
		else if(c==49)colorButtons[c - 1].setImageResource(R.drawable.color49j);
		else if(c==50)colorButtons[c - 1].setImageResource(R.drawable.color50j);
		else if(c==51)colorButtons[c - 1].setImageResource(R.drawable.color51j);
		else if(c==52)colorButtons[c - 1].setImageResource(R.drawable.color52j);
		else if(c==53)colorButtons[c - 1].setImageResource(R.drawable.color53j);
		else if(c==54)colorButtons[c - 1].setImageResource(R.drawable.color54j);
		else if(c==55)colorButtons[c - 1].setImageResource(R.drawable.color55j);
		else if(c==56)colorButtons[c - 1].setImageResource(R.drawable.color56j);
		else colorButtons[c - 1].setImageResource(R.drawable.goutuse);

		if (selectedColor==32) {
			normalPanel.setVisibility(View.INVISIBLE);
			customPanel.setVisibility(View.VISIBLE);
			hbmsPanel.setVisibility(View.INVISIBLE);
			float[] hsv = new float[3];
			hsv[2] = ((float) redSeekBar.getProgress()) / 100;
			hsv[0] = hueSeekBar.getProgress();
			hsv[1] = ((float) brightSeekBar.getProgress()) / 100;
			int nc = Color.HSVToColor(hsv);
			customColorButton.setBackgroundColor(nc);
		} else {
			normalPanel.setVisibility(View.VISIBLE);
			customPanel.setVisibility(View.INVISIBLE);
			hbmsPanel.setVisibility(View.INVISIBLE);
			updateColorButtons();
			hidePaletteHint();
			selectedSize = colorSizes[selectedColor - 1];
			showPaletteHint();
		}

		// Choosing a color ends eraser mode and returns to the bucket tool.
		resetMaskMode();
	}

	//清空颜色选择
	public void clearColorSelection() {
		// Restores the plain drawable on the previously selected button. Ids without their own
		// drawable lose the image and keep only their background color. Every path clears
		// colorPickMode and resets the icon of button 33.
		int c = selectedColor;
		if(c==11)colorButtons[c - 1].setImageResource(R.drawable.color11);
		else if(c==12)colorButtons[c - 1].setImageResource(R.drawable.color12);
		else if(c==13)colorButtons[c - 1].setImageResource(R.drawable.color13);
		else if(c==14)colorButtons[c - 1].setImageResource(R.drawable.color14);
		else if(c==15)colorButtons[c - 1].setImageResource(R.drawable.color15);
		else if(c==16)colorButtons[c - 1].setImageResource(R.drawable.color16);
		else if(c==17)colorButtons[c - 1].setImageResource(R.drawable.color17);
		else if(c==18)colorButtons[c - 1].setImageResource(R.drawable.color18);
		else if(c==19)colorButtons[c - 1].setImageResource(R.drawable.color19);
		else if(c==20)colorButtons[c - 1].setImageResource(R.drawable.color20);
		else if(c==21)colorButtons[c - 1].setImageResource(R.drawable.color21);
		else if(c==22)colorButtons[c - 1].setImageResource(R.drawable.color22);
		else if(c==23)colorButtons[c - 1].setImageResource(R.drawable.color23);
		else if(c==24)colorButtons[c - 1].setImageResource(R.drawable.color24);
		else if(c==25)colorButtons[c - 1].setImageResource(R.drawable.color25);

		else if(c==26)colorButtons[c - 1].setImageResource(R.drawable.color26);
		else if(c==27)colorButtons[c - 1].setImageResource(R.drawable.color27);
		else if(c==28)colorButtons[c - 1].setImageResource(R.drawable.color28);
		else if(c==29)colorButtons[c - 1].setImageResource(R.drawable.color29);
		else if(c==30)colorButtons[c - 1].setImageResource(R.drawable.color30);
		else if(c==31)colorButtons[c - 1].setImageResource(R.drawable.color31);

		else if(c==32)colorButtons[c - 1].setImageResource(R.drawable.colorzidingyi);
		else if(c==33){
			colorButtons[c - 1].setImageResource(R.drawable.color33);
			colorPickMode=false;
			colorButtons[32].setImageResource(R.drawable.color33);
			return;
		}
		else if(c==39)colorButtons[c - 1].setImageResource(R.drawable.color39);
		else if(c==40)colorButtons[c - 1].setImageResource(R.drawable.color40);
		else if(c==41)colorButtons[c - 1].setImageResource(R.drawable.color41);
		else if(c==42)colorButtons[c - 1].setImageResource(R.drawable.color42);
		else if(c==43)colorButtons[c - 1].setImageResource(R.drawable.color43);
		else if(c==44)colorButtons[c - 1].setImageResource(R.drawable.color44);
		else if(c==45)colorButtons[c - 1].setImageResource(R.drawable.color45);
		else if(c==46)colorButtons[c - 1].setImageResource(R.drawable.color46);
		else if(c==47)colorButtons[c - 1].setImageResource(R.drawable.color47);
		else if(c==48)colorButtons[c - 1].setImageResource(R.drawable.color48);
		else if(c==49)colorButtons[c - 1].setImageResource(R.drawable.color49);
		else if(c==50)colorButtons[c - 1].setImageResource(R.drawable.color50);
		else if(c==51)colorButtons[c - 1].setImageResource(R.drawable.color51);
		else if(c==52)colorButtons[c - 1].setImageResource(R.drawable.color52);
		else if(c==53)colorButtons[c - 1].setImageResource(R.drawable.color53);
		else if(c==54)colorButtons[c - 1].setImageResource(R.drawable.color54);
		else if(c==55)colorButtons[c - 1].setImageResource(R.drawable.color55);
		else if(c==56)colorButtons[c - 1].setImageResource(R.drawable.color56);
		else {
			colorButtons[c - 1].setImageBitmap(null);
			colorPickMode=false;
			colorButtons[32].setImageResource(R.drawable.color33);
			return;
		}
		colorPickMode=false;
		colorButtons[32].setImageResource(R.drawable.color33);
	}

	/**
	 * Zooms to the first unfilled region in row order. The region's bounding box sets a zoom at
	 * which the box spans about a quarter of the screen, clamped to 2..10, and the view centers on
	 * the first pixel of the region that was found.
	 */
	public void find(View v) {
		if(completedCount >= totalRegions) {
			App.getInstance().showToast(this, "已经完成了哦");
			return;
		}

		int minx=10000,miny=10000,maxx=-1,maxy=-1;
		int x=-1,y=-1;
		int ishead=-1;
		for(int i = 0; i < canvasBitmap.getHeight(); i++)
			for(int j = 0; j < canvasBitmap.getWidth(); j++)
			{
				int regionId = regionIds[i * canvasBitmap.getWidth() + j];
				if((regionId&0XFFFFFF)==0) continue;
				int regionId_r = ((regionId & 0xFF0000) >> 16);
				int regionId_g = ((regionId & 0xFF00) >> 8);
				int regionId_b = (regionId & 0xFF);
				int regionIndex= ( regionId_r - 25)/20+((regionId_g - 25)/20)*10+((regionId_b - 25)/20)*100;
				if(regionFilled[regionIndex]==false){
					if(ishead==-1){
						x=j;
						y=i;
						ishead=regionIndex;
						minx=x;
						maxx=x;
						miny=y;
						maxy=y;
					}
					else{
						if(regionIndex==ishead){
							if(j<minx)minx=j;
							if(j>maxx)maxx=j;
							if(i<miny)miny=i;
							if(i>maxy)maxy=i;
						}
					}
				}
			}
		// For example, a box 100 px wide with baseScale 1 on a 1080 px screen gives 1080/400 =
		// 2.7. A box of zero width is treated as 1 so the division stays finite.
		float xs=screenWidth/(Math.max(1,maxx-minx)*baseScale*4.0f);
		float ys=screenHeight/(Math.max(1,maxy-miny)*baseScale*4.0f);
		float zoomNew=Math.min(xs, ys);
		if(zoomNew<2)zoomNew=2;
		else if(zoomNew>10)zoomNew=10;
		setZoom(x,y,zoomNew);
		App.getInstance().showToast(this, "定位未完成区域");
	}

	/**
	 * Only the canvas layer can be sampled; the sampled color becomes the custom color.
	 */
	public void pickColor(int x, int y) {
		pickMode = false;
		colorPickButton.setImageResource(R.drawable.quseguannew);
		if(mode==1) {
			int color = canvasBitmap.getPixel(x, y);
			int r = (color & 0xFF0000) >> 16;
			int g = (color & 0xFF00) >> 8;
			int b = color & 0xFF;
			setColorFromRgb(r, g, b);
			App.getInstance().showToast(this, "取色成功");
		} else {
			App.getInstance().showToast(this, "不能提取该图层的颜色");
		}
	}

	//擦除区域颜色
	public void undoRegion(int x, int y) {
		// Erases one filled region: all its pixels turn white, its previous color, tap point and
		// flag are pushed onto the history stack, and it counts as unfilled again. A region that
		// is already unfilled is left as is.
		int regionId = regionIds[y * canvasBitmap.getWidth() + x];
		// Pixels whose RGB is 0 belong to no region and cannot be erased.
		if ((0xFFFFFF & regionId) == 0) {
			return;
		}
		int regionId_r = ((regionId & 0xFF0000) >> 16);
		int regionId_g = ((regionId & 0xFF00) >> 8);
		int regionId_b = (regionId & 0xFF);
		int regionIndex= ( regionId_r - 25)/20+((regionId_g - 25)/20)*10+((regionId_b - 25)/20)*100;
		if (regionFilled[regionIndex]) {
			// Pixels are matched by full region color, so merged small regions are cleared
			// together with the region they joined.
			int pixels[] = new int[canvasBitmap.getWidth() * canvasBitmap.getHeight()];
			canvasBitmap.getPixels(pixels, 0, canvasBitmap.getWidth(), 0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight());
			for(int i = 0; i < canvasBitmap.getHeight(); i++)
				for(int j = 0; j < canvasBitmap.getWidth(); j++)
				{
					if(regionIds[i * canvasBitmap.getWidth() + j] == regionId)
					{
						pixels[i * canvasBitmap.getWidth() + j] = 0xFFFFFFFF;
					}
				}
			// Uses the stored tap point when there is one, so undo repaints from the same
			// reference pixel.
			if (regionSrcX[regionIndex] == -1) {
				historyX[historyCount] = x;
			} else {
				historyX[historyCount] = regionSrcX[regionIndex];
			}
			if (regionSrcY[regionIndex] == -1) {
				historyY[historyCount] = y;
			} else {
				historyY[historyCount] = regionSrcY[regionIndex];
			}
			historyR[historyCount] = regionR[regionIndex];
			historyG[historyCount] = regionG[regionIndex];
			historyB[historyCount] = regionB[regionIndex];
			historyFlag[historyCount] = regionFlag[regionIndex];
			regionR[regionIndex] = 0;
			regionG[regionIndex] = 0;
			regionB[regionIndex] = 0;
			regionSrcX[regionIndex] = -1;
			regionSrcY[regionIndex] = -1;
			historyCount += 1;
			// At 2000 entries the oldest history entry is dropped by shifting left, which keeps
			// the newest at index 1999.
			if (historyCount >= 2000) {
				for (int i = 0; i < 2000-1; i += 1) {
					historyR[i] = historyR[i + 1];
					historyG[i] = historyG[i + 1];
					historyB[i] = historyB[i + 1];
					historyX[i] = historyX[i + 1];
					historyY[i] = historyY[i + 1];
					historyFlag[i] = historyFlag[i + 1];
				}
				historyCount = 2000-1;
			}
			completedCount -= 1;
			regionFilled[regionIndex] = false;
			// createBitmap from an array returns an immutable bitmap. That is why later edits go
			// through pixel arrays and resetCanvas copies before erasing.
			canvasBitmap = Bitmap.createBitmap(pixels, canvasBitmap.getWidth(), canvasBitmap.getHeight(),  Bitmap.Config.ARGB_8888);
			mainImageView.setImageBitmap(canvasBitmap);
			overlayShowing=false;
			overlayImageView.setVisibility(ImageView.INVISIBLE);
			updateProgressBar();
		}
	}

	//橡皮擦一次并记入重做记录
	public void recordStroke(final int x, final int y) {
		// The eraser step is logged with the 256 marker only when it erased a region, as only then
		// did undoRegion push the history entry that undo pops; redo replays it through undoRegion.
		int oldCompleted = completedCount;
		undoRegion(x, y);
		if (completedCount == oldCompleted) {
			return;
		}
		redoR[undoIndex] = 256;
		redoG[undoIndex]= 256;
		redoB[undoIndex] = 256;
		redoX[undoIndex] = x;
		redoY[undoIndex] = y;
		redoValid[undoIndex] = true;
		undoIndex += 1;
		if (undoIndex >= 2000) {
			for (int i = 0; i < 2000 - 1; i += 1) {
				redoR[i] = redoR[i + 1];
				redoG[i] = redoG[i + 1];
				redoB[i] = redoB[i + 1];
				redoX[i] = redoX[i + 1];
				redoY[i] = redoY[i + 1];
				redoValid[i] = redoValid[i + 1];
				redoFlag[i] = redoFlag[i + 1];
			}
			undoIndex = 2000 - 1;
		}
		undoCount = undoIndex;
		undoButton.setImageResource(R.drawable.undo_xml);
		redoButton.setImageResource(R.drawable.redog_xml);
	}

	/**
	 * Replays the action at undoIndex. An erase marker goes through undoRegion, and a paint goes
	 * through paintRegion with source 2; both record history, so the step can be undone again.
	 */
	public void redo(View v) {
		if (mode == 1) {
			int i = undoIndex;
			if (i < undoCount) {
				if (redoR[i] == 256 && redoG[i] == 256 && redoB[i] == 256) {
					undoRegion(redoX[i], redoY[i]);
				} else {
					paintRegion(redoX[undoIndex], redoY[undoIndex], redoR[undoIndex], redoG[undoIndex], redoB[undoIndex], redoFlag[undoIndex], 2);
				}
				undoIndex++;
				undoButton.setImageResource(R.drawable.undo_xml);
			}
			if (undoIndex == undoCount) {
				redoButton.setImageResource(R.drawable.redog_xml);
			}
		}
	}

	/**
	 * Steps undoIndex back and pops the newest history entry to restore the region it names. The
	 * region is located through the tap point stored in that entry.
	 */
	public void undo(View v) {
		resetEyedropper();
		if (mode == 1) {
			if (undoIndex < 1) {
				return;
			}
			undoIndex = undoIndex - 1;
			int oldCompleted = completedCount;
			if (historyCount > 0) {
				int[] pixels = new int[canvasBitmap.getWidth() * canvasBitmap.getHeight()];
				canvasBitmap.getPixels(pixels, 0, canvasBitmap.getWidth(), 0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight());
				int x = historyX[historyCount - 1];
				int y = historyY[historyCount - 1];
				int regionId = regionIds[canvasBitmap.getWidth() * y + x];
				int r = historyR[historyCount - 1];
				int g = historyG[historyCount - 1];
				int b = historyB[historyCount - 1];
				int flag = historyFlag[historyCount - 1];
				historyCount = historyCount - 1;
				// Uses the same index encoding as onCreate.
				int regionIndex = (((0xFF0000 & regionId) >> 16) - 25) / 20 + (((0xFF00 & regionId) >> 8) - 25) / 20 * 10
						+ ((regionId & 0xFF) - 25) / 20 * 100;
				regionR[regionIndex] = r;
				regionG[regionIndex] = g;
				regionB[regionIndex] = b;
				regionSrcX[regionIndex] = x;
				regionSrcY[regionIndex] = y;
				regionFlag[regionIndex] = flag;
				// 256 表示该步是首次上色，撤销即清空区域
				if (r == 256 && g == 256 && b == 256) {
					for (int i = 0; i < canvasBitmap.getHeight(); i++) {
						for (int j = 0; j < canvasBitmap.getWidth(); j++) {
							if (regionIds[canvasBitmap.getWidth() * i + j] == regionId) {
								pixels[canvasBitmap.getWidth() * i + j] = 0xFFFFFFFF;
							}
						}
					}
					regionFilled[regionIndex] = false;
					completedCount--;
					canvasBitmap = Bitmap.createBitmap(pixels, canvasBitmap.getWidth(), canvasBitmap.getHeight(),
							Bitmap.Config.ARGB_8888);
				} else {
					// Undoing an erase refills the region, so it is counted as filled again before
					// repainting with source 1, which writes no new history.
					if (!regionFilled[regionIndex]) {
						regionFilled[regionIndex] = true;
						completedCount++;
					}
					paintRegion(x, y, r, g, b, flag, 1);
				}
			}
			mainImageView.setImageBitmap(canvasBitmap);
			mainImageView.setVisibility(ImageView.VISIBLE);
			overlayImageView.setVisibility(ImageView.INVISIBLE);
			baseImageView.setVisibility(ImageView.VISIBLE);
			// The progress bar is redrawn only if the filled count changed.
			if (completedCount != oldCompleted) {
				updateProgressBar();
			}
			if (undoIndex < 1) {
				undoButton.setImageResource(R.drawable.undog_xml);
			}
			if (undoIndex < undoCount) {
				redoButton.setImageResource(R.drawable.redo_xml);
			}
		}
	}

	//给区域上色，source: 0点击，1撤销，2重做
	public void paintRegion(int x, int y, int r, int g, int b, int flag, int source) {
		// For a tap (source 0), keeps a copy of the canvas as it was before painting; this copy
		// later fades out over the new paint.
		if (source == 0) {
			try {
				backupBitmap = canvasBitmap.copy(Bitmap.Config.ARGB_8888, true);
			} catch (Throwable e) {
				backupBitmap = null;
			}
		}
		int[] pixels = new int[canvasBitmap.getWidth() * canvasBitmap.getHeight()];
		canvasBitmap.getPixels(pixels, 0, canvasBitmap.getWidth(), 0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight());
		// Pixels whose region color is 0 have no region and are left unpainted.
		int regionId = regionIds[canvasBitmap.getWidth() * y + x];
		if ((0xFFFFFF & regionId) == 0) {
			return;
		}
		int regionIndex = (((regionId & 0xFF0000) >> 16) - 25) / 20 + (((regionId & 0xFF00) >> 8) - 25) / 20 * 10
				+ ((regionId & 0xFF) - 25) / 20 * 100;
		// Taps and redo record state. Undo (source 1) restores a state and must not push a new
		// history entry.
		if (source != 1) {
			// A first fill pushes the 256 marker so undo will clear the region, raises
			// completedCount, and flies a star from the tap point to the progress bar.
			if (!regionFilled[regionIndex]) {
				completedCount++;
				regionFilled[regionIndex] = true;
				historyX[historyCount] = x;
				historyY[historyCount] = y;
				historyR[historyCount] = 256;
				historyG[historyCount] = 256;
				historyB[historyCount] = 256;
				//星星飞向进度条
				int[] imageLocation = new int[2];
				mainImageView.getLocationOnScreen(imageLocation);
				int[] anchorLocation = new int[2];
				anchorView.getLocationOnScreen(anchorLocation);
				imageLocation[1] -= anchorLocation[1];
				// The start point is the tap position relative to the anchor view, offset so the
				// star is centered on it.
				float startX = (int) (x * baseScale * zoom + offsetX + imageLocation[0] - starButton.getWidth() / 2);
				float startY = (int) (y * baseScale * zoom + offsetY + imageLocation[1] - starButton.getHeight() / 2);
				// The end x follows the progress position: on a 1080 px screen with 50 of 100
				// regions, (1060 * (341 + 384) / 1088) + 10 = 716, minus half the star's width.
				float endX = (screenWidth - 20) * (completedCount * 682 / totalRegions + 384) / 1088 + 10 - starButton.getWidth() / 2;
				progressBar.getLocationOnScreen(imageLocation);
				imageLocation[1] -= anchorLocation[1];
				float endY = imageLocation[1] + progressBar.getHeight() / 2 - starButton.getHeight() / 2;
				ObjectAnimator animX = ObjectAnimator.ofFloat(starButton, "translationX", new float[]{startX, endX});
				ObjectAnimator animY = ObjectAnimator.ofFloat(starButton, "translationY", new float[]{startY, endY});
				AnimatorSet starSet = new AnimatorSet();
				starSet.play(animX).with(animY);
				float dx = endX - startX;
				float dy = endY - startY;
				// Duration scales with distance at 2000 ms per screen height and is kept within
				// 600..2000 ms: 960 px on a 1920 px screen takes 1000 ms.
				int duration = (int) (Math.sqrt(dx * dx + dy * dy) * 2000.0 / screenHeight);
				if (duration <= 600) {
					duration = 600;
				} else if (duration >= 2000) {
					duration = 2000;
				}
				starSet.setDuration(duration);
				starSet.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationCancel(Animator animator) {}

					@Override
					public void onAnimationEnd(Animator animator) {
						// The progress bar updates when the star arrives, not at the moment of the
						// tap.
						updateProgressBar();
						starButton.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animator animator) {}

					@Override
					public void onAnimationStart(Animator animator) {}
				});
				// A plus marker rises one sixteenth of the screen height while fading to 0.2 over
				// one second.
				float plusEndY = startY - screenHeight / 16;
				ObjectAnimator plusAnimY = ObjectAnimator.ofFloat(plusButton, "translationY", new float[]{startY, plusEndY});
				ObjectAnimator plusAlpha = ObjectAnimator.ofFloat(plusButton, "alpha", new float[]{1.0f, 0.2f});
				plusButton.setTranslationX(startX);
				AnimatorSet plusSet = new AnimatorSet();
				plusSet.play(plusAnimY).with(plusAlpha);
				plusSet.setDuration(1000L);
				plusSet.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationCancel(Animator animator) {}

					@Override
					public void onAnimationEnd(Animator animator) {
						plusButton.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animator animator) {}

					@Override
					public void onAnimationStart(Animator animator) {}
				});
				starSet.start();
				plusSet.start();
				starButton.setVisibility(View.VISIBLE);
				plusButton.setVisibility(View.VISIBLE);
			} else {
				// When a filled region is repainted, its current color, tap point and flag become
				// the history entry.
				if (regionSrcX[regionIndex] == -1) {
					historyX[historyCount] = x;
				} else {
					historyX[historyCount] = regionSrcX[regionIndex];
				}
				if (regionSrcY[regionIndex] == -1) {
					historyY[historyCount] = y;
				} else {
					historyY[historyCount] = regionSrcY[regionIndex];
				}
				historyR[historyCount] = regionR[regionIndex];
				historyG[historyCount] = regionG[regionIndex];
				historyB[historyCount] = regionB[regionIndex];
				historyFlag[historyCount] = regionFlag[regionIndex];
			}
			// At 2000 entries the oldest is shifted out; the stack keeps 1999 entries and the next
			// one goes into the last slot.
			if (++historyCount >= 2000) {
				for (int i = 0; i < 2000 - 1; i++) {
					historyR[i] = historyR[i + 1];
					historyG[i] = historyG[i + 1];
					historyB[i] = historyB[i + 1];
					historyX[i] = historyX[i + 1];
					historyY[i] = historyY[i + 1];
					historyFlag[i] = historyFlag[i + 1];
				}
				historyCount = 2000 - 1;
			}
			regionR[regionIndex] = r;
			regionG[regionIndex] = g;
			regionB[regionIndex] = b;
			regionSrcX[regionIndex] = x;
			regionSrcY[regionIndex] = y;
			regionFlag[regionIndex] = flag;
		}
		// Reference color at the tap point. Both shading methods below use it as the anchor when
		// mapping the region's reference shading.
		int origin = originalPixels[y * canvasBitmap.getWidth() + x];
		int originB = origin & 0xFF;
		int originG = (origin & 0xFF00) >> 8;
		int originR = (origin & 0xFF0000) >> 16;
		if (flag == 2) {
			//整块替换为单色
			int newColor = (g << 8) + b + (r << 16) - 16777216;
			for (int i = 0; i < canvasBitmap.getHeight(); i++) {
				for (int j = 0; j < canvasBitmap.getWidth(); j++) {
					int index = canvasBitmap.getWidth() * i + j;
					if (regionIds[index] == regionId) {
						pixels[index] = newColor;
					}
				}
			}
		} else if (flag != 1) {
			//按原图明暗映射到新颜色，必要时交换通道
			int[] srcRank = new int[3];
			// srcRank[i] and dstRank[i] give the brightness rank (0 = largest) of channel i in the
			// reference pixel and in the chosen color. target collects the channel values, and
			// channelMap records which reference channel feeds each output channel.
			int[] dstRank = new int[3];
			int[] target = {originR, originG, originB};
			int[] color = {r, g, b};
			int[] channelMap = {-1, -1, -1};
			int k = 0;
			int isPreset;
			// A color equal to one of the nine presets in presetColors[0] skips the remapping and
			// uses the channels unchanged.
			while (true) {
				if (k >= 9) {
					isPreset = 0;
					break;
				}
				if (r == App.getInstance().presetColors[0][k][0] && g == App.getInstance().presetColors[0][k][1] && b == App.getInstance().presetColors[0][k][2]) {
					isPreset = 1;
					break;
				}
				k++;
			}
			if (isPreset == 0) {
				// For example, reference (200,100,50) ranks R, G and B as 0, 1 and 2.
				if (originR >= originG && originR >= originB) {
					if (originG >= originB) {
						srcRank[0] = 0;
						srcRank[1] = 1;
						srcRank[2] = 2;
					} else {
						srcRank[0] = 0;
						srcRank[1] = 2;
						srcRank[2] = 1;
					}
				} else if (originG >= originR && originG >= originB) {
					if (originR >= originB) {
						srcRank[0] = 1;
						srcRank[1] = 0;
						srcRank[2] = 2;
					} else {
						srcRank[0] = 2;
						srcRank[1] = 0;
						srcRank[2] = 1;
					}
				} else if (originB >= originR && originB >= originG) {
					if (originR >= originG) {
						srcRank[0] = 1;
						srcRank[1] = 2;
						srcRank[2] = 0;
					} else {
						srcRank[0] = 2;
						srcRank[1] = 1;
						srcRank[2] = 0;
					}
				}
				if (r >= g && r >= b) {
					if (g >= b) {
						dstRank[0] = 0;
						dstRank[1] = 1;
						dstRank[2] = 2;
					} else {
						dstRank[0] = 0;
						dstRank[1] = 2;
						dstRank[2] = 1;
					}
				} else if (g >= r && g >= b) {
					if (r >= b) {
						dstRank[0] = 1;
						dstRank[1] = 0;
						dstRank[2] = 2;
					} else {
						dstRank[0] = 2;
						dstRank[1] = 0;
						dstRank[2] = 1;
					}
				} else if (b >= r && b >= g) {
					if (r >= g) {
						dstRank[0] = 1;
						dstRank[1] = 2;
						dstRank[2] = 0;
					} else {
						dstRank[0] = 2;
						dstRank[1] = 1;
						dstRank[2] = 0;
					}
				}
				// Pairs channels by rank. With reference (200,100,50) and color (50,100,200), rank
				// 0 pairs R with B, so target R is 200 and output B reads R; G pairs with itself;
				// rank 2 gives target B = 50 and output R reads B. channelMap ends as {2,1,0}, so
				// the tap pixel becomes exactly (50,100,200).
				for (int rank = 0; rank <= 2; rank++) {
					for (int i = 0; i <= 2; i++) {
						if (srcRank[i] == rank) {
							for (int j = 0; j <= 2; j++) {
								if (srcRank[i] == dstRank[j]) {
									if (color[i] == color[j] && channelMap[i] == -1) {
										target[i] = color[i];
										channelMap[i] = i;
										int tmp = dstRank[i];
										dstRank[i] = dstRank[j];
										dstRank[j] = tmp;
										break;
									}
									target[i] = color[j];
									channelMap[j] = i;
									break;
								}
							}
							break;
						}
					}
				}
				// Any output channel left unmapped reads the red curve.
				for (int i = 0; i <= 2; i++) {
					if (channelMap[i] < 0 || channelMap[i] > 2) {
						channelMap[i] = 0;
					}
				}
			} else {
				channelMap[0] = 0;
				channelMap[1] = 1;
				channelMap[2] = 2;
				target[0] = r;
				target[1] = g;
				target[2] = b;
			}
			int[] lutR = new int[256];
			int[] lutG = new int[256];
			int[] lutB = new int[256];
			// Builds one curve per channel with curve(origin) = target, so the tap pixel gets its
			// target. At or below the origin the curve shifts down by the gap when target >=
			// origin and scales otherwise; above the origin it shifts up when target <= origin and
			// otherwise stretches to reach 255. For example, origin 100 and target 50 give 30 at
			// level 60 and 150 at level 200.
			for (int level = 0; level < 256; level++) {
				int valueR;
				// A zero reference channel gives nothing to scale by, so the curve runs linearly
				// from the target at level 0 to 255 at level 255.
				if (originR == 0) {
					valueR = target[0] + (255 - target[0]) * level / 255;
				} else if (level <= originR) {
					if (target[0] / originR >= 1) {
						valueR = target[0] - (originR - level);
					} else {
						valueR = target[0] * level / originR;
					}
				} else {
					// rest is positive here, because level > origin implies origin < 255.
					int rest = 255 - originR;
					if ((255 - target[0]) / rest < 1) {
						valueR = target[0] + (level - originR) * (255 - target[0]) / rest;
					} else {
						valueR = target[0] + (level - originR);
					}
				}
				if (valueR > 255) {
					valueR = 255;
				} else if (valueR < 0) {
					valueR = 0;
				}
				lutR[level] = valueR;
				int valueG;
				if (originG == 0) {
					valueG = target[1] + (255 - target[1]) * level / 255;
				} else if (level <= originG) {
					if (target[1] / originG >= 1) {
						valueG = target[1] - (originG - level);
					} else {
						valueG = target[1] * level / originG;
					}
				} else {
					int rest = 255 - originG;
					if ((255 - target[1]) / rest >= 1) {
						valueG = target[1] + (level - originG);
					} else {
						valueG = target[1] + (level - originG) * (255 - target[1]) / rest;
					}
				}
				if (valueG > 255) {
					valueG = 255;
				} else if (valueG < 0) {
					valueG = 0;
				}
				lutG[level] = valueG;
				int valueB;
				if (originB == 0) {
					valueB = target[2] + (255 - target[2]) * level / 255;
				} else if (level <= originB) {
					if (target[2] / originB >= 1) {
						valueB = target[2] - (originB - level);
					} else {
						valueB = target[2] * level / originB;
					}
				} else {
					int rest = 255 - originB;
					if ((255 - target[2]) / rest >= 1) {
						valueB = target[2] + (level - originB);
					} else {
						valueB = target[2] + (level - originB) * (255 - target[2]) / rest;
					}
				}
				if (valueB > 255) {
					valueB = 255;
				} else if (valueB < 0) {
					valueB = 0;
				}
				lutB[level] = valueB;
			}
			// Each region pixel runs its reference channels through the curves, and channelMap
			// reorders the results into the output channels.
			int[] mixed = {0, 0, 0};
			for (int i = 0; i < canvasBitmap.getHeight(); i++) {
				for (int j = 0; j < canvasBitmap.getWidth(); j++) {
					int index = canvasBitmap.getWidth() * i + j;
					if (regionIds[index] == regionId) {
						int src = originalPixels[index];
						mixed[0] = lutR[(src & 0xFF0000) >> 16];
						mixed[1] = lutG[(src & 0xFF00) >> 8];
						mixed[2] = lutB[src & 0xFF];
						int outR = mixed[channelMap[0]];
						int outG = mixed[channelMap[1]];
						pixels[index] = mixed[channelMap[2]] + (outG << 8) + (outR << 16) - 16777216;
					}
				}
			}
		} else {
			//按原图灰度着色
			int average = (originB + originG + originR) / 3;
			int[] tableR = new int[256];
			int[] tableG = new int[256];
			int[] tableB = new int[256];
			if (average < 1) {
				average = 1;
			}
			for (int level = 0; level < 256; level++) {
				tableR[level] = r * level / average;
				tableG[level] = g * level / average;
				tableB[level] = b * level / average;
				if (tableR[level] > 255) {
					tableR[level] = 255;
				} else if (tableR[level] < 0) {
					tableR[level] = 0;
				}
				if (tableG[level] > 255) {
					tableG[level] = 255;
				} else if (tableG[level] < 0) {
					tableG[level] = 0;
				}
				if (tableB[level] > 255) {
					tableB[level] = 255;
				} else if (tableB[level] < 0) {
					tableB[level] = 0;
				}
			}
			for (int i = 0; i < canvasBitmap.getHeight(); i++) {
				for (int j = 0; j < canvasBitmap.getWidth(); j++) {
					int index = canvasBitmap.getWidth() * i + j;
					if (regionIds[index] == regionId) {
						int src = originalPixels[index];
						int gray = ((src & 0xFF) + ((src & 0xFF00) >> 8) + ((src & 0xFF0000) >> 16)) / 3;
						int outB = tableB[gray];
						int outR = tableR[gray];
						pixels[index] = outB + (tableG[gray] << 8) + (outR << 16) - 16777216;
					}
				}
			}
		}
		// The new immutable bitmap replaces the canvas.
		canvasBitmap = Bitmap.createBitmap(pixels, canvasBitmap.getWidth(), canvasBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		try {
			// Only taps start a fade, and only when no fade is running; undo and redo just hide
			// the overlay.
			if (!overlayShowing && source == 0 && backupBitmap != null) {
				overlayImageView.setImageBitmap(backupBitmap);
				overlayImageView.setAlpha(1.0f);
				overlayImageView.setVisibility(View.VISIBLE);
				overlayShowing = true;
				new ProgressAnimThread().start();
			} else {
				overlayImageView.setVisibility(View.INVISIBLE);
			}
		} catch (Throwable e) {
		}
		mainImageView.setImageBitmap(canvasBitmap);
		mainImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Recent-color slot handler: the slot's color becomes the custom color and the slot shows a
	 * check. history1 matches no case and falls to slot 0.
	 */
	public void history(View v) {
		resetEyedropper();
		int n = 0;
		switch (v.getId()) {
		case R.id.history2: n = 1; break;
		case R.id.history3: n = 2; break;
		case R.id.history4: n = 3; break;
		case R.id.history5: n = 4; break;
		}
		setColorFromRgb(recentR[n], recentG[n], recentB[n]);
		resetHistoryIcons();
		historyMarked=true;
		historyButtons[n].setImageResource(R.drawable.goubk);
	}

	/**
	 * Sets the HSV bars from RGB, so (255,0,0) gives value 100, hue 0 and saturation 100. It then
	 * selects custom color 32, so taps use the bars.
	 */
	public void setColorFromRgb(int r, int g, int b) {
		float[] nhsv = new float[3];
		Color.RGBToHSV(r, g, b, nhsv);
		redSeekBar.setProgress((int)(nhsv[2]*100));
		hueSeekBar.setProgress((int)nhsv[0]);
		brightSeekBar.setProgress((int)(nhsv[1]*100));
		clearColorSelection();
		selectedColor = 32;
		updateColorSelection();
	}

	public void resetHistoryIcons(){
		for (int i = 0; i < 5; i++) {
			historyButtons[i].setImageResource(R.drawable.historybk);
		}
	}

	/**
	 * Shows a two-color map: filled regions in one color and everything else in the other. Pixels
	 * outside any region decode to (0-25)/20 = -1 per channel, giving index -111, which fails the
	 * range check and shows as unfilled. A marker directory makes the explanation toast appear
	 * only once.
	 */
	public void wcquyu(View v){
		resetEyedropper();
		mode=3;
		int pixels[] = new int[canvasBitmap.getWidth() * canvasBitmap.getHeight()];
		for(int i = 0; i < canvasBitmap.getHeight(); i++)
			for(int j = 0; j < canvasBitmap.getWidth(); j++)
			{
				int regionId = regionIds[i*canvasBitmap.getWidth() + j];
				int regionId_r = ((regionId & 0xFF0000) >> 16);
				int regionId_g = ((regionId & 0xFF00) >> 8);
				int regionId_b = (regionId & 0xFF);
				int regionIndex= ( regionId_r - 25)/20+((regionId_g - 25)/20)*10+((regionId_b - 25)/20)*100;
				if(regionIndex>=0&&regionIndex<regionFilled.length&&regionFilled[regionIndex])
					pixels[i * canvasBitmap.getWidth() + j] = 0XFFFFF899;
				else
					pixels[i * canvasBitmap.getWidth() + j] = 0XFF88ABDA;
			}
		Bitmap canvasBitmap2= Bitmap.createBitmap(pixels, canvasBitmap.getWidth(), canvasBitmap.getHeight(),  Bitmap.Config.ARGB_8888);
		mainImageView.setImageBitmap(canvasBitmap2);
		mainImageView.setVisibility(ImageView.VISIBLE);
		overlayImageView.setVisibility(ImageView.INVISIBLE);
		baseImageView.setVisibility(ImageView.INVISIBLE);
		String flag=App.getInstance().getRootPath()+"/wcqy1";
		File dirFlagFile=new File(flag);
		if(!dirFlagFile.exists()){
			App.getInstance().showTimedToast(this, "黄色为已涂色区域，蓝色为未涂色区域~~", 3000);
			dirFlagFile.mkdirs();
		}
	}

	//新手教程
	public void tutorial(View v) {
		// resetLabel clears the shown-once record, so the guide built with setShowCounts(1) can
		// appear again.
		guideHelper.resetLabel();
		buildGuideTour().show();
	}

	//在点击处播放粒子动画
	public void playFlyCircle(int color, int startX, int startY, int time) {
		// Draws a 32 px disc in the tap color at alpha 200 and emits it as particles. dp2px(6)/32
		// makes scale 1 roughly 6 dp, and 200 particles per second flow for the given
		// milliseconds.
		Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		float scaleFactor = App.getInstance().dp2px(this, 6) * 1.0f / 32;
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setAlpha(200);
		float radius = 16;
		canvas.drawCircle(radius, radius, radius, paint);
		ParticleSystem particles = new ParticleSystem(this, 1000, new BitmapDrawable(getResources(), bitmap), 400L);
		particles.setSpeedModuleAndAngleRange(0.05f, 0.4f, 0, 360);
		particles.setScaleRange(Math.min(0.2f, scaleFactor / 4), scaleFactor * 1.5f);
		particles.emit(startX, startY, 200, time);
	}

	/**
	 * Fires nine particle systems, one per disc color, from the upper center of the screen with a
	 * downward acceleration. On screens narrower than 720 px each system emits 30 particles per
	 * second instead of 60.
	 */
	public void playCompletionAnimation(int duration) {
		int interval = (screenWidth < 720) ? 2 : 1;
		int startX = screenWidth / 2;
		int startY = screenHeight / 4;
		Bitmap[] bitmaps = new Bitmap[9];
		for (int j = 0; j < 9; j++) {
			bitmaps[j] = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		}
		float scaleFactor = App.getInstance().dp2px(this, 6) * 1.0f / 32;
		Canvas[] canvasArray = new Canvas[9];
		for (int j = 0; j < 9; j++) {
			canvasArray[j] = new Canvas(bitmaps[j]);
		}
		Paint paint = new Paint();
		paint.setColor(0xFFFF0000);
		paint.setAlpha(200);
		float radius = 16;
		canvasArray[0].drawCircle(radius, radius, radius, paint);
		paint.setColor(0xFF00FF00);
		canvasArray[1].drawCircle(radius, radius, radius, paint);
		paint.setColor(0xFF0000FF);
		canvasArray[2].drawCircle(radius, radius, radius, paint);
		paint.setColor(0xFFFF00FF);
		canvasArray[3].drawCircle(radius, radius, radius, paint);
		paint.setColor(0xFFFFFF00);
		canvasArray[4].drawCircle(radius, radius, radius, paint);
		paint.setColor(0xFF00FFFF);
		canvasArray[5].drawCircle(radius, radius, radius, paint);
		paint.setColor(0xFFFA7296);
		canvasArray[6].drawCircle(radius, radius, radius, paint);
		paint.setColor(0XFF7D2500);
		canvasArray[7].drawCircle(radius, radius, radius, paint);
		paint.setColor(0XFFFB8C4A);
		canvasArray[8].drawCircle(radius, radius, radius, paint);


		ParticleSystem anim2 = new ParticleSystem(this, 1000, new BitmapDrawable(getResources(), bitmaps[0]), 3000L);
		anim2.setSpeedModuleAndAngleRange(0.1f, 0.4f, 0, 360);
		anim2.setScaleRange(Math.min(0.2f, scaleFactor / 2), scaleFactor * 3);
		anim2.setAcceleration(0.0005f, 90);
		anim2.emit(startX, startY, 60 / interval, duration);

		ParticleSystem anim3 = new ParticleSystem(this, 1000, new BitmapDrawable(getResources(), bitmaps[1]), 3000L);
		anim3.setSpeedModuleAndAngleRange(0.1f, 0.4f, 0, 360);
		anim3.setScaleRange(Math.min(0.2f, scaleFactor / 2), scaleFactor * 3);
		anim3.setAcceleration(0.0005f, 90);
		anim3.emit(startX, startY, 60 / interval, duration);

		ParticleSystem anim4 = new ParticleSystem(this, 1000, new BitmapDrawable(getResources(), bitmaps[2]), 3000L);
		anim4.setSpeedModuleAndAngleRange(0.1f, 0.4f, 0, 360);
		anim4.setScaleRange(Math.min(0.2f, scaleFactor / 2), scaleFactor * 3);
		anim4.setAcceleration(0.0005f, 90);
		anim4.emit(startX, startY, 60 / interval, duration);

		ParticleSystem anim5 = new ParticleSystem(this, 1000, new BitmapDrawable(getResources(), bitmaps[3]), 3000L);
		anim5.setSpeedModuleAndAngleRange(0.1f, 0.4f, 0, 360);
		anim5.setScaleRange(Math.min(0.2f, scaleFactor / 2), scaleFactor * 3);
		anim5.setAcceleration(0.0005f, 90);
		anim5.emit(startX, startY, 60 / interval, duration);

		ParticleSystem anim6 = new ParticleSystem(this, 1000, new BitmapDrawable(getResources(), bitmaps[4]), 3000L);
		anim6.setSpeedModuleAndAngleRange(0.1f, 0.4f, 0, 360);
		anim6.setScaleRange(Math.min(0.2f, scaleFactor / 2), scaleFactor * 3);
		anim6.setAcceleration(0.0005f, 90);
		anim6.emit(startX, startY, 60 / interval, duration);

		ParticleSystem anim7 = new ParticleSystem(this, 1000, new BitmapDrawable(getResources(), bitmaps[5]), 3000L);
		anim7.setSpeedModuleAndAngleRange(0.1f, 0.4f, 0, 360);
		anim7.setScaleRange(Math.min(0.2f, scaleFactor / 2), scaleFactor * 3);
		anim7.setAcceleration(0.0005f, 90);
		anim7.emit(startX, startY, 60 / interval, duration);

		ParticleSystem anim8 = new ParticleSystem(this, 1000, new BitmapDrawable(getResources(), bitmaps[6]), 3000L);
		anim8.setSpeedModuleAndAngleRange(0.1f, 0.4f, 0, 360);
		anim8.setScaleRange(Math.min(0.2f, scaleFactor / 2), scaleFactor * 3);
		anim8.setAcceleration(0.0005f, 90);
		anim8.emit(startX, startY, 60 / interval, duration);

		ParticleSystem anim0 = new ParticleSystem(this, 1000, new BitmapDrawable(getResources(), bitmaps[7]), 3000L);
		anim0.setSpeedModuleAndAngleRange(0.1f, 0.4f, 0, 360);
		anim0.setScaleRange(Math.min(0.2f, scaleFactor / 2), scaleFactor * 3);
		anim0.setAcceleration(0.0005f, 90);
		anim0.emit(startX, startY, 60 / interval, duration);

		ParticleSystem anim1 = new ParticleSystem(this, 1000, new BitmapDrawable(getResources(), bitmaps[8]), 3000L);
		anim1.setSpeedModuleAndAngleRange(0.1f, 0.4f, 0, 360);
		anim1.setScaleRange(Math.min(0.2f, scaleFactor / 2), scaleFactor * 3);
		anim1.setAcceleration(0.0005f, 90);
		anim1.emit(startX, startY, 60 / interval, duration);
	}

	public  void setDensityText(String n)
	{
		densityText.setText("线稿深度 "+n);
	}

	/**
	 * Builds a four-page guide highlighting huatuye, hscrol2, the unfinished-view radio and the
	 * find button, each page fading in and out over 500 ms. setShowCounts(1) limits the guide to
	 * one showing per label, and the built controller is kept in guideHelper.
	 */
	public final Controller buildGuideTour() {
		RadioButton btn=(RadioButton)findViewById(R.id.checkwcquyu);
		ImageButton dww=(ImageButton)findViewById(R.id.find);
		Animation anim0 = new AlphaAnimation(0.0f, 1.0f);anim0.setDuration(500);anim0.setFillAfter(true);
		Animation anim2 = new AlphaAnimation(1.0f, 0.0f);anim2.setDuration(500);anim2.setFillAfter(true);
		Builder b = NewbieGuide.with(this);
		b.setLabel("huatu");
		b.setShowCounts(1);
		GuidePage aa = GuidePage.newInstance();
		aa.addHighLight(huatuye);
		aa.setLayoutRes(R.layout.view_guide_fangsuo);
		aa.setEnterAnimation(anim0);
		aa.setExitAnimation(anim2);
		b.addGuidePage(aa);
		GuidePage ab = GuidePage.newInstance();
		ab.addHighLight(hscrol2);
		ab.setLayoutRes(R.layout.view_guide_zuoyouhuadong);
		ab.setEnterAnimation(anim0);
		ab.setExitAnimation(anim2);
		b.addGuidePage(ab);
		GuidePage ad = GuidePage.newInstance();
		ad.addHighLight(btn);
		ad.setLayoutRes(R.layout.view_guide_weiwancheng);
		ad.setEnterAnimation(anim0);
		ad.setExitAnimation(anim2);
		b.addGuidePage(ad);
		GuidePage ae = GuidePage.newInstance();
		ae.addHighLight(dww);
		ae.setLayoutRes(R.layout.view_guide_dingwei);
		ae.setEnterAnimation(anim0);
		ae.setExitAnimation(anim2);
		b.addGuidePage(ae);
		return guideHelper = b.build();
	}

	/**
	 * Finds every view and sizes it from the screen dimensions, then derives canvasHeight from the
	 * space left over. It must run before any bitmap is shown, because fitImageToView and the
	 * touch math use canvasHeight.
	 */
	public void initViews() {
		anchorView=findViewById(R.id.achor);
		backButton=(ImageButton)findViewById(R.id.back);
		undoButton=(ImageButton)findViewById(R.id.undo);
		redoButton=(ImageButton)findViewById(R.id.redo);
		finishButton=(ImageButton)findViewById(R.id.finish);
		ViewGroup.LayoutParams bsp0 = backButton.getLayoutParams();
		// For example, on a 1080x1920 screen the width is 154 - 21 = 133 and the height 153; the
		// ratio is below 1.5, so the height becomes 133 / 1.5 = 88.
		bsp0.width =screenWidth *2 / 14 -screenWidth/50 ;
		bsp0.height =screenHeight * 8 / 100;
		if((float)bsp0.width/bsp0.height>=1.5f){
			bsp0.width=(int) (bsp0.height*1.5f);
		}
		else{
			bsp0.height=(int) (bsp0.width/1.5f);
		}
		backButton.setLayoutParams(bsp0);
		backButton.setMaxWidth(bsp0.width);
		backButton.setMaxHeight(bsp0.height);
		ViewGroup.LayoutParams bsp = undoButton.getLayoutParams();
		bsp.width = screenWidth *3/ 14 -screenWidth/100 ;
		bsp.height = screenHeight * 8 / 100;
		if((float)bsp.width/bsp.height>=2.2f){
			bsp.width=(int) (bsp.height*2.2f);
		}
		else{
			bsp.height= (int) (bsp.width/2.2f);
		}
		undoButton.setLayoutParams(bsp);
		undoButton.setMaxWidth(bsp.width);
		undoButton.setMaxHeight(bsp.height);
		redoButton.setLayoutParams(bsp);
		redoButton.setMaxWidth(bsp.width);
		redoButton.setMaxHeight(bsp.height);
		finishButton.setLayoutParams(bsp);
		finishButton.setMaxWidth(bsp.width);
		finishButton.setMaxHeight(bsp.height);

		clearButton=(ImageButton)findViewById(R.id.clear);
		tutorialButton=(ImageButton)findViewById(R.id.tutorial);
		findButton=(ImageButton)findViewById(R.id.find);

		ViewGroup.LayoutParams bsp2 = clearButton.getLayoutParams();
		bsp2.width = screenWidth/12;
		bsp2.height = screenHeight/20;
		// Square buttons take the smaller of the two sides.
		if((float)bsp2.width/bsp2.height>=1){
			bsp2.width=(int) (bsp2.height*1f);
		}
		else{
			bsp2.height= (int) (bsp2.width/1f);
		}
		clearButton.setLayoutParams(bsp2);
		clearButton.setMaxWidth(bsp2.width);
		clearButton.setMaxHeight(bsp2.height);
		tutorialButton.setLayoutParams(bsp2);
		tutorialButton.setMaxWidth(bsp2.width);
		tutorialButton.setMaxHeight(bsp2.height);
		findButton.setLayoutParams(bsp2);
		findButton.setMaxWidth(bsp2.width);
		findButton.setMaxHeight(bsp2.height);

		originalRadio=(RadioButton)findViewById(R.id.checkyuantu);
		sketchRadio=(RadioButton)findViewById(R.id.checktusegao);
		unfinishedRadio=(RadioButton)findViewById(R.id.checkwcquyu);
		RadioButton[] bs = { originalRadio,sketchRadio ,unfinishedRadio};
		ViewGroup.LayoutParams bsp3 = originalRadio.getLayoutParams();
		// Each radio button is half the width left after three square buttons and 100 dp, capped
		// at 60 dp.
		int hs=screenWidth-bsp2.width*3-App.getInstance().dp2px(this, 100);
		bsp3.width = hs/2;
		if(bsp3.width>App.getInstance().dp2px(this, 60)){bsp3.width =App.getInstance().dp2px(this, 60);}
		bsp3.height = screenHeight/20;
		for (RadioButton b : bs) {
			b.setLayoutParams(bsp3);
			b.setMaxWidth(bsp3.width);
			b.setMaxHeight(bsp3.height);
		}
		modeGroup=(RadioGroup)findViewById(R.id.radiobutton);
		modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {applyRadioMode();
			}});
		sketchRadio.setChecked(true);
		originalRadio.setVisibility(View.GONE);
		progressBar=(ImageButton)findViewById(R.id.jindutiao);

		ViewGroup.LayoutParams bnp0= progressBar.getLayoutParams();
		bnp0.width = screenWidth ;
		// The height is 5/68 of the width, so 1080 px gives 79.
		bnp0.height = screenWidth*5/68 ;
		progressBar.setLayoutParams(bnp0);
		progressBar.setMaxWidth(bnp0.width);
		progressBar.setMaxHeight(bnp0.height);

		colorButtons[0]=(ImageButton)findViewById(R.id.color1);
		colorButtons[1]=(ImageButton)findViewById(R.id.color2);
		colorButtons[2]=(ImageButton)findViewById(R.id.color3);
		colorButtons[3]=(ImageButton)findViewById(R.id.color4);
		colorButtons[4]=(ImageButton)findViewById(R.id.color5);
		colorButtons[5]=(ImageButton)findViewById(R.id.color6);
		colorButtons[6]=(ImageButton)findViewById(R.id.color7);
		colorButtons[7]=(ImageButton)findViewById(R.id.color8);
		colorButtons[8]=(ImageButton)findViewById(R.id.color9);
		colorButtons[9]=(ImageButton)findViewById(R.id.color10);
		colorButtons[10]=(ImageButton)findViewById(R.id.color11);
		colorButtons[11]=(ImageButton)findViewById(R.id.color12);
		colorButtons[12]=(ImageButton)findViewById(R.id.color13);
		colorButtons[13]=(ImageButton)findViewById(R.id.color14);
		colorButtons[14]=(ImageButton)findViewById(R.id.color15);
		colorButtons[15]=(ImageButton)findViewById(R.id.color16);
		colorButtons[16]=(ImageButton)findViewById(R.id.color17);
		colorButtons[17]=(ImageButton)findViewById(R.id.color18);
		colorButtons[18]=(ImageButton)findViewById(R.id.color19);
		colorButtons[19]=(ImageButton)findViewById(R.id.color20);
		colorButtons[20]=(ImageButton)findViewById(R.id.color21);
		colorButtons[21]=(ImageButton)findViewById(R.id.color22);
		colorButtons[22]=(ImageButton)findViewById(R.id.color23);
		colorButtons[23]=(ImageButton)findViewById(R.id.color24);
		colorButtons[24]=(ImageButton)findViewById(R.id.color25);
		colorButtons[25]=(ImageButton)findViewById(R.id.color26);
		colorButtons[26]=(ImageButton)findViewById(R.id.color27);
		colorButtons[27]=(ImageButton)findViewById(R.id.color28);
		colorButtons[28]=(ImageButton)findViewById(R.id.color29);
		colorButtons[29]=(ImageButton)findViewById(R.id.color30);
		colorButtons[30]=(ImageButton)findViewById(R.id.color31);

		colorButtons[31]=(ImageButton)findViewById(R.id.color32);
		colorButtons[32]=(ImageButton)findViewById(R.id.color33);
		colorButtons[33]=(ImageButton)findViewById(R.id.color34);
		colorButtons[34]=(ImageButton)findViewById(R.id.color35);
		colorButtons[35]=(ImageButton)findViewById(R.id.color36);
		colorButtons[36]=(ImageButton)findViewById(R.id.color37);
		colorButtons[37]=(ImageButton)findViewById(R.id.color38);
		colorButtons[38]=(ImageButton)findViewById(R.id.color39);
		colorButtons[39]=(ImageButton)findViewById(R.id.color40);
		colorButtons[40]=(ImageButton)findViewById(R.id.color41);
		colorButtons[41]=(ImageButton)findViewById(R.id.color42);
		colorButtons[42]=(ImageButton)findViewById(R.id.color43);
		colorButtons[43]=(ImageButton)findViewById(R.id.color44);
		colorButtons[44]=(ImageButton)findViewById(R.id.color45);
		colorButtons[45]=(ImageButton)findViewById(R.id.color46);
		colorButtons[46]=(ImageButton)findViewById(R.id.color47);
		colorButtons[47]=(ImageButton)findViewById(R.id.color48);
		colorButtons[48]=(ImageButton)findViewById(R.id.color49);
		colorButtons[49]=(ImageButton)findViewById(R.id.color50);
		colorButtons[50]=(ImageButton)findViewById(R.id.color51);
		colorButtons[51]=(ImageButton)findViewById(R.id.color52);
		colorButtons[52]=(ImageButton)findViewById(R.id.color53);
		colorButtons[53]=(ImageButton)findViewById(R.id.color54);
		colorButtons[54]=(ImageButton)findViewById(R.id.color55);
		colorButtons[55]=(ImageButton)findViewById(R.id.color56);



		ViewGroup.LayoutParams thislp = colorButtons[0].getLayoutParams();
		thislp.width = screenWidth/10;
		thislp.height = screenHeight*6/100;
		if((float)thislp.width/thislp.height>=1){
			thislp.width=(int) (thislp.height*1f);
		}
		else{
			thislp.height= (int) (thislp.width/1f);
		}

		// The first 28 and the last 28 buttons share one square size. Only ids 1..10 and 34..38
		// get a background, taken from the middle shade (column 4), which matches the default
		// shade 5.
		for (int i=0;i<28;i++) {
			colorButtons[i].setLayoutParams(thislp);
			colorButtons[i].setMaxWidth(thislp.width);
			colorButtons[i].setMaxHeight(thislp.height);
			if (i<10) {
				colorButtons[i].setBackgroundColor(App.getInstance().colorTable[i][4]);
			}
		}
		ViewGroup.LayoutParams thislpJ = colorButtons[28].getLayoutParams();
		thislpJ.width = thislp.width;
		thislpJ.height = thislp.height;
		for (int i=28;i<56;i++) {
			colorButtons[i].setLayoutParams(thislpJ);
			colorButtons[i].setMaxWidth(thislpJ.width);
			colorButtons[i].setMaxHeight(thislpJ.height);
			if (i>=33&&i<=37) {
				colorButtons[i].setBackgroundColor(App.getInstance().colorTable[i][4]);
			}
		}

		FrameLayout[] frames = {
				(FrameLayout)findViewById(R.id.colorframe1),
				(FrameLayout)findViewById(R.id.colorframe2),
				(FrameLayout)findViewById(R.id.colorframe3),
				(FrameLayout)findViewById(R.id.colorframe4),
				(FrameLayout)findViewById(R.id.colorframe5),
				(FrameLayout)findViewById(R.id.colorframe6),
				(FrameLayout)findViewById(R.id.colorframe7),
				(FrameLayout)findViewById(R.id.colorframe8),
				(FrameLayout)findViewById(R.id.colorframe9),
				(FrameLayout)findViewById(R.id.colorframe10),
				(FrameLayout)findViewById(R.id.colorframe11),
				(FrameLayout)findViewById(R.id.colorframe12),
				(FrameLayout)findViewById(R.id.colorframe13),
				(FrameLayout)findViewById(R.id.colorframe14),
				(FrameLayout)findViewById(R.id.colorframe15),
				(FrameLayout)findViewById(R.id.colorframe16),
				(FrameLayout)findViewById(R.id.colorframe17),
				(FrameLayout)findViewById(R.id.colorframe18),
				(FrameLayout)findViewById(R.id.colorframe19),
				(FrameLayout)findViewById(R.id.colorframe20),
				(FrameLayout)findViewById(R.id.colorframe21),
				(FrameLayout)findViewById(R.id.colorframe22),
				(FrameLayout)findViewById(R.id.colorframe23),
				(FrameLayout)findViewById(R.id.colorframe24),
				(FrameLayout)findViewById(R.id.colorframe25),
				(FrameLayout)findViewById(R.id.colorframe26),
				(FrameLayout)findViewById(R.id.colorframe27),
				(FrameLayout)findViewById(R.id.colorframe28),
				(FrameLayout)findViewById(R.id.colorframe29),
				(FrameLayout)findViewById(R.id.colorframe30),
				(FrameLayout)findViewById(R.id.colorframe31),
				(FrameLayout)findViewById(R.id.colorframe32),
				(FrameLayout)findViewById(R.id.colorframe33),
				(FrameLayout)findViewById(R.id.colorframe34),
				(FrameLayout)findViewById(R.id.colorframe35),
				(FrameLayout)findViewById(R.id.colorframe36),
				(FrameLayout)findViewById(R.id.colorframe37),
				(FrameLayout)findViewById(R.id.colorframe38),
				(FrameLayout)findViewById(R.id.colorframe39),
				(FrameLayout)findViewById(R.id.colorframe40),
				(FrameLayout)findViewById(R.id.colorframe41),
				(FrameLayout)findViewById(R.id.colorframe42),
				(FrameLayout)findViewById(R.id.colorframe43),
				(FrameLayout)findViewById(R.id.colorframe44),
				(FrameLayout)findViewById(R.id.colorframe45),
				(FrameLayout)findViewById(R.id.colorframe46),
				(FrameLayout)findViewById(R.id.colorframe47),
				(FrameLayout)findViewById(R.id.colorframe48),
				(FrameLayout)findViewById(R.id.colorframe49),
				(FrameLayout)findViewById(R.id.colorframe50),
				(FrameLayout)findViewById(R.id.colorframe51),
				(FrameLayout)findViewById(R.id.colorframe52),
				(FrameLayout)findViewById(R.id.colorframe53),
				(FrameLayout)findViewById(R.id.colorframe54),
				(FrameLayout)findViewById(R.id.colorframe55),
				(FrameLayout)findViewById(R.id.colorframe56)
		};
		ViewGroup.LayoutParams frl = frames[0].getLayoutParams();
		frl.width = screenWidth * 2 /19;
		// The lower row of frames is 5 dp taller than the upper row.
		frl.height =thislp.height+App.getInstance().dp2px(this, 5);
		for (int i = 0; i <28; i++) {
			frames[i].setLayoutParams(frl);
		}
		ViewGroup.LayoutParams frl2 = frames[28].getLayoutParams();
		frl2.width = screenWidth * 2 /19;
		frl2.height = thislp.height+App.getInstance().dp2px(this, 10);
		for (int i = 28; i < 56; i++) {
			frames[i].setLayoutParams(frl2);
		}
		customColorButton = (ImageButton)findViewById(R.id.colorzdy);
		ViewGroup.LayoutParams csp = customColorButton.getLayoutParams();
		csp.width = screenHeight *5/100;
		csp.height = screenHeight *5/100;
		customColorButton.setLayoutParams(csp);
		customColorButton.setMaxWidth(csp.width);
		customColorButton.setMaxHeight(csp.height);
		paletteButton = (ImageButton)findViewById(R.id.palette);
		ViewGroup.LayoutParams hnp0 = paletteButton.getLayoutParams();
		hnp0.width =  screenWidth*15/100;
		hnp0.height = screenHeight*5/100;
		if((float)hnp0.width/hnp0.height>=1){
			hnp0.width=(int) (hnp0.height*1f);
		}
		else{
			hnp0.height= (int) (hnp0.width/1f);
		}
		paletteButton.setLayoutParams(hnp0);
		paletteButton.setMaxWidth(hnp0.width);
		paletteButton.setMaxHeight(hnp0.height);
		normalPanel=(LinearLayout)findViewById(R.id.sekuaiquyu);
		customPanel=(LinearLayout)findViewById(R.id.zidingyiquyu);
		hbmsPanel=(LinearLayout)findViewById(R.id.hbmsquyu);
		normalPanel.setVisibility(View.VISIBLE);
		customPanel.setVisibility(View.INVISIBLE);
		hbmsPanel.setVisibility(View.INVISIBLE);
		densityText=(TextView)findViewById(R.id.nongdutext);
		redSeekBar= (SeekBar) findViewById(R.id.rbar);
		hueSeekBar= (SeekBar) findViewById(R.id.gbar);
		brightSeekBar= (SeekBar) findViewById(R.id.bbar);
		ViewGroup.LayoutParams hnp = redSeekBar.getLayoutParams();
		// Each HSV bar gets half the width left after the palette button, 72 dp and the custom
		// swatch, minus 1 percent of the screen width.
		hnp.width = (screenWidth -hnp0.width-App.getInstance().dp2px(this, 72) - screenHeight*5/100 )/2-screenWidth/100 ;
		hnp.height = screenHeight*5/100 ;

		redSeekBar.setLayoutParams(hnp);
		hueSeekBar.setLayoutParams(hnp);
		brightSeekBar.setLayoutParams(hnp);
		redSeekBar.setMax(100);
		hueSeekBar.setMax(360);
		brightSeekBar.setMax(100);
		redSeekBar.setProgress(100);
		hueSeekBar.setProgress(0);
		brightSeekBar.setProgress(100);
		redSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
		hueSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
		brightSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
		// hueSeekBar is hidden, so custom colors keep whatever hue its progress holds, which is 0
		// at start.
		hueSeekBar.setVisibility(View.GONE);
		sizeButtons[0] = (ImageButton)findViewById(R.id.sekuai1);
		sizeButtons[1] = (ImageButton)findViewById(R.id.sekuai2);
		sizeButtons[2] = (ImageButton)findViewById(R.id.sekuai3);
		sizeButtons[3] = (ImageButton)findViewById(R.id.sekuai4);
		sizeButtons[4] = (ImageButton)findViewById(R.id.sekuai5);
		sizeButtons[5] = (ImageButton)findViewById(R.id.sekuai6);
		sizeButtons[6] = (ImageButton)findViewById(R.id.sekuai7);
		sizeButtons[7] = (ImageButton)findViewById(R.id.sekuai8);
		sizeButtons[8] = (ImageButton)findViewById(R.id.sekuai9);

		ViewGroup.LayoutParams ssplp = sizeButtons[0].getLayoutParams();
		ssplp.width =screenWidth/11;
		ssplp.height = screenHeight*5/100;

		for (int i=0;i<9;i++) {
			sizeButtons[i].setLayoutParams(ssplp);
			sizeButtons[i].setMaxWidth(ssplp.width);
			sizeButtons[i].setMaxHeight(ssplp.height);
		}

		colorPickButton=(ImageButton)findViewById(R.id.quseguan);
		tsmsButton=(ImageButton)findViewById(R.id.tsms);
		eraserModeButton=(ImageButton)findViewById(R.id.xiangpica);

		historyText=(TextView)findViewById(R.id.history);
		historyButtons[0] = (ImageButton)findViewById(R.id.history1);
		historyButtons[1] = (ImageButton)findViewById(R.id.history2);
		historyButtons[2] = (ImageButton)findViewById(R.id.history3);
		historyButtons[3] = (ImageButton)findViewById(R.id.history4);
		historyButtons[4] = (ImageButton)findViewById(R.id.history5);

		ViewGroup.LayoutParams sbslp = colorPickButton.getLayoutParams();
		sbslp.width =screenWidth/9;
		sbslp.height = screenHeight*7/100;
		if((float)sbslp.width/sbslp.height>=1){
			sbslp.width=(int) (sbslp.height*1f);
		}
		else{
			sbslp.height = (int)(sbslp.width/1f);
		}
		colorPickButton.setLayoutParams(sbslp);
		colorPickButton.setMaxWidth(sbslp.width);
		colorPickButton.setMaxHeight(sbslp.height);
		tsmsButton.setLayoutParams(sbslp);
		tsmsButton.setMaxWidth(sbslp.width);
		tsmsButton.setMaxHeight(sbslp.height);
		eraserModeButton.setLayoutParams(sbslp);
		eraserModeButton.setMaxWidth(sbslp.width);
		eraserModeButton.setMaxHeight(sbslp.height);

		ViewGroup.LayoutParams sbslp1 = historyText.getLayoutParams();
		sbslp1.width =screenWidth/10;
		sbslp1.height = screenHeight*7/100;
		if((float)sbslp1.width/sbslp1.height>=1){
			sbslp1.width=(int) (sbslp1.height*1f);
		}
		else{
			sbslp1.height = (int)(sbslp1.width/1f);
		}
		ViewGroup.LayoutParams sbslp2 = historyButtons[0].getLayoutParams();
		sbslp2.width =sbslp1.width;
		sbslp2.height = sbslp1.height;
		historyText.setLayoutParams(sbslp1);
		historyText.setMaxWidth(sbslp1.width);
		historyText.setMaxHeight(sbslp1.height);
		for (int i=0;i<5;i++) {
			historyButtons[i].setLayoutParams(sbslp1);
			historyButtons[i].setMaxWidth(sbslp1.width);
			historyButtons[i].setMaxHeight(sbslp1.height);
		}
		sizeSeekBar= (SeekBar) findViewById(R.id.sizebar);
		ViewGroup.LayoutParams ssp = sizeSeekBar.getLayoutParams();
		ssp.width = screenWidth-App.getInstance().dp2px(this, 90);
		ssp.height = screenHeight * 5 / 100;
		sizeSeekBar.setLayoutParams(ssp);
		// Range 0..20 at five percent per step, used by the density panel.
		sizeSeekBar.setMax(20);
		sizeSeekBar.setProgress(20);
		sizeSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
         try{
				sizeSeekBar.getThumb().setColorFilter(Color.parseColor("#fe779C"), PorterDuff.Mode.SRC_ATOP);
				redSeekBar.getThumb().setColorFilter(Color.parseColor("#fe779C"), PorterDuff.Mode.SRC_ATOP);
				hueSeekBar.getThumb().setColorFilter(Color.parseColor("#fe779C"), PorterDuff.Mode.SRC_ATOP);
				brightSeekBar.getThumb().setColorFilter(Color.parseColor("#fe779C"), PorterDuff.Mode.SRC_ATOP);
			}
			catch (Throwable e){}
		plusButton=(ImageButton)findViewById(R.id.numplus);
		ViewGroup.LayoutParams bnp11 = plusButton.getLayoutParams();
		bnp11.width = App.getInstance().dp2px(this, 30);
		bnp11.height = bnp11.width;
		if((float)bnp11.width/bnp11.height>=1){
			bnp11.width=(int) (bnp11.height*1f);
		}
		else{
			bnp11.height= (int) (bnp11.width/1f);
		}
		plusButton.setLayoutParams(bnp11);
		plusButton.setMaxWidth(bnp11.width);
		plusButton.setMaxHeight(bnp11.height);
		starButton=(ImageButton)findViewById(R.id.star);
		ViewGroup.LayoutParams bnp1 = starButton.getLayoutParams();
		bnp1.width = App.getInstance().dp2px(this, 25);
		bnp1.height = bnp1.width;
		if((float)bnp1.width/bnp1.height>=1){
			bnp1.width=(int) (bnp1.height*1f);
		}
		else{
			bnp1.height= (int) (bnp1.width/1f);
		}
		starButton.setLayoutParams(bnp1);
		starButton.setMaxWidth(bnp1.width);
		starButton.setMaxHeight(bnp1.height);
		starButton.setVisibility(View.INVISIBLE);
		plusButton.setVisibility(View.INVISIBLE);
		arrowButton=(ImageButton)findViewById(R.id.bottomarrow);
		ViewGroup.LayoutParams bnp2 = arrowButton.getLayoutParams();
		bnp2.width = screenWidth/8;
		bnp2.height = screenHeight * 6/100;
		if((float)bnp2.width/bnp2.height>=1){
			bnp2.width=(int) (bnp2.height*1f);
		}
		else{
			bnp2.height= (int) (bnp2.width/1f);
		}
		arrowButton.setLayoutParams(bnp2);
		arrowButton.setMaxWidth(bnp2.width);
		arrowButton.setMaxHeight(bnp2.height);
		arrowButton.setVisibility(View.INVISIBLE);

		// The guide shows during setup, limited by setShowCounts(1) in buildGuideTour.
		buildGuideTour().show();
		//中间区域高度设置
		canvasHeight = screenHeight - frl.height - frl2.height - hnp.height - sbslp.height - bnp0.height
				- Math.max(bsp.height, bsp0.height) - Math.max(bsp3.height, bsp2.height) - App.getInstance().dp2px(this, 6);
		// The 45 dp banner slot is reserved whenever banners are enabled, even before any ad
		// loads.
		if(App.getInstance().bannerAdEnabled)
		{canvasHeight=canvasHeight-App.getInstance().dp2px(this, 45);}
		mainImageView=(ImageView)findViewById(R.id.imageview); //涂色层
		overlayImageView=(ImageView)findViewById(R.id.imageview2); //上色前渐隐层
		baseImageView=(ImageView)findViewById(R.id.imageview3); //线稿层
		ViewGroup.LayoutParams bnp3 = mainImageView.getLayoutParams();
		bnp3.width = screenWidth;
		bnp3.height = canvasHeight ;
		mainImageView.setLayoutParams(bnp3);
		mainImageView.setMaxWidth(bnp3.width);
		mainImageView.setMaxHeight(bnp3.height);
		overlayImageView.setLayoutParams(bnp3);
		overlayImageView.setMaxWidth(bnp3.width);
		overlayImageView.setMaxHeight(bnp3.height);
		baseImageView.setLayoutParams(bnp3);
		baseImageView.setMaxWidth(bnp3.width);
		baseImageView.setMaxHeight(bnp3.height);
		overlayImageView.setVisibility(ImageView.INVISIBLE);
		// Runs once so the panels and shade buttons match the default color 1, whose shade
		// onCreate has already set to 5.
		updateColorSelection();
		fullImageView=(ImageView)findViewById(R.id.imageviewall);
		fullImageView.setVisibility(ImageView.GONE);
	}

	/**
	 * Removes the check from the current shade button; selectedSize must still hold the old shade
	 * at this point.
	 */
	public void hidePaletteHint(){
		sizeButtons[selectedSize-1].setImageBitmap(null);
	}

	public void showPaletteHint(){
		resetEyedropper();
		sizeButtons[selectedSize-1].setImageResource(R.drawable.goutuse);
	}

	//保存带线稿的缩略图
	public void savePicCache(){
		// Builds the thumbnail: the canvas scaled to 500x500, with the outline drawn over it at
		// the current opacity; 60 percent gives paint alpha 153.
		Bitmap smallmap= App.getInstance().scaleBitmap(canvasBitmap, 500, 500);
		smallmap=smallmap.copy(Bitmap.Config.ARGB_8888,  true);
		Canvas canvas = new Canvas(smallmap);
		Paint p = new Paint();p.setAlpha(255);
		Rect src = new Rect(0, 0, outlineBitmap.getWidth(), outlineBitmap.getHeight());
		Rect dst = new Rect(0, 0, smallmap.getWidth(), smallmap.getHeight());
		p.setAlpha(overlayAlpha*255/100);
		canvas.drawBitmap(outlineBitmap, src, dst, p);
		try {
			App.getInstance().saveBitmap(smallmap, "/piccache/"+picId+"/", "data3");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result page sets this static flag to close the coloring page as well.
		if (TuseResultActivity.shouldFinish) {
			finish();
			overridePendingTransition(R.anim.zoominleft, R.anim.zoomoutright);
		}
	}

	/**
	 * Leaves the page with the slide-back transition; onPause still saves progress.
	 */
	public void exitPage()
	{
		resetEyedropper();
		finish();
		overridePendingTransition(R.anim.zoominleft, R.anim.zoomoutright);
	}


}
