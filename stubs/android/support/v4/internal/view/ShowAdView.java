// Stand-in for android.support.v4.internal.view.ShowAdView, which MainActivity.onCreate creates:
// its library is not to be had, so this is a plain view that does nothing.
package android.support.v4.internal.view;

import android.content.Context;
import android.view.View;

public class ShowAdView extends View {
    public ShowAdView(Context context) {
        super(context);
    }
}
