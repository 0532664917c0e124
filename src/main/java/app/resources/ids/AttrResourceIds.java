/*
 * Three literal attribute-style resource id constants.
 */
package app.resources.ids;

public final class AttrResourceIds
{
    public static final int abstractId = 0x7f0400c4;
    public static final int finallyId = 0x7f04003c;
    public static final int volatileId = 0x7f0400bf;
}
