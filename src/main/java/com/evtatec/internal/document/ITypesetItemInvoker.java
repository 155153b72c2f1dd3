package com.evtatec.internal.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.InvalidOperationException;
import com.evtatec.geometry.Parallelogram;
import com.evtatec.ink.Glyph;
import com.evtatec.ink.InkSegment;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.Structure;
import com.evtatec.internal.geometry.voParallelogram;
import com.evtatec.internal.ink.voGlyphLines;

/**
 * Adapts EngineObject targets to the native ITypesetItem interface.
 */
public final class ITypesetItemInvoker {

	private static final int IFACE = VO_DOCUMENT_I.VO_ITypesetItem.getValue();

	private static final int GET_TYPE = 0;
	private static final int GET_INK_SEGMENT = 1;
	private static final int SET_GLYPH_GEOMETRY = 2;
	private static final int SET_PRIMITIVE_DATA = 3;

	private static final class GetTypeParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}

	private static final class GetInkSegmentParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}

	/**
	 * Uses Pointer rather than OpaquePointer because these point at Java-built structures copied
	 * for the call, not engine objects.
	 */
	private static final class SetGlyphGeometryParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Pointer parallelogram = new Pointer(this);
		final Pointer lines = new Pointer(this);
	}

	/**
	 * The native side receives the structure together with its byte size, so sizeOfData must
	 * describe exactly the structure passed in data.
	 */
	private static final class SetPrimitiveDataParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Pointer data = new Pointer(this);
		final Int32 sizeOfData = new Int32(this);
	}

	public final int getType(EngineObject target) throws IllegalStateException, InvalidOperationException {
		long engine_Ptr = target.getEngine().getNativeReference();
		long target_Ptr = target.getNativeReference();

		long interfacePtr = Library.getInterface(engine_Ptr, target_Ptr, IFACE);
		GetTypeParameters parameters = new GetTypeParameters();
		parameters.engine.set(engine_Ptr);
		parameters.target.set(target_Ptr);
		int result = Library.invokeIntInterfaceFunction(engine_Ptr, interfacePtr, GET_TYPE, parameters);

		// Only -1 is treated as failure here; other negative values are returned as valid types.
		if (result == -1)
			Library.getError(engine_Ptr);

		return result;
	}

	/**
	 * Cached lazily on first use; a concurrent first call may resolve it twice, which is harmless
	 * since both resolve the same class.
	 */
	static Class inkSegmentClass;

	public final InkSegment getInkSegment(EngineObject target) throws IllegalStateException, InvalidOperationException {
		Engine engine = target.getEngine();
		long engine_Ptr = engine.getNativeReference();
		long target_Ptr = target.getNativeReference();

		long interfacePtr = Library.getInterface(engine_Ptr, target_Ptr, IFACE);
		GetInkSegmentParameters parameters = new GetInkSegmentParameters();
		parameters.engine.set(engine_Ptr);
		parameters.target.set(target_Ptr);
		long result = Library.invokePointerInterfaceFunction(engine_Ptr, interfacePtr, GET_INK_SEGMENT, parameters);

		if (result == 0)
			Library.getError(engine_Ptr);

		return (InkSegment) (Object) EngineObjectFactory.create(engine, inkSegmentClass != null ? inkSegmentClass : (inkSegmentClass = classForName("com.evtatec.ink.InkSegment")), result);
	}

	public void setGlyphGeometry(EngineObject target, Parallelogram parallelogram, Glyph.Lines lines) throws IllegalStateException, InvalidOperationException {
		long engine_Ptr = target.getEngine().getNativeReference();
		long target_Ptr = target.getNativeReference();

		long interfacePtr = Library.getInterface(engine_Ptr, target_Ptr, IFACE);
		voParallelogram parallelogram2 = new voParallelogram(parallelogram);
		// Lines are optional: a null lines argument passes a null pointer to the native call,
		// while parallelogram is always converted.
		voGlyphLines lines2 = null;
		if (lines != null) {
			lines2 = new voGlyphLines();
			lines2.baseline.set(lines.getBaseline());
			lines2.x_height.set(lines.getXHeight());
		}

		SetGlyphGeometryParameters parameters = new SetGlyphGeometryParameters();
		parameters.engine.set(engine_Ptr);
		parameters.target.set(target_Ptr);

		parameters.parallelogram.set(parallelogram2);
		parameters.lines.set(lines2);
		boolean result = Library.invokeBooleanInterfaceFunction(engine_Ptr, interfacePtr, SET_GLYPH_GEOMETRY, parameters);

		if (!result)
			Library.getError(engine_Ptr);
	}

	public void setPrimitiveData(EngineObject target, Structure data) throws IllegalStateException, InvalidOperationException {
		long engine_Ptr = target.getEngine().getNativeReference();
		long target_Ptr = target.getNativeReference();

		long interfacePtr = Library.getInterface(engine_Ptr, target_Ptr, IFACE);
		SetPrimitiveDataParameters parameters = new SetPrimitiveDataParameters();
		parameters.engine.set(engine_Ptr);
		parameters.target.set(target_Ptr);

		parameters.data.set(data);
		// For example, a structure whose getSize() reports 16 sends 16 as sizeOfData.
		parameters.sizeOfData.set(data.getSize());
		boolean result = Library.invokeBooleanInterfaceFunction(engine_Ptr, interfacePtr, SET_PRIMITIVE_DATA, parameters);

		if (!result)
			Library.getError(engine_Ptr);
	}

	// Loads a class by name, turning a missing class into a NoClassDefFoundError
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
		}
	}
}
