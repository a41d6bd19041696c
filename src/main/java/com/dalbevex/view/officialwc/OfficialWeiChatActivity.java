/*
 * Shows a QR image whose URL arrives in the launching intent, and saves that image as a PNG file
 * when the right-hand title button is tapped. A worker thread fetches a bitmap sized to the
 * ImageView and writes it under a fixed name in the bitmap cache folder. It then reports back
 * through mHandler on the main thread. The mBitmap and mBitmapFile fields are shared between the
 * threads, and saving and onDestroy's recycling both lock the activity instance. On success the
 * file is passed to the media scanner.
 */
package com.dalbevex.view.officialwc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.tool.ToastTools;
import com.zenvarel.yiquan.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@ContentView(R.layout.activity_officialweichat)
public class OfficialWeiChatActivity extends BaseActivity{
    //返回按钮
    @ViewInject(R.id.layout_left)
    private RelativeLayout mBackLayout;
    //标题
    @ViewInject(R.id.text_center)
    private TextView mCenterTextView;
    //二维码
    @ViewInject(R.id.image_qr)
    private ImageView mQrImage;
    //右侧
    @ViewInject(R.id.layout_right)
    private RelativeLayout mRightLayout;
    @ViewInject(R.id.text_right)
    private TextView mRightTextView;
    
    private Bitmap mBitmap = null;
    private File mBitmapFile = null;
    private String mImageUrl;
    /**
     * This is the intent extra key the caller uses to pass the QR image URL. setData reads it, so
     * the activity must be started with this extra.
     */
    public final static String mImageUrlKey="imageurl_key";
    
    private final int save_success = 9999;
    private final int save_fail = 9998;
    /**
     * The handler is created on the main thread, so messages sent from the worker thread are
     * handled on the UI thread, where the toasts and the broadcast run.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case save_success :
                   // mBitmap is null here once onDestroy has recycled it, so a success that
                   // arrives after the screen closes shows nothing.
                   if(mBitmap!=null){
                       Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                       Uri uri = Uri.fromFile(mBitmapFile);
                       intent.setData(uri);
                       sendBroadcast(intent);
                       ToastTools.showShort(mContext, "添加成功");
                   }
                    break;
                case save_fail:
                    ToastTools.showShort(mContext, "添加失败");
                    break;
                default:
                    break;
            }
        }
    };
    
    private Runnable mRunnable= new Runnable() {
        
        @Override
        public void run() {
            // This runs off the main thread. A null bitmap skips the save and sends no message, so
            // the user sees no toast at all.
            mBitmap = getBitmapFromUrl(mImageUrl,mQrImage.getHeight(),mQrImage.getWidth());
            // Saving holds the same lock as onDestroy, so the bitmap is not recycled while it is
            // compressed; once recycled the field is null and nothing is saved.
            try {
                synchronized (OfficialWeiChatActivity.this) {
                    if(mBitmap != null){
                        // The name is fixed, so each save overwrites the same file rather than
                        // adding a new one.
                        String fileName = "weixin_yiquan.png";
                        saveFile(mBitmap, fileName);
                        mHandler.sendEmptyMessage(save_success);
                    }
                }
            } catch (IOException e) {
                mHandler.sendEmptyMessage(save_fail);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册到view
        ViewUtils.inject(this);
        //初始化
        init();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void initView()
    {
        super.initView();
    }
    
    /**
     * 设置xml数据
     */
    @Override
    public void setData()
    {
        mCenterTextView.setText(R.string.officialweiChat);
        mRightLayout.setVisibility(View.VISIBLE);
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText("保存到相册");
        // The URL is read before setBitmaptoImageView11, and mRunnable fetches the same URL again
        // when the user saves.
        mImageUrl =getIntent().getStringExtra(mImageUrlKey);
        setBitmaptoImageView11(mImageUrl,mQrImage);
    }
    
    /*
     * 设置控件点击事件
     */
    @Override
    public void setAction()
    {
        super.setAction();
        
    }
    /**
     * 发送http请求
     */
    @Override
    public void sendHttp()
    {
        super.sendHttp();
    }
    /**
     * 错误信息返回
     */
    @Override
    public void onErr(int what)
    {
        super.onErr(what);
    }
    
    /**
     * 重写返回事件
     */
    @Override
    public void onBack()
    {
        super.onBack();
        activityAnimation(RIGHT_OUT);
    }
    
    /**
     * 释放二维码图片
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Nulling the field after recycling lets both the worker thread and mHandler detect that
        // the bitmap is gone.
        synchronized (this)
        {
            if (mBitmap != null)
            {
                mBitmap.recycle();
                mBitmap = null;
            }
        }
    }
    
    /**
     * 点击事件
     * 
     * @param view
     */
    @OnClick({
            R.id.layout_left, R.id.layout_right
    })
    public void OnClick(View view)
    {
        switch (view.getId())
        {
            case R.id.layout_left:
                onBack();
                break;
                
            case R.id.layout_right:
                // Each tap starts a new thread, so repeated taps fetch and save again, while the
                // lock keeps their file writes from overlapping.
                new Thread(mRunnable).start();
                break;
        }
    }
    
    /**
     * 保存图片到文件
     * @param bm 图片bitmap
     * @param fileName 图片名称
     * @throws IOException
     */
    private void saveFile(Bitmap bm, String fileName) throws IOException {  
        // If the folder or file cannot be created, opening the FileOutputStream throws
        // IOException, which mRunnable reports as save_fail.
        File foder = getBitmapCache();  
        if (!foder.exists()) {  
            foder.mkdirs();  
        }  
        // The file is kept in a field so mHandler can hand its Uri to the media scanner.
        mBitmapFile = new File(foder, fileName);  
        if (!mBitmapFile.exists()) {  
            mBitmapFile.createNewFile();  
        } 
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mBitmapFile));  
        try {
            // PNG is lossless, so the quality value 80 does not change the output. The finally
            // block closes the stream even when compressing or flushing throws.
            bm.compress(Bitmap.CompressFormat.PNG, 80, bos);  
            bos.flush();  
        } finally {
            bos.close();
        }
    }
}
