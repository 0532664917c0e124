package base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

/**
 * The app's base activity.
 */
public class BaseActivity extends AppCompatActivity {
    /** Starts a support action mode; subclasses may wrap it. */
    public ActionMode onStartActionMode(ActionMode.Callback callback) {
        // May return null when no action mode is started.
        return startSupportActionMode(callback);
    }
}
