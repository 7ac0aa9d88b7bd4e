package evrevel.leddigiclock.livewp;

import android.app.Application;

import evrevel.leddigiclock.livewp.util.AppOpenManager;

/**
 * Starts the app-open ad manager, which follows the whole app's foreground state.
 */
public class MyApplication extends Application {
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per process, so the ads follow the whole app's foreground state rather than
        // any one activity.
        appOpenManager = new AppOpenManager(this);
    }
}
