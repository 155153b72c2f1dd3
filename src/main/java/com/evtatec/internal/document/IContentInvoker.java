/*
 * Bridges content operations on a native engine object to numbered functions of the engine's
 * content interface: adding, looking up, removing, counting and indexing fields, and adding and
 * reading guides. Every public method follows the same path. It takes the engine and target native
 * references, resolves the interface with Library.getInterface, fills a private ParameterList
 * subclass with the arguments, and invokes one function slot by index. String ids are encoded as
 * UTF-8 into a voString before the call. A failure result (zero, negative or false) is passed to
 * Library.getError(engine), and the class keeps no state between calls.
 */
package com.evtatec.internal.document;

import com.evtatec.document.ContentFieldType;
import com.evtatec.document.GuideData;
import com.evtatec.document.GuideType;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class IContentInvoker {
  /**
   * Interface id handed to Library.getInterface; the constants below are the slot indices passed
   * to the invoke calls within that interface.
   */
  private static final int IFACE = VO_DOCUMENT_I.VO_IContent.getValue();
  private static final int ADD_NEW_FIELD = 0;
  private static final int GET_FIELD = 1;
  private static final int REMOVE_FIELD = 2;
  private static final int GET_FIELD_COUNT = 3;
  private static final int GET_FIELD_AT = 4;
  private static final int ADD_GUIDE = 5;
  private static final int GET_GUIDE = 6;
  private static final int GET_GUIDES = 7;

  // native bridge
  
  public final long addNewField(EngineObject target, ContentFieldType fieldType, String id) {
    // Creates a field of the given type under the id and returns the native reference of the new
    // field.
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final voString nativeId = new voString();
    try
    {
      // Encodes the id as UTF-8 and points the voString at a native copy of those bytes. byteCount
      // is the byte length, not the char count: "é" is one char but 2 bytes. A null id throws
      // NullPointerException here, before any native call.
      byte[] utf8 = id.getBytes("UTF-8");
      nativeId.bytes.set(Int8.newArray(utf8)[0]);
      nativeId.byteCount.set(utf8.length);
    }
    catch (UnsupportedEncodingException e)
    {
      // UTF-8 is a charset every Java platform must support, so this branch is not expected to
      // run.
      throw new AssertionError("Non conforming JVM");
    }
    
    final AddNewFieldParameters p = new AddNewFieldParameters();
    p.engine.set(engine);
    p.target.set(address);
    p.type.set(fieldType.getValue());
    p.charset.set(0);
    p.string.set(nativeId);
    // The slot returns a pointer, and zero signals failure; the value is still returned after
    // Library.getError has been called.
    final long ret = Library.invokePointerInterfaceFunction(engine, iface, ADD_NEW_FIELD, p);
    if (ret == 0)
      Library.getError(engine);
    return ret;
  }
  
  /**
   * Looks up an existing field by id and returns its native reference, with zero treated as
   * failure.
   */
  public final long getField(EngineObject target, String id) {
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final voString nativeId = new voString();
    try
    {
      byte[] utf8 = id.getBytes("UTF-8");
      nativeId.bytes.set(Int8.newArray(utf8)[0]);
      nativeId.byteCount.set(utf8.length);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new AssertionError("Non conforming JVM");
    }
    
    // No type argument here, since the id alone names the field.
    final GetRemoveFieldParameters p = new GetRemoveFieldParameters();
    p.engine.set(engine);
    p.target.set(address);
    p.charset.set(0);
    p.string.set(nativeId);
    final long ret = Library.invokePointerInterfaceFunction(engine, iface, GET_FIELD, p);
    if (ret == 0)
      Library.getError(engine);
    return ret;
  }

  /**
   * Removes the field with the given id; this slot reports success as a boolean instead of a
   * pointer.
   */
  public final void removeField(EngineObject target, String id)
  {
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final voString nativeId = new voString();
    try
    {
      byte[] utf8 = id.getBytes("UTF-8");
      nativeId.bytes.set(Int8.newArray(utf8)[0]);
      nativeId.byteCount.set(utf8.length);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new AssertionError("Non conforming JVM");
    }
    
    final GetRemoveFieldParameters p = new GetRemoveFieldParameters();
    p.engine.set(engine);
    p.target.set(address);
    p.charset.set(0);
    p.string.set(nativeId);
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, REMOVE_FIELD, p))
      Library.getError(engine);
  }
  
  /**
   * Returns how many fields of the given type the target holds; zero is a valid count and only a
   * negative result is treated as failure.
   */
  public final int getFieldCount(EngineObject target, ContentFieldType fieldType) {
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final GetFieldCountParameters p = new GetFieldCountParameters();
    p.engine.set(engine);
    p.target.set(address);
    p.type.set(fieldType.getValue());
    final int ret = Library.invokeIntInterfaceFunction(engine, iface, GET_FIELD_COUNT, p);
    if (ret < 0)
      Library.getError(engine);
    return ret;
  }

  /**
   * Fetches the field at a position among the fields of one type. The index is passed through
   * without a range check here.
   */
  public final long getFieldAt(EngineObject target, ContentFieldType fieldType, int index) {
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final GetFieldAtParameters p = new GetFieldAtParameters();
    p.engine.set(engine);
    p.target.set(address);
    p.type.set(fieldType.getValue());
    p.index.set(index);
    final long ret = Library.invokePointerInterfaceFunction(engine, iface, GET_FIELD_AT, p);
    if (ret == 0)
      Library.getError(engine);
    return ret;
  }

  /**
   * Adds a guide named by id, converting GuideData into a native voGuideData that travels with the
   * id.
   */
  public final void addGuide(EngineObject target, String id, GuideData data) {
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final voString nativeId = new voString();
    try
    {
      byte[] utf8 = id.getBytes("UTF-8");
      nativeId.bytes.set(Int8.newArray(utf8)[0]);
      nativeId.byteCount.set(utf8.length);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new AssertionError("Non conforming JVM");
    }
    
    final voGuideData nativeData = new voGuideData();
    nativeData.type.set(data.getType().getValue());
    nativeData.purpose.set(data.getPurpose().getValue());
    // Only the two line-set guide types carry a payload. For any other type, just type and purpose
    // are set, and the data part stays as constructed.
    if (data.getType() == GuideType.HORIZONTAL_LINE_SET)
      nativeData.data.horizontalLineSet.copyFrom(data.getHorizontalLineSet());
    else if (data.getType() == GuideType.VERTICAL_LINE_SET)
      nativeData.data.verticalLineSet.copyFrom(data.getVerticalLineSet());
    
    final AddGuideParameters p = new AddGuideParameters();
    p.engine.set(engine);
    p.target.set(address);
    p.charset.set(0);
    p.id.set(nativeId);
    p.data.set(nativeData);
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_GUIDE, p))
      Library.getError(engine);
  }
  
  /**
   * Returns the native reference of the guide with the given id. The id voString is built after
   * the other arguments, which is harmless because it only takes effect at p.id.set.
   */
  public final long getGuide(EngineObject target, String id) {
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final GetGuidesParameters p = new GetGuidesParameters();
    p.engine.set(engine);
    p.target.set(address);
    p.charset.set(0);
    
    final voString nativeId = new voString();
    try
    {
      byte[] utf8 = id.getBytes("UTF-8");
      nativeId.bytes.set(Int8.newArray(utf8)[0]);
      nativeId.byteCount.set(utf8.length);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new AssertionError("Non conforming JVM");
    }
    
    p.id.set(nativeId);
    final long ret = Library.invokePointerInterfaceFunction(engine, iface, GET_GUIDE, p);
    if (ret == 0)
      Library.getError(engine);
    return ret;
  }
  
  /**
   * Returns one native reference for the target's guides as a whole, using only engine and target
   * as arguments.
   */
  public final long getGuides(EngineObject target) {
    final long engine = target.getEngine().getNativeReference();
    final long address = target.getNativeReference();
    final long iface = Library.getInterface(engine, address, IFACE);
    
    final DefaultParameters p = new DefaultParameters();
    p.engine.set(engine);
    p.target.set(address);
    
    final long ret = Library.invokePointerInterfaceFunction(engine, iface, GET_GUIDES, p);
    if (ret == 0)
      Library.getError(engine);
    return ret;
  }
  
  /**
   * Argument block for ADD_NEW_FIELD; each field is created with this list as its owner.
   */
  private static final class AddNewFieldParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Int32 type = new Int32(this);
    final OpaquePointer charset = new OpaquePointer(this);
    final Pointer string = new Pointer(this);
  }
  
  /**
   * Shared by GET_FIELD and REMOVE_FIELD, which take the same arguments.
   */
  private static final class GetRemoveFieldParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer charset = new OpaquePointer(this);
    final Pointer string = new Pointer(this);
  }
  
  private static final class GetFieldCountParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Int32 type = new Int32(this);
  }
  
  private static final class GetFieldAtParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Int32 type = new Int32(this);
    final Int32 index = new Int32(this);
  }
  
  private static final class DefaultParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
  }

  /**
   * Argument block for ADD_GUIDE; data carries the voGuideData built in addGuide.
   */
  private static final class AddGuideParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer charset = new OpaquePointer(this);
    final Pointer id = new Pointer(this);
    final Pointer data = new Pointer(this);
  }
  
  /**
   * Used by getGuide despite its plural name, and holds the single guide id.
   */
  private static final class GetGuidesParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer charset = new OpaquePointer(this);
    final Pointer id = new Pointer(this);
  }
}
