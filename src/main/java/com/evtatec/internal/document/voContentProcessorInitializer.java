/*
 * Structure with a single UInt8 flag, cancelOnDestroy.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.Structure;

public final class voContentProcessorInitializer extends Structure
{
  public final UInt8 cancelOnDestroy = new UInt8(this);
}
