/*
 * Sets up process-wide services when the app starts and hands them out through static getters.
 * onCreate stores the instance, builds a cookie jar kept in SharedPreferences, plants a Timber
 * tree that sends error logs carrying an exception to App Center Analytics, starts ThreeTen, App
 * Center and Realm, and reads whether the device counts as a tablet. The SimpleXML serializer and
 * the resource cache are built on first request and then reused. The resource cache needs both the
 * serializer and the stored instance, so getResourceCache may only be called once onCreate has
 * run.
 */
package com.zenrivo.easysquare;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.zenrivo.easysquare.cache.CacheDirectoryUtil;
import com.zenrivo.easysquare.cache.ResourceCache;
import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.actions.SummaryActionType;
import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.data.forms.NoteField;
import com.zenrivo.easysquare.data.forms.NumberField;
import com.zenrivo.easysquare.editsession.Expression;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.simplexml.ExpressionTransformer;
import com.zenrivo.easysquare.util.simplexml.UpperCaseTransformer;
import com.zenrivo.easysquare.util.simplexml.XMLStrategy;
import com.zenrivo.easysquare.util.simplexml.XMLVisitor;

import io.realm.Realm;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.transform.RegistryMatcher;

import timber.log.Timber;

public class EasysquareApplication extends MultiDexApplication {

    /**
     * Set in onCreate and null before it, so getInstance and getResourceCache depend on the
     * Application having been created.
     */
    private static EasysquareApplication instance;
    /**
     * One jar per process: SetCookieCache holds the cookies in memory and
     * SharedPrefsCookiePersistor writes them to SharedPreferences, so cookies survive an app
     * restart.
     */
    private static PersistentCookieJar cookieJar;
    /**
     * Built on the first getSerializer call; the same instance is also passed into the
     * ResourceCache.
     */
    private static Persister persister;
    /**
     * Built on the first getResourceCache call and shared from then on.
     */
    private static ResourceCache resourceCache;

    /**
     * Derived once in onCreate from a boolean resource.
     */
    private boolean isTablet;

    public boolean isTablet() {
        return isTablet;
    }

    public static EasysquareApplication getInstance() {
        return instance;
    }

    public static PersistentCookieJar getCookieJar() {
        return cookieJar;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any other setup so the static getters can reach the application context.
        instance = this;

        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this));


        // Here we plant a TimberTree into Timber so we can log Exceptions to the Trackingtool
        Timber.plant(new CrashReportingTree());


        // Initialize the ThreeTen date/time library
        AndroidThreeTen.init(this);

        // Starts the Analytics and Crashes modules; CrashReportingTree reports through
        // Analytics.trackEvent.
        AppCenter.start(this,
                "<APP_CENTER_SECRET>",
                Analytics.class,
                Crashes.class);

        // Inverts the portrait_only resource. If it is true the device is treated as a phone
        // (false); if it is false the device is treated as a tablet.
        isTablet = !getResources().getBoolean(R.bool.portrait_only);

        // Realm must be initialised before any Realm instance is opened anywhere in the app.
        Realm.init(this);

    }

    /**
     * Helper to init the Serializer one time and return it the next time it is called
     * @return the Serializer for simpleXml
     */
    public static Serializer getSerializer() {
        // Only the first call builds the Persister; every later call returns the same one.
        if(persister == null) {
            XMLStrategy xmlStrategy = new XMLStrategy(new XMLVisitor());
            // The format carries an XML declaration prolog, so serialized documents start with a
            // UTF-8 declaration.
            Format format = new Format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

            // Maps value types to transformers, which SimpleXML uses to turn attribute and text
            // values into objects and back.
            RegistryMatcher matchers = new RegistryMatcher();

            // Transformers for the ENUMs
            matchers.bind(Action.ActionStyleType.class, new UpperCaseTransformer(Action.ActionStyleType.class));
            matchers.bind(SummaryActionType.SummaryActionConfigurationOption.class, new UpperCaseTransformer(SummaryActionType.SummaryActionConfigurationOption.class));
            matchers.bind(FormElement.Visibility.class, new UpperCaseTransformer(FormElement.Visibility.class));
            matchers.bind(NumberField.RoundingMode.class, new UpperCaseTransformer(NumberField.RoundingMode.class));
            matchers.bind(NoteField.NoteStyle.class, new UpperCaseTransformer(NoteField.NoteStyle.class));

            // Add Expression Transformer
            matchers.bind(Expression.class, new ExpressionTransformer());

            // Combines the custom strategy, the type-to-transformer bindings and the prolog format
            // in one Persister.
            persister = new Persister(xmlStrategy, matchers, format);
        }
        return persister;
    }

    /**
     * Helper to init the ResourceCache one time and return it the next time it is called
     * @return The ResourceCache for the App
     */
    public static ResourceCache getResourceCache() {

        // Built only once. The older EasySquareDiskCache directory is deleted first, then the
        // cache is placed in EasySquareDiskCache2.
        if(resourceCache == null) {

            // Clear old Cache
            FileUtils.deleteRecursive(CacheDirectoryUtil.getDiskCacheDir(getInstance(), "EasySquareDiskCache"));

            // Init the ResourceCache on first call
            File diskCacheDir = CacheDirectoryUtil.getDiskCacheDir(getInstance(), "EasySquareDiskCache2");
            // The memory budget is one eighth of the maximum heap in bytes. For example, a 256 MB
            // heap gives about 32 MB.
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            // The disk limit 1024 * 1024 * 100 is 104,857,600 bytes (100 MiB). getSerializer is
            // called here, so the Persister gets built if it does not exist yet.
            resourceCache = new ResourceCache(diskCacheDir.getAbsolutePath(), 1024 * 1024 * 100, cacheSize, getSerializer(), 50);
        }

        return resourceCache;
    }


    /**
     * A tree which logs errors with an exception to the error reporting tool
     */
    private static class CrashReportingTree extends Timber.Tree {

        /**
         * Only ERROR-priority logs that carry a Throwable are reported. Every other call returns
         * without doing anything.
         */
        @Override protected void log(int priority, String tag, String message, Throwable t) {

            // skip if it's not an error
            if (priority != Log.ERROR || t == null) {
                return;
            }

            String logMessage = t.getMessage();

            // Each event carries three properties: the exception's own message, the log message
            // passed to Timber, and the throwable's toString, which is its class name plus
            // message.
            Map<String, String> map = new HashMap<>();
            map.put("exception",logMessage);
            map.put("message",message);

            map.put("exception_full",t.toString());

            // Every report uses the same event name, so all caught exceptions group under one
            // Analytics event and differ only in their properties.
            Analytics.trackEvent("catched Exception", map);

        }
    }
}
