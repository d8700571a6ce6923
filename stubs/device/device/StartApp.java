// Stand-in for a phone starting the app: runs SplashScreen under Robolectric against the stand-in server and shows each tab.
package device;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private Dialog mDialog;

	@Test
	public void start() throws Exception {
		StandInServer iServer = Device.startServer();
		Device.setUp();
		String iPush = System.getProperty("push");
		if (iPush != null) {
			Device.setAppRunning(false);
			Device.push(iPush);
			Device.setAppRunning(true);
		}
		TabActivity iEyeDoc = Device.launch(Double.parseDouble(System.getProperty("lat")), Double.parseDouble(System.getProperty("lon")));
		if (iEyeDoc == null)
			throw new AssertionError("the load failed: SplashScreen closed without opening EyeDoc");
		TabHost iTabHost = iEyeDoc.getTabHost();
		System.out.println("EyeDoc opened on tab " + iTabHost.getCurrentTabTag());
		// the host names no tag past the last tab
		for (int i = 0; ; i++) {
			iTabHost.setCurrentTab(i);
			if (iTabHost.getCurrentTabTag() == null)
				break;
			show(iTabHost.getCurrentTabTag(), Device.openTab(iEyeDoc));
		}
		iServer.stop();
	}

	private void show(String iName, Activity iActivity) throws Exception {
		View iDecor = iActivity.getWindow().getDecorView();
		iDecor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		iDecor.layout(0, 0, 480, 800);
		String iFile = "target/screen-" + iName.replace(' ', '_') + ".png";
		System.out.println("== " + iName + " (" + iActivity.getClass().getSimpleName() + ") -> " + iFile);
		printText(iDecor);
		Bitmap iBitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas iCanvas = new Canvas(iBitmap);
		iDecor.draw(iCanvas);
		Dialog iDialog = ShadowDialog.getLatestDialog();
		// Unlike a phone's screen, a dialog already drawn over an earlier tab is left off later
		// ones, and only the latest dialog is ever drawn.
		if (iDialog != null && iDialog.isShowing() && iDialog != mDialog) {
			// a dialog the screen opened stands on top of it, dimming it
			mDialog = iDialog;
			View iDialogDecor = iDialog.getWindow().getDecorView();
			// The dialog gets a fixed 440-pixel width and is centred, where a device sizes it from
			// its theme.
			iDialogDecor.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
			iDialogDecor.layout(0, 0, 440, iDialogDecor.getMeasuredHeight());
			System.out.println(" dialog:");
			printText(iDialogDecor);
			iCanvas.drawColor(0x99000000);
			iCanvas.translate(20, (800 - iDialogDecor.getMeasuredHeight()) / 2);
			iDialogDecor.draw(iCanvas);
		}
		try (OutputStream iOut = new FileOutputStream(iFile)) {
			iBitmap.compress(Bitmap.CompressFormat.PNG, 100, iOut);
		}
	}

	private static void printText(View iView) {
		if (iView.getVisibility() != View.VISIBLE)
			return;
		if (iView instanceof TextView && ((TextView) iView).getText().length() > 0)
			System.out.println("  " + ((TextView) iView).getText());
		if (iView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) iView).getChildCount(); i++)
				printText(((ViewGroup) iView).getChildAt(i));
	}
}
