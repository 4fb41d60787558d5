/*
 * Stand-in for androidx.databinding.DataBindingComponent of the data-binding runtime
 * (androidx.databinding:databinding-runtime), which no registry serves. The build would generate its
 * getters for instance binding adapters; the app's adapters are all static, so it has none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
