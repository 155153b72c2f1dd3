/*
 * Structure holding a charset pointer, two inline voString values for the file and temporary
 * directory names, and two one-byte flags, createDirectory and overwrite.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.Structure;
import com.evtatec.internal.engine.voString;

public final class voDocumentInitializer extends Structure
{
  public final OpaquePointer charset = new OpaquePointer(this);
  public final voString fileName = inner(new voString());
  public final voString temporaryDirectoryName = inner(new voString());
  public final UInt8 createDirectory = new UInt8(this);
  public final UInt8 overwrite = new UInt8(this);
}
