/*
 * Wraps the native layer-iterator interface so Java code can read a layer's identifier, read and
 * write its background colour, remove it, count and fetch its items, and append a new layout item.
 * Each method resolves the engine and target native references, looks up the interface with
 * Library.getInterface using IFACE, fills a ParameterList subclass in native argument order, and
 * invokes one numbered slot. Failure is detected according to the return type: false for boolean
 * calls, a negative count, or a 0 pointer, and each case leads to Library.getError. addItem uses a
 * visitor to translate a Java layout item into a tagged native descriptor.
 */
package com.evtatec.internal.document;

import com.evtatec.document.ILayoutItemDataVisitor;
import com.evtatec.document.LayoutGuideData;
import com.evtatec.document.LayoutItemData;
import com.evtatec.document.LayoutObjectData;
import com.evtatec.document.LayoutStrokesData;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.NativeUtils;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * Document internal API interface.
 */
public final class ILayerIteratorInvoker {

	/**
	 * Returns the document internal API interface ID of this interface.
	 */
	final static private int IFACE = VO_DOCUMENT_I.VO_ILayerIterator.getValue();

	/*
	 * Interface method identifiers.
	 */
	final static private int GET_ID = 3;
	/**
	 * Each constant is the slot index passed to the invoker; a wrong value would call a different
	 * native function with this parameter layout.
	 */
	final static private int GET_BACKGROUND_COLOR = 4;
	final static private int SET_BACKGROUND_COLOR = 5;
	final static private int REMOVE = 6;
	final static private int GET_ITEM_COUNT = 7;
	final static private int GET_ITEMS = 8;
	final static private int ADD_ITEM = 9;

	/**
	 * Returns the layer identifier using two GET_ID calls: the first reports the byte count, and
	 * the second fills an Int8 buffer of that size. For example, a count of 12 allocates twelve
	 * cells and decodes those twelve bytes as UTF-8, while a count of 0 returns "" without a
	 * second call.
	 */
	public final String getId(EngineObject target) {
		final long engine = target.getEngine().getNativeReference();
		final long layerReference = target.getNativeReference();
		final long layerInterface = Library.getInterface(engine, layerReference, IFACE);

		voString idBundle = new voString();
		idBundle.byteCount.set(0);

		GetIdParameters nativeParameters = new GetIdParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(layerReference);
		nativeParameters.charset.set(0);
		nativeParameters.string.set(idBundle /* out */);

		// first call retrieves the byte count, second call fills the buffer
		if (!Library.invokeBooleanInterfaceFunction(engine, layerInterface, GET_ID, nativeParameters /* out */))
			Library.getError(engine);

		int idByteCount = (int) idBundle.byteCount.get();
		if (0 == idByteCount) return "";

		Int8[] idBytes = Int8.newArray(idByteCount);

		// Pointing bytes at the first cell is what turns the second call from a size query into a
		// copy, so it must happen after the count is known.
		idBundle.bytes.set(idBytes[0]);

		if (!Library.invokeBooleanInterfaceFunction(engine, layerInterface, GET_ID, nativeParameters /* out */))
			Library.getError(engine);

		try {
			return new String(Int8.toByteArray(idBytes), "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new AssertionError("Non comforming JVM");
		}
	}

	/**
	 * <p>
	 * Parameters for getId() method of {@link com.evtatec.internal.document.ILayerIteratorInvoker}
	 */
	final static private class GetIdParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer charset = new OpaquePointer(this);
		final Pointer string = new Pointer(this);
	}

	/**
	 * The native side writes the colour into an Int32 passed by pointer, and the value is returned
	 * unchanged as a 32-bit int.
	 */
	public final int getBackgroundColor(EngineObject target) {
		final long engine = target.getEngine().getNativeReference();
		final long layerReference = target.getNativeReference();
		final long layerInterface = Library.getInterface(engine, layerReference, IFACE);

		final com.evtatec.internal.engine.Int32 result = new com.evtatec.internal.engine.Int32();

		GetBackgroundColorParameters nativeParameters = new GetBackgroundColorParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(layerReference);
		nativeParameters.color.set(result /* out */);

		if (!Library.invokeBooleanInterfaceFunction(engine, layerInterface, GET_BACKGROUND_COLOR, nativeParameters /* out */))
			Library.getError(engine);

		return result.get();
	}

	/**
	 * <p>
	 * Parameters for getBackgroundColor() method of {@link com.evtatec.internal.document.ILayerIteratorInvoker}
	 */
	final static private class GetBackgroundColorParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Pointer color = new Pointer(this);
	}

	/**
	 * Passes the colour by value in an Int32 field, unlike the getter, which passes a pointer; the
	 * int is sent exactly as given.
	 */
	public final void setBackgroundColor(EngineObject target, int color) {
		final long engine = target.getEngine().getNativeReference();
		final long layerReference = target.getNativeReference();
		final long layerInterface = Library.getInterface(engine, layerReference, IFACE);

		SetBackgroundColorParameters nativeParameters = new SetBackgroundColorParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(layerReference);
		nativeParameters.color.set(color);

		if (!Library.invokeBooleanInterfaceFunction(engine, layerInterface, SET_BACKGROUND_COLOR, nativeParameters /* out */))
			Library.getError(engine);
	}

	/**
	 * <p>
	 * Parameters for setBackgroundColor() method of {@link com.evtatec.internal.document.ILayerIteratorInvoker}
	 */
	final static private class SetBackgroundColorParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Int32 color = new Int32(this);
	}

	/**
	 * Removes the layer on the native side; it needs only the engine and the target, so it uses
	 * DefaultParameters.
	 */
	public final void remove(EngineObject target) {
		final long engine = target.getEngine().getNativeReference();
		final long layerReference = target.getNativeReference();
		final long layerInterface = Library.getInterface(engine, layerReference, IFACE);

		DefaultParameters nativeParameters = new DefaultParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(layerReference);

		if (!Library.invokeBooleanInterfaceFunction(engine, layerInterface, REMOVE, nativeParameters /* out */))
			Library.getError(engine);
	}

	/**
	 * <p>
	 * Default parameters of {@link com.evtatec.internal.document.ILayerIteratorInvoker}
	 */
	final static private class DefaultParameters extends ParameterList {
		/**
		 * Shared by remove, getItemCount and getItems, none of which take arguments beyond the
		 * engine and the target layer.
		 */
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}

	/**
	 * Returns the count reported by GET_ITEM_COUNT; 0 is a valid count, and only a negative result
	 * is treated as a failure and reported through Library.getError.
	 */
	public final int getItemCount(EngineObject target) {
		final long engine = target.getEngine().getNativeReference();
		final long layerReference = target.getNativeReference();
		final long layerInterface = Library.getInterface(engine, layerReference, IFACE);

		DefaultParameters nativeParameters = new DefaultParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(layerReference);

		final int result = Library.invokeIntInterfaceFunction(engine, layerInterface, GET_ITEM_COUNT, nativeParameters /* out */);
		if (0 > result) Library.getError(engine);

		return result;
	}

	/**
	 * Returns the native pointer produced by GET_ITEMS as a raw long; a 0 pointer is treated as a
	 * failure and reported through Library.getError.
	 */
	public final long getItems(EngineObject target) {
		final long engine = target.getEngine().getNativeReference();
		final long layerReference = target.getNativeReference();
		final long layerInterface = Library.getInterface(engine, layerReference, IFACE);

		DefaultParameters nativeParameters = new DefaultParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(layerReference);

		long result = Library.invokePointerInterfaceFunction(engine, layerInterface, GET_ITEMS, nativeParameters /* out */);
		if (0 == result) Library.getError(engine);

		return result;
	}

	/**
	 * Appends one item by building a voLayoutItemData2 descriptor whose type field tags which
	 * union member is filled. data.accept calls the visit overload that matches the item's class
	 * to fill it.
	 */
	public final void addItem(EngineObject target, LayoutItemData data) {
		final long engine = target.getEngine().getNativeReference();
		final long layerReference = target.getNativeReference();
		final long layerInterface = Library.getInterface(engine, layerReference, IFACE);

		final voLayoutItemData2 descriptor = new voLayoutItemData2();
		data.accept(new ILayoutItemDataVisitor() {
			// A strokes item sets tagId and penId; fontId is optional and is left unset when null.
			public void visit(LayoutStrokesData layoutItem) {
				descriptor.type.set(voLayoutItemType.STROKES.getValue());
				descriptor.data.strokes.tagId.set(layoutItem.getTagId());
				Int8[] penIdBytes = NativeUtils.toCStr(layoutItem.getPenId());
				descriptor.data.strokes.penId.set(penIdBytes[0]);
				if (null != layoutItem.getFontId()) {
					Int8[] fontIdBytes = NativeUtils.toCStr(layoutItem.getFontId());
					descriptor.data.strokes.fontId.set(fontIdBytes[0]);
				}
			}

			// A guide item carries the guide and pen identifiers, both converted to C strings with
			// NativeUtils.toCStr.
			public void visit(LayoutGuideData layoutItem) {
				descriptor.type.set(voLayoutItemType.GUIDE.getValue());
				Int8[] guideIdBytes = NativeUtils.toCStr(layoutItem.getGuideId());
				descriptor.data.guide.guideId.set(guideIdBytes[0]);
				Int8[] penIdBytes = NativeUtils.toCStr(layoutItem.getPenId());
				descriptor.data.guide.penId.set(penIdBytes[0]);
			}

			// An object item copies the url and the rectangle; the transform identifier and the
			// MIME type are optional and are left unset when null.
			public void visit(LayoutObjectData layoutItem) {
				descriptor.type.set(voLayoutItemType.OBJECT.getValue());
				Int8[] urlBytes = NativeUtils.toCStr(layoutItem.getUrl());
				descriptor.data.object.url.set(urlBytes[0]);
				descriptor.data.object.rect.copyFrom(layoutItem.getRectangle());
				if (null != layoutItem.getTransformId()) {
					Int8[] transformIdBytes = NativeUtils.toCStr(layoutItem.getTransformId());
					descriptor.data.object.transformId.set(transformIdBytes[0]);
				}
				if (null != layoutItem.getMimeType()) {
					Int8[] mimeTypeBytes = NativeUtils.toCStr(layoutItem.getMimeType());
					descriptor.data.object.mimeType.set(mimeTypeBytes[0]);
				}
			}
		});

		// The descriptor is attached only after the visitor has filled it, so its type tag and
		// union member are already set when ADD_ITEM runs.
		AddItemParameters nativeParameters = new AddItemParameters();
		nativeParameters.engine.set(engine);
		nativeParameters.target.set(layerReference);
		nativeParameters.data.set(descriptor);

		if (!Library.invokeBooleanInterfaceFunction(engine, layerInterface, ADD_ITEM, nativeParameters /* out */))
			Library.getError(engine);
	}

	/**
	 * <p>
	 * Parameters for addItem() method of {@link com.evtatec.internal.document.ILayerIteratorInvoker}
	 */
	final static private class AddItemParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Pointer data = new Pointer(this);
	}
}
