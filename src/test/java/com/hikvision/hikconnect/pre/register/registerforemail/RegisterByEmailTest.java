/*
 * Walks the e-mail and phone registration screens step by step, each built by hand from the intent
 * the previous screen started, with every move polled through StartSupport.nextScreen. The e-mail
 * path reads the mailed code from the CloudStandIn and ends on the welcome screen, which must go
 * on to MainTabActivity. The phone path first enters a wrong code, then the one sent. Both end
 * with a sign-in check against the CloudStandIn using the new user name. The last two tests share
 * verifyByTapAfterAgreeing and differ only in the screens and the number.
 */
package com.hikvision.hikconnect.pre.register.registerforemail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.password.RetrieveSuccessWelcomeActivity;
import com.hikvision.hikconnect.pre.register.registerforphone.RegisterPhoneOneStep;
import com.hikvision.hikconnect.pre.register.registerforphone.RegisterPhoneThreeStep;
import com.hikvision.hikconnect.pre.register.registerforphone.RegisterPhoneTwoStep;
import com.hikvision.hikconnect.register.byphone.RegisterPhoneStep;
import com.hikvision.hikconnect.register.byphone.RegisterVerifyStep;
import com.videogo.restful.bean.resp.AreaItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;

/**
 * Register by e-mail from the screen the area screen opens: the code the cloud mails, a user name and
 * password, then the welcome screen signs the new account in. By phone: the SMS code to the number as
 * typed (with spaces), a wrong code refused, then a user name and password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class RegisterByEmailTest {

    // Started once for the class and stopped after its last test.
    private static CloudStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StartSupport.startStandIn();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void registeredAccountSignsIn() throws Exception {
        // nanoTime modulo 1000000 gives at most six digits, keeping names short while differing
        // between runs; the two lines read the clock apart, so their numbers can differ.
        String email = "anna" + System.nanoTime() % 1000000 + "@example.com";
        String userName = "anna" + System.nanoTime() % 1000000;
        AreaItem area = new AreaItem();
        area.setId(12);
        area.setName("Belgium");
        // A one-element array, so the lambdas given to idleUntil can store each started intent; a
        // plain local would have to be effectively final.
        Intent[] next = {new Intent().putExtra("areaItem", area).putExtra("usertype", 1)};

        Activity address = Robolectric.buildActivity(RegisterEmailOneStep.class, next[0]).setup().get();
        ((EditText) address.findViewById(R.id.phone_no_et)).setText(email);
        address.findViewById(R.id.next_btn).performClick();
        // nextScreen is polled until this screen has started RegisterEmailTwoStep, and its intent
        // is kept for building that screen.
        assertTrue("no code screen", StartSupport.idleUntil(() -> (next[0] = StartSupport.nextScreen(address, RegisterEmailTwoStep.class)) != null));

        Activity code = Robolectric.buildActivity(RegisterEmailTwoStep.class, next[0]).setup().get();
        ((EditText) code.findViewById(R.id.phone_no_et)).setText(standIn.lastCode(email));
        // The code field keeps the id phone_no_et on this screen too, and lastCode gives the code
        // the CloudStandIn sent to this address.
        code.findViewById(R.id.next_btn).performClick();
        assertTrue("code refused", StartSupport.idleUntil(() -> (next[0] = StartSupport.nextScreen(code, RegisterEmailThreeStep.class)) != null));

        Activity account = Robolectric.buildActivity(RegisterEmailThreeStep.class, next[0]).setup().get();
        ((EditText) account.findViewById(R.id.username_et)).setText(userName);
        ((EditText) account.findViewById(R.id.password_et)).setText(StartSupport.PASSWORD);
        ((EditText) account.findViewById(R.id.confirmpsw_et)).setText(StartSupport.PASSWORD);
        account.findViewById(R.id.complete_btn).performClick();
        assertTrue("not registered", StartSupport.idleUntil(() -> (next[0] = StartSupport.nextScreen(account, RetrieveSuccessWelcomeActivity.class)) != null));

        Activity welcome = Robolectric.buildActivity(RetrieveSuccessWelcomeActivity.class, next[0]).setup().get();
        // The welcome screen signs in by itself; reaching MainTabActivity shows the sign-in
        // succeeded.
        assertTrue("not signed in", StartSupport.idleUntil(() -> StartSupport.nextScreen(welcome, MainTabActivity.class) != null));
        // Checked on the CloudStandIn directly, with the user name rather than the e-mail address.
        assertTrue(StartSupport.canSignIn(standIn, userName, StartSupport.PASSWORD));
    }

    @Test
    public void registeredByPhone() throws Exception {
        String userName = "paul" + System.nanoTime() % 1000000;
        AreaItem area = new AreaItem();
        area.setId(12);
        // Code 32 and the typed "470 12 34 567" make the "324701234567" later passed to lastCode,
        // the number the test expects the SMS under: the code without a plus, then the digits with
        // spaces removed.
        area.setTelephoneCode("32");
        Intent[] next = {new Intent().putExtra("areaItem", area)};

        Activity phone = Robolectric.buildActivity(RegisterPhoneOneStep.class, next[0]).setup().get();
        ((EditText) phone.findViewById(R.id.tel_no_et)).setText("470 12 34 567");
        // The terms box is ticked before verify is tapped.
        phone.findViewById(R.id.agree_deal_cb).performClick();
        phone.findViewById(R.id.register_verify_btn).performClick();
        assertTrue("no code screen", StartSupport.idleUntil(() -> (next[0] = StartSupport.nextScreen(phone, RegisterPhoneTwoStep.class)) != null));

        Activity code = Robolectric.buildActivity(RegisterPhoneTwoStep.class, next[0]).setup().get();
        // The sent code is read before the wrong one is tried, and is entered on the retry.
        String sent = standIn.lastCode("324701234567");
        ((EditText) code.findViewById(R.id.verify_code_et)).setText("0000");
        code.findViewById(R.id.register_verify_next_btn).performClick();
        // "0000" must be refused with the verify_code_error_sms toast before the real code is
        // accepted.
        assertTrue(StartSupport.idleUntil(() -> code.getString(R.string.verify_code_error_sms).equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) code.findViewById(R.id.verify_code_et)).setText(sent);
        code.findViewById(R.id.register_verify_next_btn).performClick();
        assertTrue("code refused", StartSupport.idleUntil(() -> (next[0] = StartSupport.nextScreen(code, RegisterPhoneThreeStep.class)) != null));

        Activity account = Robolectric.buildActivity(RegisterPhoneThreeStep.class, next[0]).setup().get();
        ((EditText) account.findViewById(R.id.username_et)).setText(userName);
        ((EditText) account.findViewById(R.id.pwd1_et)).setText(StartSupport.PASSWORD);
        ((EditText) account.findViewById(R.id.confirmpsw_et)).setText(StartSupport.PASSWORD);
        account.findViewById(R.id.complete_btn).performClick();
        // This path stops at the welcome screen's start, without building it, and checks the
        // account on the cloud directly.
        assertTrue("not registered", StartSupport.idleUntil(() -> StartSupport.nextScreen(account, RetrieveSuccessWelcomeActivity.class) != null));
        assertTrue(StartSupport.canSignIn(standIn, userName, StartSupport.PASSWORD));
    }

    @Test
    public void phoneTypedBeforeAgreeingCanBeVerifiedByTapOnPhoneStep() throws Exception {
        // Runs the shared check on RegisterPhoneStep, whose code screen is RegisterVerifyStep.
        verifyByTapAfterAgreeing(RegisterPhoneStep.class, RegisterVerifyStep.class, "470 12 34 57");
    }

    @Test
    public void phoneTypedBeforeAgreeingCanBeVerifiedByTap() throws Exception {
        // The same check on RegisterPhoneOneStep, whose code screen is RegisterPhoneTwoStep.
        verifyByTapAfterAgreeing(RegisterPhoneOneStep.class, RegisterPhoneTwoStep.class, "470 12 34 56");
    }

    /** A ten-digit number typed before the terms are ticked: a real tap on verify then opens the code screen. */
    private static void verifyByTapAfterAgreeing(Class<? extends Activity> step, Class<? extends Activity> codeScreen,
            String number) throws Exception {
        AreaItem area = new AreaItem();
        area.setId(12);
        area.setTelephoneCode("32");
        // Only the area with id 12 and code 32 is passed; this screen receives no user type.
        Activity phone = Robolectric.buildActivity(step, new Intent().putExtra("areaItem", area)).setup().get();
        ((EditText) phone.findViewById(R.id.tel_no_et)).setText(number);
        phone.findViewById(R.id.agree_deal_cb).performClick();
        View verify = phone.findViewById(R.id.register_verify_btn);
        // Both events take their times from uptimeMillis, so they look like a tap made now.
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN and then ACTION_UP 50 ms later at (5,5) go through the view's touch
        // handling, as a finger would, instead of calling performClick.
        verify.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        verify.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue("no code screen", StartSupport.idleUntil(() -> StartSupport.nextScreen(phone, codeScreen) != null));
    }
}
