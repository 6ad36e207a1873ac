package base;

import android.app.Application;

/**
 * The application base class. It adds nothing to Application; MyApplication does the set-up.
 */
public class BaseApplication extends Application {
}
