/*
 * Copies an array into an unmodifiable list, rejecting any null element with NullPointerException;
 * an empty array gives an empty list.
 */
package org.qtproject.qt.android.bindings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ListUtils {
  public static <T> List<T> listOf(T[] array) {
    List<T> list = new ArrayList<T>(array.length);
    for (T e : array) {
      list.add(Objects.requireNonNull(e));
    }
    return Collections.<T>unmodifiableList(list); // unmodifiable for immutability
  }

}
