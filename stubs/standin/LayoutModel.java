/*
 * Stand-in for the native engine: what a page's layout holds.
 */
package standin;

import java.io.Serializable;

final class LayoutModel implements Serializable
{
  private static final long serialVersionUID = 1L;
}
