// Stand-in for androidx.databinding.DataBindingComponent, which the data binding compiler normally
// generates into each app: the (here empty) set of binding-adapter instances handed to bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
