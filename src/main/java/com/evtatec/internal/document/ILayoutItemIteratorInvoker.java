/*
 * Reads the current item of a native layout item iterator and turns it into the matching Java data
 * object. getData hands the native side an empty voLayoutItemData, then dispatches on its type tag
 * to build strokes, object or guide data, converting native UTF-8 string references into Java
 * strings.
 */
package com.evtatec.internal.document;

import com.evtatec.document.LayoutGuideData;
import com.evtatec.document.LayoutItemData;
import com.evtatec.document.LayoutObjectData;
import com.evtatec.document.LayoutStrokesData;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;

/**
 * Accessor and mutator for {@linkplain ILayoutItemIterator}
 */
public final class ILayoutItemIteratorInvoker
{
	private final static int IFACE = VO_DOCUMENT_I.VO_ILayoutItemIterator.getValue();

	/**
	 * Only function index 3 of the iterator interface is called from this class.
	 */
	private final static int GET_DATA = 3;

	/**
	 * Optional string references come back as zero when absent and become null, while the object's
	 * url and both guide ids are converted without a zero check. A tag other than 1, 2 or 3 raises
	 * AssertionError instead of returning null.
	 */
	@SuppressWarnings("unused")
	public final LayoutItemData getData(EngineObject target) {
		GetDataParameters params;
		long engineRef = target.getEngine().getNativeReference();
		long targetRef = target.getNativeReference();
		long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);
		voLayoutItemData nativeData = new voLayoutItemData();
		params = new GetDataParameters();
		params.engine.set(engineRef);
		params.target.set(targetRef);
		params.data.set(nativeData);
		if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, GET_DATA, params))
			Library.getError(engineRef);
		switch ((int) nativeData.type.get()) {
			case 1: // strokes
				return new LayoutStrokesData(
						nativeData.data.strokes.tagId.get(),
						(nativeData.data.strokes.penId.get() == 0) ? null : Library.voNewStringUTF(nativeData.data.strokes.penId.get()),
								(nativeData.data.strokes.fontId.get() == 0) ? null : Library.voNewStringUTF(nativeData.data.strokes.fontId.get()));
			case 2: // object
				return new LayoutObjectData(
						Library.voNewStringUTF(nativeData.data.object.url.get()),
						nativeData.data.object.rect.toRectangle(),
						(nativeData.data.object.transformId.get() == 0) ? null : Library.voNewStringUTF(nativeData.data.object.transformId.get()),
								(nativeData.data.object.mimeType.get() == 0) ? null : Library.voNewStringUTF(nativeData.data.object.mimeType.get()));
			case 3: // guide
				return new LayoutGuideData(
						Library.voNewStringUTF(nativeData.data.guide.guideId.get()),
						Library.voNewStringUTF(nativeData.data.guide.penId.get()));
			default:
				throw new AssertionError("Unknown item type returned by native side");
		}
	}

	/**
	 * The data slot points at the output structure that the native call fills with the type tag
	 * and item fields.
	 */
	private static final class GetDataParameters extends ParameterList
	{
		GetDataParameters() { }
		/* Parameters are set and returned in the same order they appear in this list. */
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Pointer data = new Pointer(this); // voLayoutItemData*
	}
}
