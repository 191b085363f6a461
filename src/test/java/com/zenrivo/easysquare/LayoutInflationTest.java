/*
 * Builds one test case for each generated binding class found in the compiled databinding package
 * and inflates its layout through the static inflate method. The layout is inflated in an
 * AppCompatActivity themed with AppTheme. bindings lists the class files, and inflates loads each
 * class by name, calls inflate reflectively and rethrows the inflation error itself.
 */
package com.zenrivo.easysquare;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Inflates every layout that has a binding class through the binding's static inflate(LayoutInflater),
 * in an activity with the app theme. The plain Application keeps the app's start-up work out of this test.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    private static final String PACKAGE = "com.zenrivo.easysquare.databinding";

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> bindings() throws Exception {
        // The package must be a plain directory on the class path: File(URI) only accepts file:
        // URIs, so a packed jar would fail here.
        File dir = new File(LayoutInflationTest.class.getClassLoader()
                .getResource(PACKAGE.replace('.', '/')).toURI());
        // A TreeSet gives a sorted, duplicate-free order, so case names are the same on every run.
        TreeSet<String> names = new TreeSet<>();
        for (String file : dir.list()) {
            // ContentRequestFscBindingImpl is left out: it only inherits its parent's inflate
            if (file.endsWith("Binding.class")) {
                // Strips the six-character .class suffix, leaving the simple class name that
                // inflates later loads.
                names.add(file.substring(0, file.length() - ".class".length()));
            }
        }
        Collection<Object[]> params = new ArrayList<>();
        for (String name : names) {
            params.add(new Object[]{name});
        }
        return params;
    }

    private final String binding;

    public LayoutInflationTest(String binding) {
        this.binding = binding;
    }

    @Test
    public void inflates() throws Throwable {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompat checks for an AppCompat theme while the
        // activity is created; setting it afterwards would be too late.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        Object result;
        try {
            // inflate is static, so invoke gets null as its target; a class without
            // inflate(LayoutInflater) fails with NoSuchMethodException.
            result = Class.forName(PACKAGE + "." + binding)
                    .getMethod("inflate", LayoutInflater.class)
                    .invoke(null, activity.getLayoutInflater());
        } catch (InvocationTargetException e) {
            throw e.getCause();  // the inflation error itself
        }
        // A ViewBinding must give a non-null root; anything else only has to be non-null itself.
        // The binding name is the failure message.
        assertNotNull(binding, result instanceof ViewBinding ? ((ViewBinding) result).getRoot() : result);
    }
}
