/*
 * Shows and edits the signed-in account's profile. On each resume it asks the account manager for
 * the profile and fills the form fields, binding the widgets first if needed. On save it posts an
 * edited copy to the account's authentication server. initView binds the widgets and applies brand
 * config for phone editing and account deletion, and updateClickableEnabledState locks or unlocks
 * the whole form. If the profile fetch fails with the special 500-to-401 code, the activity
 * re-authenticates once and then fetches again; any other failure, or a failure after that retry,
 * logs out and returns to onboarding.
 */
package com.zenrivo.easysquare.usecases.onboarding.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrivo.easysquare.AuthenticatedBaseActivity;
import com.zenrivo.easysquare.ESQCallback;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.data.onboarding.Profile;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.ServerBrandConfig;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AuthenticatedBaseActivity {

    //<editor-fold desc="PRIVATE VARIABLES">
    private TextInputEditText firstNameEditTxt;
    private TextInputEditText lastNameEditTxt;
    private TextInputEditText numberEditTxt;
    private TextInputEditText streetEditTxt;
    private TextInputEditText plzEditTxt;
    private TextInputEditText phoneEditTxt;
    private TextInputEditText mailEditTxt;
    private TextInputEditText placeEditTxt;

    private MaterialButton deleteBtn;
    private MaterialButton saveBtn;

    private MaterialCheckBox postMailCheck;

    private AlertDialog datePickerDialog;
    private EasysquareDateFormatter formatter;
    //</editor-fold>

    //<editor-fold desc="Base Activity Lifecycle">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The widget fields stay null until initView binds them, so every helper below checks
        // nonNullViewElements before touching them.
        initContent(R.layout.activity_drawer_label_scroll, R.layout.content_profile);
        setTitle(R.string.profile_label);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Unlocks the form when the screen returns, for example from a confirmation screen after
        // saveChanges locked it; does nothing while the widgets are unbound.
        updateClickableEnabledState(true);
        if (account != null){
            // The profile is fetched again on every resume, so the form reflects the server after
            // a save or after returning from another screen.
            getProfileData();
        }
    }


    @Override
    protected void initView(View view) {
        // A bound saveBtn marks binding as done; initView runs on every successful profile
        // response, and binding again would attach textListener to the fields a second time.
        if(saveBtn != null){
            return;
        }
        super.initView(view);

        saveBtn = findViewById(R.id.btn_profile_primary);
        deleteBtn = findViewById(R.id.btn_profile_secondary);

        firstNameEditTxt = findViewById(R.id.textinputedittext_profile_first);
        lastNameEditTxt = findViewById(R.id.textinputedittext_profile_last);
        streetEditTxt = findViewById(R.id.textinputedittext_profile_street);
        numberEditTxt = findViewById(R.id.textinputedittext_profile_number);
        plzEditTxt = findViewById(R.id.textinputedittext_profile_plz);
        placeEditTxt = findViewById(R.id.textinputedittext_profile_place);
        phoneEditTxt = findViewById(R.id.textinputedittext_profile_phone);
        mailEditTxt = findViewById(R.id.textinputedittext_profile_mail);

        postMailCheck = findViewById(R.id.check_profile_postmail);
        TextView postMailLabel = findViewById(R.id.textview_profile_postmail);

        TextInputLayout phoneInputLayout = findViewById(R.id.textinputlayout_profile_phone);

        formatter = new EasysquareDateFormatter(getApplicationContext());

        // Brand config decides whether the phone number may be edited; the clear-text icon is
        // shown only when it may.
        if(ServerBrandConfig.getInstance().phoneNumberEditable){
            phoneEditTxt.setEnabled(true);
            phoneInputLayout.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
        }else {
            phoneEditTxt.setEnabled(false);
            phoneInputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        }

        // The delete button stays in the layout but is hidden unless brand config allows account
        // deletion.
        if(!ServerBrandConfig.getInstance().allowAccountDeletion){
            deleteBtn.setVisibility(View.GONE);
        }

        attachTextWatcherToEditTexts();
        // Applied again here so the phone field gets the config-gated state that
        // updateClickableEnabledState computes.
        updateClickableEnabledState(true);

        // A resource flag shows or hides the post-mail checkbox together with its label.
        boolean showSendAdditionalEmailNotifications = getResources().getBoolean(R.bool.showSendAdditionalEmailNotifications);
        if (showSendAdditionalEmailNotifications) {
            postMailCheck.setVisibility(View.VISIBLE);
            postMailLabel.setVisibility(View.VISIBLE);
        } else {
            postMailCheck.setVisibility(View.GONE);
            postMailLabel.setVisibility(View.GONE);
        }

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
            // Passes true on every edit, so this only re-asserts the unlocked state and does not
            // validate input. It also fires when setProfile fills the fields.
            updateClickableEnabledState(true);
        }
    };

    /**
     * Only the name and address fields are watched; phone and mail edits do not trigger
     * textListener.
     */
    void attachTextWatcherToEditTexts() {
        firstNameEditTxt.addTextChangedListener(textListener);
        lastNameEditTxt.addTextChangedListener(textListener);
        streetEditTxt.addTextChangedListener(textListener);
        numberEditTxt.addTextChangedListener(textListener);
        placeEditTxt.addTextChangedListener(textListener);
        plzEditTxt.addTextChangedListener(textListener);
    }

    //<editor-fold desc="Helpers">
    private void getProfileData(){
        if (account != null){
            mainViewModel.getAccountManager().requestProfile(account, new ESQCallback<ESQAccount>() {
                @Override
                public void onResponse(ESQAccount response) {
                    // Binds the widgets before setProfile runs; if they are already bound,
                    // initView returns at once.
                    initView(null);
                    setProfile(response.getProfile());
                }

                @Override
                public void onFailure(String errorMessage) {
                    // MAX_REPEATS is 1. With numRepeats at 0, a 500-to-401 failure starts one
                    // re-authentication and raises the counter to 1. The next failure then takes
                    // the logout branch. The counter is only changed here.
                    if (numRepeats < MAX_REPEATS) {
                        if (errorMessage.equals(APIConstants.CHANGE_RESPONSE_CODE_FROM_500_TO_401)) {
                            tryToReAuthenticateUser(null);
                            numRepeats++;
                        } else {
                            ESQAccountManager.getInstance().logoutCurrentAccount();
                            fallBackToOnBoardingOnIllegalState();
                        }
                    } else {
                        ESQAccountManager.getInstance().logoutCurrentAccount();
                        fallBackToOnBoardingOnIllegalState();
                    }
                }
            });
            // Hidden right after the request is queued, not when the callback answers.
            if (progressBar != null){
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maximum number of re-authentication attempts per activity instance, compared against
     * numRepeats.
     */
    static final int MAX_REPEATS = 1;
    private int numRepeats = 0;

    public void tryToReAuthenticateUser(final ServiceListData sld){
        // Re-authenticates with the account's stored online password. On success it calls
        // getProfileData again, which closes the retry loop.
        ESQAccountManager.getInstance().reAuthenticateUser(account, account.getOnlinePassword(), new ESQCallback<AuthenticationResponse>() {
            @Override
            public void onResponse(AuthenticationResponse response) {
                if (response != null) {
                    // A response asking the user to accept privacy or terms again cannot be
                    // handled on this screen, so the app logs out and returns to onboarding.
                    // Otherwise, including a null response, the profile is fetched again.
                    if (response.shouldShowAcceptPrivacy() || response.shouldShowAcceptTerms()) {
                        ESQAccountManager.getInstance().logoutCurrentAccount();
                        fallBackToOnBoardingOnIllegalState();
                    } else {
                        getProfileData();
                    }
                } else {
                    getProfileData();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // Any re-authentication failure ends the session instead of trying again.
                ESQAccountManager.getInstance().logoutCurrentAccount();
                fallBackToOnBoardingOnIllegalState();
            }
        });
    }

    private void setProfile(Profile profile){
        // If the widgets are not bound, the profile is dropped. Each setText fires textListener
        // for the watched fields.
        if(nonNullViewElements()){

            firstNameEditTxt.setText(profile.getFirstName());
            lastNameEditTxt.setText(profile.getLastName());
            streetEditTxt.setText(profile.getStreet());
            numberEditTxt.setText(profile.getHouseNumber());
            plzEditTxt.setText(profile.getZipCode());
            placeEditTxt.setText(profile.getCity());
            phoneEditTxt.setText(profile.getPhoneNumber());
            mailEditTxt.setText(profile.getEmail());

            // The mail-notification flag is stored as the string "X". Null or any other value
            // leaves the box unchecked, and saveChanges writes back "X" or null.
            postMailCheck.setChecked(profile.getMailNotification() != null && profile.getMailNotification().equals("X"));
        }
    }

    public void showDatePickerDialog(View view){
        datePickerDialog.show();
    }

    /**
     * Shared binding check for setProfile, updateClickableEnabledState and saveChanges. deleteBtn
     * is required even when hidden, because hiding does not unbind it.
     */
    private boolean nonNullViewElements(){
        return saveBtn != null && deleteBtn != null && firstNameEditTxt != null
                && lastNameEditTxt != null && streetEditTxt != null && numberEditTxt != null
                && plzEditTxt != null && placeEditTxt != null && phoneEditTxt != null
                && mailEditTxt != null && postMailCheck != null;
    }

    private void updateClickableEnabledState(boolean isEnabled){

        if(nonNullViewElements()){
            saveBtn.setEnabled(isEnabled);
            deleteBtn.setEnabled(isEnabled);
            firstNameEditTxt.setEnabled(isEnabled);
            lastNameEditTxt.setEnabled(isEnabled);
            streetEditTxt.setEnabled(isEnabled);
            plzEditTxt.setEnabled(isEnabled);
            placeEditTxt.setEnabled(isEnabled);
            mailEditTxt.setEnabled(isEnabled);
            numberEditTxt.setEnabled(isEnabled);
            postMailCheck.setEnabled(isEnabled);
            // The phone field follows isEnabled only when config allows editing. For example, with
            // isEnabled true and phoneNumberEditable false, it stays disabled and cannot take
            // focus.
            phoneEditTxt.setEnabled(isEnabled && ServerBrandConfig.getInstance().phoneNumberEditable);
            phoneEditTxt.setFocusable(isEnabled && ServerBrandConfig.getInstance().phoneNumberEditable);
            phoneEditTxt.setFocusableInTouchMode(isEnabled && ServerBrandConfig.getInstance().phoneNumberEditable);
        }
    }


    //</editor-fold>

    //<editor-fold desc="Clicks">
    public void saveChanges(View view){
        // Without an account or bound widgets there is nothing to save, and the form is not
        // locked.
        if (account == null || !nonNullViewElements()){
            return;
        }

        // Locks the form while the request is outstanding. onResume unlocks it after the user
        // returns from the confirmation screen.
        updateClickableEnabledState(false);

        // This call only supplies the FCM-token query parameters and headers; the request body
        // comes from editCall.
        EasySquareCall call = new EasySquareCallBuilder()
                .addFcmToken()
                .build();

        // Starts from a copy of the stored profile so values not shown in the form are kept. Each
        // form field then overwrites its value, and a null Editable becomes null.
        final Profile newProfile = new Profile(account.getProfile());
        newProfile.setFirstName(firstNameEditTxt.getText() != null ? firstNameEditTxt.getText().toString() : null);
        newProfile.setLastName(lastNameEditTxt.getText() != null ? String.valueOf(lastNameEditTxt.getText()) : null);
        newProfile.setStreet(streetEditTxt.getText() != null ? String.valueOf(streetEditTxt.getText()) : null);
        newProfile.setCity(placeEditTxt.getText() != null ? String.valueOf(placeEditTxt.getText()) : null);
        newProfile.setZipCode(plzEditTxt.getText() != null ? String.valueOf(plzEditTxt.getText()) : null);
        newProfile.setHouseNumber(numberEditTxt.getText() != null ? String.valueOf(numberEditTxt.getText()) : null);
        newProfile.setPhoneNumber(phoneEditTxt.getText() != null ? String.valueOf(phoneEditTxt.getText()) : null);
        newProfile.setMailNotification(postMailCheck.isChecked() ? "X" : null);
        newProfile.setEmail(mailEditTxt.getText() != null ? String.valueOf(mailEditTxt.getText()) : null);


        // editCall is built only so its parameter map can be serialised into the POST body.
        final EasySquareCall editCall = new EasySquareCallBuilder()
                .editProfile(newProfile)
                .build();

        // Null emails are normalised to "" before comparing. For example, a previous null and a
        // new "" count as unchanged.
        final String previousEmail = account.getProfile().getEmail() != null ?
                account.getProfile().getEmail() : "";
        final String currentEmail = newProfile.getEmail() != null ?
                newProfile.getEmail() : "";

        // The edit goes to the account's own authentication server plus the edit-profile path
        // segment.
        final String server = account.getAuthenticationServerUrl();
        final String postBody = Utils.getBodyStringFromMap(editCall.getParameters());


        RestClient.getInstance().getApi().authenticate(
                server + APIConstants.EDIT_PROFILE_PATH_SEGMENT,
                call.getParameters(),
                Utils.createRequestBody(postBody),
                call.headerFields()).enqueue(new Callback<AuthenticationResponse>() {
            @Override
            public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
                if(response.code() == 200 && account != null){
                    // The local account is updated only after a 200. The full name is built as
                    // first name, a space, then last name.
                    account.setProfile(newProfile);
                    account.setFullName(newProfile.getFirstName() + " " + newProfile.getLastName());

                    // After an email change, the paperplane confirmation is shown and this screen
                    // finishes. Otherwise a checkmark is shown and this activity stays, so its
                    // onResume later fetches the profile again and unlocks the form.
                    if(!previousEmail.equals(currentEmail)){
                        startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(getString(R.string.confirmation_txttitle), getString(R.string.confirmation_txtemailchange), "paperplane"));
                        finish();
                    }else{
                        startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(null, getString(R.string.image_dialogconfirm), "checkmark-b"));
                    }
                }else{
                    // For any non-200 status, the title is formatted with the status code and the
                    // text is the HTTP status message; this screen then finishes.
                    startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(String.format(getString(R.string.confirmation_errortitle), response.code()), response.message(), "warning"));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
                // On a transport failure, the exception message is shown and the activity stays,
                // so onResume unlocks the form on return.
                startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(null, t.getMessage(), "warning"));
            }
        });
    }

    public void deleteAccountClicked(View view){
        // Deletion is handled entirely by a separate screen.
        startActivityForwardAnimation(IntentUtils.getDeleteActivityIntent());
    }
    //</editor-fold>
}
