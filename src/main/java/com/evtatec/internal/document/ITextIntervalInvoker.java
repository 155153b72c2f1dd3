/*
 * Forwards reads and writes of a text interval's field reference and its begin and end positions
 * to a native interface. Each method resolves the engine and target native references and looks up
 * the interface by the IFACE code. It then fills a fresh parameter list and invokes the function
 * at a fixed slot index. A zero, negative or false result counts as failure and is passed to
 * Library.getError for the engine. The class holds no instance state, so calls are independent and
 * each one repeats the interface lookup.
 */
package com.evtatec.internal.document;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;

public final class ITextIntervalInvoker {

	/**
	 * Interface code passed to Library.getInterface on every call; the slot constants below select
	 * functions within that interface.
	 */
	private static final int IFACE = VO_DOCUMENT_I.VO_ITextInterval.getValue();

	/**
	 * Slot indices of the native functions; changing one makes a method invoke a different
	 * function on the same interface.
	 */
	private static final int GET_FIELD = 0;
	private static final int GET_BEGIN_POSITION = 1;
	private static final int GET_END_POSITION = 2;
	private static final int SET_BEGIN_POSITION = 3;
	private static final int SET_END_POSITION = 4;

	/**
	 * Arguments for the three getters: the engine reference followed by the target reference.
	 */
	private static final class DefaultParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}

	/**
	 * Arguments for the two setters: the same pair as DefaultParameters plus the 32-bit position.
	 */
	private static final class SetParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Int32 position = new Int32(this);
	}

	public final long getField(EngineObject target) throws NullPointerException, IllegalStateException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();

		long iface = Library.getInterface(engine, targetReference, IFACE);
		DefaultParameters parameters = new DefaultParameters();
		parameters.engine.set(engine);
		parameters.target.set(targetReference);
		// A zero pointer is the failure value here, so any nonzero reference is returned without
		// further checks.
		long result = Library.invokePointerInterfaceFunction(engine, iface, GET_FIELD, parameters);

		if (result == 0L)
			Library.getError(engine);

		return result;
	}

	public final int getBeginPosition(EngineObject target) throws NullPointerException, IllegalStateException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();

		long iface = Library.getInterface(engine, targetReference, IFACE);
		DefaultParameters parameters = new DefaultParameters();
		parameters.engine.set(engine);
		parameters.target.set(targetReference);
		int result = Library.invokeIntInterfaceFunction(engine, iface, GET_BEGIN_POSITION, parameters);

		// Only negative results are errors, so a begin position of 0 is valid; for example -1 goes
		// to getError while 0 is returned as is.
		if (result < 0)
			Library.getError(engine);

		return result;
	}

	public final int getEndPosition(EngineObject target) throws NullPointerException, IllegalStateException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();

		long iface = Library.getInterface(engine, targetReference, IFACE);
		DefaultParameters parameters = new DefaultParameters();
		parameters.engine.set(engine);
		parameters.target.set(targetReference);
		int result = Library.invokeIntInterfaceFunction(engine, iface, GET_END_POSITION, parameters);

		if (result < 0)
			Library.getError(engine);

		return result;
	}

	public final void setBeginPosition(EngineObject target, int position) throws NullPointerException, IllegalStateException, IllegalArgumentException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();

		long iface = Library.getInterface(engine, targetReference, IFACE);
		SetParameters parameters = new SetParameters();
		parameters.engine.set(engine);
		parameters.target.set(targetReference);
		parameters.position.set(position);
		// False is the failure value; the method returns nothing, so a rejected position shows
		// only through what getError does.
		boolean result = Library.invokeBooleanInterfaceFunction(engine, iface, SET_BEGIN_POSITION, parameters);

		if (!result)
			Library.getError(engine);
	}

	public final void setEndPosition(EngineObject target, int position) throws NullPointerException, IllegalStateException, IllegalArgumentException {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long engine = target.getEngine().getNativeReference();
		long targetReference = target.getNativeReference();

		long iface = Library.getInterface(engine, targetReference, IFACE);
		SetParameters parameters = new SetParameters();
		parameters.engine.set(engine);
		parameters.target.set(targetReference);

		parameters.position.set(position);
		boolean result = Library.invokeBooleanInterfaceFunction(engine, iface, SET_END_POSITION, parameters);

		if (!result)
			Library.getError(engine);
	}
}
