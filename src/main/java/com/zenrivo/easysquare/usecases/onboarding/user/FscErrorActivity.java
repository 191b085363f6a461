/*
 * Shows the result of an FSC step in one of two modes, chosen by the EXTRA_ACTIVATION_RESULT
 * intent extra, and reports the user's choice to the caller through setResult. In error mode the
 * request button returns RESULT_OK, while the primary button and back return RESULT_CANCELED. In
 * success mode the page shows a checkmark and success text and hides the primary button; the
 * relabelled request button and back both return RESULT_OK.
 */
package com.zenrivo.easysquare.usecases.onboarding.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.zenrivo.easysquare.DrawerActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.util.widget.IconTextView;

public class FscErrorActivity extends DrawerActivity {
    public static final String EXTRA_ACTIVATION_RESULT = "extra_activation_result";
    public static final int FSC_RESULT_ERROR = 0;
    public static final int FSC_RESULT_SUCCESS = 1;

    MaterialButton requestBtn;
    MaterialButton cancelBtn;

    /**
     * Defaults to FSC_RESULT_ERROR when the extra is missing; any value other than
     * FSC_RESULT_ERROR takes the success path, not only FSC_RESULT_SUCCESS.
     */
    private int activityMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityMode = FSC_RESULT_ERROR;

        initContent(R.layout.activity_drawer_label_scroll, R.layout.content_fsc_error);

        // initView branches on this value, so it is read here in onCreate, before
        // updateServiceData calls initView.
        activityMode = getIntent().getIntExtra(EXTRA_ACTIVATION_RESULT, FSC_RESULT_ERROR);

        if(activityMode == FSC_RESULT_ERROR) {
            setTitle(R.string.input_fsc_error_title);
        } else {
            setTitle(R.string.confirmation_label);
        }
    }

    @Override
    protected void updateServiceData(ServiceListData sld) {
        super.updateServiceData(sld);
        initView(null);
        if(progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
        if (drawer == null) {
            super.initView(view);

            requestBtn = findViewById(R.id.btn_confirmation_error);
            // In both modes this button ends the screen with RESULT_OK and an empty intent.
            requestBtn.setOnClickListener(view1 -> {
                setResult(RESULT_OK, new Intent());
                finish();
            });

            cancelBtn = (MaterialButton) findViewById(R.id.btn_confirmation_primary);

            if(activityMode == FSC_RESULT_ERROR) {
                cancelBtn.setOnClickListener(view12 -> {
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                });
            } else {
                requestBtn.setText(R.string.general_ready);

                IconTextView icon = findViewById(R.id.icon_confirmation_status);
                icon.setIcon(ConfirmationActivity.CHECKMARK_B);

                TextView textview = findViewById(R.id.textview_confirmation_text);
                textview.setText(R.string.input_txtsuccess);

                cancelBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();

        // Back mirrors the buttons: cancelled in error mode, OK in success mode.
        if(activityMode == FSC_RESULT_ERROR) {
            setResult(RESULT_CANCELED, intent);
        } else {
            setResult(RESULT_OK, intent);
        }

        finish();
        super.onBackPressed();
    }
}
