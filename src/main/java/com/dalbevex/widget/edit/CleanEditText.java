/*
 * An EditText that shows a caller-supplied ImageView as a clear button while it holds text.
 * setImageView hooks the image's click, which empties the text and hides the image, and adds an
 * internal TextWatcher that shows or hides the image after each edit. setFocusListener installs an
 * internal focus listener that hides the image on focus loss and forwards the event to the
 * caller's FocusChangeListener. The image is shown only when VerificationTools.isNull does not
 * flag the trimmed text.
 */
package com.dalbevex.widget.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalbevex.tool.VerificationTools;

/**
 * EditText右侧带清除功能
 */
public class CleanEditText extends EditText {

    /**
     * Clear button set through setImageView; it stays null until then, and both listeners check it
     * before use.
     */
    private ImageView mImageview;

    private FocusChangeListener mFocusChangeListener;

    public CleanEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanEditText(Context context) {
        super(context);
    }


    public void setFocusListener(FocusChangeListener l) {
        this.mFocusChangeListener = l;
        // The internal listener, not l, goes to the view, so focus-driven icon changes only start
        // once this method is called; passing null keeps them but stops forwarding.
        super.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (mFocusChangeListener != null) {
                mFocusChangeListener.onFocusChange(v, hasFocus);
            }
            if (mImageview != null) {
                // Focus loss always hides the icon; on focus gain it follows the trimmed text, as
                // in the watcher below.
                if (!hasFocus) {
                    mImageview.setVisibility(View.GONE);
                } else if (!VerificationTools.isNull(getText().toString().trim())) {
                    mImageview.setVisibility(View.VISIBLE);
                } else {
                    mImageview.setVisibility(View.GONE);
                }
            }
        }
    };

    public interface FocusChangeListener {
        public void onFocusChange(View v, boolean hasFocus);
    }


    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }

    public void setImageView(ImageView mView) {

        this.mImageview = mView;
        if (mImageview != null) {
            mImageview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setText("") also runs afterTextChanged in mWatcher.
                    setText("");
                    mImageview.setVisibility(View.GONE);
                }
            });
        }

        super.addTextChangedListener(mWatcher);
    }

    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mImageview != null) {
                if (!VerificationTools.isNull(getText().toString().trim())) {
                    mImageview.setVisibility(View.VISIBLE);
                } else {
                    mImageview.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 隐藏ImageView
     */
    public void hideImage() {
        mImageview.setVisibility(View.GONE);
    }
}
