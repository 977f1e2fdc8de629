/*
 * Wraps one object in an unmodifiable list; null throws NullPointerException.
 */
package org.qtproject.qt.android.bindings;

import java.util.List;

public abstract class SingletonListB {
  public static List<Object> listOf(Object obj) {
    return ListUtils.listOf(new Object[]{obj});
  }

}
