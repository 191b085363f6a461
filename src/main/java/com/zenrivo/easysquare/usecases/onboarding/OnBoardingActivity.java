/*
 * Decides where the app goes at launch and, when it stays here, shows a swipeable intro ending in
 * a main page. Once the parent delivers service data through updateServiceData, an entry link is
 * handled first: registration, login, verification, activation, base-URL change, developer mode or
 * demo login. Failing that, a stored account is re-authenticated and the root tile screen opened.
 * Otherwise the pager is shown. The adapter, page count and current page are kept in
 * OnBoardingViewModel. Every network callback either starts a follow-up activity or calls
 * initView, which builds or refreshes the pager and hides the progress bar.
 */
package com.zenrivo.easysquare.usecases.onboarding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.zenrivo.easysquare.BuildConfig;
import com.zenrivo.easysquare.DrawerActivity;
import com.zenrivo.easysquare.ESQCallback;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.OkSingleton;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.data.onboarding.VerifyInformation;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.usecases.onboarding.developermode.DeveloperModeActivity;
import com.zenrivo.easysquare.usecases.onboarding.viewmodel.OnBoardingViewModel;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.util.ServerBrandConfig;
import com.zenrivo.easysquare.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnBoardingActivity extends DrawerActivity {

    /**
     * Obtained in onCreate and scoped to this activity, so the pager adapter, page count and last
     * page are kept there rather than in activity fields.
     */
    public OnBoardingViewModel onBoardingViewModel;
    /**
     * Filled by initPager: one intro fragment per intro page, then the main fragment as the last
     * element.
     */
    public ArrayList<Fragment> arrayList;
    //fields
    CircleIndicator indicator;
    /**
     * Stays null until initView looks it up; initDrawerForFragment attaches its listeners only if
     * the pager has already been found.
     */
    private ViewPager introViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        progressBar = findViewById(R.id.progress_bar);
        // The spinner is hidden at once only when no entry link is pending and an account is
        // stored; otherwise it stays visible until initView hides it.
        if (mainViewModel.getEntryUri() == null && mainViewModel.getAccountManager().getCurrentAccount() != null && progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        onBoardingViewModel = ViewModelProviders.of(this).get(OnBoardingViewModel.class);
    }


    @Override
    protected void updateServiceData(ServiceListData sld) {
        super.updateServiceData(sld);
        // An entry link takes priority over a stored account; with neither, the intro pager is
        // shown directly.
        if (mainViewModel.getEntryUri() != null) {
            startFromLinkEntry();
        } else if (mainViewModel.getAccountManager().getCurrentAccount() != null) {
            reAuthenticateAndProceed(mainViewModel.getAccountManager().getCurrentAccount());
        } else {
            initView(null);
        }
    }


    @Override
    protected void initView(View v) {
        introViewPager = findViewById(R.id.pager);
        if (introViewPager != null) {
            // The pager is built only once. Later calls find the main fragment at the last index
            // and only refresh its buttons; with 3 intro pages the page count is 4 and the main
            // fragment sits at index 3.
            if (introViewPager.getAdapter() == null) {
                initPager();
            } else {
                OnBoardingMainFragment mainFragment = (OnBoardingMainFragment) onBoardingViewModel.getAdapter().getItem(onBoardingViewModel.getPageCount() - 1);
                mainFragment.updateButtonStates();
            }
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void initPager() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // One page per intro screen plus one for the main fragment, so the count is always at
        // least 1.
        onBoardingViewModel.setPageCount(getResources().getInteger(R.integer.nrOfIntroPages) + 1);
        arrayList = new ArrayList<>();
        for (int i = 0; i < onBoardingViewModel.getPageCount() - 1; i++) {
            OnBoardingIntroFragment tutorialFragment = new OnBoardingIntroFragment(i);
            arrayList.add(tutorialFragment);
        }
        OnBoardingMainFragment mainFragment = new OnBoardingMainFragment();
        arrayList.add(mainFragment);
        onBoardingViewModel.setAdapter(new OnBoardingAdapter(getSupportFragmentManager(), arrayList));
        introViewPager.setAdapter(onBoardingViewModel.getAdapter());
        // The dot indicator is bound only when there is at least one intro page besides the main
        // page.
        if (onBoardingViewModel.getPageCount() > 1) {
            indicator = findViewById(R.id.indicator);
            indicator.setViewPager(introViewPager);
        }
        // A missing flag counts as a first start, which leaves the pager on page 0; this method
        // only reads the flag and never writes it.
        if (!prefs.getBoolean("is_first_start", true)) {
            // Page 0 is treated as "no saved page", so a returning user lands on the main page,
            // for example item 3 when there are 4 pages.
            if (onBoardingViewModel.getCurrentPage() != 0) {
                introViewPager.setCurrentItem(onBoardingViewModel.getCurrentPage());
            } else {
                introViewPager.setCurrentItem(onBoardingViewModel.getAdapter().getCount() - 1);
            }
        }
    }

    /**
     * Runs the parent's initView on the fragment's content view rather than this class's override.
     * It then disables scrolling and wires the pager and drawer listeners together.
     */
    protected void initDrawerForFragment(View contentView) {
        super.initView(contentView);

        disableScrollingForLanding();

        if (drawer != null && introViewPager != null) {
            introViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The leftmost visible position is recorded on every scroll frame; initPager
                    // reads it back as the page to restore.
                    onBoardingViewModel.setCurrentPage(position);
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Any change in pager scroll state closes a drawer open on the end side.
                    if (drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
                        drawer.closeDrawer(GravityCompat.END);
                    }
                }
            });
            drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                // Flipped every time the drawer enters state 2 (DrawerLayout.STATE_SETTLING).
                // While it is true, sliding hides the indicator, and a fully closed drawer shows
                // it again.
                boolean isOpen = false;

                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                    if (indicator != null && isOpen) {
                        indicator.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onDrawerOpened(@NonNull View drawerView) {

                }

                @Override
                public void onDrawerClosed(@NonNull View drawerView) {
                    if (indicator != null) {
                        indicator.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    if (newState == 2) {
                        isOpen = !isOpen;
                    }
                }
            });
        }
    }

    private void startFromLinkEntry() {
        // The link is classified once; demologin defaults to false when the query parameter is
        // absent.
        ESQLinkUtil.LinkEntryType entryType = ESQLinkUtil.getAppEntryType(mainViewModel.getEntryUri());
        boolean demologin = mainViewModel.getEntryUri().getBooleanQueryParameter("demologin", false);
        switch (entryType) {
            case registration:
                // Registration and login links first log out any stored account before opening
                // their screen.
                mainViewModel.getAccountManager().logoutCurrentAccount();
                startActivityWithoutAnimation(IntentUtils.getRegistrationActivityIntent());
                break;
            case login:
                mainViewModel.getAccountManager().logoutCurrentAccount();
                startActivityWithoutAnimation(IntentUtils.getLoginActivityIntent(mainViewModel.getEntryUri()));
                break;
            case verifi:
                startVerify();
                break;
            case useractivate:
                startActivationOldBehaviour();
                break;
            case changebaseurl:
                startBaseUrl();
                break;
            case debugmode:
                startActivityWithoutAnimation(new Intent(this, DeveloperModeActivity.class));
                break;
            // For unknown or unlisted types the order is: a stored account re-authenticates, then
            // a demologin flag logs in as demo, then an unknown link shows the pager, and any
            // other type opens the login screen with the link.
            case unknown:
            default:
                ESQAccount account = mainViewModel.getAccountManager().getCurrentAccount();
                if (account != null) { //if still logged in: start RootTileActivity
                    reAuthenticateAndProceed(account);
                } else if (demologin) {
                    startDemoLogin();
                } else if (entryType == ESQLinkUtil.LinkEntryType.unknown) {
                    initView(null);
                } else {
                    startActivityWithoutAnimation(IntentUtils.getLoginActivityIntent(mainViewModel.getEntryUri()));
                }
                break;
        }
    }

    /**
     * Online, posts the stored username and online password to the account's own authentication
     * server with the FCM token parameters. Offline, or when the request fails, it falls back to a
     * local check of the stored password.
     */
    private void reAuthenticateAndProceed(ESQAccount account) {
        if (mainViewModel.hasConnectivity()) {
            String url = account.getAuthenticationServerUrl() + APIConstants.AUTHENTICATE_PATH_SEGMENT;
            EasySquareCall call = new EasySquareCallBuilder().addFcmToken().build();
            // LinkedHashMap keeps the username entry ahead of the password in the generated body.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put(APIConstants.Parameter.USERNAME.toString(), account.getUsername());
            map.put(APIConstants.Parameter.PASSWORD.toString(), account.getOnlinePassword());
            String body = Utils.getBodyStringFromMap(map);
            Call<AuthenticationResponse> requestCall = RestClient.getInstance().getApi().authenticate(url, call.getParameters(),
                    Utils.createRequestBody(body), call.headerFields());
            requestCall.enqueue(new Callback<AuthenticationResponse>() {
                @Override
                public void onResponse(@NonNull Call<AuthenticationResponse> call, @NonNull Response<AuthenticationResponse> response) {
                    AuthenticationResponse authResponse = null;
                    // Only 200 and 401 yield a parsed response; any other status leaves
                    // authResponse null and ends in initView.
                    if (response.code() == 200) {
                        authResponse = response.body();
                    } else if (response.code() == 401) {
                        authResponse = mainViewModel.getAccountManager().convertErrorBodyToAuthenticateResponse(response.errorBody());
                    }
                    if (authResponse != null) {
                        // A jump target from the server wins over the entry link.
                        Uri jumpto = authResponse.getJumpto() != null ? authResponse.getJumpto() : mainViewModel.getEntryUri();
                        switch (response.code()) {
                            case 200:
                                mainViewModel.getAccountManager().setCurrentAccount(account);
                                startActivityWithoutAnimation(IntentUtils.getRootTileActivityIntent(jumpto));
                                return;
                            case 401:
                                // A 401 always logs the account out. When terms or privacy must be
                                // accepted, credentials and regid are handed to that screen with
                                // the flags ordered privacy first, terms second. Otherwise the
                                // switch breaks and the pager is shown.
                                mainViewModel.getAccountManager().logoutCurrentAccount();
                                if (authResponse.shouldShowAcceptTerms() || authResponse.shouldShowAcceptPrivacy()) {
                                    startActivityWithoutAnimation(IntentUtils.getTermsAndPrivacyIntent(
                                            new String[]{account.getUsername(), account.getOnlinePassword(), authResponse.getRegid()}, new boolean[]{authResponse.shouldShowAcceptPrivacy(), authResponse.shouldShowAcceptTerms()}, jumpto));
                                    finish();
                                    return;
                                }
                                break;
                        }
                    }
                    initView(null);
                }

                @Override
                public void onFailure(@NonNull Call<AuthenticationResponse> call, @NonNull Throwable t) {
                    // A network failure still lets the user in when the stored password passes the
                    // account's local check.
                    if (account.getOnlinePassword() != null && account.isPasswordValid(account.getOnlinePassword())) {
                        mainViewModel.getAccountManager().setCurrentAccount(account);
                        startActivityWithoutAnimation(IntentUtils.getRootTileActivityIntent(mainViewModel.getEntryUri()));
                    } else {
                        initView(null);
                    }
                }
            });
        } else if (account.getOnlinePassword() != null && account.isPasswordValid(account.getOnlinePassword())) {
            // Same local password check as the network-failure path, used when there is no
            // connectivity at all.
            mainViewModel.getAccountManager().setCurrentAccount(account);
            startActivityWithoutAnimation(IntentUtils.getRootTileActivityIntent(mainViewModel.getEntryUri()));
        } else {
            initView(null);
        }
    }

    /**
     * Activates the account from the entry link and, on success, opens the user activation screen.
     */
    private void startActivationOldBehaviour() {
        mainViewModel.getAccountManager().activateAccountWithOldActivationURL(mainViewModel.getEntryUri(), new ESQCallback<AuthenticationResponse>() {
            @Override
            public void onResponse(AuthenticationResponse response) {
                // The account is read from the account manager after activation. If there is none,
                // no screen is started and this activity stays as it is; the info array order is
                // username, regId, server URL.
                ESQAccount account = mainViewModel.getAccountManager().getCurrentAccount();
                if (account != null) {
                    String[] info = new String[]{account.getUsername(), account.getRegId(), account.getAuthenticationServerUrl()};
                    startActivityWithoutAnimation(IntentUtils.getActivateUserActivity(response != null ? response.getJumpto() : null, info));
                    finish();
                }
            }

            @Override
            public void onFailure(String error) {
                initView(null);
            }
        });
    }

    /**
     * Switches the server to the "baseurl" query parameter of the entry link if its host is whitelisted.
     */
    private void startBaseUrl() {
        // The server switch is allowed only while no account is logged in and the baseurl
        // parameter parses to a URI with a host.
        ESQAccount account = mainViewModel.getAccountManager().getCurrentAccount();
        String bu = mainViewModel.getEntryUri().getQueryParameter("baseurl");
        Uri uri = bu != null ? Uri.parse(bu) : null;
        String returnUrl = uri != null ? uri.getHost() : null;
        boolean success = false;
        if (account == null && returnUrl != null) {
            for (String allowedSubdomain : BuildConfig.baseUrlWhitelist) {
                // Whitelist entries are tried in order and the first match ends the loop, so the
                // preference is written at most once.
                if (isHostInDomain(returnUrl, allowedSubdomain)) {
                    success = true;
                    // use basurl
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EasysquareApplication.getInstance().getBaseContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    // The full baseurl string is stored, not just the matched host.
                    editor.putString("userserver", bu);
                    editor.apply();
                    // download and cache brand
                    ServerBrandConfig.load(() -> startActivityWithoutAnimation(IntentUtils.getConfirmationActivityIntent(null, getString(R.string.confirmation_successbaseurl), "checkmark-b")));

                    break;
                }
            }
            if (!success) {
                startActivityWithoutAnimation(IntentUtils.getConfirmationActivityIntent(null, getString(R.string.confirmation_errorbaseurl1), "warning"));
            }
        } else {
            // A logged-in account gives errorbaseurl1; no account but no usable host gives
            // errorbaseurl2.
            startActivityWithoutAnimation(IntentUtils.getConfirmationActivityIntent(null, getString(account == null ? R.string.confirmation_errorbaseurl2 : R.string.confirmation_errorbaseurl1), "warning"));
        }
    }

    /**
     * Case-insensitive match of a host against a domain or any of its subdomains. Leading dots on
     * the domain are dropped, and a domain left empty matches nothing. Example: domain
     * ".example.com" becomes "example.com"; "app.example.com" matches through ".example.com",
     * while "badexample.com" does not, because the match must start at a dot.
     */
    private static boolean isHostInDomain(String host, String domain) {
        if (host == null || domain == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        while (d.startsWith(".")) {
            d = d.substring(1);
        }
        if (d.isEmpty()) {
            return false;
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * Logs in with the demo account from the resources.
     */
    private void startDemoLogin() {
        String demouser = getString(R.string.demoUser);
        String demopassword = getString(R.string.demoPassword);
        // The password is set on the account only after the server answers 200.
        ESQAccount account = mainViewModel.getAccountManager().accountWithUsername(demouser, null);
        String url = account.getAuthenticationServerUrl() + APIConstants.AUTHENTICATE_PATH_SEGMENT;
        EasySquareCall call = new EasySquareCallBuilder().addFcmToken().build();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(APIConstants.Parameter.USERNAME.toString(), account.getUsername());
        map.put(APIConstants.Parameter.PASSWORD.toString(), demopassword);
        String body = Utils.getBodyStringFromMap(map);
        Call<AuthenticationResponse> requestCall = RestClient.getInstance().getApi().authenticate(url, call.getParameters(),
                Utils.createRequestBody(body), call.headerFields());
        requestCall.enqueue(new Callback<AuthenticationResponse>() {
            @Override
            public void onResponse(@NonNull Call<AuthenticationResponse> call, @NonNull Response<AuthenticationResponse> response) {
                // On 200 with an empty body, the jump target falls back to the entry link.
                AuthenticationResponse authResponse = response.body();
                if (response.code() == 200) {
                    account.setPassword(demopassword);
                    mainViewModel.getAccountManager().setCurrentAccount(account);
                    Uri jumpto = authResponse != null ? authResponse.getJumpto() : mainViewModel.getEntryUri();
                    startActivityWithoutAnimation(IntentUtils.getRootTileActivityIntent(jumpto));
                } else {
                    initView(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<AuthenticationResponse> call, @NonNull Throwable t) {
                initView(null);
            }
        });
    }

    /**
     * Verifies the entry link against the server and continues with the matching confirmation or password screen.
     */
    private void startVerify() {
        // A link carrying the old mail needs a logged-in account whose username matches it,
        // ignoring case. A link without it needs no logged-in account. changedMail becomes true
        // only when the old mail matches and a reg id is present.
        ESQAccount account = mainViewModel.getAccountManager().getCurrentAccount();
        String old_mail = mainViewModel.getEntryUri().getQueryParameter(APIConstants.Parameter.OLD_MAIL.toString());
        boolean changedMail = false;
        if (old_mail != null) {
            if (account == null) {
                startActivityWithoutAnimation(IntentUtils.getConfirmationActivityIntent(null, getString(R.string.confirmation_errorverifi1), "warning"));
                return;
            } else if (!old_mail.equalsIgnoreCase(account.getUsername())) {
                startActivityWithoutAnimation(IntentUtils.getConfirmationActivityIntent(null, getString(R.string.confirmation_errorverifi2), "warning"));
                return;
            } else {
                changedMail = mainViewModel.getEntryUri().getQueryParameter(APIConstants.Parameter.REG_ID.toString()) != null;
            }
        } else if (account != null) {
            startActivityWithoutAnimation(IntentUtils.getConfirmationActivityIntent(null, getString(R.string.confirmation_errorverifi3), "warning"));
            return;
        }
        // The entry link itself is fetched with GET and a fixed User-Agent through the shared
        // OkHttp client.
        Request req = new Request.Builder().url(mainViewModel.getEntryUri().toString()).header("User-Agent", "easysquare/android").build();
        final boolean finalChangedMail = changedMail;
        // OkHttp delivers these callbacks on its own worker thread, not the main thread.
        OkSingleton.getInstance().getOkHttpClient().newCall(req).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                // A transport failure logs out any current account and shows the registration
                // error.
                mainViewModel.getAccountManager().logoutCurrentAccount();
                startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(null, getString(R.string.confirmation_errorregistration), "warning"));
            }

            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) {
                try {
                    // The body can be read only once, so it is kept as a string; it stays null
                    // when the response has no body.
                    String resString = response.body() != null ? response.body().string() : null;
                    if (response.code() == 200) {
                        VerifyInformation wrapper = EasysquareApplication.getSerializer().read(VerifyInformation.class, resString);
                        String correctInformation = validate(wrapper);
                        // The changed-mail branch is tested first, so it runs whatever validate
                        // returned and shows the server's message as a success.
                        if (finalChangedMail) {
                            String reg_id = mainViewModel.getEntryUri().getQueryParameter(APIConstants.Parameter.REG_ID.toString());
                            String profile_email = mainViewModel.getEntryUri().getQueryParameter(APIConstants.Parameter.PROFILE_EMAIL.toString());
                            account.updateAccountValues(profile_email, reg_id);
                            startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(null, wrapper.getMessageText(), "checkmark-b"));
                        } else if (correctInformation == null) {
                            // Verification passed: the password screen opens without the
                            // old-password field, filled with user, regid and server URL from the
                            // response.
                            Intent passwordChangeActivity = IntentUtils.getPasswordChangeActivity(true);
                            passwordChangeActivity.putExtra("v_showold", false);
                            passwordChangeActivity.putExtra("v_username", wrapper.user);
                            passwordChangeActivity.putExtra("v_regid", wrapper.regid);
                            passwordChangeActivity.putExtra("v_serverurl", wrapper.serverurl);
                            startActivityForwardAnimation(passwordChangeActivity);
                            finish();
                        } else {
                            mainViewModel.getAccountManager().logoutCurrentAccount();
                            startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(null, correctInformation, "warning"));
                        }
                    } else {
                        // A non-200 status logs out, parses the body as an AuthenticationResponse
                        // and puts the status code into the title, for example 404.
                        mainViewModel.getAccountManager().logoutCurrentAccount();
                        AuthenticationResponse wrapper = EasysquareApplication.getSerializer().read(AuthenticationResponse.class, resString);
                        startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(String.format(getString(R.string.confirmation_errortitle), response.code()), wrapper.getMessageText(), "warning"));
                    }
                } catch (Exception e) {
                    // Any exception thrown while reading or parsing the response logs out and
                    // shows the exception's message.
                    mainViewModel.getAccountManager().logoutCurrentAccount();
                    startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(null, e.getMessage(), "warning"));
                }
            }
        });
    }

    /**
     * Checks validity, then type, then date, and returns the message for the first check that
     * fails; null means all three passed.
     */
    private String validate(VerifyInformation verifyInformation) {
        if (!verifyInformation.isValid()) {
            return getString(R.string.confirmation_errorverifivalidate1);
        }
        if (!verifyInformation.isTypeValid()) {
            return getString(R.string.confirmation_errorverifivalidate2);
        }
        if (!verifyInformation.isDateValid()) {
            return getString(R.string.confirmation_errorverifivalidate3);
        }
        return null;
    }
}
