package libres;

/**
 * A string of the library's own resources, whose package names where they live.
 */
public final class ResourceIds {
    /**
     * Read for the package that owns this resource, not for the string's text.
     */
    public static final int packageAnchor =
            com.google.android.gms.common.R.string.common_google_play_services_unknown_issue;
}
