/*
 * Empty interface with no members; implementing it adds only the type.
 */
package app.common.internal;

public interface ResultMarker
{
}
