/*
 * Structure whose only member is an opaque page pointer.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.Structure;

public final class voTextInspectorInitializer extends Structure
{
  public final OpaquePointer page = new OpaquePointer(this);
}
