/*
 * Runs the screen that asks the server to send a new FSC, with a view model built from the
 * "fsc_xcs" intent string. The layout is data-bound to that view model, and the activity reacts
 * only through LiveData observers. Once the view model reports that it is initialised, the
 * progress bar is hidden, the content is shown and the primary button is wired to send the
 * request. The request's outcome arrives on one of four LiveData fields: started, success, error
 * response or failure. Success opens a confirmation screen and closes this one, while errors are
 * shown in a dialog.
 */
package com.zenrivo.easysquare.usecases.onboarding.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.zenrivo.easysquare.AuthenticatedBaseActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.databinding.ContentRequestFscBinding;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.usecases.onboarding.viewmodel.RequestFSCViewModel;
import com.zenrivo.easysquare.viewmodel.RequestFSCViewModelFactory;

/**
 * Request FSC activity, with a button to request a new FSC.
 */
public class RequestFSCActivity extends AuthenticatedBaseActivity {

    private RequestFSCViewModel viewModel;
    private ContentRequestFscBinding binding;
    private MaterialButton continueBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.request_label);

        String fscXcsString = getIntent().getStringExtra("fsc_xcs");
        // The factory is needed so that the intent string reaches the view model's constructor.
        // ViewModelProviders hands back the same instance for this activity across configuration
        // changes.
        viewModel = ViewModelProviders.of(this, new RequestFSCViewModelFactory(getApplication(), fscXcsString)).get(RequestFSCViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.content_request_fsc);
        binding.textviewRemark.setText(getString(R.string.request_txttopnote, getString(R.string.general_brandname)));

        // Without a lifecycle owner, LiveData expressions in the bound layout would not refresh.
        // initContentBinding then places the bound root inside the drawer scroll layout.
        binding.setLifecycleOwner(this);
        binding.setRequestFSCViewModel(viewModel);
        initContentBinding(R.layout.activity_drawer_label_scroll, binding.getRoot());

        addObservers();
    }

    @Override
    protected void updateServiceData(ServiceListData result) {
        // Content is revealed here only if isInit already holds a value; otherwise the isInit
        // observer does it when the value arrives. Either path ends in initView.
        if (viewModel.isInit.getValue() != null) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (dynamicContent != null) {
                dynamicContent.setVisibility(View.VISIBLE);
            }
            initView(null);
        }
    }

    @Override
    protected void initView(View view) {
        // Returns early when drawer is already non-null, so a second call from the other path does
        // not look up the button again.
        if (drawer != null)
            return;
        continueBtn = findViewById(R.id.btn_request_primary);
        // The click only hands off to the view model; its result comes back through the observers
        // registered in addObservers.
        continueBtn.setOnClickListener(view1 -> viewModel.sendFSCRequest());
        super.initView(view);
    }

    private void addObservers() {
        viewModel.isInit.observe(this, isInit -> {
            progressBar.setVisibility(View.GONE);
            if (dynamicContent != null) {
                dynamicContent.setVisibility(View.VISIBLE);
            }
            initView(null);
        });
        viewModel.fscReqSuccess.observe(this, isSuccess -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            // The "mail" confirmation replaces this screen, and finish() keeps back navigation
            // from returning to the request form.
            Intent confIntent = IntentUtils.getConfirmationActivityIntent(getString(R.string.confirmation_txtfsctitle), getString(R.string.confirmation_txtfsctext), "mail");
            startActivityForwardAnimation(confIntent);
            finish();
        });
        viewModel.fscReqErrorResponse.observe(this, response -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            // Prefers the server's message from the converted error body; if that is null it falls
            // back to the HTTP code, e.g. a 500 gives "Could not request code because of error =
            // 500".
            AuthenticationResponse errorResponse = mainViewModel.getAccountManager().convertErrorBodyToAuthenticateResponse(response.errorBody());
            showBasicDialog(null, errorResponse.getMessageText() != null ? errorResponse.getMessageText() : "Could not request code because of error = " + response.code());
        });
        viewModel.fscReqFailure.observe(this, result -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            showBasicDialog(null, result);
        });
        // The progress bar is shown on start and hidden again by whichever outcome observer fires.
        viewModel.fscReqStarted.observe(this, aBoolean -> {
            progressBar.setVisibility(View.VISIBLE);
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the request observers from this owner before the activity goes away.
        viewModel.fscReqErrorResponse.removeObservers(this);
        viewModel.fscReqFailure.removeObservers(this);
        viewModel.fscReqStarted.removeObservers(this);
        viewModel.fscReqSuccess.removeObservers(this);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
