/*
 * Launches the main activity, then prints one line for each visible view in its window that has
 * text or a content description, walking the view tree from the decor view.
 */
package actualiza.info.uitc.smscontrol;

import actualiza.info.uitc.smscontrol.ui.main.MainActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start here, where Robolectric is its host: App, then the manifest's launcher
 * activity, and prints what the main screen shows. Run by the README's start command, not by the
 * test suite: its name matches none of surefire's test patterns.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        MainActivity main = MainScreenTest.launch();
        MainScreenTest.list(main);
        System.out.println("Main screen of " + main.getPackageName() + ":");
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view returns before its children are visited, so a hidden group
        // hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text takes precedence: a TextView with empty text falls through to its content
        // description, which is bracketed to set it apart.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + ": [" + view.getContentDescription() + "]");
        }
        // Children print after their parent in index order, giving a depth-first listing where
        // every line has the same indent whatever its depth.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
