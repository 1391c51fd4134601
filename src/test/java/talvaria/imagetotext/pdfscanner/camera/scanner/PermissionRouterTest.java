package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.camera.FileOpenUtils;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

/** A launcher shortcut without camera permission asks (code 22); the grant resumes it into the camera. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRouterTest {

    @Test
    public void grantResumesTheShortcutIntoTheCamera() {
        Intent shortcut = new Intent(Intent.ACTION_VIEW).putExtra("shortType", 6);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shortcut).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(22, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains("android.permission.CAMERA"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.a2j).getVisibility());
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            assertTrue(i.getComponent() == null || !CameraActivity.class.getName().equals(i.getComponent().getClassName()));
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(22, asked.requestedPermissions, granted);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, main.findViewById(R.id.a2j).getVisibility());
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(6, camera.getIntExtra("shortType", 0));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void afterADenialTheCameraSendsToTheAppSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FileOpenUtils.getInstance(main).prefs.edit().putInt("camera_permission_denied_count", 1).commit();
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.openCamera(0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(main.getPackageManager().resolveActivity(next, 0)); // declared in the manifest
    }
}
