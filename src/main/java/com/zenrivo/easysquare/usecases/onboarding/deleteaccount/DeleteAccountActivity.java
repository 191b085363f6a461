/*
 * Lets the user pick an account-deletion reason, either one of two fixed rows or free text, and
 * then asks the server to delete the current profile. The row listeners record the choice in
 * selectedRow. getReason turns that choice into text when the delete button's handler starts the
 * request. A successful response logs out the current account, while error responses and failures
 * are shown through ErrorActivity. Back first closes the free-text editor before leaving the
 * screen.
 */
package com.zenrivo.easysquare.usecases.onboarding.deleteaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.zenrivo.easysquare.BaseActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.usecases.error.ErrorActivity;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteAccountActivity extends BaseActivity {

  /**
   * These are the values of selectedRow. getReason maps the first two to fixed resource strings,
   * and any other value reads the free-text field.
   */
  private static final int N_ROW1 = 0;
  private static final int N_ROW2 = 1;
  private static final int N_ROW3 = 2;

  private RelativeLayout row1;
  private RelativeLayout row2;
  private RelativeLayout row3;

  private IconTextView check1;
  private IconTextView check2;
  private IconTextView check3;

  private EditText editTextFreeText;

  private LinearLayout rowContainer;

  /**
   * Row 1 is the reason sent when the user taps no row.
   */
  private int selectedRow = N_ROW1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_delete_account);

    row1 = findViewById(R.id.row_reason_1);
    row2 = findViewById(R.id.row_reason_2);
    row3 = findViewById(R.id.row_reason_3);

    check1 = findViewById(R.id.icon_check_reason_1);
    check2 = findViewById(R.id.icon_check_reason_2);
    check3 = findViewById(R.id.icon_check_reason_3);

    editTextFreeText = findViewById(R.id.edit_text_free_text);

    rowContainer = findViewById(R.id.row_container);

    Toolbar toolbar = findViewById(R.id.easy_toolbar);
    setSupportActionBar(toolbar);
    setTitle(getResources().getString(R.string.delete_label));

    initButtons();
  }

  private void initButtons(){
    row1.setOnClickListener(view -> {
      check1.setVisibility(View.VISIBLE);
      check2.setVisibility(View.GONE);
      check3.setVisibility(View.GONE);
      selectedRow = N_ROW1;
    });

    row2.setOnClickListener(view -> {
      check1.setVisibility(View.GONE);
      check2.setVisibility(View.VISIBLE);
      check3.setVisibility(View.GONE);
      selectedRow = N_ROW2;
    });

    // Row 3 swaps the whole row container for the text field instead of moving a check mark.
    // Closing the editor with back keeps selectedRow at N_ROW3, so the typed text stays the reason
    // until row 1 or 2 is tapped.
    row3.setOnClickListener(view -> {
      showFreeTextElement();
      selectedRow = N_ROW3;
    });
  }

  private void showFreeTextElement() {
    rowContainer.setVisibility(View.GONE);
    editTextFreeText.setVisibility(View.VISIBLE);
    editTextFreeText.requestFocus();
  }

  private void hideFreeTextElement() {
    rowContainer.setVisibility(View.VISIBLE);
    editTextFreeText.setVisibility(View.GONE);
  }

  @Override
  public void onBackPressed() {
    // While the free-text field is visible, back only restores the row list and keeps the activity
    // open.
    if (editTextFreeText.getVisibility() == View.GONE) {
      super.onBackPressed();
    } else {
      hideFreeTextElement();
    }
  }

  /**
   * Has the public (View) signature that a layout android:onClick handler requires.
   */
  public void buttonDeleteAccountPressed(View v){
    ESQAccountManager accountManager = ESQAccountManager.getInstance();
    // Deletion needs a current account whose profile has a user name; otherwise the generic
    // not-found message is shown and no request is sent.
    if(accountManager.getCurrentAccount() != null && accountManager.getCurrentAccount().getProfile().getUsername() != null){
      startApiCall(accountManager.getCurrentAccount().getProfile().getUsername());
    } else{
      ErrorActivity.showError(this, getResources().getString(R.string.delete_textnotfound));
    }

  }

  private void startApiCall(String username){
    String url = APIConstants.currentEasysquareServerUrl() + APIConstants.DELETE_PROFILE_PATH_SEGMENT;

    EasySquareCall esc = new EasySquareCallBuilder()
            .addFcmToken()
            .build();

    // The body carries the user name followed by the chosen reason, in insertion order.
    LinkedHashMap<String, String> param = new LinkedHashMap<>();
    param.put(APIConstants.Parameter.USERNAME.toString(), username);
    param.put(APIConstants.Parameter.REASON.toString(), getReason());


    String body = Utils.getBodyStringFromMap(param);

    // Sends the delete URL through the API's authenticate method and parses the reply as an
    // AuthenticationResponse.
    Call<AuthenticationResponse> call = RestClient.getInstance().getApi().authenticate(url, esc.getParameters(), Utils.createRequestBody(body), esc.headerFields());
    call.enqueue(new Callback<AuthenticationResponse>() {
      @Override
      public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
        if(APIConstants.isResponseCodeOk(response.code())){
          ESQAccountManager.getInstance().logoutCurrentAccount();
        } else{
          // The error text is chosen in order: the body's message text, then the raw HTTP status
          // message, then the generic not-found string.
          String message = getResources().getString(R.string.delete_textnotfound);
          if(response.body() != null){
            message = response.body().getMessageText();
          } else if(response.raw().message() != null){
            message = response.raw().message();
          }
          ErrorActivity.showError(DeleteAccountActivity.this, message);
        }
      }

      @Override
      public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
        // Any network failure shows only the generic message, and the account stays logged in.
        ErrorActivity.showError(DeleteAccountActivity.this, getResources().getString(R.string.delete_textnotfound));
      }
    });

  }

  /**
   * For example, selectedRow 1 returns the delete_reason2 string, and selectedRow 2 returns
   * whatever is typed in the field at send time, which may be empty.
   */
  private String getReason() {
    String reason;
    switch (selectedRow) {
      case N_ROW1:
        reason = getResources().getString(R.string.delete_reason1);
        break;
      case N_ROW2:
        reason = getResources().getString(R.string.delete_reason2);
        break;
      default:
        reason = editTextFreeText.getText().toString();
        break;
    }
    return reason;
  }
}
