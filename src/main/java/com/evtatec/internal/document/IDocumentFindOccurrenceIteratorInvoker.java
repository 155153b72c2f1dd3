/*
 * Reads the properties of a native find-occurrence iterator: page id, field id, ink segment and
 * label as strings, plus a score and a query index. String properties use a two-pass call. The
 * slot is first invoked with an empty voString to learn the byte count, then again with a buffer
 * of that size, and the bytes are decoded as UTF-8. Numeric properties come straight from the
 * return value, and a negative result is passed to Library.getError(engine). Nothing is cached, so
 * each call reaches the native object again.
 */
package com.evtatec.internal.document;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class IDocumentFindOccurrenceIteratorInvoker {
  private static final int IFACE = VO_DOCUMENT_I.VO_IDocumentFindOccurrenceIterator.getValue();
  private static final int GET_PAGE_ID = 3;
  private static final int GET_FIELD_ID = 4;
  private static final int GET_INK_SEGMENT = 5;
  private static final int GET_LABEL = 6;
  private static final int GET_SCORE = 7;
  private static final int GET_QUERY_INDEX = 8;

  /**
   * Shared two-pass reader for string slots. For example, if the first call sets byteCount to 7, a
   * 7-element native buffer is allocated, the second call fills it, and those 7 bytes are decoded.
   */
  private final String getStringProperty(EngineObject target, int functionIndex) {
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final voString string = new voString();
    // First pass: a zero byte count and no buffer, so the call only reports the required length.
    string.byteCount.set(0);
    
    final DefaultWithStringParameters p = new DefaultWithStringParameters();
    p.engine.set(engine);
    p.target.set(address);
    p.charset.set(0);
    p.string.set(string);
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, functionIndex, p))
      Library.getError(engine);
    
    final int len = (int)string.byteCount.get();
    // An empty property returns "" without making the second call.
    if (len == 0)
    {
      // no value
      return "";
    }
    // The second pass reuses the same parameter block, which now points at the new buffer through
    // the shared voString.
    final Int8[] buffer = Int8.newArray(len);
    string.bytes.set(buffer[0]);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, functionIndex, p))
      Library.getError(engine);
    
    try
    {
      return new String(Int8.toByteArray(buffer), "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new AssertionError("Non comforming JVM");
    }
  }
  
  // native bridge
  
  public final String getPageId(EngineObject target) {
    return getStringProperty(target, GET_PAGE_ID);
  }
  
  public final String getFieldId(EngineObject target) {
    return getStringProperty(target, GET_FIELD_ID);
  }
  
  public final String getLabel(EngineObject target) {
    return getStringProperty(target, GET_LABEL);
  }
  
  /**
   * Negative scores are treated as failure; zero and positive values are returned as they are.
   */
  public final float getScore(EngineObject target) {
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final DefaultParameters p = new DefaultParameters();
    p.engine.set(engine);
    p.target.set(address);
    final float ret = Library.invokeFloatInterfaceFunction(engine, iface, GET_SCORE, p);
    if (ret < 0)
      Library.getError(engine);
    return ret;
  }
  
  /**
   * Same two-pass read as getStringProperty, written out for the GET_INK_SEGMENT slot.
   */
  public final String getInkSegment(EngineObject target) {
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final voString string = new voString();
    string.byteCount.set(0);
    
    final DefaultWithStringParameters p = new DefaultWithStringParameters();
    p.engine.set(engine);
    p.target.set(address);
    p.charset.set(0);
    p.string.set(string);
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_INK_SEGMENT, p))
      Library.getError(engine);
    
    final int len = (int)string.byteCount.get();
    if (len == 0)
    {
      // no value
      return "";
    }
    final Int8[] buffer = Int8.newArray(len);
    string.bytes.set(buffer[0]);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_INK_SEGMENT, p))
      Library.getError(engine);
    
    try
    {
      return new String(Int8.toByteArray(buffer), "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new AssertionError("Non comforming JVM");
    }
  }
  
  /**
   * Negative means failure, so valid query indices are zero or greater.
   */
  public final int getQueryIndex(EngineObject target) {
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final DefaultParameters p = new DefaultParameters();
    p.engine.set(engine);
    p.target.set(address);
    final int ret = Library.invokeIntInterfaceFunction(engine, iface, GET_QUERY_INDEX, p);
    if (ret < 0)
      Library.getError(engine);
    return ret;
  }

  private static final class DefaultWithStringParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer charset = new OpaquePointer(this);
    final Pointer string = new Pointer(this);
  }
  
  private static final class DefaultParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
  }
}
