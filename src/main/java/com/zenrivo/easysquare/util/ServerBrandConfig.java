package com.zenrivo.easysquare.util;

import com.zenrivo.easysquare.data.onboarding.BrandSettings;

/**
 * The brand settings of the current server, as the onboarding read them. Until then the defaults
 * of BrandSettings' getters apply: immediate registration, editable phone number, account
 * deletion allowed.
 */
public class ServerBrandConfig {

    private static ServerBrandConfig instance;

    public BrandSettings.RegistrationMethods regMethod = BrandSettings.RegistrationMethods.immediate;
    public boolean phoneNumberEditable = true;
    public boolean allowAccountDeletion = true;

    public static synchronized ServerBrandConfig getInstance() {
        if (instance == null) {
            instance = new ServerBrandConfig();
        }
        return instance;
    }
}
