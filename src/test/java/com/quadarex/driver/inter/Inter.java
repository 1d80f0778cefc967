package com.quadarex.driver.inter;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** What an inter-city driver does on the screens: find by the text shown, tap, slide; and the server's view. */
final class Inter {
    private Inter() {
    }

    /** The shown view whose text is exactly {@code text}. */
    static View find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The page a view pager of fragments shows (here its smooth scroll is never drawn, so it is found by the item). */
    static View page(Activity activity, int pagerId) {
        ViewPager pager = activity.findViewById(pagerId);
        try {
            Object fragment = pager.getAdapter().getClass().getMethod("getItem", int.class).invoke(pager.getAdapter(), pager.getCurrentItem());
            return ((Fragment) fragment).getView();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts shown in a part of a screen. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the text as a driver would: the nearest clickable view holding it. */
    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" shown", view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.run(1500);
    }

    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Taps a button of the newest showing dialog that has it. */
    static void clickDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && find(dialogs.get(i).getWindow().getDecorView(), text) != null) {
                click(dialogs.get(i).getWindow().getDecorView(), text);
                return;
            }
        }
        throw new AssertionError("no dialog with \"" + text + "\"");
    }

    /** The view with the id nearest to the shown text: in the same row or part of a row. */
    static View near(View root, String text, int id) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" shown", view);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    /** Drags the slide button's thumb to its right end. */
    static void slide(View button) {
        long t = SystemClock.uptimeMillis();
        float y = button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, button.getPaddingLeft() + y / 2, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, button.getWidth(), y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, button.getWidth(), y, 0));
        Screens.run(2000);
    }

    /** The screen the last tap started, opened as Android would. */
    static Activity next() throws ClassNotFoundException {
        return Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 2000);
    }

    /** The text of the last toast (ToastUtil shows it in its own view). */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Logs the inter-city driver and dispatcher in and opens a tile of the home screen. */
    static Activity tile(String tile) throws ClassNotFoundException {
        Activity main = Screens.login("13900000002", "123456");
        click(main, tile);
        return next();
    }

    /** Opens the group order shown with the text in a tab of 我的订单. */
    static Activity group(Activity list, String tab, String text) throws ClassNotFoundException {
        click(list, tab);
        click(page(list, R.id.noScrollViewPager), text);
        return next();
    }

    static JsonObject order(String orderNo) {
        return StubServer.adminCall("order", "orderNo=" + orderNo).getAsJsonObject();
    }

    static JsonObject group(int groupOrderNo) {
        return StubServer.adminCall("group", "groupOrderNo=" + groupOrderNo).getAsJsonObject();
    }
}
