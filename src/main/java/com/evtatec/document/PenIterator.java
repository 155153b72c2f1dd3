/*
 * Iterates over a layout's pens, reading each pen's id and PenData and writing new PenData through
 * a static invoker shared by all instances; PageSelection's getPens and getPen create instances
 * through the package-private constructor.
 */
package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.Iterator;
import com.evtatec.internal.document.IPenIteratorInvoker;

/**
 * Iterate on a sequence of pen data
 */
public class PenIterator extends Iterator {

	private static IPenIteratorInvoker iPenIteratorInvoker = new IPenIteratorInvoker();
	
	/*
	 * Getters
	 */	
	public String getId() {

		return iPenIteratorInvoker.getId(this);
	}

	public PenData getData() {

		return iPenIteratorInvoker.getData(this);
	}

	/*
	 * Setters
	 */	
	public void setData(PenData data) {

		iPenIteratorInvoker.setData(this, data);
	}
	
	
	PenIterator(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException {

		super(engine, nativeReference);
	}
}
