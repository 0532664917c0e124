/*
 * Static helpers for writing equals, hashCode and toString methods. equal treats two nulls as
 * equal and otherwise uses the first argument's equals. hashOf hashes its varargs array with
 * Arrays.hashCode. toStringHelper returns a ToStringBuilder that collects name=value entries and
 * renders them inside braces after the instance's simple class name.
 */
package app.common.internal;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ObjectHelper
{
    public static boolean equal(final Object a, final Object b) {
        // Reference identity is checked first, so equal(null, null) is true, while equal(null, x)
        // is false for any non-null x.
        return a == b || (a != null && a.equals(b));
    }
    
    public static int hashOf(@RecentlyNonNull final Object... values) {
        // Argument order matters: hashOf(1, 2) and hashOf(2, 1) generally differ, because
        // Arrays.hashCode combines elements as 31 * result + element hash.
        return Arrays.hashCode(values);
    }
    
    @RecentlyNonNull
    public static ToStringBuilder toStringHelper(@RecentlyNonNull final Object instance) {
        return new ToStringBuilder(instance, null);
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
        public ToStringBuilder addField(@RecentlyNonNull final String name, final Object fieldValue) {
            com.google.android.gms.common.internal.Preconditions.checkNotNull(name);
            // String.valueOf renders a null value as the text null instead of throwing.
            this.entries.add(name + "=" + String.valueOf(fieldValue));
            return this;
        }
        
        @RecentlyNonNull
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(100);
            sb.append(this.value.getClass().getSimpleName());
            sb.append('{');
            // Example: entries a=1 and b=x added to an instance of class Foo produce Foo{a=1,
            // b=x}, and no entries produce Foo{}. The separator is skipped after the last entry.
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
