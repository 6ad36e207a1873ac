/*
 * Starts PhotoPickerActivity, captures the system image request it fires during setup, and answers
 * that request through receiveResult. It then checks that the picker finishes and what result it
 * passes back. Each test calls startPicker first, because both the picker and the captured request
 * come from it.
 */
package com.instabug.common.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

// The picker asks the system for one image and hands the picked Uri back to its caller.
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    private PhotoPickerActivity picker;
    private ShadowActivity.IntentForResult systemPicker;

    private void startPicker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class);
        picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        // The captured request is what receiveResult must be given, so the answer is matched to
        // this request.
        systemPicker = shadowOf(picker).getNextStartedActivityForResult();
    }

    @Test
    public void picksOneImageAndReturnsIt() {
        startPicker();
        assertEquals(Intent.ACTION_GET_CONTENT, systemPicker.intent.getAction());
        assertEquals("image/*", systemPicker.intent.getType());

        // Any content Uri serves; the test checks that it comes back unchanged as the result data.
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(picker).receiveResult(systemPicker.intent, Activity.RESULT_OK, new Intent().setData(image));

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(image, shadowOf(picker).getResultIntent().getData());
    }

    @Test
    public void cancelledPickEndsWithNoImage() {
        startPicker();
        shadowOf(picker).receiveResult(systemPicker.intent, Activity.RESULT_CANCELED, null);

        assertTrue(picker.isFinishing());
        // The picker must still set a result intent on cancel, because the assertion dereferences
        // it; only its data is null.
        assertNull(shadowOf(picker).getResultIntent().getData());
    }
}
