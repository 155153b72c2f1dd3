package com.evtatec.document;

import com.evtatec.engine.EngineObject;

/**
 * Receives the outcome of an asynchronous command; result may be absent when success is false.
 */
public interface IAsyncCommandHandler{

    /**
     * Called by the engine upon command completion.
     */
    void onCompletion(AsyncCommand command, boolean success, EngineObject result);

}
