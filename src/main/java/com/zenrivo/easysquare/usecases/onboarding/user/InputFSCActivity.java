/*
 * Lets a signed-in user type or scan a code, checks its format locally and posts it to the
 * account's authentication server. The view fields are only looked up in initView, which runs when
 * updateServiceData delivers service data; until then the null guards turn the handlers into
 * no-ops. The server's answer opens a result screen for result, and onActivityResult then either
 * finishes this activity or moves on to the request screen. Scanning needs the camera permission:
 * when it is missing, the request is fired and the scanner is opened again from
 * onRequestPermissionsResult once it is granted.
 */
package com.zenrivo.easysquare.usecases.onboarding.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.AuthenticatedBaseActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.util.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InputFSCActivity extends AuthenticatedBaseActivity {

    private MaterialButton activateBtn, requestBtn, scanBtn;
    private TextInputEditText qrInput;
    private TextInputLayout qrLayout;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult: 1 for the scanner, 2
     * for the result screen after a non-200 reply, 3 for the result screen after a 200 reply.
     */
    private final int FSC_READER_ACTIVITY = 1, FSC_ERROR_ACTIVITY_ERROR = 2, FSC_ERROR_ACTIVITY_SUCCESS = 3;
    /**
     * Extra key under which the scanner's result Intent carries the scanned text, read in
     * onActivityResult.
     */
    public static String FSC_READER_RESULT = "fsc_reader_result";

	
    //////////////////////////////////////////
    // Activity life-cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated here, but view references are only assigned later in initView.
        initContent(R.layout.activity_drawer_label_scroll, R.layout.content_input_fsc);

	    setTitle(R.string.input_label);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

    //////////////////////////////////////////
    @Override
    protected void updateServiceData(ServiceListData serviceListData){
        super.updateServiceData(serviceListData);

        // The drawer check in initView makes repeated service-data updates return early, so
        // listeners are attached only once.
        initView(null);
        if(progressBar != null){
            progressBar.setVisibility(View.GONE);
        }
    }


    //////////////////////////////////////////
    // Init view + listeners
    @Override
    protected void initView(View view) {
        // Avoid double initialization
        if(drawer != null){
            return;
        }
        super.initView(view);

        activateBtn = (MaterialButton) findViewById(R.id.input_fsc_btn_activate);
        activateBtn.setOnClickListener((view1 -> {
            doActivation();
        }));

        requestBtn = (MaterialButton) findViewById(R.id.input_fsc_btn_request);
        requestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRequestFscIntent();
            }
        });

        scanBtn = (MaterialButton) findViewById(R.id.input_fsc_btn_scan);
        scanBtn.setOnClickListener((view1 -> {
            showQRScanner();
        }));

        qrInput = (TextInputEditText)findViewById(R.id.textinputedittext_input_qr);
        qrInput.addTextChangedListener(textListener);
        // The keyboard's Done action submits just like the activate button; returning true
        // consumes it, and other actions fall through to default handling.
        qrInput.setOnEditorActionListener(((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                doActivation();
                return true;
            }
            return false;
        }));
        
        qrLayout = (TextInputLayout)findViewById(R.id.textinputlayout_input_qr);

    }
    

    private void startRequestFscIntent() {
        // Forwards the "fsc_xcs" extra this activity was started with; if it is absent, null is
        // passed on.
        Intent intent = IntentUtils.getRequestFSCActivityIntent(getIntent().getStringExtra("fsc_xcs"));
        startActivityForwardAnimation(intent);
    }


    
    private TextWatcher textListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit passes true, so the error is cleared only once the field has become empty.
            updateClickableEnabledState(true);
        }
    };

	/**
	 * Toggles no buttons: it only clears the layout's error text, when the views exist and either
	 * isEnabled is false or the field is empty. For example, false always clears it, while true
	 * with text "abc" keeps the current error.
	 */
	private void updateClickableEnabledState(boolean isEnabled) {
		if(nonNullViewElements() && (!isEnabled || TextUtils.isEmpty(String.valueOf(qrInput.getText())))) {
			qrLayout.setError("");
		}
	}
	
    /**
     * True once initView has assigned both buttons and the field; scanBtn and qrLayout are not
     * part of the check.
     */
    private boolean nonNullViewElements() {
        return activateBtn != null && qrInput != null && requestBtn != null;
    }

    // The code must end with a slash followed by six alphanumeric characters
    private boolean isActivationSyntaxOk(String answer) {
        // Fewer than 7 characters cannot hold the slash plus six characters, and this also keeps
        // the substring below from getting a negative start index.
        if(answer == null || answer.length() < 7) { return false; }
        // Only the last seven characters are tested, so any prefix is accepted: "x/abc123" yields
        // "/abc123", which matches, while "abc1234" fails because its tail does not start with
        // '/'.
        answer = answer.substring(answer.length() - 7);
        return answer.matches("/[A-Za-z0-9]{6}");
    }

    private void doActivation() {

        // Without an account or initialised views the method does nothing and shows no error.
        if (account != null && nonNullViewElements()) {

            // Clears any earlier error before the checks below set a new one.
            updateClickableEnabledState(false);

            String fscCode = String.valueOf(qrInput.getText());

            // Empty and malformed input get different messages, and neither sends a request.
            if (fscCode.isEmpty()) {
                qrLayout.setError(getString(R.string.input_error1));
                return;
            } else if (!isActivationSyntaxOk(fscCode)) {
                qrLayout.setError(getString(R.string.input_error2));
                return;
            }

            qrLayout.setError("");

            // The code goes into both the builder, which supplies the query parameters and headers
            // together with the FCM token, and the form body built below.
            EasySquareCall eSQcall = new EasySquareCallBuilder().codeActivation(fscCode).addFcmToken().build();
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put(APIConstants.Parameter.FS_CODE.toString(), fscCode);
            // The endpoint is relative to the account's own authentication server.
            String url = account.getAuthenticationServerUrl() + APIConstants.ACTIVATE_FSC_PATH_SEGMENT;
            String body = Utils.getBodyStringFromMap(fields);

            Call<AuthenticationResponse> call = RestClient.getInstance().getApi().authenticate(
                    url,
                    eSQcall.getParameters(),
                    Utils.createRequestBody(body),
                    eSQcall.headerFields()
            );
            call.enqueue(new Callback<AuthenticationResponse>() {
                @Override
                public void onResponse(final Call<AuthenticationResponse> call, final Response<AuthenticationResponse> response) {
                    // Only status 200 counts as success; any other HTTP status, other 2xx
                    // included, leads to the error variant. On success the account flag is set
                    // before the screen opens.
                    if (response.code() == 200) {
	                    account.setFscActivationSucceeded(true);
	                    // getFscErrorIntent gets 1 here and 0 in the other branch; the request
	                    // code decides what onActivityResult does when that screen closes.
	                    startActivityForResult(IntentUtils.getFscErrorIntent(1), FSC_ERROR_ACTIVITY_SUCCESS);
                    } else {
                        startActivityForResult(IntentUtils.getFscErrorIntent(0), FSC_ERROR_ACTIVITY_ERROR);
                    }
                }

                @Override
                public void onFailure(final Call<AuthenticationResponse> call, final Throwable t) {
                    // A failure with no HTTP response reuses the syntax message, and the call with
                    // true that follows leaves it visible unless the field is empty.
                    qrLayout.setError(getString(R.string.input_error2));
                    updateClickableEnabledState(true);
                }
            });

        }

    }
    
    private void showQRScanner() {
        // When the permission is missing, checkPermissions only fires the request, and the scanner
        // opens later from onRequestPermissionsResult.
        if(checkPermissions()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if(imm != null) {
                // Hides the soft keyboard before the scanner activity starts.
                imm.hideSoftInputFromWindow(qrInput.getWindowToken(), 0);
            }
            startActivityForResult(IntentUtils.getRequestFscQrReaderIntent(), FSC_READER_ACTIVITY);
        }
    }
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == FSC_READER_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                // A missing result Intent becomes an empty string, which doActivation then rejects
                // with the empty-input message.
                String qrCode = intent != null ? intent.getStringExtra(FSC_READER_RESULT) : "";
                // Setting the text also triggers textListener before doActivation runs.
                qrInput.setText(qrCode);
                doActivation();
            } else if (resultCode == RESULT_CANCELED) {
                qrInput.setText("");
                qrLayout.setError("");
            }
        } else if (requestCode == FSC_ERROR_ACTIVITY_SUCCESS) {
        	// After the success screen this activity finishes, whatever resultCode it returned.
        	finish();
        } else if (requestCode == FSC_ERROR_ACTIVITY_ERROR) {
            // From the error screen, RESULT_OK leads to the request screen, and any other result
            // closes this activity.
            if (resultCode == RESULT_OK) {
                startRequestFscIntent();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == AppConstants.CAMERA_REQUEST_CODE) {
            // Only the first result is checked because only CAMERA was requested; on denial
            // nothing happens and the scanner stays closed.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showQRScanner();
            }
        }
    }

    // Requests the camera permission if it has not been granted yet
    private boolean checkPermissions() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    AppConstants.CAMERA_REQUEST_CODE);
            // False tells showQRScanner to stop; the user's answer arrives asynchronously in
            // onRequestPermissionsResult under CAMERA_REQUEST_CODE.
            return false;
        }
        return true;
    }

	
}
