/*
 * Fetches the native occurrences reference of a find result through slot 0 of its interface, and
 * passes a zero reference to Library.getError(engine) as a failure.
 */
package com.evtatec.internal.document;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;

public final class IDocumentFindResultInvoker {
  private static final int IFACE = VO_DOCUMENT_I.VO_IDocumentFindResult.getValue();
  private static final int GET_OCCURRENCES = 0;

  // native bridge
  
  public final long getOccurrences(EngineObject target)
  {
    // Returns the raw reference as a long; no Java wrapper object is created here.
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final GetOccurrencesParameters p = new GetOccurrencesParameters();
    p.engine.set(engine);
    p.target.set(address);
    final long ret = Library.invokePointerInterfaceFunction(engine, iface, GET_OCCURRENCES, p);
    if (ret == 0)
      Library.getError(engine);
    return ret;
  }
  
  private static final class GetOccurrencesParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
  }
}
