/*
 * Looks up string resources by name at runtime. It searches the package that owns the
 * ResourceIds.packageAnchor resource, not the package name of the calling context.
 */
package app.common.internal;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import libres.ResourceIds;

public class ResourceStringLookup
{
    private final Resources resources;
    private final String packageName;
    
    public ResourceStringLookup(@RecentlyNonNull final Context context) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(context);
        this.resources = context.getResources();
        // Resolve the package that owns the library's resources
        this.packageName = this.resources.getResourcePackageName(ResourceIds.packageAnchor);
    }
    
    @RecentlyNullable
    public String getStringByName(@RecentlyNonNull final String name) {
        // getIdentifier returns 0 when no string of that name exists. That case returns null
        // instead of letting getString throw Resources.NotFoundException.
        final int identifier = this.resources.getIdentifier(name, "string", this.packageName);
        if (identifier == 0) {
            return null;
        }
        return this.resources.getString(identifier);
    }
}
