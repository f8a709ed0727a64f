// Stand-in for react-native-view-shot's native module, which no registry serves: a module named
// "RNViewShot" with no methods.
package fr.greweb.reactnativeviewshot;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNViewShotModule extends ReactContextBaseJavaModule {
    public RNViewShotModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNViewShot";
    }
}
