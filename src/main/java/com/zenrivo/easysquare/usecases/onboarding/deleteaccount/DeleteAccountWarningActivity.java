/*
 * Shows the delete-account warning and handles its confirm button. When the needReasonForDelete
 * resource is true, it hands over to the reason screen and closes itself. Otherwise it sends a
 * delete request with only the current profile's user name. A success logs out the current
 * account, and errors are shown through ErrorActivity.
 */
package com.zenrivo.easysquare.usecases.onboarding.deleteaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteAccountWarningActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_delete_account_warninig);
    Toolbar toolbar = findViewById(R.id.easy_toolbar);
    setSupportActionBar(toolbar);
    setTitle(getResources().getString(R.string.delete_label));
  }

  /**
   * Has the public (View) signature that a layout android:onClick handler requires.
   */
  public void deleteAccountButtonClicked(View v){
    if(getResources().getBoolean(R.bool.needReasonForDelete)){
      Intent i = new Intent();
      i.setClass(this,DeleteAccountActivity.class);
      startActivity(i);
      // Finishing removes the warning from the back stack, so back on the reason screen does not
      // return here.
      finish();
    }else{
      // Without a current account and a profile user name, the generic not-found message is shown
      // and nothing is sent.
      if(ESQAccountManager.getInstance().getCurrentAccount() != null && ESQAccountManager.getInstance().getCurrentAccount().getProfile().getUsername() != null){
        startApiCall(ESQAccountManager.getInstance().getCurrentAccount().getProfile().getUsername());
      } else{
        ErrorActivity.showError(this, getResources().getString(R.string.delete_textnotfound));
      }
    }
  }

  private void startApiCall(String username){
    String url = APIConstants.currentEasysquareServerUrl() + APIConstants.DELETE_PROFILE_PATH_SEGMENT;

    // This request is built without addFcmToken, unlike the request from the reason screen.
    EasySquareCall esc = new EasySquareCallBuilder().build();

    LinkedHashMap<String, String> param = new LinkedHashMap<>();
    // The body holds only the user name, with no reason parameter.
    param.put(APIConstants.Parameter.USERNAME.toString(), username);


    String body = Utils.getBodyStringFromMap(param);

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
          ErrorActivity.showError(DeleteAccountWarningActivity.this, message);
        }
      }

      @Override
      public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
        // A network failure shows only the generic message and leaves the account logged in.
        ErrorActivity.showError(DeleteAccountWarningActivity.this, getResources().getString(R.string.delete_textnotfound));
      }
    });

  }
}
