/*
 * Shows an update prompt for a MoreResBean.Version in a dialog and passes the user's choice to an
 * UpdateDialogListener. The constructor fills in the version name and content, and stores the
 * update type from AppTools.getUpdateType in updateCode. The click handler later reads updateCode
 * and mListener. Until setUpdateDialogListener is called, neither button does anything and the
 * dialog stays open. A first Back press is consumed with a toast.
 */
package com.dalbevex.view.index.account.more.update;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.response.more.MoreResBean;
import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.ToastTools;
import com.zenvarel.yiquan.R;

/**
 * 版本更新对话框
 */
public class UpdateDialog extends Dialog {

    private TextView mNameText, mContentText; //版本更新信息
    private Button mTemporarilyNotButton, mUpdateButton; //暂时不更新、立即更新
    private BaseActivity mContext;
    private MoreResBean.Version mVersion;

    public UpdateDialog(BaseActivity context, MoreResBean.Version version) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_update);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is 75% of the screen width, truncated to whole pixels, so a 1080 px wide
        // screen gives 810 px.
        p.width = (int) (context.mViewUtil.getScreenWidth() * 0.75f);
        dialogWindow.setAttributes(p);
        dialogWindow.setWindowAnimations(R.style.dialog_animation);

        mContext = context;
        mVersion = version;
        mNameText = (TextView) findViewById(R.id.version_name);
        mContentText = (TextView) findViewById(R.id.text_content);
        mTemporarilyNotButton = (Button) findViewById(R.id.button_temporarilyno);
        mUpdateButton = (Button) findViewById(R.id.button_update);
        mTemporarilyNotButton.setOnClickListener(mOnClickListener);
        mUpdateButton.setOnClickListener(mOnClickListener);
        // Together with the Back handling below, this keeps a stray tap from closing the prompt,
        // so the buttons are the intended way out.
        setCanceledOnTouchOutside(false); //设置点击Dialog之外不可消失

        if (mVersion != null) { //初始化版本信息
            mNameText.setText("发现" + mVersion.versionNo + "新版本"); //版本名
            mContentText.setText("更新内容" + "\n" + mVersion.content); //更新内容
            // If version is null, updateCode stays 0 and both text views keep their layout text.
            updateCode = AppTools.getUpdateType(mVersion, mContext); //获取更新类型
        }
    }

    /** 点击监听器 */
    private android.view.View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_temporarilyno:
                    if (mListener != null) {
                        // With 1 the user postpones, with 2 the app is told to exit, and any other
                        // value, including 0 when there was no version, only closes the dialog.
                        switch (updateCode) {
                            case 1: //建议更新
                                if (mListener != null)
                                    mListener.cancleDialog(); //取消更新
                                break;
                            case 2: //强制更新
                                if (mListener != null)
                                    mListener.killProject(); //关闭退出
                                break;
                            default:
                                break;
                        }
                        // Dismissal runs after the callback in all three cases.
                        dismiss(); //取消Dialog
                    }
                    break;
                case R.id.button_update:
                    // Without a listener, a tap here is ignored and the dialog remains shown.
                    if (mListener != null) {
                        mListener.startDownload(); //开始下载
                        dismiss();
                    }
                    break;
            }
        }
    };

    /** 回调监听器 */
    private UpdateDialogListener mListener = null;

    /**
     * A later call replaces the earlier listener, and passing null turns both buttons off again.
     */
    public void setUpdateDialogListener(UpdateDialogListener listener) {
        mListener = listener;
    }

    /** 回调监听器接口 */
    public interface UpdateDialogListener {

        /** 开始更新 */
        void startDownload();

        /** 关闭退出 */
        void killProject();

        /** 取消更新 */
        void cancleDialog();
    }

    /** 更新升级类型 */
    private int updateCode;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first Back press is consumed here. Repeated events from a held key go to the
        // default Dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { //Back
            ToastTools.showShort(mContext, "正在下载中，请勿关闭APP导致更新失败");
            result = true;
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }
}
