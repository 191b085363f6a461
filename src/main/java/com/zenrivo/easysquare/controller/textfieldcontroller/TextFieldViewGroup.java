package com.zenrivo.easysquare.controller.textfieldcontroller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.controller.NumberFieldKeyboard;
import com.zenrivo.easysquare.controller.common.QRCaptureFragment;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.TextField;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.widget.FormElementEditText;
import com.zenrivo.easysquare.util.widget.IconTextView;

public class TextFieldViewGroup extends EsqFieldViewGroup<TextFieldView, TextFieldPresenter>
        implements TextFieldView, QRCaptureFragment.QRCodeListener {

    private TextField modelData;
    private IconTextView clearIcon;
    private FormElementEditText editText;
    private NumberFieldKeyboard keyboard;
    private boolean isQRScannerType;
    private TextFieldPresenter presenter;

    public TextFieldViewGroup(Context context) {
        super(context);
    }

    public TextFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public TextFieldPresenter createPresenter() {
        if (presenter == null) {
            presenter = new TextFieldPresenter(modelData, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement element) {
        this.modelData = (TextField) element;
    }

    @Override
    public void initView() {
        super.initView();

        clearIcon = findViewById(R.id.clear_icon);
        editText = findViewById(R.id.edit_txt);
        // The keyboard is looked up from the root view, not this group. Without it, none of the
        // listeners below are installed.
        keyboard = getRootView().findViewById(R.id.custom_keyboard);
        if (editText != null && keyboard != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    updateClearIconVisibility(String.valueOf(editText.getText()));
                }
            });
            // Locked fields refuse focus and play the locked animation. Losing focus commits the
            // trimmed text and detaches the custom keyboard.
            editText.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    if (isEnabled) {
                        openKeyboard();
                        presenter.updateView();
                    } else {
                        editText.clearFocus();
                        showLockedAnimation();
                    }
                } else {
                    // Set field value to model:
                    Utils.hideKeyboard(editText.getContext(), editText);
                    presenter.updateText(String.valueOf(editText.getText()).trim());
                    keyboard.setVisibility(View.GONE);
                    keyboard.setInputConnection(null);
                    keyboard.setEditText(null);
                }
            });

            if (clearIcon != null) {
                clearIcon.setOnClickListener(v -> {
                    // Clearing focus right after emptying the text runs the focus-loss branch,
                    // which commits the empty value to the model.
                    editText.setText("");
                    editText.clearFocus();
                });
            }
        }
    }

    private void openKeyboard() {
        // While the camera permission is pending, the activity forwards the permission result
        // here. The scanner then opens from onRequestPermissionsResult or onPermissionGranted, not
        // from this call.
        if (isQRScannerType) {
            // Disable global permission handling in activity because we will listen for result here
            if (context instanceof FormActivity)
                ((FormActivity) context).formViewModel.permissionListener = this;
            if (checkPermissions())
                openQRScanner(this);
        } else {
            // Phone-class input (calculator type) uses the custom keyboard
            if (editText.getInputType() == InputType.TYPE_CLASS_PHONE
                    && keyboard.getVisibility() == View.GONE) {
                keyboard.setEditText(editText);
                keyboard.setInputConnection(editText.onCreateInputConnection(new EditorInfo()));
                keyboard.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Method for initializing lines count and related properties.
     *
     * @param lineCount int that represents line count
     */
    @Override
    public void initLineCount(int lineCount) {
        // return right away if singleLine type or if text view is null
        if (editText == null || lineCount == 1) return;

        editText.setSingleLine(false);
        // setLines fixes both the minimum and the maximum, so setMaxLines then lifts the cap. For
        // example, 3 starts three lines tall and grows; Integer.MAX_VALUE starts one line tall.
        editText.setLines(lineCount == Integer.MAX_VALUE ? 1 : lineCount);
        editText.setMaxLines(Integer.MAX_VALUE);
        editText.setGravity(Gravity.TOP);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Method for initializing keyboard type and maintaining it.
     *
     * @param keyboardType specific keyboard type
     */
    @Override
    public void initKeyboardType(TextField.KeyboardType keyboardType) {
        // return right away if text view is null
        if (editText == null) return;

        // This relies on initLineCount having run: single-line fields still report a max of 1
        // line, multi-line fields report Integer.MAX_VALUE.
        boolean isMultiLine = editText.getMaxLines() != 1;
        int type = isMultiLine ? InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_MULTI_LINE : InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        switch (keyboardType) {
            case NumberPad:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | type);
                break;
            case DecimalPad:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | type);
                break;
            case NumbersAndPunctuation:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL | type);
                break;
            case EmailAddress:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | type);
                break;
            case URL:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI | type);
                break;
            case Calculator:
                // No suggestion or multi-line flags are added here. The system keyboard is
                // suppressed so openKeyboard can show the custom one, which it does only for
                // TYPE_CLASS_PHONE.
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                editText.setShowSoftInputOnFocus(false);
                break;
            case Scanner:
                if (context instanceof QRCaptureFragment.QRScannerActivity) {
                    ((QRCaptureFragment.QRScannerActivity) context).setQRCodeListener(this);
                }
                // The input type stays unchanged. Both a click and gaining focus through
                // openKeyboard lead to the scanner.
                isQRScannerType = true;
                editText.setOnClickListener(v -> openQRScanner(this));
                break;
            case Default: // TYPE_CLASS_TEXT default one - keyboard only or "Text only"
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | type);
                break;
            default:
                break;
        }
    }

    /**
     * This method gets updated Text Field value from the presenter and puts it onto Edit Text if it exists
     *
     * @param updatedValue updated value of Text Field
     */
    @Override
    public void updateTextView(String updatedValue) {
        if (editText != null) {
            editText.setText(updatedValue);
        }
    }

    @Override
    public void updateClearIconVisibility(String currentValue) {
        if (clearIcon != null && editText != null) {
            // The icon shows only for non-empty text in a focused field; currentValue must not be
            // null.
            clearIcon.setVisibility(!currentValue.isEmpty() && editText.hasFocus() ? VISIBLE : GONE);
        }
    }

    /**
     * This method gets placeholder value from the presenter and puts it onto the widget if it exists
     *
     * @param placeHolder value of the placeholder
     */
    @Override
    public void updatePlaceholderView(String placeHolder) {
        super.updatePlaceholderView(placeHolder);
        if (editText != null) {
            editText.setHint(placeHolder);
        }
    }

    @Override
    public void updateEditableState(boolean value) {
        super.updateEditableState(value);
        if (editText != null) {
            editText.setEditable(value);
            editText.setFocusable(value);
        }
    }

    @Override
    public void onTouchExecuteMainTask() {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> {
                    // Gaining focus runs the focus listener, which opens the matching keyboard or
                    // scanner.
                    if (!editText.hasFocus()) editText.requestFocus();
                }, 150L);
    }


    /**
     * Listener method to handle and resolve permissions from FormActivity
     *
     * @param requestCode  code of request(specific permission request)
     * @param permissions  every requested permission
     * @param grantResults responses about each permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            new Handler().post(() -> openQRScanner(this));
    }

    /**
     * Opens the QR scanner once the permission has been granted
     */
    @Override
    public void onPermissionGranted() {
        new Handler().post(() -> openQRScanner(this));
    }

    /**
     * Reopens the soft keyboard after a short delay
     */
    @Override
    public void onQRCancel() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager)
                    editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) return;

            // The 100 ms delay lets the scanner dialog close before the keyboard is forced back
            // up.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }, 100L);
    }

    /**
     * Method to check if any permission has not been granted yet
     *
     * @return true if ready, false if not
     */
    private boolean checkPermissions() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The context must be an Activity. Returning false makes the caller wait for the
            // permission callback.
            ActivityCompat.requestPermissions((Activity) getContext(),
                    new String[]{Manifest.permission.CAMERA}, AppConstants.CAMERA_REQUEST_CODE);
            return false;
        }
        return true;
    }

    private void openQRScanner(QRCaptureFragment.QRCodeListener qrScannerListener) {
        // getting input methods manager from edit text context to hide soft keyboard
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;

        // Reset permission handling responsibility to activity by setting view group as null as listener
        if (context instanceof FormActivity) {
            ((FormActivity) context).formViewModel.permissionListener = null;
        }

        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        QRCaptureFragment qrCaptureFragment = new QRCaptureFragment();
        qrCaptureFragment.setListener(qrScannerListener);
        // The edit text's context must be an AppCompatActivity to reach its fragment manager.
        qrCaptureFragment.show(((AppCompatActivity) editText.getContext()).getSupportFragmentManager(), qrCaptureFragment.getTag());
    }

    /**
     * @param scannedValue value from QR code
     */
    @Override
    public void onQRAccept(String scannedValue) {
        // updateText also rewrites the edit text, so any focus-loss commit afterwards sees the
        // scanned value.
        presenter.updateText(scannedValue);
        removeFocusFromAllViews();
    }
}
