/*
 * Probe is a minimal BaseActivity that records the request code handed to doSomeThings. The test
 * grants both location permissions before calling getPermissions with code 7 and expects
 * doSomeThings to receive that same code.
 */
package com.fenlerix.sutudengjv.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.fenlerix.sutudengjv.App;
import com.fenlerix.sutudengjv.Fresh;
import com.fenlerix.sutudengjv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Probe extends BaseActivity {
        /**
         * -1 marks that doSomeThings has not been called.
         */
        int done = -1;

        @Override
        public void initData() {
        }

        @Override
        public int bindLayout() {
            return R.layout.loads;
        }

        @Override
        public void doSomeThings(int requestCode) {
            done = requestCode;
        }
    }

    @Test
    public void heldPermissionsGoStraightToDoSomeThings() {
        Fresh.start();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();

        probe.getPermissions(7, new ArrayList<>(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)));

        assertEquals(7, probe.done);
    }
}
