/*
 * Stand-in for the native engine: a refused call. The dispatcher records the code on the engine
 * and returns the result the caller's invoker reads as failure (0, false, or -1 for counts).
 */
package standin;

public final class Failure extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  final int code;
  final long result;

  public Failure(final int code)
  {
    this(code, 0L);
  }

  public Failure(final int code, final long result)
  {
    super(null, null, false, false);
    this.code = code;
    this.result = result;
  }
}
