/*
 * Runs a search over a document and reports progress to an optional handler. create() builds the
 * native finder from an initializer that carries the document's reference and, if a handler is
 * given, the address of a callback bridge. process() checks the query's native type and starts the
 * search. getResult() and cancel() forward to the shared invoker. Native code calls the bridge
 * with event ids, which it turns into handler calls. dispose() releases the finder and then the
 * bridge.
 */
package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.InvalidObjectException;
import com.evtatec.internal.document.IDocumentFinderInvoker;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.document.voDocumentFinderInitializer;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.NativeCallback;
import com.evtatec.internal.engine.NativeFunctionCallInterface;
import com.evtatec.internal.engine.ParameterList;

public class DocumentFinder extends EngineObject {

    /**
     * A null handler is allowed: no callback is built and the finder gets a zero callback address,
     * so no progress events reach Java.
     */
    public static final DocumentFinder create(Document document, IDocumentFinderHandler handler) {
        if (document == null) {
            throw new NullPointerException("invalid document: null is not allowed");
        }

        Engine engine = document.getEngine();

        Callback callback = null;
        if (handler != null) {
            callback = new Callback(handler, engine);
            // The callback must be initialized before getAddress() is read below, because that
            // address is written into the initializer.
            callback.initialize();
        }

        voDocumentFinderInitializer initializer = new voDocumentFinderInitializer();
        initializer.document.set(document.getNativeReference());
        initializer.callback.set(callback == null ? 0 : callback.getAddress());
        // The user parameter is always zero: the Java handler is reached through the Callback
        // object, not through this value.
        initializer.userParam.set(0);

        // The initializer travels as a pointer to createObject, which builds a finder of the
        // document-finder type in the document's engine.
        long nativeReference = Library.createObject(engine.getNativeReference(), VO_DOCUMENT_T.VO_DocumentFinder.getValue(), new com.evtatec.internal.engine.Pointer(initializer));

        return new DocumentFinder(engine, nativeReference, callback);
    }

    /**
     * The finder is released before its callback, so the callback stays alive for as long as the
     * finder that was given its address.
     */
    public void dispose() {
        super.dispose();
        if (callback != null) {
            callback.destroy();
        }
    }

    /**
     * A null query fails at once with NullPointerException. A query whose native type is not
     * compatible fails with InvalidObjectException before any search starts.
     */
    public void process(EngineObject query) {
        if (query == null) {
            throw new NullPointerException("invalid query: null is not allowed.");
        }
        long engineReference = getEngine().getNativeReference();
        long queryType = Library.getType(engineReference, query.getNativeReference());
        // 806 is the native type of com.evtatec.inksearch.Query
        if (!Library.isCompatible(engineReference, queryType, 806)) {
            throw new InvalidObjectException("invalid query: must have class com.evtatec.inksearch.Query");
        }
        iDocumentFinderInvoker.process(this, query);
    }
    
    /**
     * The wait flag is forwarded unchanged. A zero reference from the invoker becomes null rather
     * than a result object, so callers must check for null.
     */
    public DocumentFindResult getResult(boolean wait) {
        long resultPtr = iDocumentFinderInvoker.getResult(this, wait);
        return resultPtr == 0 ? null : new DocumentFindResult(getEngine(), resultPtr);
    }
    
    public void cancel() {
        iDocumentFinderInvoker.cancel(this);
    }

    DocumentFinder(Engine engine, long nativeReference, Callback callback) throws NullPointerException, IllegalArgumentException {
        super(engine, nativeReference);
        this.callback = callback;
    }

    private final Callback callback;

    /**
     * Bridges native callbacks to the Java handler. The native side fills the fields of the call
     * interface, invoke() reads them, and then it sets the void return value.
     */
    private static class Callback extends NativeCallback {

        public Callback(IDocumentFinderHandler target, Engine engine) {
            this.target = target;
            this.engine = engine;
            callInterface = new CallInterface();
        }

        protected NativeFunctionCallInterface getCallInterface() {
            return callInterface;
        }

        /**
         * Event ids map as follows: 0 calls onStart, 1 calls onNewOccurrences, 2 calls onDone and
         * 3 calls onCancelled. Any other id calls no handler method but still sets the return
         * value.
         */
        protected void invoke() {
            int eventId = callInterface.eventId.get();
            long it = callInterface.occurrenceIterator.get();
            callInterface.userParam.get();
            switch (eventId) {
                case 0:
                    target.onStart();
                    break;
                case 1: {
                    // The iterator wraps the reference passed with this event and is disposed as
                    // soon as the handler returns, so a handler must read what it needs during the
                    // call and must not keep the iterator.
                    DocumentFindOccurrenceIterator iterator = new DocumentFindOccurrenceIterator(engine, it);
                    target.onNewOccurrences(iterator);
                    iterator.dispose();
                    break;
                }
                case 2:
                    target.onDone();
                    break;
                case 3:
                    target.onCancelled();
                    break;
            }
            // The void return value is set on every path, including ids that match no case.
            callInterface.retval.set();
        }

        private final IDocumentFinderHandler target;
        private final Engine engine;
        private final CallInterface callInterface;

        /**
         * The declaration order of the fields sets the call layout: the void return value comes
         * first, then the event id, the occurrence iterator pointer and the user parameter.
         */
        private static final class CallInterface extends NativeFunctionCallInterface {

            NativeFunctionCallInterface.Void retval = new NativeFunctionCallInterface.Void(this);
            ParameterList.Int32 eventId = new ParameterList.Int32(this);
            ParameterList.OpaquePointer occurrenceIterator = new ParameterList.OpaquePointer(this);
            ParameterList.OpaquePointer userParam = new ParameterList.OpaquePointer(this);

        }
    }

    private static final IDocumentFinderInvoker iDocumentFinderInvoker = new IDocumentFinderInvoker();

}
