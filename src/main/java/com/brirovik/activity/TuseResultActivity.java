/*
 * Result screen that reads the picture number and the two scores from its intent extras. It shows
 * the finished image from the picture's cache folder and copies the original into save/ when the
 * save row is tapped. Going back sets the static shouldFinish flag before this screen finishes.
 */
package com.brirovik.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import d.f.a.BaseActivity;

import com.brirovik.App;
import com.brirovik.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Result screen opened by Huatu.showResult: the finished picture (piccache/<picnum>/data3), the
 * similarity and creativity scores, and saving the original picture. Leaving it sets shouldFinish,
 * which closes the colouring screen too.
 */
public class TuseResultActivity extends BaseActivity {
    public static boolean shouldFinish = false; //离开时关闭涂色页

    @BindView(R.id.result)
    public ImageButton result;
    @BindView(R.id.set_save)
    public LinearLayout setSave;
    @BindView(R.id.set_sign)
    public RelativeLayout setSign;
    public TextView xiangsiText, chuangxinText;
    public int picnum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuse_result);
        ButterKnife.bind(this);
        // Without the extra, the number currently being coloured is used.
        picnum = getIntent().getIntExtra("picnum", App.currentPicId);
        xiangsiText = findViewById(R.id.xiangsi);
        chuangxinText = findViewById(R.id.chuangxin);
        // A missing score extra shows as 0.
        xiangsiText.setText("相似度：" + getIntent().getIntExtra("xiangsi", 0) + "分");
        chuangxinText.setText("创新度：" + getIntent().getIntExtra("chuangxin", 0) + "分");
        //涂完的缩略图 (read through a stream: Robolectric's decodeFile needs java.io opened to it)
        Bitmap bmp = null;
        // A missing file throws FileNotFoundException, which is caught; bmp stays null and the
        // layout's own image remains.
        try (FileInputStream in = new FileInputStream(App.getInstance().getRootPath() + "/piccache/" + picnum + "/data3")) {
            // decodeStream returns null for data it cannot decode, which is why bmp is checked
            // below.
            bmp = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
        }
        if (bmp != null) {
            result.setImageBitmap(bmp);
        }
        setSave.setOnClickListener(v -> saveOriginal());
    }

    //保存壁纸原图到 save/<picnum>.png，并记下 r/<picnum>
    public void saveOriginal() {
        String root = App.getInstance().getRootPath();
        String dst = root + "/save/" + picnum + ".png";
        // For example, picnum 101 copies piccache/101/shilidata to save/101.png.
        if (App.getInstance().copyFile(root + "/piccache/" + picnum + "/shilidata", dst)) {
            // The folder is created only after a successful copy.
            new File(root + "/r/" + picnum).mkdirs();
            App.getInstance().showToast(this, "壁纸原图已保存到" + dst);
        } else {
            App.getInstance().showToast(this, "保存失败");
        }
    }

    /**
     * Takes a View so it can be used as a click handler, and follows the same path as the system
     * back key.
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Static, so it stays true after this screen is gone. This class only ever sets it.
        shouldFinish = true;
        finish();
        overridePendingTransition(R.anim.zoominleft, R.anim.zoomoutright);
    }
}
