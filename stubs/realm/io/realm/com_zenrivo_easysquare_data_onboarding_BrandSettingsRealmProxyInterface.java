// Stand-in for the accessor interface that Realm's annotation processor (not served here) generates
// for BrandSettings.
package io.realm;

public interface com_zenrivo_easysquare_data_onboarding_BrandSettingsRealmProxyInterface {
    Boolean realmGet$allowAccountDeletion();
    String realmGet$key();
    Boolean realmGet$phoneNumberEditable();
    String realmGet$regMethod();
    void realmSet$allowAccountDeletion(Boolean allowAccountDeletion);
    void realmSet$key(String key);
    void realmSet$phoneNumberEditable(Boolean phoneNumberEditable);
    void realmSet$regMethod(String regMethod);
}
