/*
 * On-screen keypad for number fields: it inflates its button layout, routes every button click to
 * onClick and writes text through an InputConnection set from outside. Clicks are dropped while no
 * connection is set. Space, delete and enter get their own handling, and every other button
 * commits the string mapped to its view id in keyValues. setInputConnection never swaps one
 * connection for another; the current one must first be cleared with null.
 */
package com.zenrivo.easysquare.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.FormElementEditText;

/**
 * Keyboard used for FormElementEditText
 */
public class NumberFieldKeyboard extends ConstraintLayout implements View.OnClickListener {

    Button button1;
    Button button2;
    Button button3;
    Button button4;
    Button button5;
    Button button6;
    Button button7;
    Button button8;
    Button button9;
    Button button0;
    Button buttonSpace;
    Button buttonDecimalSeparator;
    Button buttonPlus;
    Button buttonMinus;
    Button buttonMultiply;
    Button buttonDivide;
    Button buttonLeftBracket;
    Button buttonRightBracket;
    Button buttonDelete;
    Button buttonEnter;

    /**
     * Maps each button's view id to the text that key commits; filled in init from string
     * resources.
     */
    private SparseArray<String> keyValues = new SparseArray<>();


    /**
     * Target for all key input; set and cleared only through setInputConnection.
     */
    private InputConnection inputConnection;

    /**
     * Field linked to this keyboard; only stored and returned here, since text goes through
     * inputConnection.
     */
    private FormElementEditText editText;

    /**
     * The one- and two-argument constructors chain to this one, so init runs once on every
     * construction path.
     */
    public NumberFieldKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NumberFieldKeyboard(Context context) {
        this(context, null);
    }

    public NumberFieldKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.numberfield_keyboard, this, true);

        // Buttons are looked up inside layout_keyboard_buttons, and each one uses this keyboard as
        // its click listener.
        ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.layout_keyboard_buttons);

        button1 = layout.findViewById(R.id.button_1);
        button1.setOnClickListener(this);
        button2 = layout.findViewById(R.id.button_2);
        button2.setOnClickListener(this);
        button3 = layout.findViewById(R.id.button_3);
        button3.setOnClickListener(this);
        button4 = layout.findViewById(R.id.button_4);
        button4.setOnClickListener(this);
        button5 = layout.findViewById(R.id.button_5);
        button5.setOnClickListener(this);
        button6 = layout.findViewById(R.id.button_6);
        button6.setOnClickListener(this);
        button7 = layout.findViewById(R.id.button_7);
        button7.setOnClickListener(this);
        button8 = layout.findViewById(R.id.button_8);
        button8.setOnClickListener(this);
        button9 = layout.findViewById(R.id.button_9);
        button9.setOnClickListener(this);
        button0 = layout.findViewById(R.id.button_0);
        button0.setOnClickListener(this);
        buttonSpace = layout.findViewById(R.id.button_space);
        buttonSpace.setOnClickListener(this);
        buttonDecimalSeparator = layout.findViewById(R.id.button_decimal_separator);
        buttonDecimalSeparator.setOnClickListener(this);
        buttonPlus = layout.findViewById(R.id.button_plus);
        buttonPlus.setOnClickListener(this);
        buttonMinus = layout.findViewById(R.id.button_minus);
        buttonMinus.setOnClickListener(this);
        buttonMultiply = layout.findViewById(R.id.button_multiply);
        buttonMultiply.setOnClickListener(this);
        buttonDivide = layout.findViewById(R.id.button_divide);
        buttonDivide.setOnClickListener(this);
        buttonLeftBracket = layout.findViewById(R.id.button_left_bracket);
        buttonLeftBracket.setOnClickListener(this);
        buttonRightBracket = layout.findViewById(R.id.button_right_bracket);
        buttonRightBracket.setOnClickListener(this);
        buttonDelete = layout.findViewById(R.id.button_delete);
        buttonDelete.setOnClickListener(this);
        buttonEnter = layout.findViewById(R.id.button_enter);
        buttonEnter.setOnClickListener(this);

        // The text each key commits comes from string resources and is looked up by the clicked
        // view's id in onClick.
        keyValues.put(R.id.button_1, context.getResources().getString(R.string.key_1));
        keyValues.put(R.id.button_2, context.getResources().getString(R.string.key_2));
        keyValues.put(R.id.button_3, context.getResources().getString(R.string.key_3));
        keyValues.put(R.id.button_4, context.getResources().getString(R.string.key_4));
        keyValues.put(R.id.button_5, context.getResources().getString(R.string.key_5));
        keyValues.put(R.id.button_6, context.getResources().getString(R.string.key_6));
        keyValues.put(R.id.button_7, context.getResources().getString(R.string.key_7));
        keyValues.put(R.id.button_8, context.getResources().getString(R.string.key_8));
        keyValues.put(R.id.button_9, context.getResources().getString(R.string.key_9));
        keyValues.put(R.id.button_0, context.getResources().getString(R.string.key_0));
        keyValues.put(R.id.button_space, context.getResources().getString(R.string.key_space));
        keyValues.put(R.id.button_decimal_separator, context.getResources().getString(R.string.key_decimal_separator));
        keyValues.put(R.id.button_plus, context.getResources().getString(R.string.key_plus));
        keyValues.put(R.id.button_minus, context.getResources().getString(R.string.key_minus));
        keyValues.put(R.id.button_multiply, context.getResources().getString(R.string.key_multiply));
        keyValues.put(R.id.button_divide, context.getResources().getString(R.string.key_divide));
        keyValues.put(R.id.button_left_bracket, context.getResources().getString(R.string.key_left_bracket));
        keyValues.put(R.id.button_right_bracket, context.getResources().getString(R.string.key_right_bracket));
        keyValues.put(R.id.button_delete, context.getResources().getString(R.string.key_delete));
        keyValues.put(R.id.button_enter, context.getResources().getString(R.string.key_enter));
    }

    @Override
    public void onClick(View v) {

        // Without a connection there is no target field, so the click is ignored.
        if (inputConnection == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.button_space:
                // A newCursorPosition of 1 puts the cursor right after the inserted text.
                inputConnection.commitText(" ", 1);
                break;
            case R.id.button_delete: {
                // With no selection one character before the cursor is deleted; with a selection,
                // committing an empty string replaces it, so a selected "12" goes in one press.
                CharSequence selectedText = inputConnection.getSelectedText(0);
                if (TextUtils.isEmpty(selectedText)) {
                    inputConnection.deleteSurroundingText(1, 0);
                } else {
                    inputConnection.commitText("", 1);
                }
                break;
            }
            case R.id.button_enter:
                // Enter inserts nothing; it sends the DONE editor action to the field.
                inputConnection.performEditorAction(EditorInfo.IME_ACTION_DONE);
                break;

            default:
                // Digits, separator, operators and brackets commit the string stored for their id.
                String value = keyValues.get(v.getId());
                inputConnection.commitText(value, 1);
        }
    }

    /**
     * sets InputConnection, which is used for entering value into editText
     * @param inputConnection - InputConnection for EditText
     */
    public void setInputConnection(InputConnection inputConnection) {

        // A connection is stored only when none is held or when null is passed. For example, after
        // field A sets its connection, field B's call is ignored until A clears it with null.
        if( this.inputConnection==null || inputConnection==null ){
            this.inputConnection = inputConnection;
        }
    }

    /**
     * editText, which is associated with current keyboard
     * @param editText
     */
    public void setEditText(FormElementEditText editText) {
        this.editText = editText;
    }

    public FormElementEditText getEditText(){
        return this.editText;
    }
}
