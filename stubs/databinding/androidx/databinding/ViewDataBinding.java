// Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding:databinding-runtime),
// which no registry serves here: finds the bound views by their tags, observes LiveData fields for the
// lifecycle owner, and runs the generated executeBindings on the main thread after each change.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ViewDataBinding implements ViewBinding, Observable {

    /** Layouts included into a data-binding layout; none in this app. */
    protected static class IncludedLayouts {
    }

    private final View root;
    private final LiveData<?>[] liveDatas;
    private final Observer<?>[] observers;
    private final List<OnPropertyChangedCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LifecycleOwner lifecycleOwner;
    private boolean rebindPending;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        liveDatas = new LiveData<?>[localFieldCount];
        observers = new Observer<?>[localFieldCount];
    }

    @Override
    public View getRoot() {
        return root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Schedules one executeBindings pass on the main thread. */
    protected void requestRebind() {
        // Unlike the library, which returns without scheduling while the lifecycle owner is below
        // STARTED and schedules through Choreographer on newer platforms, this stub always posts
        // to the main handler.
        synchronized (this) {
            if (rebindPending) {
                return;
            }
            rebindPending = true;
        }
        mainHandler.post(() -> {
            synchronized (this) {
                rebindPending = false;
            }
            executePendingBindings();
        });
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
        for (int i = 0; i < liveDatas.length; i++) {
            observe(i);
        }
    }

    /** Observes liveData in slot localFieldId instead of what was there; a change calls onFieldChange. */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        if (liveDatas[localFieldId] == liveData) {
            return false;
        }
        if (liveDatas[localFieldId] != null) {
            removeObserver(liveDatas[localFieldId], observers[localFieldId]);
        }
        liveDatas[localFieldId] = liveData;
        observers[localFieldId] = value -> {
            if (onFieldChange(localFieldId, liveData, 0)) {
                requestRebind();
            }
        };
        observe(localFieldId);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void observe(int localFieldId) {
        LiveData<Object> liveData = (LiveData<Object>) liveDatas[localFieldId];
        if (liveData != null && lifecycleOwner != null) {
            liveData.removeObserver((Observer<Object>) observers[localFieldId]);
            liveData.observe(lifecycleOwner, (Observer<Object>) observers[localFieldId]);
        }
    }

    @SuppressWarnings("unchecked")
    private static void removeObserver(LiveData<?> liveData, Observer<?> observer) {
        ((LiveData<Object>) liveData).removeObserver((Observer<Object>) observer);
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyPropertyChanged(int fieldId) {
        for (OnPropertyChangedCallback callback : callbacks) {
            callback.onPropertyChanged(this, fieldId);
        }
    }

    /** Slot 0 is the root; a view tagged binding_N goes to slot N; a view with an id listed in viewsWithIds to its slot. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // The includes argument is ignored here, so included layouts are not bound, unlike the
        // library.
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapChildren(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapChildren(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            Object tag = child.getTag();
            int index = tag instanceof String && ((String) tag).startsWith("binding_")
                    ? Integer.parseInt(((String) tag).substring("binding_".length()))
                    : viewsWithIds != null ? viewsWithIds.get(child.getId(), -1) : -1;
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = child;
            }
            mapChildren(child, bindings, viewsWithIds);
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }
}
