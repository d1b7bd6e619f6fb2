// Stand-in for androidx.appcompat's AppCompatActivity, not its code: AppCompat comes only as an AAR
// that Maven can't put on a class path, with themes of its own. This one is a plain Activity that
// is a LifecycleOwner and sends ON_START to its observers.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycling;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppCompatActivity extends Activity implements LifecycleOwner {
    private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
    private Lifecycle.State state = Lifecycle.State.INITIALIZED;

    private final Lifecycle lifecycle = new Lifecycle() {
        // No catch-up events are sent, unlike androidx's LifecycleRegistry.
        @Override
        public void addObserver(LifecycleObserver observer) {
            // Finds the observer's generated X_LifecycleAdapter, or reads its annotations.
            observers.put(observer, Lifecycling.lifecycleEventObserver(observer));
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only ON_START is sent and the state stays STARTED; androidx's AppCompatActivity also
        // sends the other lifecycle events.
        state = Lifecycle.State.STARTED;
        for (LifecycleEventObserver observer : new ArrayList<>(observers.values())) {
            observer.onStateChanged(this, Lifecycle.Event.ON_START);
        }
    }
}
