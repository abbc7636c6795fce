/*
 * Caches the three cells of a fortune row, each with its text and icon view, so
 * FortuneAdapter.getView can skip repeated view lookups.
 */
package model;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

final class CellHolder
{
  View firstCell;
  View secondCell;
  View thirdCell;
  CheckedTextView firstText;
  CheckedTextView secondText;
  CheckedTextView thirdText;
  ImageView firstIcon;
  ImageView secondIcon;
  ImageView thirdIcon;
}
