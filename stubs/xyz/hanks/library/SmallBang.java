// Stand-in for the SmallBang "burst" effect library (not served). Plain: bang(view) gives the view
// a short scale pulse; the coloured burst around it is not drawn, so the colours go unused.
package xyz.hanks.library;

import android.app.Activity;
import android.view.View;

public class SmallBang {

    public static SmallBang attach2Window(Activity activity) {
        return new SmallBang();
    }

    public void setColors(int[] colors) {
    }

    public void bang(View view) {
        view.setScaleX(0.6f);
        view.setScaleY(0.6f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }
}
