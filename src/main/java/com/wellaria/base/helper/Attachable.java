package com.wellaria.base.helper;

import androidx.fragment.app.Fragment;

/**
 * A dialog or fragment that reports to a target of type T: the caller sets it with setTarget, or
 * attach finds it among the fragment's parent fragment and host activity.
 */
public interface Attachable<T> {

  void setTarget(T target);

  /** Sets the parent fragment, else the host activity, as the target when it is a T. */
  default void attach(Fragment fragment, Class<T> type) {
    Object host = fragment.getParentFragment() != null ? fragment.getParentFragment() : fragment.getActivity();
    if (type.isInstance(host)) {
      setTarget(type.cast(host));
    }
  }
}
