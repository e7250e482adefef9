// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served): the app has no binding adapters of its own.
package androidx.databinding;

public interface DataBindingComponent {
}
