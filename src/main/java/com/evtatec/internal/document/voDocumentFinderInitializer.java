/*
 * Structure of three opaque pointers, document, callback and userParam, registered in that order.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.Structure;

public final class voDocumentFinderInitializer extends Structure
{
  public final OpaquePointer document = new OpaquePointer(this);
  public final OpaquePointer callback = new OpaquePointer(this);
  public final OpaquePointer userParam = new OpaquePointer(this);
}
