/*
 * Stand-in for the native engine: the text structure of a field's label, as a text inspector sees
 * it: its characters (code points), its lines (cut after each line break) and its words (runs of
 * characters that are not white space). Positions run from 0 to the character count, the last
 * one being the end of the text. There is no ink, so characters and lines have no geometry.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

final class Text
{
  /**
   * The characters, each a code point.
   */
  final int[] chars;
  /**
   * Each line's first and last character index.
   */
  final List<int[]> lines = new ArrayList<>();
  /**
   * Each word's first and last character index, then its first and last line index.
   */
  final List<int[]> words = new ArrayList<>();

  Text(final String label)
  {
    chars = label.codePoints().toArray();
    int begin = 0;
    for (int i = 0; i < chars.length; ++i)
      if (chars[i] == '\n' || i == chars.length - 1)
      {
        lines.add(new int[] {begin, i});
        begin = i + 1;
      }
    for (int i = 0; i < chars.length; )
    {
      if (Character.isWhitespace(chars[i]))
      {
        ++i;
        continue;
      }
      final int first = i;
      while (i < chars.length && !Character.isWhitespace(chars[i]))
        ++i;
      words.add(new int[] {first, i - 1, line(first), line(i - 1)});
    }
  }

  /**
   * The index of the line of the character.
   */
  int line(final int charIndex)
  {
    for (int i = 0; i < lines.size(); ++i)
      if (charIndex <= lines.get(i)[1])
        return i;
    return -1;
  }

  /**
   * The index of the word of the character, or -1 where it is white space.
   */
  int word(final int charIndex)
  {
    for (int i = 0; i < words.size(); ++i)
      if (words.get(i)[0] <= charIndex && charIndex <= words.get(i)[1])
        return i;
    return -1;
  }

  /**
   * The characters from begin to end (both included) that the text has, as a string.
   */
  String label(final int begin, final int end)
  {
    final StringBuilder label = new StringBuilder();
    for (int i = begin; i <= end && i < chars.length; ++i)
      label.appendCodePoint(chars[i]);
    return label.toString();
  }
}
