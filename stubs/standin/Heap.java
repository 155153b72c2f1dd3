/*
 * Stand-in for the native engine: the simulated native heap. Blocks are found by address, so a
 * wrong address throws instead of crashing the JVM.
 */
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.TreeMap;

final class Heap
{
  private static final TreeMap<Long, byte[]> blocks = new TreeMap<>();
  private static long next = 0x10000L;

  private Heap()
  {
  }

  static synchronized long allocate(final long size)
  {
    final long address = next;
    final byte[] block = new byte[(int) Math.max(size, 1L)];
    blocks.put(address, block);
    // A gap between blocks, so that running past one does not land in the next.
    next += (block.length + 31L) / 16L * 16L;
    return address;
  }

  static synchronized void free(final long address)
  {
    if (blocks.remove(address) == null)
      throw new IllegalArgumentException("free of an address that was not allocated: " + address);
  }

  /**
   * The bytes from address to address + length, little-endian.
   */
  static synchronized ByteBuffer at(final long address, final int length)
  {
    final Map.Entry<Long, byte[]> block = blocks.floorEntry(address);
    if (address == 0L || block == null
        || address + length > block.getKey() + block.getValue().length)
      throw new IllegalArgumentException("invalid native address: " + address);
    return ByteBuffer.wrap(block.getValue(), (int) (address - block.getKey()), length)
        .slice().order(ByteOrder.LITTLE_ENDIAN);
  }
}
