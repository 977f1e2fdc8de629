/*
 * Declares an empty abstract class with no members or behavior.
 */
package org.qtproject.qt.android.bindings;

public abstract class PlaceholderZ {

}
