/*
 * Holds one integer identifier, set once when the class initializes.
 */
package return_ids;

final public class FinallyAttrIds {

    public static final int finallyAttrId;

    static {
            finallyAttrId = 2131034112;
    }
}
