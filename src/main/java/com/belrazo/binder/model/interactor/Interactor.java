/*
 * Marker interface for model interactors that carries the shared single-method result callback.
 */
package com.belrazo.binder.model.interactor;

/**
 * Base of the model's interactors.
 */
public interface Interactor {

    /**
     * Receives the result of an asynchronous call.
     */
    interface Callback<T> {
        void onCompleted(T result);
    }
}
