/*
 * Tests the update check MainActivity makes at launch and what accepting its dialog does. Each
 * test writes update.xml and update.apk into a temporary folder served by GameServer, so the
 * document's url points back at the same server, and the server is stopped after every test.
 * Robolectric's package manager decides whether the downloaded bytes count as an archive of this
 * package.
 */
package com.android.skyx.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import gameserver.GameServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update check at launch, and the download and install behind its dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Rule
	public TemporaryFolder www = new TemporaryFolder();

	@After
	public void stopServer() {
		GameServer.stop();
	}

	/** Serves an update document of this version, and a download of these bytes. */
	private void serve(String version, String download) throws Exception {
		// The description text becomes the dialog message, and the url always names update.apk on
		// this server.
		Files.writeString(www.getRoot().toPath().resolve("update.xml"), "<info><version>" + version + "</version>"
				+ "<url>" + GameServer.URL + "/update.apk</url><description>new arena</description></info>");
		Files.writeString(www.getRoot().toPath().resolve("update.apk"), download);
		GameServer.start(www.getRoot());
	}

	@Test
	public void anotherVersionShowsTheUpdateDialogAndTheSameVersionOnlyAToast() throws Exception {
		// 1.1 differs from the installed version, so the dialog shows. 1.0, served below, counts
		// as the same and only shows a toast.
		serve("1.1", "");
		Host.launch();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("版本升级", dialog.getTitle());
		assertEquals("new arena", dialog.getMessage());

		// Clearing the shown dialogs lets the second launch prove that it shows none.
		ShadowDialog.reset();
		serve("1.0", "");
		Host.launch();
		assertEquals("版本号相同无需升级", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void anUnreachableOrUnreadableDocumentToastsTheFailure() throws Exception {
		// No server is running, so fetching the document fails.
		Host.launch();
		assertEquals("获取服务器更新信息失败", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// A document cut off inside version cannot be parsed and gives the same failure toast.
		Files.writeString(www.getRoot().toPath().resolve("update.xml"), "<info><version>1.1");
		GameServer.start(www.getRoot());
		Host.launch();
		assertEquals("获取服务器更新信息失败", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	private void clickOk() throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
	}

	@Test
	public void okInstallsADownloadedArchiveOfThisPackageWithTheInstalledSignatures() throws Exception {
		// "archive bytes" is 13 bytes long, so the progress dialog ends with max and progress both
		// at 13.
		serve("1.1", "archive bytes");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File download = new File(Environment.getExternalStorageDirectory(), "update.apk");
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.android.skyx.uc";
		archive.signatures = new Signature[] {new Signature("0102")};
		// The archive info is registered for the download path, with this package's name and the
		// same signature the installed package gets below.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(download.getAbsolutePath(), archive);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.android.skyx.uc").signatures = new Signature[] {new Signature("0102")};
		Host.launch();
		clickOk();

		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(13, progress.getMax());
		assertEquals(13, progress.getProgress());
		// Install starts a VIEW activity on the file Uri with the package-archive MIME type, and
		// the file keeps the served bytes.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(download), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("archive bytes", new String(Files.readAllBytes(download.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void okDeletesADownloadThatIsNoArchiveOfThisPackage() throws Exception {
		// No archive info is registered for this download, so it fails the package check, is
		// deleted and nothing is installed.
		serve("1.1", "no archive");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Host.launch();
		clickOk();

		assertEquals("下载新版本失败", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "update.apk").exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aFailedDownloadClosesTheProgressDialogAndToastsTheFailure() throws Exception {
		serve("1.1", "");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Host.launch();
		// The server stops after the check has already shown the dialog, so only the download
		// fails.
		GameServer.stop();
		clickOk();

		assertEquals("下载新版本失败", ShadowToast.getTextOfLatestToast());
		// The progress dialog is still the latest dialog but is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void okWithoutMountedStorageDownloadsNothing() throws Exception {
		serve("1.1", "no archive");
		// Storage is left unmounted here, unlike the tests above, so OK only shows a toast.
		Host.launch();
		clickOk();

		assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "update.apk").exists());
	}
}
