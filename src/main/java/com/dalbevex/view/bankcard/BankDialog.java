/*
 * Shows a dialog of fixed content whose confirm button closes it. The activity builds one in
 * initView and shows it from the unbind entry.
 */
package com.dalbevex.view.bankcard;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dalbevex.base.BaseActivity;
import com.zenvarel.yiquan.R;

public class BankDialog extends Dialog {

    private Button mConfirmButton;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_confirm:
                    dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    public BankDialog(BaseActivity context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_bank);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is three quarters of the screen, e.g. a 1080 px screen gives (int)(810.0) =
        // 810 px, while the height wraps the content.
        params.width = (int)(context.mViewUtil.getScreenWidth() * 0.75F);
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.dialog_animation);
        mConfirmButton = (Button)findViewById(R.id.button_confirm);
        mConfirmButton.setOnClickListener(mOnClickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the first back event dismisses the dialog and consumes the key. Repeats from a held
        // key and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismiss();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
