// Stand-in for the data-binding runtime's DataBindingUtil (androidx.databinding:databinding-runtime),
// which no registry serves here. A layout is bound by the class named after it, <Layout>BindingImpl, in
// a "databinding" package beside the package of a caller (the binding class or activity) or of the
// application.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataBindingUtil {

    private static final Map<Integer, Class<?>> bindingClasses = new HashMap<>();

    /** No default component is ever set in this app. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bind(getDefaultComponent(), content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        try {
            return (T) bindingClass(root, layoutId).getConstructor(DataBindingComponent.class, View.class).newInstance(component, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Class<?> bindingClass(View root, int layoutId) {
        if (bindingClasses.containsKey(layoutId)) {
            return bindingClasses.get(layoutId);
        }
        StringBuilder name = new StringBuilder();
        for (String part : root.getResources().getResourceEntryName(layoutId).split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        Set<String> packages = new LinkedHashSet<>();
        List<String> owners = new ArrayList<>();
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            owners.add(frame.getClassName());
        }
        owners.add(root.getContext().getApplicationContext().getClass().getName());
        for (String owner : owners) {
            for (String pkg = owner; pkg.lastIndexOf('.') > 0; ) {
                pkg = pkg.substring(0, pkg.lastIndexOf('.'));
                packages.add(pkg);
            }
        }
        for (String pkg : packages) {
            try {
                Class<?> binding = Class.forName(pkg + ".databinding." + name + "BindingImpl", true, DataBindingUtil.class.getClassLoader());
                bindingClasses.put(layoutId, binding);
                return binding;
            } catch (ClassNotFoundException e) {
                // not in this package: try the next one
            }
        }
        throw new IllegalArgumentException("No binding class for layout " + name);
    }
}
