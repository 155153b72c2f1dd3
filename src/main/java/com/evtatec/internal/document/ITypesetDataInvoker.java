/*
 * Exposes a typeset data object's item list and its apply operation through a native interface.
 * Each method resolves the engine and target references and looks up the interface by IFACE. It
 * then fills a parameter list and invokes the function at a fixed slot. getItemCount and getItemAt
 * together let a caller walk the items by index from 0 to count minus one. apply pushes changes
 * described by two page selections. Failures are reported through Library.getError for the engine.
 */
package com.evtatec.internal.document;

import com.evtatec.document.PageSelection;
import com.evtatec.document.TypesetItem;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.InvalidOperationException;
import com.evtatec.engine.NotPermittedFromThisThreadException;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;

public final class ITypesetDataInvoker {

	private static final int IFACE = VO_DOCUMENT_I.VO_ITypesetData.getValue();

	private static final int GET_ITEM_COUNT = 0;
	private static final int GET_ITEM_AT = 1;
	private static final int APPLY = 2;

	private static final class GetItemCountParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}

	private static final class GetItemAtParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Int32 index = new Int32(this);
	}

	private static final class ApplyParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final UInt8 keepLayout = new UInt8(this);
		final OpaquePointer oldData = new OpaquePointer(this);
		final OpaquePointer newData = new OpaquePointer(this);
	}

	public final int getItemCount(EngineObject target) throws IllegalStateException, InvalidOperationException {
		Engine engine = target.getEngine();
		long engineReference = engine.getNativeReference();
		long targetReference = target.getNativeReference();

		long iface = Library.getInterface(engineReference, targetReference, IFACE);
		GetItemCountParameters parameters = new GetItemCountParameters();
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		// Negative counts signal failure; zero is a valid empty list.
		int result = Library.invokeIntInterfaceFunction(engineReference, iface, GET_ITEM_COUNT, parameters);

		if (result < 0)
			Library.getError(engineReference);

		return result;
	}

	public final TypesetItem getItemAt(EngineObject target, int index) throws IllegalStateException, InvalidOperationException, IndexOutOfBoundsException {
		Engine engine = target.getEngine();
		long engineReference = engine.getNativeReference();
		long targetReference = target.getNativeReference();

		long iface = Library.getInterface(engineReference, targetReference, IFACE);
		GetItemAtParameters parameters = new GetItemAtParameters();
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		// The index is not range-checked in Java before the call.
		parameters.index.set(index);
		long result = Library.invokePointerInterfaceFunction(engineReference, iface, GET_ITEM_AT, parameters);

		// Unlike the other methods, error state is queried after every call, with an extra false
		// argument, and a zero result then yields null rather than an item.
		Library.getError(engineReference, false);

		if (result == 0)
			return null;
		
		// The Java class is chosen from the native type reported by Library.getType, so the
		// created object's runtime class depends on that code; the cast assumes it is a
		// TypesetItem.
		return (TypesetItem) EngineObjectFactory.create(engine, Library.getType(engineReference, result), result);
	}

	public final void apply(EngineObject target, boolean keepLayout, PageSelection oldSelection, PageSelection newSelection) throws NotPermittedFromThisThreadException, IllegalStateException, InvalidOperationException {
		long engineReference = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();
		// Both selections must be non-null, since their references are read before any native
		// call.
		long oldReference = oldSelection.getNativeReference();
		long newReference = newSelection.getNativeReference();

		long iface = Library.getInterface(engineReference, targetReference, IFACE);
		ApplyParameters parameters = new ApplyParameters();
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);

		// The flag travels as an unsigned byte, so true becomes 1 and false becomes 0.
		parameters.keepLayout.set(keepLayout ? 1 : 0);
		parameters.oldData.set(oldReference);
		parameters.newData.set(newReference);
		boolean result = Library.invokeBooleanInterfaceFunction(engineReference, iface, APPLY, parameters);

		if (!result)
			Library.getError(engineReference);
	}
}
