/*
 * Checks the share screen without a server: its title, a 360-pixel QR bitmap with a white corner,
 * and the share window opened from the title bar's right button.
 */
package com.dalbevex.view.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Test
	public void theShareScreenShowsItsQrCodeAndTheShareWindow() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		assertEquals("我的分享", ((TextView) share.findViewById(R.id.text_center)).getText().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.image_qr)).getDrawable()).getBitmap();
		assertEquals(360, qr.getWidth());
		assertEquals(Color.WHITE, qr.getPixel(0, 0));
		View shade = share.findViewById(R.id.show_view);
		// The shade is tied to the window: hidden before it opens, shown while it is up, and
		// hidden again once it is cancelled.
		assertEquals(View.GONE, shade.getVisibility());
		share.findViewById(R.id.layout_right).performClick();
		assertTrue(share.window.isShowing());
		assertEquals(View.VISIBLE, shade.getVisibility());
		share.window.getContentView().findViewById(R.id.share_cancle).performClick();
		assertFalse(share.window.isShowing());
		assertEquals(View.GONE, shade.getVisibility());
	}
}
