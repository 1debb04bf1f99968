package common.ui.base.binding;

/** A screen that is handed its data binding once the layout is inflated. */
public interface BindingHolder<T> {
  void setBinding(T binding);
}
