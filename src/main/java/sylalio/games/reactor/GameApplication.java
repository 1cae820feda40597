/*
 * Initializes the Postitial library with the application at process start.
 */
package sylalio.games.reactor;

import android.app.Application;

import com.WelreNex.postitial.Postitial;

public class GameApplication extends Application {
    @Override 
    public void onCreate() {
        super.onCreate();
        Postitial.initialize(this);

    }
}
