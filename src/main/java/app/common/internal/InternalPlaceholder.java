package app.common.internal;

/**
 * Empty type; ObjectHelper passes null for it as ToStringBuilder's second constructor argument.
 */
final class InternalPlaceholder
{
}
