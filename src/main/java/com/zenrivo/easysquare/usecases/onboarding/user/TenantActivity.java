/*
 * Shows the consent screen for data transmission, keeping the consent flag in TenantViewModel
 * rather than in the checkbox. The continue button is enabled only while that flag is true. A
 * boolean resource can hide the checkbox and set the flag automatically. On continue, the
 * "fsc_stt" boolean extra decides whether the user goes to the FSC request screen or the FSC input
 * screen.
 */
package com.zenrivo.easysquare.usecases.onboarding.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.zenrivo.easysquare.AuthenticatedBaseActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.usecases.onboarding.viewmodel.TenantViewModel;

/**
 * Tenant activity which allows the user to agree to the data transmission.
 * If the "show_checkBox_tenant_datatransmission" bool resource is false, the
 * checkbox is hidden and the data transmission is agreed to automatically.
 */
public class TenantActivity extends AuthenticatedBaseActivity {
    // UI objects
    private MaterialCheckBox dataTransmissionCheck;
    private MaterialButton continueBtn;

    private TenantViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.activity_drawer_label_scroll, R.layout.content_tenant);
        setTitle(R.string.tenant_label);

        viewModel = ViewModelProviders.of(this).get(TenantViewModel.class);

        // This does nothing unless both the checkbox and the button have already been looked up,
        // since initView is where they are found.
        updateClickableEnabledState();
    }

    @Override
    protected void updateServiceData(ServiceListData sld) {
        // The parent handles the service data first; the views are then set up and the progress
        // bar is hidden.
        super.updateServiceData(sld);

        initView(null);

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
        // A non-null drawer makes this return before any lookup or consent logic runs.
        if (drawer != null)
            return;

        super.initView(view);

        dataTransmissionCheck = findViewById(R.id.check_tenant_datatransmission);
        continueBtn = findViewById(R.id.btn_tenant_secondary);

        boolean showCheckBoxTenantDataTransmission = getResources().getBoolean(R.bool.show_checkBox_tenant_datatransmission);

        if (!showCheckBoxTenantDataTransmission) {
            dataTransmissionCheck.setVisibility(View.GONE);
            // With the checkbox hidden, consent is set to true so the button below becomes enabled
            // without any user action.
            viewModel.setDataTransmission(true);
        }

        updateClickableEnabledState();
    }

    private void updateClickableEnabledState() {
        // Both views must be present; the button state is read from the view model flag, not from
        // the checkbox.
        if (dataTransmissionCheck != null && continueBtn != null)
            continueBtn.setEnabled(viewModel.isDataTransmission());
    }

    public void checkClicked(View view) {
        if (viewModel != null) {
            // Copies the checkbox state into the view model, which is the value
            // updateClickableEnabledState reads.
            viewModel.setDataTransmission(dataTransmissionCheck.isChecked());
        }
        updateClickableEnabledState();
    }

    public void continueClicked(View view) {
        // Defaults to false, so a missing extra sends the user to the FSC input screen.
        if (getIntent().getBooleanExtra("fsc_stt", false)) {
            Intent intent = IntentUtils.getRequestFSCActivityIntent(null);
            startActivityForwardAnimation(intent);
        } else {
            Intent intent = IntentUtils.getInputFSCActivityIntent();
            startActivityForwardAnimation(intent);
        }
    }

    public void cancelClicked(View view) {
        onBackPressed();
    }
}
