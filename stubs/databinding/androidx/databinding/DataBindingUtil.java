// Stand-in for the data-binding runtime's DataBindingUtil (androidx.databinding:databinding-runtime),
// which no registry serves here. A layout is bound by the class named after it, <Layout>BindingImpl
// in the "databinding" package beside the activity's or application's package.
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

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
        StringBuilder name = new StringBuilder();
        for (String part : root.getResources().getResourceEntryName(layoutId).split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        Context context = root.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != null) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        for (Class<?> owner : new Class<?>[] {context.getClass(), root.getContext().getApplicationContext().getClass()}) {
            for (String pkg = owner.getName(); pkg.lastIndexOf('.') > 0; ) {
                pkg = pkg.substring(0, pkg.lastIndexOf('.'));
                try {
                    Class<?> binding = Class.forName(pkg + ".databinding." + name + "BindingImpl", true, owner.getClassLoader());
                    return (T) binding.getConstructor(DataBindingComponent.class, View.class).newInstance(component, root);
                } catch (ClassNotFoundException | NoSuchMethodException e) {
                    // not in this package: try the enclosing one
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("No binding class for layout " + name);
    }
}
