package com.dalbevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.introduce.IntroduceActivity;
import com.dalbevex.view.setup.SetupActivity;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its users do, on a 360x640dp phone: the stand-in server (see ServerTest), then
 * the launcher activity, followed through the splash (and the intro pages on a first start) to the
 * main screen. Saves a picture of the main screen to target/main-screen.png and prints the texts it
 * shows. Not part of the test run (no Test in its name): mvn -B -q test -Dtest=RunApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp extends ServerTest {

	@Test
	public void run() throws Exception {
		Activity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		await(() -> shadowOf(setup).peekNextStartedActivity() != null);
		Intent next = shadowOf(setup).getNextStartedActivity();
		if (next.getComponent().getClassName().equals(IntroduceActivity.class.getName())) {
			IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, next).setup().get();
			ViewPager pages = intro.findViewById(R.id.introduce_pager);
			pages.setCurrentItem(pages.getAdapter().getCount() - 1);
			for (int i = 0; i < pages.getChildCount(); i++) {
				View button = pages.getChildAt(i).findViewById(R.id.introduce_button);
				if (button.getVisibility() == View.VISIBLE) {
					button.performClick();
				}
			}
			next = shadowOf(intro).getNextStartedActivity();
		}
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
		ViewPager projects = index.findViewById(R.id.project_pager);
		ViewGroup banners = index.findViewById(R.id.home_image_viewpager);
		await(() -> projects.getAdapter() != null && projects.getAdapter().getCount() > 0 && banners.getChildCount() > 0
				&& ((ImageView) banners.getChildAt(0).findViewById(R.id.index_image)).getDrawable() instanceof BitmapDrawable);

		View screen = index.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/main-screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("main screen: " + file);
		printTexts(screen, "");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("over it, " + dialog.getClass().getSimpleName() + ":");
				printTexts(dialog.getWindow().getDecorView(), "  ");
			}
		}
	}

	/** Runs the app's threads and main looper until the condition holds (at most 15 s). */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void printTexts(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		// only what lies on the screen: not the pages of a pager beside the one shown
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
			System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
