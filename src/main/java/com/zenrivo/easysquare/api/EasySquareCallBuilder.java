package com.zenrivo.easysquare.api;

import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenrivo.easysquare.BuildConfig;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.data.onboarding.Profile;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The Builder for the EasysquareCall
 */
public class EasySquareCallBuilder {

    /**
     * Insertion-ordered, so query parameters and headers reach Retrofit in the order they were
     * added. Putting an existing key replaces its value but keeps its original position.
     */
    private LinkedHashMap<String, String> mGetParameter;
    private LinkedHashMap<String, String> mHeaderFields;

    /**
     * Constructor
     */
    public EasySquareCallBuilder(){
        // Defaults go in first, so every later setter can overwrite any of them. For example,
        // addHeaderField can replace a default header.
        initDefaultGetParameter();
        initDefaultHeaderFields();
    }

    /**
     * Builds the EasysquareCall object based on the Parameter and Header Field maps
     * @return The EasysquareCall object
     */
    public EasySquareCall build(){
        return new EasySquareCall(mGetParameter, mHeaderFields);
    }

    /**
     * Initializes the default GET parameters:
     * API_VERSION            -> Version of REST Service Beans
     * LANGUAGE               -> language ISO code from the allowed languages or the language code of the current account
     */
    private void initDefaultGetParameter() {
        if(mGetParameter == null) {
            mGetParameter = new LinkedHashMap<>();
        }
        // API_VERSION and LANGUAGE are always the first two query parameters. The language is
        // resolved once, here, so a later change of the account language does not affect this
        // builder.
        mGetParameter.put(APIConstants.Parameter.API_VERSION.toString(), "6.143");
        mGetParameter.put(APIConstants.Parameter.LANGUAGE.toString(), getLanguageCode());
    }

    /**
     * Returns the language code of the current ESQAccount if set,
     * else the system language if it is one of the allowed languages, else the first allowed language.
     * @return Language ISO code
     */
    public static String getLanguageCode() {
        String languageCode;

        // The current account's language takes precedence over the device locale.
        ESQAccount cu = ESQAccountManager.getInstance().getCurrentAccount();

        if (cu != null && cu.getLanguageCode() != null) {
            languageCode = cu.getLanguageCode();
        } else {
            // allowedLanguages must hold at least one entry. Index 0 is the fallback, and an empty
            // array throws ArrayIndexOutOfBoundsException.
            String[] allowedLanguages = BuildConfig.allowedLanguages;

            //set default language
            languageCode = allowedLanguages[0];
            String currentLocale = Locale.getDefault().getLanguage();

            //when the system language is one of the allowed languages use it
            boolean isAllowed = false;

            // Comparison ignores case, and the result is upper-cased at the end. Example with
            // allowed {"de","en"}: locale "en" gives "EN", and locale "fr" gives "DE".
            if (!currentLocale.equalsIgnoreCase(languageCode)) {
                for (String allowedLocale : allowedLanguages) {
                    if (currentLocale.equalsIgnoreCase(allowedLocale)) {
                        isAllowed = true;
                        break;
                    }
                }

                if (isAllowed) {
                    languageCode = currentLocale;
                }
            } else {
                languageCode = currentLocale;
            }
        }

        // Also applies to the account's code, so callers always get upper case.
        languageCode = languageCode.toUpperCase();

        return languageCode;
    }

    /**
     * Initializes the default HEADER fields:
     * User-Agent           -> fixed app agent string
     * Dev-Code             -> 0x00000001 on first start, else 0x00000000
     * Device-Locale        -> System language in upper case
     * Accept-Language      -> System language
     * OPPC-ID              -> Android device ID
     * Device-Type          -> Build.DEVICE
     * UTC                  -> current timestamp
     */
    private void initDefaultHeaderFields() {
        if(mHeaderFields == null) {
            mHeaderFields = new LinkedHashMap<>();
        }
        // Header order follows the order of these calls.
        addUserAgent();
        addDeveloperHeader();
        addDeviceLocaleHeader();
        addAcceptLanguageHeader();
        addDeviceIdHeader();
        addDeviceTypeHeader();
        // The timestamp is taken when the builder is created, not when the request is sent.
        addUTCHeader();
    }

    /**
     * Returns the UTC (Universal time coordinated) header information
     * @return header information
     */
    public static Map<String, String> getUTCHeader() {
        // Returns a fresh map with its own timestamp for callers that need only this header. Each
        // call reads the clock again.
        Map<String, String> header = new HashMap<>();
        header.put("UTC", String.valueOf(System.currentTimeMillis()));

        return header;
    }

    /**
     * Adds the PersonID of the Account as a GET parameter
     * @param currentAccount - The Account which is currently used in the APP (usually only one)
     * @return The Builder so that other fields are can be added
     */
    public EasySquareCallBuilder username(ESQAccount currentAccount) {
        // currentAccount must not be null. A null username leaves the parameter out rather than
        // sending an empty value.
        if (currentAccount.getUsername() != null) {
            mGetParameter.put(APIConstants.Parameter.USERNAME.toString(), currentAccount.getUsername());
        }
        return this;
    }

    /**
     * Adds the reason parameter to the call
     * @param serverAction - the reason value
     * @return The Builder so that other fields are can be added
     */
    public EasySquareCallBuilder reason(String serverAction){
        mGetParameter.put(APIConstants.Parameter.REASON.toString(), serverAction);
        return this;
    }

    /**
     * add the fcm token for push notifications
     * @return The Builder so that other fields are can be added
     */
    public EasySquareCallBuilder addFcmToken(){
        // Without a stored "FCM_TOKEN" preference the parameter is omitted entirely.
        String fcmToken = PreferenceManager.getDefaultSharedPreferences(EasysquareApplication.getInstance()).getString("FCM_TOKEN", null);

        if(fcmToken != null){
            mGetParameter.put(APIConstants.Parameter.FCM_TOKEN.toString(), fcmToken);
        }
        return this;
    }

    /**
     * Adds the command to the call -> e.g. OPEN
     * @param command The command parameter
     * @return This builder object
     */
    public EasySquareCallBuilder command(APIConstants.Command command) {
        // command must not be null; the enum's toString() becomes the value.
        mGetParameter.put(APIConstants.Parameter.COMMAND.toString(), command.toString());
        return this;
    }

    /**
     * Adds the resourceType parameter e.g. FORM
     * @param resourceType The ResourceType
     * @return This builder object
     */
    public EasySquareCallBuilder resourceType(APIConstants.ResourceType resourceType) {
        mGetParameter.put(APIConstants.Parameter.RESOURCE_TYPE.toString(), resourceType.toString());
        return this;
    }

    /**
     * Adds the resource id parameter e.g. 3234283
     * @param id The resource id
     * @return This builder object
     */
    public EasySquareCallBuilder resourceId(String id) {
        if(id != null) mGetParameter.put(APIConstants.Parameter.ID.toString(), id);
        return this;
    }

    /**
     * Adds the original id parameter
     * @param id The original id
     * @return This builder object
     */
    public EasySquareCallBuilder originalId(String id) {
        if(id != null) mGetParameter.put(APIConstants.Parameter.ORIGINAL_ID.toString(), id);
        return this;
    }

    /**
     * Adds the previous resource id parameter
     * @param id The previous resource id
     * @return This builder object
     */
    public EasySquareCallBuilder previousId(String id) {
        if(id != null) mGetParameter.put(APIConstants.Parameter.PREVIOUS_RESOURCE_ID.toString(), id);
        return this;
    }

    /**
     * Adds the action name parameter
     * @param action The action name
     * @return This builder object
     */
    public EasySquareCallBuilder action(String action) {
        if(action != null) mGetParameter.put(APIConstants.Parameter.ACTION_NAME.toString(), action);
        return this;
    }

    /**
     * Adds a q field
     * @param q the value of the q field
     * @return This builder object
     */
    public EasySquareCallBuilder paramQ(String q) {
        if(q != null) mGetParameter.put("q", q);
        return this;
    }

    /**
     * Adds the name of the application
     * @param app the application name
     * @return This builder object
     */
    public EasySquareCallBuilder paramApplication(String app) {
        if(app != null) mGetParameter.put("application", app);
        return this;
    }

    /**
     * Adds the personal data and the value "XF_SERVICE" to the call
     * @param xfService The xfService value
     * @return The Builder so that other fields are can be added
     */
    public EasySquareCallBuilder requestFSC(String personid, String title,String firstName,String lastName,String address, String addressNumber, String city, String zipcode, String tel, String birthdate, String xfService){
        // Null arguments are sent as empty values. USERNAME is filled from personid here. zipcode
        // is added before city, unlike the argument order, and this fixes their order in the
        // query.
        addCallDataItemSafely(APIConstants.Parameter.USERNAME.toString(), personid);
        addCallDataItemSafely(APIConstants.Parameter.PROFILE_TITLE.toString(), title);
        addCallDataItemSafely(APIConstants.Parameter.FSC_CODE_FIRST_NAME.toString(), firstName);
        addCallDataItemSafely(APIConstants.Parameter.FSC_CODE_LAST_NAME.toString(), lastName);
        addCallDataItemSafely(APIConstants.Parameter.PROFILE_STREET.toString(), address);
        addCallDataItemSafely(APIConstants.Parameter.FSC_CODE_HOUSE_NUMBER.toString(), addressNumber);
        addCallDataItemSafely(APIConstants.Parameter.FSC_CODE_POSTAL_CODE.toString(), zipcode);
        addCallDataItemSafely(APIConstants.Parameter.FSC_CODE_CITY.toString(), city);
        addCallDataItemSafely(APIConstants.Parameter.FSC_CODE_TELEFON.toString(), tel);
        addCallDataItemSafely(APIConstants.Parameter.PROFILE_BIRTHDATE.toString(), birthdate);
        addCallDataItemSafely(APIConstants.Parameter.XF_SERVICE.toString(), xfService);
        return this;
    }


    /**
     * add the field from template
     * @param fromTemplate whether the call is based on a template
     * @return This builder object
     */
    public EasySquareCallBuilder fromTemplate(boolean fromTemplate) {
        mGetParameter.put(APIConstants.Parameter.FROM_TEMPLATE.toString(), Boolean.toString(fromTemplate));
        return this;
    }

    /**
     * Adds the values of the profile (username, title, names, birthdate, address, mail notification, tel and email) to the current call
     * @param profile - Profile item which holds all the data of the profile
     * @return The Builder so that other fields are can be added
     */
    public EasySquareCallBuilder editProfile(Profile profile) {
        addCallDataItemSafely(APIConstants.Parameter.USERNAME.toString(), profile.getUsername());
        // getTitle() must not be null. The title with ordinal 3 is sent as an empty value, and any
        // other title is sent by its enum name. Reordering the enum changes which title this
        // applies to.
        addCallDataItemSafely(APIConstants.Parameter.PROFILE_TITLE.toString(), profile.getTitle().ordinal() == 3 ? null : profile.getTitle().name());
        addCallDataItemSafely(APIConstants.Parameter.PROFILE_FIRST_NAME.toString(), profile.getFirstName());
        addCallDataItemSafely(APIConstants.Parameter.PROFILE_LAST_NAME.toString(), profile.getLastName());

        // Birthdate is the only field left out when empty; all other fields are sent as empty
        // strings when null.
        if(!TextUtils.isEmpty(profile.getBirthDate())) {
            addCallDataItemSafely(APIConstants.Parameter.PROFILE_BIRTHDATE.toString(), profile.getBirthDate());
        }

        addCallDataItemSafely(APIConstants.Parameter.PROFILE_STREET.toString(), profile.getStreet());
        addCallDataItemSafely(APIConstants.Parameter.PROFILE_HOUSE_NUMBER.toString(), profile.getHouseNumber());
        addCallDataItemSafely(APIConstants.Parameter.PROFILE_CITY.toString(), profile.getCity());
        addCallDataItemSafely(APIConstants.Parameter.PROFILE_POST_CODE.toString(), profile.getZipCode());
        addCallDataItemSafely(APIConstants.Parameter.PROFILE_MAIL_NOTIF.toString(), profile.getMailNotification());
        addCallDataItemSafely(APIConstants.Parameter.PROFILE_TEL.toString(), profile.getPhoneNumber());
        addCallDataItemSafely(APIConstants.Parameter.PROFILE_EMAIL.toString(), profile.getEmail());

        return this;
    }

    /**
     * Adds the value of a code to the current call (e.g. FSC number )
     * @param code to be added (if null, then not added)
     * @return The Builder so that other fields are can be added
     */
    public EasySquareCallBuilder codeActivation(String code){
        // Only null is skipped; an empty code is still sent.
        if(code != null) {
            mGetParameter.put(APIConstants.Parameter.FS_CODE.toString(), code);
        }
        return this;
    }

    /**
     * Adds a parameter item to the GET parameter map, null values are added as empty strings
     * @param newGetParameterItemName - Name of the parameter
     * @param newGetParameterItemValue - Value / Content of the new parameter
     */
    private void addCallDataItemSafely(String newGetParameterItemName, String newGetParameterItemValue){

        // An empty name is dropped silently. Null values become "" so the key is still sent, and
        // Retrofit's @QueryMap, which rejects null values, accepts the map.
        if(!TextUtils.isEmpty(newGetParameterItemName)){

            if(newGetParameterItemValue == null) newGetParameterItemValue = "";
            mGetParameter.put(newGetParameterItemName, newGetParameterItemValue);

        }
    }


    /**
     * Adds the a header field e.g. Content-Length: 48
     * @param item The item
     * @param value The Value for the field e.g. 48 or "GERMAN"
     * @return This builder object
     */
    public EasySquareCallBuilder addHeaderField(APIConstants.Parameter item, String value) {
        // Replaces a default header of the same name, keeping its position.
        mHeaderFields.put(item.toString(), value);
        return this;
    }


    /**
     * Adds the current User-Agent.
     */
    private void addUserAgent() {
        mHeaderFields.put("User-Agent", "easysquare/android");
    }

    /**
     * Adds Dev-Code to header fields.
     */
    private void addDeveloperHeader() {
        boolean isFirstStart = PreferenceManager.getDefaultSharedPreferences(EasysquareApplication.getInstance().getApplicationContext()).getBoolean("is_first_start", true);

        // Formats as eight upper-case hex digits. The value is "0x00000001" while is_first_start
        // is true or unset, otherwise "0x00000000".
        mHeaderFields.put("Dev-Code", String.format("0x%08X", isFirstStart ? 1 : 0));
    }

    /**
     * Adds the Android ID of the current Device to the Header Fields.
     */
    private void addDeviceIdHeader() {
        //Get and add device id number
        String androidID = Settings.Secure.getString(EasysquareApplication.getInstance().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The header is left out when the system returns no Android ID.
        if (androidID != null) {
            mHeaderFields.put("OPPC-ID", androidID);
        }
    }


    /**
     * Adds the current Device type to the Header Fields.
     */
    private void addDeviceTypeHeader() {
        mHeaderFields.put("Device-Type", Build.DEVICE);
    }

    /**
     * Adds the current Device language code to the Header Fields.
     */
    private void addDeviceLocaleHeader() {
        // Same language as Accept-Language, but upper-cased: a device in "de" sends "DE" here and
        // "de" in Accept-Language.
        mHeaderFields.put("Device-Locale", Locale.getDefault().getLanguage().toUpperCase());
    }

    /**
     * Adds the current Device language code to the Header Fields.
     */
    private void addAcceptLanguageHeader() {
        mHeaderFields.put("Accept-Language", Locale.getDefault().getLanguage());
    }

    /**
     * Adds the current UTC (Universal time coordinated) timestamp to the header fields
     */
    private void addUTCHeader() {
        mHeaderFields.put("UTC", String.valueOf(System.currentTimeMillis()));
    }
}
