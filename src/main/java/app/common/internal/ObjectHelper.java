package app.common.internal;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Null-tolerant equality and hashing, plus a builder for "Name{a=1, b=2}" strings.
 */
public final class ObjectHelper
{
    public static boolean equal(final Object o, final Object obj) {
        // Two nulls compare equal. A null first argument with a non-null second compares unequal
        // without calling equals.
        return o == obj || (o != null && o.equals(obj));
    }
    
    public static int hashOf(@RecentlyNonNull final Object... a) {
        // The result depends on the order of the arguments, and a null element hashes as 0.
        return Arrays.hashCode(a);
    }
    
    @RecentlyNonNull
    public static ToStringBuilder toStringHelper(@RecentlyNonNull final Object o) {
        return new ToStringBuilder(o, null);
    }
    
    public static final class ToStringBuilder
    {
        private final List<String> entries;
        private final Object value;
        
        ToStringBuilder(final Object value, final InternalPlaceholder internalPlaceholder) {
            com.google.android.gms.common.internal.Preconditions.checkNotNull(value);
            this.value = value;
            this.entries = new ArrayList<>();
        }
        
        @RecentlyNonNull
        public ToStringBuilder addField(@RecentlyNonNull final String str, final Object obj) {
            com.google.android.gms.common.internal.Preconditions.checkNotNull(str);
            // Null values render as the text "null". Fields appear in the order they were added,
            // and duplicate names are kept.
            this.entries.add(str + "=" + String.valueOf(obj));
            return this;
        }
        
        @RecentlyNonNull
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(100);
            sb.append(this.value.getClass().getSimpleName());
            sb.append('{');
            // A separator goes only between entries, so no entries gives "Name{}" and one entry
            // has no trailing comma.
            for (int size = this.entries.size(), i = 0; i < size; ++i) {
                sb.append(this.entries.get(i));
                if (i < size - 1) {
                    sb.append(", ");
                }
            }
            return sb.append('}').toString();
        }
    }
}
