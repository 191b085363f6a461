/*
 * Registers a new user by email address. The user types an email and ticks the privacy, terms and,
 * where offered, electronic-delivery marks; the register button then posts the email to the
 * register endpoint. The email and the tick flags live in RegistrationViewModel. The text watcher
 * and checkClicked write into it, and updateClickableEnabledState derives the icons and the
 * register button's enabled state from it. initView runs once service data arrives and hides each
 * consent row that has no URL in the service list head. changeStates locks the form during
 * navigation or a request and recomputes the register button when unlocking.
 */
package com.zenrivo.easysquare.usecases.onboarding.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrivo.easysquare.DrawerActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.usecases.onboarding.viewmodel.RegistrationViewModel;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.net.UnknownHostException;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends DrawerActivity {

    //<editor-fold desc="PRIVATE VARIABLES">
    private TextInputLayout emailInputLayout;
    private TextInputEditText emailInput;

    private IconTextView privacyCheck;
    private IconTextView deliveryCheck;
    private IconTextView electronicDeliveryCheck;

    private MaterialButton privacyBtn;
    private MaterialButton deliveryBtn;
    private MaterialButton electronicDeliveryBtn;
    private MaterialButton registerBtn;

    private RegistrationViewModel viewModel;
    //</editor-fold>

    //<editor-fold desc="Base Activity Lifecycle">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.activity_drawer_label_scroll, R.layout.content_registration);
        setTitle(R.string.registration_label);
        // Keeping the email and tick flags in the ViewModel preserves them across configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
        // Returns early while the widgets are still unbound.
        updateClickableEnabledState();
    }



    @Override
    protected void updateServiceData(ServiceListData sld) {
        super.updateServiceData(sld);
        // Binding waits for service data because consent visibility depends on the service list
        // head.
        initView(null);
        if (progressBar != null){
            progressBar.setVisibility(View.GONE);
        }
    }

    private void updateClickableEnabledState(){
        // electronicDeliveryCheck is used below but is not part of this guard.
        if(privacyCheck == null || deliveryCheck == null || registerBtn == null || emailInput == null){
            return;
        }

        if (viewModel != null) {
            // Each tick icon shows "checkmark-b" when its flag is set and "no-selection"
            // otherwise.
            deliveryCheck.setIcon(viewModel.isDelivery() ? "checkmark-b" : "no-selection");
            privacyCheck.setIcon(viewModel.isPrivacy() ? "checkmark-b" : "no-selection");
            electronicDeliveryCheck.setIcon(viewModel.isElectronicDelivery() ? "checkmark-b" : "no-selection");
        }

        // A consent is required only while its check is visible, and the email must be non-empty.
        // For example, with a privacy URL but no terms URL, only the privacy tick and an email are
        // needed.
        final boolean enabled =
                (privacyCheck.getVisibility() != View.VISIBLE || viewModel.isPrivacy()) &&
                (deliveryCheck.getVisibility() != View.VISIBLE || viewModel.isDelivery()) &&
                (electronicDeliveryCheck.getVisibility() != View.VISIBLE || viewModel.isElectronicDelivery()) &&
                viewModel.getEmail() != null && !viewModel.getEmail().isEmpty();

        registerBtn.setEnabled(enabled);
    }

    @Override
    protected void initView(View view) {
        // Binding is skipped once drawer is set, so a repeated service data update does not attach
        // the email watcher again.
        if(drawer != null){
            return;
        }

        super.initView(view);

        emailInputLayout = findViewById(R.id.textinputlayout_registration_email);
        emailInput = findViewById(R.id.textinputedittext_registration_email);

        privacyCheck = findViewById(R.id.check_registration_privacy);
        deliveryCheck = findViewById(R.id.check_registration_delivery);
        electronicDeliveryCheck = findViewById(R.id.check_registration_deliveryelectronic);

        privacyBtn = findViewById(R.id.btn_registration_privacy);
        deliveryBtn = findViewById(R.id.btn_registration_delivery);
        electronicDeliveryBtn = findViewById(R.id.btn_registration_deliveryelectronic);

        registerBtn = findViewById(R.id.btn_registration_primary);

        com.zenrivo.easysquare.data.service.ServiceListHead headData = drawerViewModel.getServiceListHead();

        // Visibility is applied only when the head data and all six consent widgets exist;
        // otherwise the layout defaults stay.
        if (headData != null && privacyBtn != null && deliveryBtn != null && privacyCheck != null && deliveryCheck != null
            && electronicDeliveryBtn != null && electronicDeliveryCheck != null){
            // Each consent button and its check are shown only when the matching URL exists.
            privacyBtn.setVisibility(headData.getPrivacyUrl() != null ? View.VISIBLE : View.GONE);
            privacyCheck.setVisibility(headData.getPrivacyUrl() != null ? View.VISIBLE : View.GONE);

            deliveryBtn.setVisibility(headData.getTermsUrl() != null ? View.VISIBLE : View.GONE);
            deliveryCheck.setVisibility(headData.getTermsUrl() != null ? View.VISIBLE : View.GONE);

            // electronic delivery is only offered together with the terms
            boolean showElectronicDelivery = getResources().getBoolean(R.bool.show_electronic_delivery);
            // It also needs the show_electronic_delivery resource flag.
            electronicDeliveryBtn.setVisibility(showElectronicDelivery && headData.getTermsUrl() != null ? View.VISIBLE : View.GONE);
            electronicDeliveryCheck.setVisibility(showElectronicDelivery && headData.getTermsUrl() != null ? View.VISIBLE : View.GONE);
        }

        if(emailInput != null){
            emailInput.addTextChangedListener(textListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlocks the form when the user returns from a link or the confirmation screen, which
        // also recomputes the register button.
        changeStates(true);
    }
    //</editor-fold>

    private TextWatcher textListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // can be empty
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // can be empty
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The email is written to the ViewModel on every edit, so the register button tracks
            // the text as it changes.
            viewModel.setEmail(s.toString());
            updateClickableEnabledState();
        }
    };

    //<editor-fold desc="Clicks">

    public void privacyClicked(View view) {
        // Locks the form while the link opens; onResume unlocks it. If there is no head data or no
        // URL, the form stays locked until then.
        changeStates(false);
        if(drawerViewModel.getServiceListHead() != null && drawerViewModel.getServiceListHead().getPrivacyUrl() != null){
            // Opens the navigation intent built from the URL; if none can be built, a warning
            // confirmation is shown instead.
            Intent intent = ESQLinkUtil.getNavigationIntent(drawerViewModel.getServiceListHead().getPrivacyUrl(), null);
            if (intent != null){
                startActivityForwardAnimation(intent);
            } else {
                startActivity(IntentUtils.getConfirmationActivityIntent("", "", "warning"));
            }
        }
    }

    public void deliveryClicked(View view) {
        changeStates(false);
        if(drawerViewModel.getServiceListHead() != null && drawerViewModel.getServiceListHead().getTermsUrl() != null){
            Intent intent = ESQLinkUtil.getNavigationIntent(drawerViewModel.getServiceListHead().getTermsUrl(), null);
            if (intent != null){
                startActivityForwardAnimation(intent);
            } else {
                startActivity(IntentUtils.getConfirmationActivityIntent("", "", "warning"));
            }
        }
    }

    public void registerClicked(View view) {
        // Locks the form for the request; the error paths unlock it.
        changeStates(false);
        final String email = viewModel.getEmail();
        // With an empty email nothing is sent and the form stays locked until the next resume.
        if (!email.isEmpty()){
            String url = APIConstants.currentEasysquareServerUrl() + APIConstants.REGISTER_PATH_SEGMENT;
            EasySquareCall call = new EasySquareCallBuilder()
                    .addFcmToken()
                    .build();

            // The body carries only the username parameter set to the email; the FCM token goes in
            // the call's query parameters and headers.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put(APIConstants.Parameter.USERNAME.toString(), email);
            String body = Utils.getBodyStringFromMap(map);

            RestClient.getInstance().getApi().authenticate(
                    url, call.getParameters(), Utils.createRequestBody(body), call.headerFields()).enqueue(new Callback<AuthenticationResponse>() {
                @Override
                public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
                    if(response.code() == 200){
                        startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(getString(R.string.confirmation_txttitle), getString(R.string.confirmation_txttext), "paperplane"));
                        finish();
                    } else {
                        // Any non-200 status puts an error, formatted with the email, on the email
                        // field and unlocks the form so the user can correct it.
                        emailInputLayout.setError(String.format(getResources().getString(R.string.registration_error), email));
                        changeStates(true);
                    }
                }

                @Override
                public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
                    if(mainViewModel.hasConnectivity()){
                        boolean unknownHost = t instanceof UnknownHostException;
                    }
                    // Every transport failure shows the same connection-error confirmation and
                    // unlocks the form.
                    startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(null, getString(R.string.confirmation_errorconnection), "warning"));
                    changeStates(true);
                }
            });
        }
    }
    //</editor-fold>

    //<editor-fold desc="Helpers">
    private void changeStates(boolean isEnabled){
        // Guard against widgets that are not yet bound.
        if(privacyCheck == null || deliveryCheck == null || deliveryBtn == null || registerBtn == null ||
           privacyBtn == null || emailInput == null){
            return;
        }

        deliveryBtn.setEnabled(isEnabled);
        registerBtn.setEnabled(isEnabled);
        privacyBtn.setEnabled(isEnabled);
        privacyCheck.setEnabled(isEnabled);
        deliveryCheck.setEnabled(isEnabled);
        electronicDeliveryCheck.setEnabled(isEnabled);
        electronicDeliveryBtn.setEnabled(isEnabled);
        emailInput.setEnabled(isEnabled);

        // Locking leaves every control disabled. Unlocking recomputes the register button right
        // away, so it ends up enabled only when the consents and email allow.
        if(isEnabled) {
            updateClickableEnabledState();
        }
    }

    public void checkClicked(View view){
        // Flips the flag of the check whose id matches the clicked view; any other id only
        // recomputes the state.
        if(deliveryCheck.getId() == view.getId()){
            viewModel.setDelivery(!viewModel.isDelivery());
        } else if (privacyCheck.getId() == view.getId()){
            viewModel.setPrivacy(!viewModel.isPrivacy());
        } else if (electronicDeliveryCheck.getId() == view.getId()){
            viewModel.setElectronicDelivery(!viewModel.isElectronicDelivery());
        }
        updateClickableEnabledState();
    }
    //</editor-fold>
}
