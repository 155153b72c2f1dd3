/*
 * Engine object that can report its extent as an Extent.
 */
package com.evtatec.document;

import com.evtatec.engine.IEngineObject;
import com.evtatec.geometry.Extent;

public interface IExtentProvider extends IEngineObject {

    Extent getExtent();

}
