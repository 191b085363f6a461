/*
 * Tracks granted and denied permissions as LiveData lists for observers, and both lists start
 * empty. The granted list is rebuilt from the package manager's view of a fixed package each time
 * a permission is added. The denied list is kept by hand through add and remove calls.
 */
package com.zenrivo.easysquare.viewmodel;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class PermissionsViewModel extends AndroidViewModel {

    private final MutableLiveData<List<String>> grantedPermissions = new MutableLiveData<>();
    private final MutableLiveData<List<String>> deniedPermissions;

    public PermissionsViewModel(Application app) {
        super(app);

        grantedPermissions.setValue(new ArrayList<>());
        deniedPermissions = new MutableLiveData<>();
        deniedPermissions.setValue(new ArrayList<>());
    }

    public void addGrantedPermissions(final String permission) {
        // A fresh query, not the current LiveData value, so the result is the system's grant flags
        // plus the given permission, with no duplicate.
        List<String> value = grantedPermissions();

        if (!value.contains(permission)) {
            value.add(permission);
        }
        grantedPermissions.setValue(value);
    }

    public void addDeniedPermission(final String permission) {
        List<String> value = deniedPermissions.getValue();
        if (value == null) {
            value = new ArrayList<>();
        }
        // There is no duplicate check, so adding the same permission twice stores it twice, and
        // removeDeniedPermission removes one copy per call.
        value.add(permission);
        deniedPermissions.setValue(value);
    }

    public void removeDeniedPermission(final String permission) {
        List<String> value = deniedPermissions.getValue();
        if (value == null || permission == null) {
            return;
        }
        final int position = value.indexOf(permission);
        if (position >= 0) {
            value.remove(position);
        }
        deniedPermissions.setValue(value);
    }

    public LiveData<List<String>> getGrantedPermissions() {
        return grantedPermissions;
    }

    public LiveData<List<String>> getDeniedPermissions() {
        return deniedPermissions;
    }

    private List<String> grantedPermissions() {
        PackageInfo packageInfo;
        List<String> grantedPermissions = new ArrayList<>();

        // Any failure, such as the package not being found or a null requestedPermissions array,
        // leaves the list empty or partly filled.
        try {
            packageInfo = getApplication().getPackageManager()
                    .getPackageInfo("com.easysquare.live.dawonia", PackageManager.GET_PERMISSIONS);
            for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                // requestedPermissionsFlags runs parallel to requestedPermissions, and a set
                // GRANTED bit marks index i as granted.
                if ((packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED)
                        != 0) {
                    grantedPermissions.add(packageInfo.requestedPermissions[i]);
                }
            }
        } catch (Exception ignored) {
            //no need to do anything
        }

        return grantedPermissions;
    }
}
