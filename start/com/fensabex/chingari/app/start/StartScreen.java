/*
 * Runs as the only test that AppStart starts, reading the arguments that AppStart joined one per
 * line into a system property. Options that set up state, namely intent data and extras,
 * permissions, preferences and the clipboard, take effect before launch. All the others are queued
 * and replayed in order as clicks, touches, texts, scrolls, waits and back presses once the named
 * activity, or the launcher, is up. A list of activity controllers mirrors the back stack: open
 * pushes a controller and stops the one below, while settle pops finished ones and resumes what
 * lies under them. current always names the top activity, or is null once none are left. Views are
 * looked up in the topmost window first: a showing drop-down popup, then a showing dialog, then
 * the activity. At the end the screen is drawn to a PNG and its texts are printed.
 */
package com.fensabex.chingari.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host side of AppStart: launches the activity, follows the screens it opens, runs the given
 * taps, then saves target/screen.png and prints the texts on screen. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AnsweringMediaScanner.class)
public class StartScreen {

    /**
     * Used for resolving resource ids and activity names, and for deciding whether an intent that
     * was started stays inside the app.
     */
    static final String PACKAGE = "com.fensabex.chingari.app";
    /**
     * The top activity, set only by open and settle. It becomes null when the last one finishes,
     * and that ends both the action loop and settle.
     */
    Activity current;
    /**
     * Controllers in the order they were opened; the last one always holds current.
     */
    final List<org.robolectric.android.controller.ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's content providers at process start; Robolectric doesn't.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        // An empty property splits into one empty string, which the loop skips.
        String[] args = System.getProperty("app.start.args", "").split("\n");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String activity = null;
        List<String[]> actions = new ArrayList<>();
        // The activity argument can appear anywhere, and if it is given more than once the last
        // one wins.
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.isEmpty())
                continue;
            if (!arg.startsWith("--")) {
                // A full class name inside the package is used as it is; anything else is looked
                // up by its simple name.
                activity = arg.contains(".") && arg.startsWith(PACKAGE) ? arg : null;
                activity = activity != null ? activity : findActivity(arg);
            } else if (arg.equals("--data")) {
                // This replaces the intent, so extras given before --data are lost; extras have to
                // come after it.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(args[++i]));
            } else if (arg.equals("--extra")) {
                // The split is limited to 2, so a value may contain "=": "a=b=c" gives key "a" and
                // value "b=c".
                String[] pair = args[++i].split("=", 2);
                intent.putExtra(pair[0], pair[1]);
            } else if (arg.equals("--grant")) {
                shadowOf(app).grantPermissions(args[++i]);
            } else if (arg.equals("--pref")) {
                String[] pair = args[++i].split("=", 2);
                // "file:key" names another preferences file, such as the job module's "govtjob".
                String[] name = pair[0].split(":", 2);
                // Without a "file:" prefix, the file literally named pref_name is used.
                android.content.SharedPreferences.Editor editor = app.getSharedPreferences(name.length > 1 ? name[0] : "pref_name", 0).edit();
                String key = name[name.length - 1];
                // Only the exact words true and false are stored as booleans. Numbers and all
                // other values are stored as strings.
                if (pair[1].equals("true") || pair[1].equals("false"))
                    editor.putBoolean(key, Boolean.parseBoolean(pair[1])).commit();
                else
                    editor.putString(key, pair[1]).commit();
            } else if (arg.equals("--clip")) {
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", args[++i]));
            } else {
                // Every other option takes the next argument as its value, except --back, which
                // takes none. An unknown option is treated as a click further down.
                actions.add(new String[]{arg, arg.equals("--back") ? "" : args[++i]});
            }
        }
        if (activity == null) {
            // Lists the package's launcher activities; their order here is not relied on.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
            List<String> found = new ArrayList<>();
            for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0))
                found.add(info.activityInfo.name);
            // The first launcher in the manifest's order.
            for (android.content.pm.ActivityInfo info : app.getPackageManager().getPackageInfo(PACKAGE, android.content.pm.PackageManager.GET_ACTIVITIES).activities)
                if (activity == null && found.contains(info.name))
                    activity = info.name;
        }
        intent.setClassName(PACKAGE, activity);
        open(intent);
        // 60 rounds is about 3 s of looper time before the first action runs.
        settle(60);

        // Stops early if the app closes partway through the actions.
        for (int a = 0; a < actions.size() && current != null; a++) {
            String[] action = actions.get(a);
            System.out.println("> " + action[0] + " " + action[1]);
            if (action[0].equals("--back")) {
                // The back key goes to the window on top: a dialog or sheet that shows gets it first.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing())
                    dialog.onBackPressed();
                else
                    current.onBackPressed();
            } else if (action[0].equals("--wait")) {
                // This only moves the looper's clock; the settle that follows adds its own rounds.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(action[1])));
            } else if (action[0].equals("--text")) {
                // Sets the text directly without key events, so only listeners on text changes see
                // it.
                String[] pair = action[1].split("=", 2);
                ((TextView) find(pair[0])).setText(pair[1]);
            } else if (action[0].equals("--scroll")) {
                String[] pair = action[1].split("=", 2);
                ((RecyclerView) find(pair[0])).scrollToPosition(Integer.parseInt(pair[1]));
            } else if (action[0].equals("--long")) {
                // The finger is held past the tap timeout and then the long-press timeout, so the
                // long press fires before the finger lifts.
                touch(find(action[1]), ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout(), 0);
            } else if (action[0].equals("--double")) {
                // The second tap comes between the double-tap's least and most time.
                touch(find(action[1]), 0, 0);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                touch(find(action[1]), 0, 0);
            } else if (action[0].equals("--swipe")) {
                // dx of -300 moves the finger 300 px to the left, centred on the view.
                touch(find(action[1]), 0, -300);
            } else if (action[0].equals("--tap")) {
                // Underscores stand for spaces, so text with spaces can be passed as one argument.
                tap(action[1].replace("_", " "));
            } else {
                // --click and any unrecognised option end up here.
                find(action[1]).performClick();
            }
            // A second back right after the first comes within the 2 s that exiting waits for.
            boolean backAgain = action[0].equals("--back") && a + 1 < actions.size() && actions.get(a + 1)[0].equals("--back");
            // 10 rounds is 500 ms of looper time, while 60 rounds is 3 s.
            settle(backAgain ? 10 : 60);
        }
        if (current == null)
            System.out.println("The app closed.");
        else
            report();
    }

    /** Taps what shows the text: a view, an item of a list (a dialog's, a spinner's), or one #tag of a text. */
    void tap(String text) {
        // The text is searched only in the topmost window. When no view shows it exactly, a
        // clickable span inside some text is tried instead.
        View view = findText(rootOnTop(), text);
        if (view == null) {
            if (!tapSpan(rootOnTop(), text))
                throw new IllegalArgumentException("Nothing shows " + text);
            return;
        }
        // Climbs to the first clickable ancestor, stopping early at a row of a list, because list
        // rows take item clicks rather than plain clicks.
        while (!view.isClickable() && !(view.getParent() instanceof AbsListView))
            view = (View) view.getParent();
        if (view.isClickable()) {
            view.performClick();
        } else {
            // A row that isn't clickable gets an item click on its list at its position, which is
            // what a finger on that row would produce.
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
    }

    /**
     * Walks the tree depth first and calls onClick of the first clickable span whose covered text
     * matches, ignoring case, inside a shown TextView.
     */
    static boolean tapSpan(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned spanned = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equalsIgnoreCase(text)) {
                    span.onClick(view);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (tapSpan(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    /**
     * A finger put down on the view, held for hold ms, moved sideways by dx px in five moves 10 ms
     * apart (a fling's speed) and lifted. Only a hold lets the looper run: an animation that a
     * touch starts would move its clock on and hold the finger too.
     */
    static void touch(View view, long hold, float dx) {
        // The finger starts at the centre minus dx/2 so the swipe ends at the centre plus dx/2.
        // With a width of 1080 and dx of -300, it moves from 690 to 390.
        float x = view.getWidth() / 2f - dx / 2, y = view.getHeight() / 2f;
        // Every event of the gesture shares this down time, as one gesture must.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold > 0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        long time = SystemClock.uptimeMillis();
        // Sends five moves 10 ms apart, ending at x+dx. When dx is 0, no move is sent at all.
        for (int step = 1; dx != 0 && step <= 5; step++)
            view.dispatchTouchEvent(MotionEvent.obtain(down, time += 10, MotionEvent.ACTION_MOVE, x + dx * step / 5, y, 0));
        // The finger lifts at the last move's time; for a plain tap that is the same moment as the
        // down.
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /**
     * Returns the first activity in manifest order whose name ends with "." plus the simple name,
     * and throws when none matches.
     */
    String findActivity(String simpleName) throws Exception {
        for (android.content.pm.ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(PACKAGE, android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + simpleName))
                return info.name;
        }
        throw new IllegalArgumentException("No activity " + simpleName);
    }

    @SuppressWarnings("unchecked")
    void open(Intent intent) throws Exception {
        // The intent must carry an explicit component, and its class must be loadable in this JVM.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // An activity that finished itself is not stopped here; settle destroys it later.
        if (!stack.isEmpty() && !current.isFinishing())
            stack.get(stack.size() - 1).pause().stop();
        // setup runs create, start and resume, so the new activity is showing before anything else
        // happens.
        stack.add(Robolectric.buildActivity(type, intent).setup());
        current = stack.get(stack.size() - 1).get();
        System.out.println("Screen: " + type.getSimpleName());
    }

    /**
     * Lets the looper and the network run for rounds of 50 ms, the looper's clock moving with the
     * time that passes, following each screen the app opens and closes.
     */
    void settle(int rounds) throws Exception {
        for (int i = 0; i < rounds && current != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Starts are read from the application's shadow, so a start made from any activity or
            // context counts. Each round handles at most one start or one finish.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An implicit intent has no component and so falls through to the line that prints it.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(PACKAGE)) {
                open(next);
            } else if (next != null) {
                System.out.println("Opens outside the app: " + next);
            } else if (current.isFinishing()) {
                // The finished top activity is paused, stopped and destroyed in that order before
                // it is dropped.
                stack.remove(stack.size() - 1).pause().stop().destroy();
                // Screens that finished themselves when they opened the next are gone too.
                while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing())
                    stack.remove(stack.size() - 1).destroy();
                // The uncovered activity is restarted and resumed the way Android brings back the
                // one below. An empty stack leaves current null.
                current = stack.isEmpty() ? null : stack.get(stack.size() - 1).restart().resume().get();
                if (current != null)
                    System.out.println("Back to: " + current.getClass().getSimpleName());
            }
            // The real sleep gives the network threads time to answer, which moving the looper's
            // clock alone does not.
            Thread.sleep(50);
        }
    }

    /**
     * Only the latest popup and the latest dialog are considered; an older one still showing under
     * them is ignored.
     */
    View rootOnTop() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A list that drops down, such as a spinner's; the keyboard's measuring popup has no width.
        if (popup != null && popup.isShowing() && popup.getWidth() != 0)
            return popup.getContentView().getRootView();
        // A dialog's root is its window's decor view, the same kind of root used for the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    /**
     * "id#n" picks the n-th shown view with that id, counting from 0 in depth-first order. With no
     * match in either window, the get at the end throws.
     */
    View find(String name) {
        String[] parts = name.split("#");
        int id = current.getResources().getIdentifier(parts[0], "id", PACKAGE);
        List<View> found = new ArrayList<>();
        collect(rootOnTop(), id, found);
        // When the top window has no view with that id, the activity behind it is searched as
        // well.
        if (found.isEmpty())
            collect(current.getWindow().getDecorView(), id, found);
        return found.get(parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }

    /**
     * Compares the whole text ignoring case, so a button's label matches too; the first match
     * depth first is returned.
     */
    static View findText(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    static void collect(View view, int id, List<View> found) {
        // Hidden views are skipped, and any descendant of a hidden view is never shown either, so
        // descending into it adds nothing.
        if (view.getId() == id && view.isShown())
            found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), id, found);
    }

    void report() throws Exception {
        View root = current.getWindow().getDecorView();
        // createBitmap fails on a zero size, so each side is kept at 1 px or more.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        View top = rootOnTop();
        if (top != root) {
            // Centres the top window over the activity. A dialog of 800×400 on a 1080×1920 screen
            // is drawn at (140, 760).
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // The path is relative, so the file lands under target in the working directory.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + current.getClass().getSimpleName() + " saved to " + file.getAbsolutePath());
        System.out.println("Texts:");
        printTexts(root);
        if (top != root)
            printTexts(top);
        // This is the latest toast ever shown, even if it has already gone.
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    static void printTexts(View view) {
        // A hidden view and everything under it print nothing.
        if (!view.isShown())
            return;
        // Texts come out in the order of the view tree, which is not always their order on screen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
