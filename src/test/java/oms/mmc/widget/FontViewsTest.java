/*
 * Checks under Robolectric that FontButton and FontTextView load the typeface whose asset path the
 * fontPath attribute gives, and keep another font when that attribute is absent.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.R;

/** FontButton and FontTextView take the font named by the FontView attr from assets. */
@RunWith(RobolectricTestRunner.class)
public class FontViewsTest {
	private static final String FONT = "fonts/DejaVuSansMono-Oblique.ttf";

	private static String font(Typeface typeface) {
		// Robolectric's shadow records the typeface's source; for a typeface made from an asset,
		// the family name is the asset path, so it can be compared with FONT.
		return shadowOf(typeface).getFontDescription().getFamilyName();
	}

	@Test
	public void fontFromAssets() {
		Context context = RuntimeEnvironment.getApplication();
		// The same attribute set, holding only fontPath, is passed to both views.
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.fontPath, FONT).build();
		assertEquals(FONT, font(new FontButton(context, attrs).getTypeface()));
		assertEquals(FONT, font(new FontTextView(context, attrs).getTypeface()));
		// no attr: the system font stays
		assertNotEquals(FONT, font(new FontButton(context, Robolectric.buildAttributeSet().build()).getTypeface()));
	}
}
