/*
 * Bridges Java callers to a native engine's content-field interface. Each public method takes an
 * EngineObject and reads its engine and native references. It then looks up the interface by
 * IFACE, fills a ParameterList subclass and invokes one function by its index constant. Boolean
 * calls signal failure with false and pointer calls with 0; either way Library.getError is called
 * with the engine handle. Strings travel as voString records of UTF-8 bytes plus a byte count, and
 * reads use two calls: one with no buffer to learn each length, then one after buffers are
 * attached.
 */
package com.evtatec.internal.document;

import com.evtatec.document.ContentFieldConfiguration;
import com.evtatec.document.ContentFieldType;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int32;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.TypeSafeEnum;
import com.evtatec.internal.engine.voString;

import java.io.UnsupportedEncodingException;

final public class IContentFieldInvoker
{
/**
 * Identifier of the content-field interface, read once from the VO_DOCUMENT_I enumeration and
 * passed to the Library.getInterface lookup in every method.
 */
private static final int IFACE = VO_DOCUMENT_I.VO_IContentField.getValue();


public final ContentFieldType getType(EngineObject target)
{
	final long engine = target.getEngine().getNativeReference();
	final long targetReference = target.getNativeReference();
	
	// The interface handle is resolved on each call; nothing is cached between methods.
	final long iface = Library.getInterface(engine, targetReference, IFACE);
	
	// The native function writes the numeric type code into this Int32 through the type pointer of
	// the parameter list.
	final Int32 type = new Int32();
	
	GetTypeParameters param = new GetTypeParameters();
	param.engine.set(engine);
	param.target.set(targetReference);
	param.type.set(type); 
	
	boolean result = Library.invokeBooleanInterfaceFunction(engine, iface, GET_TYPE, param);
	
	if( !result )
	{
		Library.getError(engine);
	}
	
	
	
		
	// valueOf maps the integer code to the matching constants as an array; the assertion below
	// expects exactly one ContentFieldType for the code.
	final TypeSafeEnum[] ret = ContentFieldType.valueOf( ContentFieldType.class, type.get());
	
	assert ret != null && ret.length == 1 && ret[0] != null && ret[0] instanceof ContentFieldType;
	
	return (ContentFieldType)ret[0];
}




public final String getId(EngineObject target)
{
	final long engine = target.getEngine().getNativeReference();
	final long targetReference = target.getNativeReference();
	
	final long iface = Library.getInterface(engine, targetReference, IFACE);
	
	final voString id = new voString();
	// A zero byte count with no buffer attached turns the first call into a length query.
	id.byteCount.set(0L);

	DefaultWithStringParameters param = new DefaultWithStringParameters();
	param.engine.set(engine);
	param.target.set(targetReference);
	// Charset is passed as 0, as in addGuide, getGuide and setConfiguration.
	param.charset.set(0L);
	param.string.set(id); 
	
	// first call only reports the length, second call fills the buffer
	boolean result = Library.invokeBooleanInterfaceFunction(engine, iface, GET_ID, param);
	
	if( !result )
	{
		Library.getError(engine);
	}
	
	final int len = (int) id.byteCount.get();
	// An empty id needs no second call: a reported count of 0 returns "" directly.
	if (0 == len)
		return "";
	
	final Int8[] idArray = Int8.newArray(len);
	
	// The buffer is handed over by its first element, so the native side writes len consecutive
	// bytes starting there. The same param, now with bytes set, is reused for the second call.
	id.bytes.set(idArray[0]);
	
	result = Library.invokeBooleanInterfaceFunction(engine, iface, GET_ID, param);
	
	if( !result )
	{
		Library.getError(engine);
	}
	
	try
	{
		// UTF-8 is a charset every Java platform must support, so the catch below cannot run.
		return new String(Int8.toByteArray(idArray), "UTF-8");
	} catch (UnsupportedEncodingException e)
	{
		throw new AssertionError("unreachable code");
	}	
}




public final void clear(EngineObject target)
{
	final long engine = target.getEngine().getNativeReference();
	final long targetReference = target.getNativeReference();
	
	final long iface = Library.getInterface(engine, targetReference, IFACE);
		
	DefaultParameters param = new DefaultParameters();
	param.engine.set(engine);
	param.target.set(targetReference);
	
	// Only success or failure comes back from this call; no value is read.
	boolean result = Library.invokeBooleanInterfaceFunction(engine, iface, CLEAR, param);
	
	if( !result )
	{
		Library.getError(engine);
	}
				
}




public final void addItems(EngineObject target, EngineObject contentItems)
{
	final long engine = target.getEngine().getNativeReference();
	final long targetReference = target.getNativeReference();
	final long contentItemsNativeReference = contentItems.getNativeReference();
	
	final long iface = Library.getInterface(engine, targetReference, IFACE);
		
	AddRemoveItemsParameters param = new AddRemoveItemsParameters();
	param.engine.set(engine);
	param.target.set(targetReference);
	// Only the native reference of contentItems is passed; the engine handle comes from target
	// alone.
	param.items.set(contentItemsNativeReference);

	
	boolean result = Library.invokeBooleanInterfaceFunction(engine, iface, ADD_ITEMS, param);
	
	if( !result )
	{
		Library.getError(engine);
	}
				
}




public final void removeItems(EngineObject target, EngineObject contentItems)
{
	final long engine = target.getEngine().getNativeReference();
	final long targetReference = target.getNativeReference();
	final long contentItemsNativeReference = contentItems.getNativeReference();
	
	final long iface = Library.getInterface(engine, targetReference, IFACE);
		
	AddRemoveItemsParameters param = new AddRemoveItemsParameters();
	param.engine.set(engine);
	param.target.set(targetReference);
	param.items.set(contentItemsNativeReference);

	
	// Same parameter layout as addItems; the only difference is the REMOVE_ITEMS function index.
	boolean result = Library.invokeBooleanInterfaceFunction(engine, iface, REMOVE_ITEMS, param);
	
	if( !result )
	{
		Library.getError(engine);
	}
				
}




public final long getResult(EngineObject target)
{
	
	final long engine = target.getEngine().getNativeReference();
	final long targetReference = target.getNativeReference();
	final long iface = Library.getInterface(engine, targetReference, IFACE);
	DefaultParameters param = new DefaultParameters();
	param.engine.set(engine);
	param.target.set(targetReference);
	// Pointer-returning functions report failure as 0 instead of false. The raw native handle is
	// returned to the caller unchanged.
	final long result = Library.invokePointerInterfaceFunction(engine, iface, GET_RESULT, param);
	if(result == 0L)
	{
		Library.getError(engine);
	}
	return result;
}


public final void addGuide(EngineObject target, String guideContent)
{
	final long engine = target.getEngine().getNativeReference();
	final long targetReference = target.getNativeReference();
	final long iface = Library.getInterface(engine, targetReference, IFACE);
	
	voString vo = new voString();
	try
	{
		// guideContent is encoded to UTF-8 and sent with its byte length as the count; a null
		// guideContent throws NullPointerException at getBytes.
		final byte[] bytes = guideContent.getBytes("UTF-8");
		Int8[] jniBytes = Int8.newArray(bytes);
		vo.bytes.set(jniBytes[0]);
		vo.byteCount.set(bytes.length);
	} catch (UnsupportedEncodingException e)
	{
		throw new AssertionError("Non conforming JVM");
	}
	
	DefaultWithStringParameters param = new DefaultWithStringParameters();
	param.engine.set(engine);
	param.target.set(targetReference);
	param.charset.set(0L);
	param.string.set(vo);
	
	boolean result = Library.invokeBooleanInterfaceFunction(engine, iface, ADD_GUIDE, param);
	
	if( !result )
	{
		Library.getError(engine);
	}
}


public final long getGuide(EngineObject target, String guideId)
{
	final long engine = target.getEngine().getNativeReference();
	final long targetReference = target.getNativeReference();
	final long iface = Library.getInterface(engine, targetReference, IFACE);
	
	DefaultWithStringParameters param = new DefaultWithStringParameters();
	param.engine.set(engine);
	param.target.set(targetReference);
	param.charset.set(0L);
	
	voString vo = new voString();
	try 
	{
		// guideId is sent the same way as the guide text in addGuide, and a 0 handle from the call
		// takes the error path.
		final byte[] bytes = guideId.getBytes("UTF-8");
		Int8[] jniBytes = Int8.newArray(bytes);
		vo.bytes.set(jniBytes[0]);
		vo.byteCount.set(bytes.length);
	} 
	catch (UnsupportedEncodingException e) 
	{
		throw new AssertionError("Non conforming JVM");
	}
	
	param.string.set(vo);
	
	final long result = Library.invokePointerInterfaceFunction(engine, iface, GET_GUIDE, param);
	if(result == 0L)
	{
		Library.getError(engine);
	}
	return result;
}



public final long getGuides(EngineObject target)
{
	final long engine = target.getEngine().getNativeReference();
	final long targetReference = target.getNativeReference();
	final long iface = Library.getInterface(engine, targetReference, IFACE);
	
	DefaultParameters param = new DefaultParameters();
	param.engine.set(engine);
	param.target.set(targetReference);
	
	// Needs no arguments beyond engine and target; a 0 handle takes the error path.
	final long result = Library.invokePointerInterfaceFunction(engine, iface, GET_GUIDES, param);
	if(result == 0L)
	{
		Library.getError(engine);
	}
	return result;
}



public final void setConfiguration(EngineObject target, ContentFieldConfiguration configuration)
{
	// Only target is checked explicitly; a null configuration fails with NullPointerException at
	// the first getter call.
	if (target == null)
		throw new NullPointerException("invalid target: null is not allowed");
	final long engine = target.getEngine().getNativeReference();
	final long targetReference = target.getNativeReference();
	final long iface = Library.getInterface(engine, targetReference, IFACE);
	
	SetGetConfigurationParameters param = new SetGetConfigurationParameters();
	param.engine.set(engine);
	param.target.set(targetReference);
	param.charset.set(0L);
	
	// Each of the three strings is attached only when non-null. A null one leaves its pointer
	// unset in the parameter list, and an empty one is sent with byte count 0.
	if (null != configuration.getBundleName())
	{
		voString bundleName = new voString();
		try 
		{
			final byte[] bytes = configuration.getBundleName().getBytes("UTF-8");
			Int8[] jniBytes = Int8.newArray(bytes);
			bundleName.bytes.set(jniBytes[0]);
			bundleName.byteCount.set(bytes.length);
			param.bundleName.set(bundleName);
		} 
		catch (UnsupportedEncodingException e) 
		{
			throw new AssertionError("Non conforming JVM");
		}
	}
	if (null != configuration.getConfigurationName())
	{
		voString configurationName = new voString();
		try 
		{
			final byte[] bytes = configuration.getConfigurationName().getBytes("UTF-8");
			Int8[] jniBytes = Int8.newArray(bytes);
			configurationName.bytes.set(jniBytes[0]);
			configurationName.byteCount.set(bytes.length);
			param.configurationName.set(configurationName);
		} 
		catch (UnsupportedEncodingException e) 
		{
			throw new AssertionError("Non conforming JVM");
		}
	}
	if (null != configuration.getConfigurationScript())
	{
		voString configurationScript = new voString();
		try 
		{
			final byte[] bytes = configuration.getConfigurationScript().getBytes("UTF-8");
			Int8[] jniBytes = Int8.newArray(bytes);
			configurationScript.bytes.set(jniBytes[0]);
			configurationScript.byteCount.set(bytes.length);
			param.configurationScript.set(configurationScript);
		} 
		catch (UnsupportedEncodingException e) 
		{
			throw new AssertionError("Non conforming JVM");
		}
	}
	
	boolean result = Library.invokeBooleanInterfaceFunction(engine, iface, SET_CONFIGURATION, param);
	
	if(!result)
	{
		Library.getError(engine);
	}
}



public final ContentFieldConfiguration getConfiguration(EngineObject target)
{
	if (target == null)
		throw new NullPointerException("invalid target: null is not allowed");
	final long engine = target.getEngine().getNativeReference();
	final long targetReference = target.getNativeReference();
	final long iface = Library.getInterface(engine, targetReference, IFACE);
	
	SetGetConfigurationParameters param = new SetGetConfigurationParameters();
	param.engine.set(engine);
	param.target.set(targetReference);
	
	// All three records start with count 0, so the first call only reports each length.
	final voString vo_bundleName = new voString();
	vo_bundleName.byteCount.set(0L);
	param.bundleName.set(vo_bundleName);
	
	final voString vo_configurationName = new voString();
	vo_configurationName.byteCount.set(0L);
	param.configurationName.set(vo_configurationName);
	
	final voString vo_configurationScript = new voString();
	vo_configurationScript.byteCount.set(0L);
	param.configurationScript.set(vo_configurationScript);
	
	// first call only reports the lengths, second call fills the buffers
	boolean result = Library.invokeBooleanInterfaceFunction(engine, iface, GET_CONFIGURATION, param);
	if(!result)
	{
		Library.getError(engine);
	}
	
	final int bundleNameLength = (int) vo_bundleName.byteCount.get();
	final int configurationNameLength = (int) vo_configurationName.byteCount.get();
	final int configurationScriptLength = (int) vo_configurationScript.byteCount.get();
	
	// When all three lengths are zero the method returns null rather than a configuration of empty
	// values.
	if((bundleNameLength == 0) && (configurationNameLength == 0) && (configurationScriptLength == 0))
		return null;
	
	Int8[] bundleName = null, configurationName = null, configurationScript = null;
	// Buffers are allocated only for positive lengths. For example, lengths 5, 0 and 12 give a
	// bundle-name buffer and a script buffer, and the configuration name comes back as null.
	if(bundleNameLength > 0)
	{
		bundleName = Int8.newArray(bundleNameLength);
		vo_bundleName.bytes.set(bundleName[0]);
	}
	if(configurationNameLength > 0)
	{
		configurationName = Int8.newArray(configurationNameLength);
		vo_configurationName.bytes.set(configurationName[0]);
	}
	if(configurationScriptLength > 0)
	{
		configurationScript = Int8.newArray(configurationScriptLength);
		vo_configurationScript.bytes.set(configurationScript[0]);
	}
	
	result = Library.invokeBooleanInterfaceFunction(engine, iface, GET_CONFIGURATION, param);
	
	if( !result )
	{
		Library.getError(engine);
	}
	
	try
	{
		// Each allocated buffer is decoded as UTF-8; an unallocated one yields null for that
		// constructor argument.
		return new ContentFieldConfiguration(bundleName == null ? null : new String(Int8.toByteArray(bundleName), "UTF-8"),
			configurationName == null ? null : new String(Int8.toByteArray(configurationName), "UTF-8"),
			configurationScript == null ? null : new String(Int8.toByteArray(configurationScript), "UTF-8"));
	}
	catch (UnsupportedEncodingException e)
	{
		throw new AssertionError("unreachable code");
	}
}



/**
 * Each parameter-list class declares one field per native argument, and each field is built with
 * this so it attaches to its list. Java runs these initializers in textual order, so reordering
 * fields changes the order in which they are created.
 */
private final static class GetTypeParameters extends ParameterList
{
	final OpaquePointer engine = new OpaquePointer(this);
	final OpaquePointer target = new OpaquePointer(this);
	/**
	 * Points at the caller's Int32 that receives the type code.
	 */
	final Pointer type = new Pointer(this);
	
}

/**
 * Arguments for functions that need only engine and target: clear, getResult and getGuides.
 */
private final static class DefaultParameters extends ParameterList
{
	final OpaquePointer engine = new OpaquePointer(this);
	final OpaquePointer target = new OpaquePointer(this);	
}

/**
 * Adds a charset slot and a pointer to one voString; used by getId, addGuide and getGuide.
 */
private final static class DefaultWithStringParameters extends ParameterList
{
	final OpaquePointer engine = new OpaquePointer(this);
	final OpaquePointer target = new OpaquePointer(this);
	final OpaquePointer charset = new OpaquePointer(this);
	final Pointer string = new Pointer(this);
}

/**
 * Shared by addItems and removeItems; items holds the content-items object's native reference.
 */
private final static class AddRemoveItemsParameters extends ParameterList
{
	final OpaquePointer engine = new OpaquePointer(this);
	final OpaquePointer target = new OpaquePointer(this);
	final OpaquePointer items = new OpaquePointer(this);	
}

/**
 * bundleName, configurationName and configurationScript carry bundle name, configuration name and
 * configuration script in that order for both set and get.
 */
private final static class SetGetConfigurationParameters extends ParameterList
{
	/**
	 * Used by both setConfiguration and getConfiguration, though only setConfiguration fills the
	 * charset slot.
	 */
	final OpaquePointer engine = new OpaquePointer(this);
	final OpaquePointer target = new OpaquePointer(this);
	final OpaquePointer charset = new OpaquePointer(this);
	final Pointer bundleName = new Pointer(this);
	final Pointer configurationName = new Pointer(this);
	final Pointer configurationScript = new Pointer(this);
}

/**
 * Function indices within the content-field interface; each public method passes exactly one of
 * them to its invoke call to pick the native function.
 */
private final static int GET_TYPE = 0;
private final static int GET_ID = 1;
private final static int CLEAR = 2;
private final static int ADD_ITEMS = 3;
private final static int REMOVE_ITEMS = 4;
private final static int GET_RESULT = 5;
private final static int ADD_GUIDE = 6;
private final static int GET_GUIDE = 7;
private final static int GET_GUIDES = 8;
private final static int SET_CONFIGURATION = 9;
private final static int GET_CONFIGURATION = 10;


}
