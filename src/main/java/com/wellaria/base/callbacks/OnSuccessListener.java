/*
 * Receives the data Callback.onSuccess delivers, before any continue listener.
 */
package com.wellaria.base.callbacks;

public interface OnSuccessListener<T> {
    void onSuccess(T data);
}
