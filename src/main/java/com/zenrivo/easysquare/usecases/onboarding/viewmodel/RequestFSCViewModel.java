/*
 * Prefills a request form from the current account's profile and posts the filled form to the
 * account's authentication server, reporting progress through LiveData. The constructor calls
 * init, which asks for the profile asynchronously and sets isInit once an answer arrives, whether
 * it succeeded or failed. The public LiveData fields serve as editable form state. sendFSCRequest
 * reads their current values, builds a form-encoded body and, from the Retrofit callback, sets one
 * of fscReqSuccess, fscReqErrorResponse or fscReqFailure.
 */
package com.zenrivo.easysquare.usecases.onboarding.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenrivo.easysquare.ESQCallback;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.data.onboarding.Profile;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.ServerBrandConfig;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;

import org.threeten.bp.LocalDateTime;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RequestFSCViewModel extends ViewModel {

	private final Application application;

	/**
	 * title holds the enum and titleString holds its name(), which is the value sent to the
	 * server. setProfileData sets both together.
	 */
	public MutableLiveData<Profile.Gender> title = new MutableLiveData<>();
	public MutableLiveData<String> titleString = new MutableLiveData<>();
	public MutableLiveData<String> firstName = new MutableLiveData<>();
	public MutableLiveData<String> lastName = new MutableLiveData<>();
	public MutableLiveData<String> birthDay = new MutableLiveData<>();
	public MutableLiveData<String> street = new MutableLiveData<>();
	public MutableLiveData<String> number = new MutableLiveData<>();
	public MutableLiveData<String> plz = new MutableLiveData<>();
	public MutableLiveData<String> place = new MutableLiveData<>();
	public MutableLiveData<String> phone = new MutableLiveData<>();
	/**
	 * This is only ever set to false, and only when the brand config forbids editing. Otherwise it
	 * stays unset and holds null.
	 */
	public MutableLiveData<Boolean> phoneNrEditable = new MutableLiveData<>();
	public MutableLiveData<Boolean> isInit = new MutableLiveData<>();
	public MutableLiveData<Boolean> fscReqSuccess = new MutableLiveData<>();
	public MutableLiveData<Response<AuthenticationResponse>> fscReqErrorResponse = new MutableLiveData<>();
	public MutableLiveData<String> fscReqFailure = new MutableLiveData<>();
	public MutableLiveData<Boolean> fscReqStarted = new MutableLiveData<>();
	private ESQAccountManager accountManager;
	private ESQAccount account;
	private EasysquareDateFormatter formatter;
	/**
	 * Passed through unchanged as the last argument of the FSC request.
	 */
	private String xuClass;

	public RequestFSCViewModel(Application application, final String xuClass) {
		this.application = application;
		this.accountManager = ESQAccountManager.getInstance();
		this.xuClass = xuClass;
		init();
	}

	/**
	 * Runs from the constructor and calls setValue, so it must run on the main thread. The account
	 * cached here is reused by sendFSCRequest, which does nothing when it is null.
	 */
	private void init() {
		account = accountManager.getCurrentAccount();
		accountManager.requestProfile(account, new ESQCallback<ESQAccount>() {
			@Override
			public void onResponse(ESQAccount response) {
				setProfileData(response.getProfile());
				isInit.setValue(true);
			}

			@Override
			public void onFailure(String errorMessage) {
				// isInit turns true on failure too, so observers stop waiting, and the form fields
				// stay empty.
				isInit.setValue(true);
				Timber.e(errorMessage);
			}
		});
		if (!ServerBrandConfig.getInstance().phoneNumberEditable) {
			phoneNrEditable.setValue(false);
		}
		// getBirthDate and sendFSCRequest use the formatter to convert between the displayed date
		// and the server date format.
		formatter = new EasysquareDateFormatter(application);
	}

	public void sendFSCRequest() {
		if (account != null) {
			fscReqStarted.setValue(true);
			// The empty call supplies the default query parameters and headers. Only the body
			// carries the form fields.
			EasySquareCall emptyCall = new EasySquareCallBuilder().build();
			EasySquareCall requestFSCCall = new EasySquareCallBuilder().requestFSC(account.getUsername(), titleString.getValue(),
					firstName.getValue(), lastName.getValue(), street.getValue(), number.getValue(), place.getValue(),
					plz.getValue(), phone.getValue(), formatter.getFormattedStringForServerBirthdate(getBirthDate()), this.xuClass).build();
			RequestBody bodyParams = Utils.createRequestBody(Utils.getBodyStringFromMap(requestFSCCall.getParameters()));
			// The URL depends on the account: its authentication server followed by the FSC path
			// segment.
			final String url = account.getAuthenticationServerUrl() + APIConstants.REQUEST_FSC_PATH_SEGMENT;
			Call<AuthenticationResponse> authResponse = RestClient.getInstance().getApi().authenticate(url,
					emptyCall.getParameters(), bodyParams, emptyCall.headerFields());
			authResponse.enqueue(new Callback<AuthenticationResponse>() {
				@Override
				public void onResponse(final Call<AuthenticationResponse> call,
						final Response<AuthenticationResponse> response) {
					// Only status 200 counts as success. Any other code, including other 2xx
					// codes, is handed to observers as the raw response.
					if (response.code() == 200) {
						fscReqSuccess.setValue(true);
					} else {
						Timber.e("Could not request code because of error = %d", response.code());
						fscReqErrorResponse.setValue(response);
					}
				}

				@Override
				public void onFailure(final Call<AuthenticationResponse> call, final Throwable t) {
					// Reached when no HTTP response arrives at all. Only the throwable's message
					// is passed on, and that message may be null.
					fscReqFailure.setValue(t.getMessage());
				}
			});
		}
	}

	/**
	 * Needs a non-null profile with a non-null title, because name() is called on the title. The
	 * birth date is converted from the server format into the display format held in birthDay.
	 */
	private void setProfileData(Profile profile) {
		this.title.setValue(profile.getTitle());
		this.titleString.setValue(profile.getTitle().name());
		this.firstName.setValue(profile.getFirstName());
		this.lastName.setValue(profile.getLastName());
		this.birthDay.setValue(EasysquareDateFormatter.getPrettyDateStringFromServer(profile.getBirthDate()));
		this.street.setValue(profile.getStreet());
		this.number.setValue(profile.getHouseNumber());
		this.plz.setValue(profile.getZipCode());
		this.place.setValue(profile.getCity());
		this.phone.setValue(profile.getPhoneNumber());
	}

	/**
	 * Parses the displayed birthDay back into a LocalDateTime. An empty string gives null, and
	 * sendFSCRequest passes that null on to the server-date formatter.
	 */
	public LocalDateTime getBirthDate() {
		if ("".equals(birthDay.getValue())) {
			return null;
		}
		return formatter.getLocalDateTimeFromDateString(birthDay.getValue());
	}
}
