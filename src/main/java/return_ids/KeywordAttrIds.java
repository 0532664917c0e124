/*
 * Gathers one integer identifier per Java keyword name as public static final fields, all assigned
 * in a single static initializer. Because the declarations carry no initializer, the fields are
 * not compile-time constants, so other classes read them at run time and the first read triggers
 * this class's initialization. No two fields here share a value.
 */
package return_ids;

/**
 * Declared final and holding no instance members, so the class serves only as a holder for its
 * static fields.
 */
final public class KeywordAttrIds {

    /**
     * Each field is a blank final that gets its value exactly once in the static block below; a
     * new field needs its assignment there, or the class will not compile.
     */
    public static final int abstractAttrId;

    public static final int breakAttrId;

    public static final int caseAttrId;

    public static final int catchAttrId;

    public static final int classAttrId;

    public static final int constAttrId;

    public static final int continueAttrId;

    public static final int defaultAttrId;

    public static final int doAttrId;

    public static final int elseAttrId;

    public static final int extendsAttrId;

    public static final int finalAttrId;

    /**
     * Separate from FinallyAttrIds.finallyAttrId and set to a different value, so callers must
     * choose the class whose identifier they need.
     */
    public static final int finallyAttrId;

    public static final int forAttrId;

    public static final int gotoAttrId;

    public static final int ifAttrId;

    public static final int implementsAttrId;

    public static final int importAttrId;

    public static final int instanceofAttrId;

    public static final int interfaceAttrId;

    public static final int nativeAttrId;

    public static final int newAttrId;

    public static final int packageAttrId;

    public static final int privateAttrId;

    public static final int protectedAttrId;

    public static final int publicAttrId;

    public static final int returnAttrId;

    public static final int staticAttrId;

    public static final int strictfpAttrId;

    public static final int superAttrId;

    public static final int switchAttrId;

    public static final int synchronizedAttrId;

    public static final int thisAttrId;

    public static final int throwAttrId;

    public static final int throwsAttrId;

    public static final int transientAttrId;

    public static final int tryAttrId;

    public static final int volatileAttrId;

    public static final int whileAttrId;

    static {
            // Assignments follow declaration order, but each is an independent int literal, so
            // their order has no effect on the results.
            abstractAttrId = 2130968583;
        
            breakAttrId = 2130969283;
        
            caseAttrId = 2130968602;
        
            catchAttrId = 2130968771;
        
            classAttrId = 2130968587;
        
            constAttrId = 2130968767;
        
            continueAttrId = 2130969239;
        
            defaultAttrId = 2130968588;
        
            doAttrId = 2130968621;
        
            elseAttrId = 2130968769;
        
            extendsAttrId = 2130969309;
        
            finalAttrId = 2130968622;
        
            finallyAttrId = 2130968580;
        
            forAttrId = 2130968787;
        
            gotoAttrId = 2130968590;
        
            ifAttrId = 2130968999;
        
            implementsAttrId = 2130969122;
        
            importAttrId = 2130969343;
        
            instanceofAttrId = 2130968610;
        
            interfaceAttrId = 2130968770;
        
            nativeAttrId = 2130969483;
        
            newAttrId = 2130968855;
        
            packageAttrId = 2130969123;
        
            privateAttrId = 2130969310;
        
            protectedAttrId = 2130968880;
        
            publicAttrId = 2130968715;
        
            returnAttrId = 2130968585;
        
            staticAttrId = 2130968609;
        
            strictfpAttrId = 2130968702;
        
            superAttrId = 2130968586;
        
            switchAttrId = 2130969285;
        
            synchronizedAttrId = 2130968772;
        
            thisAttrId = 2130968638;
        
            throwAttrId = 2130968875;
        
            throwsAttrId = 2130968606;
        
            transientAttrId = 2130969484;
        
            tryAttrId = 2130969435;
        
            volatileAttrId = 2130968581;
        
            // Last assignment; once the block ends, every field holds its value for the life of
            // the loaded class.
            whileAttrId = 2130968623;
        
    }
}
