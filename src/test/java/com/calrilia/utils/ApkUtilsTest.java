/*
 * Tests ApkUtils against Robolectric's package manager, content resolver and FileProvider. It
 * covers package lookup, the install intent for an apk file, turning file and content URIs back
 * into paths, and turning paths into FileProvider URIs. NewProcess.start runs before each test, so
 * FileProvider resolves paths under this test's folders and not those of an earlier test.
 */
package com.calrilia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.calrilia.AppLauncher;
import com.calrilia.NewProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApkUtilsTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception
    {
        NewProcess.start();
    }

    @Test
    public void isAppInstalledLooksAtTheInstalledPackages()
    {
        // No package is installed under this name by default, so the first check is false.
        assertFalse(ApkUtils.IsAppInstalled("com.tencent.mm"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);

        assertTrue(ApkUtils.IsAppInstalled("com.tencent.mm"));
    }

    @Test
    public void installApkStartsAnInstallIntentWithReadGrant() throws Exception
    {
        // InstallApk is given no Context, so the app is launched before it is called.
        AppLauncher.launch();

        ApkUtils.InstallApk(new File(app.getFilesDir(), "update.apk").getPath());

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // A file under getFilesDir maps to the files root of the com.calrilia.fileprovider
        // authority. The read grant lets the receiving app open that URI. NEW_TASK is needed
        // because the start comes from the application, outside any activity task.
        assertEquals(Uri.parse("content://com.calrilia.fileprovider/files/update.apk"), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void realFilePathOfFileContentAndOtherUris()
    {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "shot.png");
        row.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The insert creates a MediaStore row, and the content URI case has to look up its path.
        // DISPLAY_NAME and RELATIVE_PATH decide what that path is.
        Uri image = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        // A file URI gives its path back unchanged. The content URI check only looks for the
        // folder and name stem, so the exact prefix and ending are not fixed. An http URI gives
        // null.
        assertEquals("/sdcard/DCIM/shot.png", ApkUtils.getRealFilePath(Uri.fromFile(new File("/sdcard/DCIM/shot.png"))));
        assertTrue(ApkUtils.getRealFilePath(image).contains("/DCIM/shot"));
        assertNull(ApkUtils.getRealFilePath(Uri.parse("https://example.com/shot.png")));
    }

    @Test
    public void pathToUriGivesFileProviderUris()
    {
        // Files under the external storage folder map to the external root, and files under
        // getFilesDir map to the files root; the path below each root is kept as it is.
        File external = new File(Environment.getExternalStorageDirectory(), "DCIM/shot.png");

        assertEquals(Uri.parse("content://com.calrilia.fileprovider/files/shot.png"),
                ApkUtils.pathToUri(app, new File(app.getFilesDir(), "shot.png").getPath()));
        assertEquals(Uri.parse("content://com.calrilia.fileprovider/external/DCIM/shot.png"),
                ApkUtils.pathToUri(app, external.getPath()));
    }
}
