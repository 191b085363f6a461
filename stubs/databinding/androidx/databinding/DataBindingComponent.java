// Stand-in for the data-binding runtime's DataBindingComponent (androidx.databinding:databinding-runtime),
// which no registry serves here. This app's bindings use no binding adapters that need a component.
package androidx.databinding;

public interface DataBindingComponent {
}
