/*
 * Android view for a numeric form field. It uses a custom keyboard found in the root view in place
 * of the system keyboard, or a QR scanner dialog when the keyboard type is Scanner. Gaining focus
 * opens the keyboard or scanner; if the field is not enabled, it drops focus and plays a locked
 * animation instead. Losing focus hands the typed text to the presenter, which parses and stores
 * it, and hides the keyboard. An input filter limits inserted characters, a text watcher keeps the
 * clear icon in sync, and camera permission is checked before the scanner opens.
 */
package com.zenrivo.easysquare.controller.numberfieldcontroller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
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
import com.zenrivo.easysquare.data.forms.NumberField;
import com.zenrivo.easysquare.data.forms.TextField;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.util.widget.FormElementEditText;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberFieldViewGroup extends EsqFieldViewGroup<NumberFieldView, NumberFieldPresenter> implements NumberFieldView, QRCaptureFragment.QRCodeListener {
    private NumberField modelData;
    private FormElementEditText editText;
    private NumberFieldPresenter presenter;
    private IconTextView clearIcon;

    // custom number keyboard found in the root view
    NumberFieldKeyboard keyboard;
    /**
     * Set only by initKeyboardType for the Scanner type; openKeyboard uses it to choose between
     * the scanner and the custom keyboard.
     */
    private boolean isQRScannerTextField;


    public NumberFieldViewGroup(Context context) {
        super(context);
    }

    public NumberFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public NumberFieldPresenter createPresenter() {
        if (presenter == null) {
            presenter = new NumberFieldPresenter(modelData, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement data) {
        this.modelData = (NumberField) data;
    }

    @Override
    public void initView() {
        super.initView();
        clearIcon = findViewById(R.id.clear_icon);
        editText = findViewById(R.id.edit_txt);
        // The keyboard is looked up in the root view, not in this group. If it or the edit text is
        // missing, no watcher, filter or focus listener is installed.
        keyboard = getRootView().findViewById(R.id.custom_keyboard);


        if (editText != null && keyboard != null) {
            // clear icon
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the edit text's current value rather than the Editable argument.
                    updateClearIconVisibility(String.valueOf(editText.getText()));
                }
            });

      editText.setFilters(new InputFilter[] {
              (source, start, end, dest, dstart, dend) ->
              {
      // When the inserted text ends with the suffix, the suffix characters are not checked. With a
      // 3-character suffix, inserting "12 kg" checks only "12". One disallowed character rejects
      // the whole insertion ("" return), while null keeps it as typed.
      int checkedLength = source.toString().endsWith(modelData.getSuffix()) ? source.length() - modelData.getSuffix().length() : source.length();
      for (int index = 0; index < checkedLength; ++index) {
          DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.getDefault());
          // The allowed set follows the default locale's separators. In a locale whose decimal
          // separator is ',' and grouping separator is '.', "1.234,5" passes, while a letter
          // anywhere in the checked part rejects the insertion.
          String allowedCharacters = "0123456789+-*/() " + symbols.getDecimalSeparator() + symbols.getGroupingSeparator();
      String currentChar = "" + source.charAt(index);
      if (!allowedCharacters.contains(currentChar))
              return "";
          }
          return null;
      }
        });


            editText.setOnFocusChangeListener((v, focused) -> {
                // when the edit text gains focus, the keyboard or the QR scanner is opened
                if (focused) {
                    // isEnabled comes from the base class; a disabled field never keeps focus.
                    if(isEnabled) {
                        keyboard.setVisibility(View.GONE);
                        keyboard.setInputConnection(null);
                        // The keyboard is hidden and unbound first, because showCustomKeyboard
                        // acts only when it is GONE. This lets it rebind to this field even if
                        // another field had it open.
                        keyboard.setEditText(null);
                        openKeyboard();
                        // updateTextView picks the text by focus, so refreshing now swaps the
                        // display form for the editable form.
                        presenter.updateView();
                    } else {
                        editText.clearFocus();
                        showLockedAnimation();
                    }

                } else {
                    // Leaving the field commits the text. The presenter parses it, reports a
                    // change to the edit session if the number differs, and shows the out-of-focus
                    // form.
                    presenter.updateNumber(String.valueOf(editText.getText()));
                    keyboard.setVisibility(View.GONE);
                }
            });
            if (clearIcon != null) {
                clearIcon.setOnClickListener((v) -> {
                    editText.setText("");
                    // If the field had focus, clearing it runs the focus-loss path, so the empty
                    // text stores a null number.
                    editText.clearFocus();
                });
            }
        }

    }

    private void openKeyboard() {
        if(isQRScannerTextField) {
            // Registers this view so a later permission grant can open the scanner; openQRScanner
            // clears the registration again.
            if (context instanceof FormActivity){
                ((FormActivity)context).formViewModel.permissionListener = this;
            }

            // Without permission a request is made and nothing opens yet; the grant callbacks
            // below open the scanner later.
            if (checkPermissions()) {
                openQRScanner(this);
            }
        } else {
            showCustomKeyboard();
        }
    }

    private void showCustomKeyboard() {
        // prevent showing up the custom keyboard again when an edit text gains focus while the keyboard is still open
        if (keyboard.getVisibility() == View.GONE) {
            keyboard.setEditText(editText);
            // disable the default keyboard above the custom keyboard (hide it when it shows)
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The system keyboard is hidden here, and initKeyboardType also stops it from
            // appearing on focus.
            imm.hideSoftInputFromWindow(editText.getRootView().getWindowToken(), 0);
            EditorInfo editInfo = new EditorInfo();
            InputConnection ic = editText.onCreateInputConnection(editInfo);
            // The custom keyboard writes through the edit text's own input connection, so its key
            // presses arrive as if typed.
            keyboard.setInputConnection(ic);
            keyboard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initKeyboardType(TextField.KeyboardType keyboardType) {
        if (editText != null) {
            // Scanner fields register with the scanner activity and open the scanner on tap. Every
            // other type gets phone input.
            if(keyboardType.equals(TextField.KeyboardType.Scanner)) {
                if(context instanceof QRCaptureFragment.QRScannerActivity) {
                    ((QRCaptureFragment.QRScannerActivity)context).setQRCodeListener(this);
                }
                isQRScannerTextField = true;
                editText.setOnClickListener((v) -> {openQRScanner(this);});
            } else {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            editText.setShowSoftInputOnFocus(false);
        }
    }

    @Override public void updateTextView(String numberInFocus, String numberOutOfFocus) {
        if(editText != null) {
            // A focused field shows the editable number string; otherwise the concatenated display
            // form is shown.
            editText.setText(editText.hasFocus() ? numberInFocus : numberOutOfFocus);
        }
    }

    @Override public void updateClearIconVisibility(String editTextValue) {
        if (clearIcon != null && editText != null) {
            // Shown only while the text is non-empty and the field has focus.
            clearIcon.setVisibility(!editTextValue.isEmpty() && editText.hasFocus() ? VISIBLE : GONE);
        }
    }

    @Override public void updatePlaceholderView(String placeholderString) {
        super.updatePlaceholderView(placeholderString);
        if (editText != null) {
            editText.setHint(placeholderString);
        }
    }

    @Override public void updateEditableState(boolean isEnabled) {
        super.updateEditableState(isEnabled);
        if (editText != null) {
            editText.setEditable(isEnabled);
        }
    }

    @Override
    public void onTouchExecuteMainTask() {
        //pass an empty function. We dont need to perfom any action when this view is clicked
    }

    private boolean checkPermissions() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request result goes to the activity under this request code; the method returns
            // false until permission is granted.
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, AppConstants.CAMERA_REQUEST_CODE);
            return false;
        } else {
            return true;
        }
    }

    @Override public void onQRCancel() {
        // A cancelled scan falls back to the custom keyboard after a 100 ms delay on the main
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(this::showCustomKeyboard, 100);
    }

    private void openQRScanner(QRCaptureFragment.QRCodeListener listener) {
        if(context instanceof FormActivity){
            ((FormActivity)context).formViewModel.permissionListener = null;
        }

        QRCaptureFragment dialog = new QRCaptureFragment();
        dialog.setListener(listener);
        // The edit text's context must be an AppCompatActivity for this cast to work.
        dialog.show(((AppCompatActivity) editText.getContext()).getSupportFragmentManager(), dialog.getTag());
    }

    @Override public void onQRAccept(String text) {
        // Scanned text goes through the same parse-and-report path as typed text before focus is
        // removed from all views.
        presenter.updateNumber(text);
        removeFocusFromAllViews();
    }

    @Override
    public void onPermissionGranted() {
        new Handler().post(() -> openQRScanner(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, matching the single camera permission asked for in
        // checkPermissions.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new Handler().post(() -> openQRScanner(this));
        }
    }
}
