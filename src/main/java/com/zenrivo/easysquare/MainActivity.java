/*
 * Base activity for screens outside the MVP hierarchy that ties connectivity tracking, locale
 * fallback, location updates and back navigation to the lifecycle. onCreate fetches the
 * activity-scoped MainViewModel and stores the launching Intent's data URI and the account manager
 * in it. onResume registers a network receiver, resets the navigating flag and starts location
 * updates, and onPause reverses these steps and clears the entry URI. The receiver writes
 * connectivity into MainViewModel and calls the connectionChanged hook only when the value flips.
 * onBackPressed uses the stored URI to follow a back-jump link, and at the task root it needs a
 * second press within two seconds to leave.
 */
package com.zenrivo.easysquare;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.zenrivo.easysquare.usecases.common.DialogManager;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.ConnectivityUtil;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.util.EsqLocationManager;
import com.zenrivo.easysquare.util.NetworkChangeReceiver;
import com.zenrivo.easysquare.viewmodel.MainViewModel;
import com.zenrivo.easysquare.viewmodel.PermissionsViewModel;

import java.util.Locale;

abstract public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; the receiver, lifecycle methods and onBackPressed all dereference it,
     * so none of them may run before onCreate.
     */
    public MainViewModel mainViewModel;

    protected Snackbar snackbar;
    /**
     * Registered in onResume and unregistered in onPause, so connectivity broadcasts are handled
     * only while the activity is in the foreground.
     */
    BroadcastReceiver broadcastReceiver = new NetworkChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The old value is read before the update, so a switch from connected to disconnected
            // calls connectionChanged once, and repeated broadcasts reporting the same state call
            // nothing.
            boolean connectivityFlag = mainViewModel.hasConnectivity();
            mainViewModel.setHasConnectivity(ConnectivityUtil.isConnectedToNetwork(context));
            if (mainViewModel.hasConnectivity() != connectivityFlag) {
                connectionChanged();
            }
        }
    };
    /**
     * Time of the last first press at the task root; exitAppTask measures the two-second window
     * from it.
     */
    private long timeStamp;
    /**
     * Counts back presses at the task root and is reset to 1 when the previous first press is more
     * than two seconds old.
     */
    private int backPressCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A resource boolean, so its value can differ by device configuration; when it is true the
        // screen is locked to portrait.
        boolean portraitOnly = getResources().getBoolean(R.bool.portrait_only);

        if (portraitOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        // The launching data URI, such as a deep link, is kept so onBackPressed can look for a
        // back-jump parameter in it.
        mainViewModel.setEntryUri(getIntent().getData());
        mainViewModel.setAccountManager(ESQAccountManager.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a device language changed while the app was in the background
        // is checked again.
        initDeviceLanguage();
        addReceiver();
        mainViewModel.setNavigating(false);

        EsqLocationManager.shared.startLocationIfAllowed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After a pause the URI is gone, so onBackPressed falls through to the default back
        // handling instead of the back-jump link.
        mainViewModel.setEntryUri(null);
        // Paired with addReceiver in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay balanced.
        removeReceiver();
        EsqLocationManager.shared.stopLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array records nothing.
        if (grantResults.length == 0) {
            return;
        }
        PermissionsViewModel permissionsViewModel = ViewModelProviders.of(this).get(PermissionsViewModel.class);
        // Unlike MVPBaseActivity, denials are recorded too: permissions {CAMERA,
        // ACCESS_FINE_LOCATION} with results {GRANTED, DENIED} add CAMERA as granted and
        // ACCESS_FINE_LOCATION as denied.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionsViewModel.addGrantedPermissions(permissions[i]);
            } else {
                permissionsViewModel.addDeniedPermission(permissions[i]);
            }
        }
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void addReceiver() {
        if (broadcastReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The custom action runs the same connectivity check as the system action, so code
            // that sends this broadcast can make the check happen.
            intentFilter.addAction("promos.easysquare.CONNECTION_CHANGE");
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    private void removeReceiver() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    //overwrite if you want to handle this data
    protected void connectionChanged(){
        return;
    }

    /**
     * Updates the flag without calling connectionChanged, even when the value changes; the View
     * argument is ignored.
     */
    protected void checkConnectivity(View view) {
        mainViewModel.setHasConnectivity(ConnectivityUtil.isConnectedToNetwork(this));
    }

    private void initDeviceLanguage() {
        // Same fallback as MVPBaseActivity: a device language missing from
        // BuildConfig.allowedLanguages is replaced by the first allowed language, both for the
        // default locale and for this context's resources.
        if (!isDeviceLanguageSupported()) {
            String language = BuildConfig.allowedLanguages[0];
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    private boolean isDeviceLanguageSupported() {
        String deviceLanguage = Locale.getDefault().getLanguage();
        boolean isDeviceLanguageSupported = false;
        for (int i = 0; i < BuildConfig.allowedLanguages.length; i++) {
            if (BuildConfig.allowedLanguages[i].equals(deviceLanguage)) {
                isDeviceLanguageSupported = true;
                break;
            }
        }
        return isDeviceLanguageSupported;
    }

    /**
     * Both overloads pass this activity as context to DialogManager; one takes a string resource
     * id, the other literal text.
     */
    public void showBasicDialog(DialogInterface.OnClickListener okListener, int message) {
        DialogManager.showBasicDialog(this, okListener, message);
    }

    public void showBasicDialog(DialogInterface.OnClickListener okListener, String message) {
        DialogManager.showBasicDialog(this, okListener, message);
    }

    /**
     * The transition override follows startActivity directly so the right-to-left slide replaces
     * the default animation; the back variant slides the other way.
     */
    public void startActivityForwardAnimation(@NonNull Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    public void startActivityBackAnimation(@NonNull Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @SuppressLint("WrongConstant")
    public void startActivityWithoutAnimation(@NonNull Intent intent) {
        startActivity(intent);
        // Zero ids turn off the enter and exit animations; the lint suppression covers passing 0
        // where an animation resource is expected.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        //on the task root a second press is needed to leave the app
        if (this.isTaskRoot()) {
            exitAppTask();
        } else if (mainViewModel.getEntryUri() != null) {
            // A back-jump target is resolved only when the entry URI carries a back-jump
            // parameter; if no URL comes out, normal back handling with the reverse slide applies.
            if (ESQLinkUtil.hasEntryUriBackjumpParameter(mainViewModel.getEntryUri())) {
                String backJumpUrl = ESQLinkUtil.getBackJumpUrlString(mainViewModel.getEntryUri());
                if (backJumpUrl != null) {
                    // This activity is not finished; the back-jump target opens on top of it.
                    startActivity(ESQLinkUtil.getNavigationIntent(backJumpUrl, null));
                } else {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                }
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            }
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        }
    }

    protected void exitAppTask() {
        backPressCount++;
        // Example: a first press at t=0 sets the count to 1, shows the toast and stores t. A press
        // at t=1500 ms raises the count to 2 and leaves the app, while a press at t=3000 ms resets
        // the count to 1 and starts a new window.
        if (System.currentTimeMillis() - timeStamp > 2000) {
            backPressCount = 1;
        }
        switch (backPressCount) {
            case 0:
                break;
            case 1:
                timeStamp = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.general_closeapp), Toast.LENGTH_SHORT).show();
                break;
            default:
                // This reaches AppCompatActivity's back handling and skips this class's
                // onBackPressed, so leaving from the task root plays no slide animation.
                super.onBackPressed();
                break;
        }
    }
}
