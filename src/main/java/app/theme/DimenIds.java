/*
 * Holds three fixed integer identifiers as compile-time constants for other code.
 */
package app.theme;

public final class DimenIds {
  public static final int abstractId = 2131165366;

  public static final int finallyId = 2131165364;

  public static final int volatileId = 2131165365;
}
