package com.wellaria.base.helper;

import androidx.fragment.app.Fragment;

/** A fragment that reports to a target: its parent fragment or its activity, whichever is a T. */
public interface Attachable<T> {
  void setTarget(T target);

  default void attach(Fragment fragment, Class<T> type) {
    if (type.isInstance(fragment.getParentFragment())) {
      setTarget(type.cast(fragment.getParentFragment()));
    } else if (type.isInstance(fragment.getActivity())) {
      setTarget(type.cast(fragment.getActivity()));
    }
  }
}
