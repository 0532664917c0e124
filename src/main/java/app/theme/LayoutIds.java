/*
 * Holds a single fixed integer identifier as a compile-time constant.
 */
package app.theme;

public final class LayoutIds {
  public static final int finallyId = 2130969288;
}
