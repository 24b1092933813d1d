package androidx.databinding;

/**
 * Holder of instance binding adapters, passed to every ViewDataBinding. The data-binding compiler
 * normally generates this interface; no artifact ships it, and this app's only adapter
 * (EmptyStateBinding.setEmptyImage) is static, so it declares no getters.
 */
public interface DataBindingComponent {
}
