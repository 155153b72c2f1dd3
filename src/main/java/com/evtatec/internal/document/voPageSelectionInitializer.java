/*
 * Structure holding a single opaque pointer named page.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.Structure;

public final class voPageSelectionInitializer extends Structure
{
  public final OpaquePointer page = new OpaquePointer(this);
}
