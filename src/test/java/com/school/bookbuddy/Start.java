/*
 * The launcher activity is resolved from the manifest at run time by its class name, so this keeps
 * working whichever activity the manifest marks. Printing starts at the decor view, so any text
 * view in the window can appear, not only those of the layout.
 */
package com.school.bookbuddy;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start, not a test: signs in, opens the launcher activity and prints its text. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser("user1", "+919876543210"));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        print(Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().get().getWindow().getDecorView());
    }

    static void print(View view) {
        // Visits each parent before its children. A hidden view prints nothing, and neither do its
        // descendants, because isShown is also false under a hidden ancestor.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
