/*
 * Binds a signature form field to two widgets: a text view that shows the signing timestamp, or
 * the placeholder as a hint, and an image view that shows the signature. setModelData must run
 * before the first createPresenter call, because the presenter is built from modelData and then
 * cached. The presenter drives the widgets through the update callbacks, and updateSignImageView
 * relies on the presenter already existing. A touch hands off to the presenter to open signing
 * after a short delay.
 */
package com.zenrivo.easysquare.controller.signaturefieldcontroller;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.forms.SignatureField;
import com.zenrivo.easysquare.util.widget.EsqImageView;
import com.zenrivo.easysquare.util.widget.EsqTextView;

public class SignatureFieldViewGroup extends EsqFieldViewGroup<SignatureFieldView, SignatureFieldPresenter> implements SignatureFieldView {

    private SignatureField modelData;
    private EsqTextView timeStampTextView;
    private EsqImageView signImageView;
    private SignatureFieldPresenter presenter;

    public SignatureFieldViewGroup(Context context) {
        super(context);
    }

    public SignatureFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignatureFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public SignatureFieldPresenter createPresenter() {
        // The presenter is built once and then reused, so later modelData changes do not reach it.
        if (presenter == null) {
            presenter = new SignatureFieldPresenter(modelData, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement element) {
        this.modelData = (SignatureField) element;
    }

    @Override
    public void initView() {
        super.initView();
        timeStampTextView = findViewById(R.id.sign_timestamp);
        signImageView = findViewById(R.id.sign_image);
    }

    @Override
    public void updateSignImageView(Image img, String imagePath) {
        if (signImageView != null) {
            if (img != null) {
                // With a path, the presenter builds the bitmap synchronously; without one, it
                // loads the image into the view itself.
                if (imagePath != null) {
                    signImageView.setImageBitmap(presenter.getSignBitmap(img));
                } else {
                    presenter.loadImageToView(img, signImageView);
                }
            } else {
                signImageView.setImageBitmap(null);
            }
            // mutate() keeps the color filter set in updateEditableState on this view's background
            // only, so drawables sharing the same state are not tinted.
            signImageView.getBackground().mutate();
        }
    }

    @Override
    public void updateEditableState(boolean value) {
        super.updateEditableState(value);

        if (signImageView != null) {
            // SRC_ATOP tints the background with the normal font color when editable and the
            // greyed color otherwise.
            signImageView.getBackground().setColorFilter(
                    ContextCompat.getColor(getContext(), value ? R.color.colorFormElementFont : R.color.colorFormFontGreyed),
                    PorterDuff.Mode.SRC_ATOP);
        }

        if (timeStampTextView != null) {
            timeStampTextView.setEditable(value);
        }

        // The field icon stays editable and enabled whatever value is passed.
        if (fieldIcon != null) {
            fieldIcon.setEditable(true);
            fieldIcon.setEnabled(true);
        }
    }

    @Override
    public void onTouchExecuteMainTask() {

        // The 150 ms delay is posted on the main looper, so the presenter call runs on the UI
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> presenter.openSigningActivity(), 150L);
    }

    @Override
    public void updateTimeStampTextView(String dateStamp) {
        if (timeStampTextView != null) {
            timeStampTextView.setText(dateStamp);
        }
    }

    /**
     * This method gets placeholder value from the presenter and puts it onto the widget if it exists
     *
     * @param placeHolder value of the placeholder
     */
    @Override
    public void updatePlaceholderView(String placeHolder) {
        if (timeStampTextView != null) {
            timeStampTextView.setHint(placeHolder);
        }
    }
}
