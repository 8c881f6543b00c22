/*
 * Robolectric tests of the consent flow, each entered through launch(), which starts
 * SplashActivity and follows the intent it starts on to Yssm. The "yssm" flag in the "person"
 * preferences decides the path: unset, Yssm shows the policy; set, the splash stays. The tests
 * check the policy text and buttons, that confirm stores the flag, fires SplashActivity's callback
 * and returns to the splash, and that refuse ends the process without storing anything.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.utils.Constants;
import com.example.carson_ho.webview_demo.utils.SplashActivity;
import com.yibw.sjbazh.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

/** The consent flow as the app joins it: SplashActivity, the launcher, opens Yssm. */
@RunWith(RobolectricTestRunner.class)
public class YssmTest {

    /**
     * Same file and mode that SplashActivity reads, so writes here decide which screen launch
     * returns.
     */
    private SharedPreferences person() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("person", Context.MODE_PRIVATE);
    }

    /** Starts the launcher and opens the activity it starts, as Android would. */
    private Activity launch() {
        // setupActivity runs create, start and resume, so the consent check has run before the
        // started intent is read.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // No started intent means the flag was already true and the splash kept its screen.
        if (next == null) {
            return splash;
        }
        assertEquals(Yssm.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Reusing the intent gives Yssm exactly what SplashActivity sent.
        return Robolectric.buildActivity(Yssm.class, next).setup().get();
    }

    @Test
    public void firstLaunchShowsTheWholePolicyWithBothButtons() {
        Yssm yssm = (Yssm) launch();

        String text = ((TextView) yssm.findViewById(R.id.textView3)).getText().toString();
        // Checking both ends and the last section heading shows the whole policy was filled in
        // with the Constants values.
        assertTrue(text.startsWith("当您使用或继续使用本公司（" + Constants.Company + "）"));
        assertTrue(text.contains("11.联系我们\n"));
        assertTrue(text.endsWith(Constants.Email + " \n更新日期：" + Constants.Date + "\n"));
        assertEquals("同意", ((TextView) yssm.findViewById(R.id.confirm)).getText().toString());
        assertEquals("不同意", ((TextView) yssm.findViewById(R.id.refuse)).getText().toString());
    }

    @Test
    public void acceptStoresTheFlagCallsBackAndMovesOnToTheSplash() {
        Yssm yssm = (Yssm) launch();

        yssm.findViewById(R.id.confirm).performClick();

        assertTrue(person().getBoolean("yssm", false));
        // This message comes only from SplashActivity's CONSENT_LOG, so it proves confirm passed
        // true to that callback.
        assertEquals("privacy policy accepted: true",
                ShadowLog.getLogsForTag("SplashActivity").get(0).msg);
        Intent next = shadowOf(yssm).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(yssm.isFinishing());
    }

    @Test
    public void laterLaunchShowsTheSplashOnly() {
        // commit writes at once, so the flag is in place before onCreate reads it.
        person().edit().putBoolean("yssm", true).commit();

        Activity shown = launch();

        assertTrue(shown instanceof SplashActivity);
        assertFalse(shown.isFinishing());
        ViewGroup content = shown.findViewById(android.R.id.content);
        // Expects the root of activity_splash to be a TextView with this text.
        assertEquals("WebView Demo", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void refuseClosesTheScreenAndEndsTheProcess() {
        Yssm yssm = (Yssm) launch();
        SecurityManager before = System.getSecurityManager();
        // Every other check passes, while System.exit becomes a SecurityException carrying its
        // status, so the test JVM survives the click.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            yssm.findViewById(R.id.refuse).performClick();
            fail("refuse did not end the process");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restoring in finally stops the exit block from reaching later tests even when an
            // assertion fails.
            System.setSecurityManager(before);
        }
        assertTrue(yssm.isFinishing());
        // contains, not getBoolean, so even a stored false would fail.
        assertFalse(person().contains("yssm"));
        assertNull(shadowOf(yssm).getNextStartedActivity());
    }
}
