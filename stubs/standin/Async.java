/*
 * Stand-in for the native engine: asynchronous commands. Each runs to completion inside the call;
 * then the completion callback, if any, is called with (engine, command, success, result,
 * userParam).
 */
package standin;

import com.evtatec.document.AsyncCommand;

import java.io.IOException;
import java.io.UncheckedIOException;

final class Async
{
  /**
   * The work of a command: its result handle, or 0.
   */
  interface Command
  {
    long run() throws IOException;
  }

  private Async()
  {
  }

  /**
   * Runs the command; a failed input or output is reported to the callback as success false.
   * Returns 1, the command being accepted.
   */
  static long run(final long engine, final AsyncCommand command, final long callback,
                  final long userParam, final Command work)
  {
    long result = 0L;
    boolean success = true;
    try
    {
      result = work.run();
    }
    catch (IOException | UncheckedIOException e)
    {
      success = false;
    }
    if (callback != 0L)
      NativeEngine.callFunction(callback, engine, command.getValue(), success ? 1L : 0L, result,
                                userParam);
    return 1L;
  }
}
