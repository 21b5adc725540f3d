/*
 * Follows the area pick from LoginActivity to AreaSelectActivity and back, with no CloudStandIn
 * started. The intent the login starts for a result is used twice: to build the area screen and to
 * hand its result back with receiveResult. The test finds Belgium in the list, checks that its row
 * shows "+32", picks it, and expects the login's code field to read "32".
 */
package com.hikvision.hikconnect.pre.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.AreaSelectActivity;
import com.videogo.restful.bean.resp.AreaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The login's area button lists the areas with their dialling codes; the area picked sets the code the login sends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginAreaTest {

    @Test
    public void pickedAreaSetsDiallingCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tel_code_btn).performClick();
        // getNextStartedActivityForResult records the request; the same intent later matches the
        // result to it.
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        AreaSelectActivity areas = Robolectric.buildActivity(AreaSelectActivity.class, pick).setup().get();
        ListView list = areas.findViewById(R.id.area_list);
        // More than ten rows is taken to mean the full area list has loaded.
        assertTrue("no areas", StartSupport.idleUntil(() -> list.getAdapter().getCount() > 10));

        int belgium = 0;
        // A linear search by name; if no row is named Belgium, the index runs past the end and
        // getItem fails.
        while (!"Belgium".equals(((AreaItem) list.getAdapter().getItem(belgium)).getName())) {
            belgium++;
        }
        ViewGroup row = (ViewGroup) list.getAdapter().getView(belgium, null, list);
        // Child 1 of the row is the view that shows the dialling code.
        assertEquals("+32", ((TextView) row.getChildAt(1)).getText().toString());
        // performItemClick goes through the list's item-click listener, which is expected to set
        // the result and finish the screen.
        list.performItemClick(row, belgium, belgium);

        assertTrue(areas.isFinishing());
        // Robolectric does not return results by itself; receiveResult passes the area screen's
        // result intent to the login's onActivityResult.
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        assertEquals("32", ((TextView) login.findViewById(R.id.regon_edit)).getText().toString());
    }
}
