package app.resources.ids;

/**
 * Boolean resource ID in type 0x03, matching the resource table.
 */
public final class BoolResourceIds
{
    public static final int finallyId = 0x7f030001;
}
