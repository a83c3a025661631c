/*
 * Callback for a finished POST; response is null after a failed request.
 */
package com.obririo.edu.bus.tasks;

public interface IPostServiceListener<T> {

    void onSaveResponse(T response);
}
