/*
 * Sixteen int constants, each stringN equal to 2131820544 + N; for example string86 is 2131820544
 * + 86 = 2131820630.
 */
package app.ids;

public final class StringIds {
    public static final int string86 = 2131820630;
    public static final int string238 = 2131820782;
    public static final int string112 = 2131820656;
    public static final int string116 = 2131820660;
    /**
     * string263 through string266 hold the consecutive values 2131820807 to 2131820810 only
     * because their name numbers are consecutive.
     */
    public static final int string264 = 2131820808;
    public static final int string265 = 2131820809;
    public static final int string83 = 2131820627;
    public static final int string233 = 2131820777;
    public static final int string263 = 2131820807;
    public static final int string87 = 2131820631;
    public static final int string249 = 2131820793;
    public static final int string90 = 2131820634;
    public static final int string275 = 2131820819;
    public static final int string244 = 2131820788;
    public static final int string85 = 2131820629;
    public static final int string266 = 2131820810;
}
