/*
 * Runs the example game end to end. main starts BackendServer for the game id, runs the Run test
 * through JUnit, prints failures to the real console and exits with 0 or 1. Run.launch builds
 * ExampleGameActivity under Robolectric, taps the 登录 button, builds the activity the SDK asked to
 * start, and polls the main looper until the login dialog shows a page. It then requires the guest
 * page, taps its register button and waits until the game's listener prints a line. page and texts
 * turn the visible dialog page into a readable label for the console.
 */
package com.cybefen.example;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dordadex.utils.CommonUtils;
import com.dordadex.view.viewpager.NoScrollViewPager;
import com.dordadex.view.viewpager.ViewListPagerAdapter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import stubs.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server, runs the example game under Robolectric, taps 登录 and shows the SDK's screen. */
public class ExampleLauncher {
    /** The SDK's login dialog pages, each told by a view only it holds. */
    private static final String[][] PAGES = {
            {"et_dialog_ykregiest_input_account", "layout_dialog_viewpager_ykregoest_tips (guest account)"},
            {"btn_dialog_loginlayout_login", "layout_dialog_viewpager_login"},
            {"btn_dialog_phoneloginlayout_phonelogin", "layout_dialog_viewpager_phonelogin"},
            {"ll_dialog_regiestlayout_phoneregiest", "layout_dialog_viewpager_regiest"},
            {"btn_dialog_resetpwdlayout_resetpwd", "layout_dialog_viewpager_forgetpwd"}};

    /**
     * console keeps the JVM's own stdout, because launch replaces System.out while the test runs.
     */
    public static void main(String[] args) throws Exception {
        PrintStream console = System.out;
        // The server is started before JUnit, so it runs outside the Robolectric sandbox, as the
        // annotation on Run notes.
        BackendServer.start(ExampleGameActivity.GAME_ID);
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> console.println("FAILED: " + f.getMessage() + "\n" + f.getTrace()));
        console.println(result.wasSuccessful() ? "example ran" : "example failed");
        // Exits with 0 on success and 1 on any failure. System.exit ends the JVM even if other
        // threads are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    // The server, started outside the sandbox, speaks the JDK's TLS, which resets Robolectric's Conscrypt client.
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public static class Run {
        /** What the game printed, to tell what it heard. */
        private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

        @Test
        public void launch() throws Exception {
            PrintStream console = System.out;
            // Every byte goes to both the real console and printed, so the test can search what
            // the game printed. autoflush pushes each println out at once, and UTF-8 keeps the
            // Chinese labels intact.
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    console.write(b);
                    printed.write(b);
                }
            }, true, "UTF-8"));
            Application app = RuntimeEnvironment.getApplication();
            // setup() drives the activity through create, start and resume, so the SDK's init and
            // listener are in place before the tap.
            Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            // The content frame's first child is the LinearLayout that ExampleGameActivity passes
            // to setContentView.
            ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
            for (int i = 0; i < buttons.getChildCount(); i++) {
                // Buttons are matched by label, so every button titled 登录 is clicked.
                // contentEquals compares the CharSequence text without converting it.
                if ("登录".contentEquals(((Button) buttons.getChildAt(i)).getText())) {
                    buttons.getChildAt(i).performClick();
                }
            }

            // Robolectric records started activities instead of running them, so the test takes
            // the intent and builds that activity itself.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                throw new AssertionError("the SDK asked Android to start nothing");
            }
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("screen started: " + type.getName());

            // One 40 s deadline covers both waits below, so the second wait gets only the time the
            // first one left.
            long end = System.currentTimeMillis() + 40000;
            String page;
            while ((page = page(screen)) == null) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("no page showed");
                }
                // idle runs the tasks posted to the main thread, and the sleep gives other threads
                // time to post more.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("page shown: " + page);
            // A page's label starts with its layout name and the rest is its texts, so only the
            // prefix is compared.
            if (!page.startsWith("layout_dialog_viewpager_ykregoest_tips")) {
                throw new AssertionError("a first login should show the guest account the server proposes");
            }
            // The player keeps the proposed guest account: its button saves it and logs in.
            DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("AccountObtainDialog");
            dialog.getDialog().findViewById(CommonUtils.getWidgetRes("btn_dialog_ykregiest_regiest")).performClick();
            // Any listener line counts, loginFail as much as loginSuccess, so reaching the end
            // shows only that the game heard a result.
            while (!printed.toString().contains("game heard:")) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the game heard nothing");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }

        /** The dialog page the user sees, with the texts on it, or null while none shows or it still loads. */
        private static String page(Activity screen) {
            // The dialog is looked up by tag on each poll, since it may not exist yet.
            DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("AccountObtainDialog");
            // Returning null while the loading overlay is visible keeps the caller waiting for the
            // page's real content.
            if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()
                    || dialog.getDialog().findViewById(CommonUtils.getWidgetRes("fl_dialog_account_obtain_loading")).getVisibility() == View.VISIBLE) {
                return null;
            }
            NoScrollViewPager pager = dialog.getDialog().findViewById(CommonUtils.getWidgetRes("vp_dialog_account_obtain_content"));
            // The adapter holds the page views in a list, so the pager's current index picks the
            // page on screen.
            View current = ((ViewListPagerAdapter) pager.getAdapter()).getViews().get(pager.getCurrentItem());
            // The first match in PAGES wins. For example, a page holding
            // btn_dialog_loginlayout_login gives "layout_dialog_viewpager_login" followed by its
            // texts.
            for (String[] p : PAGES) {
                if (current.findViewById(CommonUtils.getWidgetRes(p[0])) != null) {
                    return p[1] + texts(current);
                }
            }
            // A page with none of the marker views still returns non-null, so the wait ends and
            // the guest-page check fails with this label printed.
            return "unknown page" + texts(current);
        }

        private static String texts(View view) {
            // Buttons are TextViews too, so they are excluded here and, not being ViewGroups, add
            // nothing. Hidden TextViews add nothing either.
            if (view instanceof TextView && !(view instanceof Button) && view.getVisibility() == View.VISIBLE) {
                CharSequence text = ((TextView) view).getText();
                // For example, a TextView showing Hi gives , "Hi", and an empty one gives "".
                return text.length() == 0 ? "" : ", \"" + text + "\"";
            }
            StringBuilder all = new StringBuilder();
            // Visibility is checked only on TextViews, so the children of a hidden group are still
            // read.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    all.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
            return all.toString();
        }
    }
}
