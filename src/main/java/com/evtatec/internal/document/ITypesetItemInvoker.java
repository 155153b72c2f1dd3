/*
 * Reads a typeset item's kind and ink segment, and writes its glyph geometry or raw primitive
 * data, through a native interface. Every method resolves the engine and target references and
 * looks up the interface by IFACE. It then fills a dedicated parameter list and invokes the
 * function at a fixed slot index. Geometry and primitive data are handed over as Java-built
 * structures referenced by pointer rather than as opaque references. A failure value of -1, zero
 * or false is passed to Library.getError for the engine.
 */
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

	private static final class SetGlyphGeometryParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		/**
		 * Plain pointers to Java-built structures, unlike the opaque engine and target references.
		 */
		final Pointer parallelogram = new Pointer(this);
		final Pointer lines = new Pointer(this);
	}

	private static final class SetPrimitiveDataParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		/**
		 * The structure pointer and its size from getSize are passed together as separate
		 * arguments.
		 */
		final Pointer data = new Pointer(this);
		final Int32 sizeOfData = new Int32(this);
	}

	public final int getType(EngineObject target) throws IllegalStateException, InvalidOperationException {
		long engineReference = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();

		long iface = Library.getInterface(engineReference, targetReference, IFACE);
		GetTypeParameters parameters = new GetTypeParameters();
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		int result = Library.invokeIntInterfaceFunction(engineReference, iface, GET_TYPE, parameters);

		// Only -1 is treated as failure here, so any other negative type code is returned as it
		// is.
		if (result == -1)
			Library.getError(engineReference);

		return result;
	}

	public final InkSegment getInkSegment(EngineObject target) throws IllegalStateException, InvalidOperationException {
		Engine engine = target.getEngine();
		long engineReference = engine.getNativeReference();
		long targetReference = target.getNativeReference();

		long iface = Library.getInterface(engineReference, targetReference, IFACE);
		GetInkSegmentParameters parameters = new GetInkSegmentParameters();
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		long result = Library.invokePointerInterfaceFunction(engineReference, iface, GET_INK_SEGMENT, parameters);

		if (result == 0)
			Library.getError(engineReference);

		// The class is fixed to InkSegment rather than taken from Library.getType, unlike
		// ITypesetDataInvoker.getItemAt.
		return (InkSegment) EngineObjectFactory.create(engine, InkSegment.class, result);
	}

	public void setGlyphGeometry(EngineObject target, Parallelogram parallelogram, Glyph.Lines lines) throws IllegalStateException, InvalidOperationException {
		long engineReference = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();

		long iface = Library.getInterface(engineReference, targetReference, IFACE);
		// The parallelogram is always converted into its native structure, while the lines
		// structure is optional.
		voParallelogram nativeParallelogram = new voParallelogram(parallelogram);
		voGlyphLines nativeLines = null;
		// Without lines the pointer stays null, so only the parallelogram geometry is sent; with
		// lines, the baseline and x-height are copied into a new structure.
		if (lines != null) {
			nativeLines = new voGlyphLines();
			nativeLines.baseline.set(lines.getBaseline());
			nativeLines.x_height.set(lines.getXHeight());
		}

		SetGlyphGeometryParameters parameters = new SetGlyphGeometryParameters();
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);

		parameters.parallelogram.set(nativeParallelogram);
		parameters.lines.set(nativeLines);
		boolean result = Library.invokeBooleanInterfaceFunction(engineReference, iface, SET_GLYPH_GEOMETRY, parameters);

		if (!result)
			Library.getError(engineReference);
	}

	public void setPrimitiveData(EngineObject target, Structure data) throws IllegalStateException, InvalidOperationException {
		long engineReference = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();

		long iface = Library.getInterface(engineReference, targetReference, IFACE);
		SetPrimitiveDataParameters parameters = new SetPrimitiveDataParameters();
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);

		parameters.data.set(data);
		// data must be non-null, since its size is read here to fill sizeOfData.
		parameters.sizeOfData.set(data.getSize());
		boolean result = Library.invokeBooleanInterfaceFunction(engineReference, iface, SET_PRIMITIVE_DATA, parameters);

		// False is the failure value for both setters in this class.
		if (!result)
			Library.getError(engineReference);
	}
}
