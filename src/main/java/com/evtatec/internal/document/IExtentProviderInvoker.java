package com.evtatec.internal.document;

import com.evtatec.engine.EngineObject;
import com.evtatec.geometry.Extent;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.geometry.voExtent;

/**
 * Document internal API interface.
 */
public final class IExtentProviderInvoker {

	/**
	 * Returns the document internal API interface ID of this interface.
	 */
	final static private int IFACE = VO_DOCUMENT_I.VO_IExtentProvider.getValue();

	/*
	 * Interface method identifiers.
	 */
	final static private int GET_EXTENT = 0;

	/**
	 * Return extent of a model object.
	 * 
	 * @param object
	 *        A model or view object from this document.
	 * @return The extent of the object.
	 */
	public final Extent getExtent(EngineObject object) {
		final long engine = object.getEngine().getNativeReference();
		final long objectNativeReference = object.getNativeReference();
		// The interface is resolved on the object itself, which may be a model or a view object.
		final long objectInterface = Library.getInterface(engine, objectNativeReference, IFACE);

		voExtent extent = new voExtent();

		GetExtentParameters nativeParameters = new GetExtentParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(objectNativeReference);
		// The native call writes the bounds into this voExtent through the pointer.
		nativeParameters.extent.set(extent /* out */);

		if (!Library.invokeBooleanInterfaceFunction(engine, objectInterface, GET_EXTENT, nativeParameters /* out */)) Library.getError(engine);

		// Arguments go in xmin, ymin, xmax, ymax order.
		return new Extent(extent.xmin.get(), extent.ymin.get(), extent.xmax.get(), extent.ymax.get());
	}

	/**
	 * <p>
	 * Parameters for getExtent() method of {@link com.evtatec.internal.document.IExtentProviderInvoker}
	 */
	final static private class GetExtentParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Pointer extent = new Pointer(this);
	}

}
