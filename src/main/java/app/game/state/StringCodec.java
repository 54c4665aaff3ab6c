/*
 * Static helpers that read and write the space-separated and flag fields of the parsed records.
 */
package app.game.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StringCodec {

  public static <T> String join(List<T> list) {
    String result = "";
    // Items are separated by spaces with none trailing, so [1, 2] gives "1 2", which parseIntList
    // reads back; an empty list gives "".
    for (int i = 0; i < list.size(); i++) {
      result = result.concat(list.get(i).toString());
      if (i != list.size() - 1) result = result.concat(" ");
    }
    return result;
  }

  public static Integer parseNullableInt(String str) {
    if (str.isEmpty()) {
      return null;
    }
    int i = Integer.parseInt(str);
    // -1 counts as absent, the same as an empty string.
    return i == -1 ? null : i;
  }

  public static boolean parseBoolean(String str) {
    return str.equals("t");
  }

  public static HandSnapshot parseHand(String str) {
    return str.isEmpty() ? null : new HandSnapshot(str);
  }

  public static List<Integer> parseIntList(String str) {
    if (str.isEmpty()) return Collections.emptyList();

    // Splits on single spaces, so a doubled or trailing space leaves an empty token that parseInt
    // rejects.
    String[] vals = str.split(" ", -1);
    ArrayList<Integer> result = new ArrayList<>();
    for (String val : vals) result.add(Integer.parseInt(val));
    return result;
  }

}
