/*
 * Checks that the image package's module starts the image-choice activity for a result, with the
 * expected request code, action, extras and flags, once the React context has a resumed activity.
 * Robolectric builds the activity, so the started intent can be read back from its shadow.
 */
package com.dalrevel.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageModuleTest {

  @Test
  public void openImageStartsImageChoiceForResult() {
    ReactApplicationContext rac = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Resuming the host gives the context a current activity; the intent is looked up on that
    // activity's shadow, not on the application's.
    rac.onHostResume(activity);
    ImageModule module = (ImageModule) new RCTImagePackage().createNativeModules(rac).get(0);
    assertEquals("ImagePicker", module.getName());

    module.openImage();

    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    Intent intent = started.intent;
    assertEquals(1000, started.requestCode);
    assertEquals("com.talberel.action.IMAGE_CHOICE", intent.getAction());
    assertEquals("admin", intent.getStringExtra("current_user"));
    assertTrue(intent.getBooleanExtra("extra_action_choice_mode", false));
    assertEquals(0, intent.getIntExtra("extra_action_category_index", -1));
    // The whole flag word is compared, so any extra flag also fails the test.
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
  }
}
