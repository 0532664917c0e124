package base;

/**
 * Base of the rotator's screens.
 */
public class CoreActivity extends BaseActivity {
}
