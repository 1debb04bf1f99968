package androidx.databinding;

/**
 * The app's binding component, which AGP's data-binding compiler generates next to
 * DataBinderMapperImpl: it would hand the bindings the instances of non-static binding adapters.
 * The app's binding adapters are all static, so it has no members.
 */
public interface DataBindingComponent {
}
