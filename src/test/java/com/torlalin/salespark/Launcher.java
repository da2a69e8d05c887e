/*
 * Runs the app's launcher activity under Robolectric like a scripted user. start prepares the
 * environment, opens the activity named by the launch intent, and then applies each step of the
 * steps property to whichever screen is current. After the first screen and after every step,
 * follow drains pending work. If the screen started another activity of this package, follow
 * builds that activity and makes it current, so current always holds the newest screen. Views are
 * looked up by id name, first in the topmost showing dialog and then in the activity. show prints
 * the visible text of that dialog or activity and renders it to a PNG.
 */
package com.torlalin.salespark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (README): starts the stand-in server, launches the manifest's launcher activity
 * under Robolectric and follows each screen it opens. -Dsteps="type:edtemail=a@b;click:btnlogin"
 * types into and clicks views by id, as a person would. Prints the texts on the screen and saves a
 * PNG of it to target/screen.png. Not a test: surefire runs it only when named with -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * The newest screen reached; open replaces it each time follow sees an activity of this
     * package being started.
     */
    private Activity current;

    @Test
    public void start() throws Exception {
        TestSupport.setUp();
        // The package manager's launch intent names the activity the manifest marks as the entry
        // point, and open needs it to carry a component.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        // If the property is unset, the split yields one empty step, which is skipped. Each step
        // is kind:target or kind:target=value, so type:edtemail=a@b gives kind type, id edtemail
        // and text a@b.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) {
                continue;
            }
            // The limit of 2 keeps any later colons inside the target part. A step with no colon
            // has no parts[1] and stops the run with an exception.
            String[] parts = step.split(":", 2);
            // The id name is whatever comes before the first '='. A click step has no '=', so its
            // whole target is the id.
            String target = parts[1].split("=", 2)[0];
            View view = find(target);
            if (view == null) {
                throw new IllegalStateException("no view with id " + target + " on " + current.getClass().getSimpleName());
            }
            // Any kind other than type is treated as a click. A type step fails the cast on a view
            // that is not an EditText, and a type step with no '=' has no text part.
            if (parts[0].equals("type")) {
                ((EditText) view).setText(parts[1].split("=", 2)[1]);
            } else {
                view.performClick();
            }
            // A step may post work or open a new screen, so the next lookup runs against the
            // result.
            follow();
        }
        show();
    }

    private void open(Intent intent) throws Exception {
        // setup drives the class through create, start and resume, and the intent is passed so the
        // activity sees its extras.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(screen, intent).setup().get();
        // If this screen starts yet another one as it opens, follow opens that too, chaining until
        // a screen starts nothing more.
        follow();
    }

    /** Lets the screen finish its work (server calls, timers) and moves to the screen it opens. */
    private void follow() throws Exception {
        TestSupport.idle();
        // After the queued work, the main looper clock moves forward five seconds, so delayed
        // posts and timers up to that length fire.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Only the next unconsumed started intent is taken. An intent aimed at another package, or
        // one with no component, leaves current as it is.
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(current.getPackageName())) {
            open(next);
        }
    }

    private View find(String idName) {
        // getIdentifier returns 0 when the name is not an id in the app's package.
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        Dialog dialog = showingDialog();
        // A dialog on top covers the activity, so its views are tried first. The activity is
        // searched only when the dialog lacks the id.
        View view = dialog != null ? dialog.findViewById(id) : null;
        return view != null ? view : current.findViewById(id);
    }

    /** The dialog shown last that is still on the screen, or null. */
    private static Dialog showingDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the list newest first. Dismissed dialogs stay in the shadow's list, which is why
        // isShowing is checked.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private void show() throws Exception {
        Dialog dialog = showingDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
        // The label says dialog only when the root is not the activity's own decor view.
        System.out.println("=== Screen: " + current.getClass().getSimpleName() + (root != current.getWindow().getDecorView() ? " (dialog)" : ""));
        print(root);
        // This is the latest toast of the whole run, even one shown on an earlier screen.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("=== Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The tree is measured and laid out at exactly the bitmap's 1080 by 1920 pixels so all of
        // it is drawn. The class's NATIVE graphics mode lets the canvas hold real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // PNG is lossless, so quality 100 has no effect. The stream throws if the target folder
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== Saved target/screen.png");
    }

    /**
     * Visits depth first in child order, and a view that is not visible skips its whole subtree.
     * Text is printed in preference to the hint, the hint is shown in brackets, and an empty view
     * prints nothing. Buttons and EditTexts are TextViews, so they are printed too.
     */
    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
