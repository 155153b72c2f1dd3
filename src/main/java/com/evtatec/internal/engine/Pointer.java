package com.evtatec.internal.engine;

/**
 * A pointer handed to the engine as a value: the address of a structure, or NULL. It keeps the
 * structure alive as long as it is held.
 */
public final class Pointer
{
  public static final Pointer NULL = new Pointer(null);

  /**
   * Holding the structure, not just its address, keeps it reachable while the engine uses that
   * address.
   */
  private final Structure target;

  public Pointer(final Structure target)
  {
    this.target = target;
  }

  public long getAddress()
  {
    // The first call allocates the target's memory.
    return target == null ? 0L : target.getAddress();
  }
}
