/*
 * Lays out FortuneItems three per list row and opens QingActivity for a tapped item. getView
 * reuses each row's CellHolder and clears the checks and icons left from earlier use. It then
 * binds the items at list indexes 3 × row to 3 × row + 2 and hides cells past the end of the list.
 * A tapped text carries its item's position as a tag, which onClick uses to look the item up and
 * choose the extras for the activity.
 */
package model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import java.util.List;

import oms.mmc.fortune.QingActivity;
import oms.mmc.fortune.R;
import oms.mmc.util.FileUtil;

public final class FortuneAdapter extends BaseAdapter
  implements View.OnClickListener
{
  List<FortuneItem> items;
  private LayoutInflater inflater;
  private Context context;

  public FortuneAdapter(Context context, List<FortuneItem> items)
  {
    this.context = context;
    this.items = items;
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  private void bindCell(View view, ImageView icon, CheckedTextView text, FortuneItem item)
  {
    // A null item hides the whole cell with INVISIBLE rather than GONE, so the cell still takes
    // its layout space.
    if (item != null)
    {
      view.setVisibility(View.VISIBLE);
      text.setText(item.name);
      // The text shows as checked when any flag bit is set, and the icon shows only for marked
      // items.
      text.setChecked(item.flags != 0);
      icon.setVisibility(item.marked ? View.VISIBLE : View.INVISIBLE);
      text.setTag(Integer.valueOf(item.position));
      text.setOnClickListener(this);
    }
    else
    {
      view.setVisibility(View.INVISIBLE);
    }
  }

  public final int getCount()
  {
    // Rows are the item count divided by three, rounded up: 7 items give 1 + 6 / 3 = 3 rows. With
    // no items, (-1) / 3 truncates to 0, so one row is still reported and all three of its cells
    // are hidden.
    return 1 + (-1 + this.items.size()) / 3;
  }

  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View view, ViewGroup parent)
  {
    CellHolder holder;
    if (view == null)
    {
      view = this.inflater.inflate(R.layout.fortune_row, null);
      holder = new CellHolder();
      holder.firstCell = view.findViewById(R.id.row_cell1);
      holder.secondCell = view.findViewById(R.id.row_cell2);
      holder.thirdCell = view.findViewById(R.id.row_cell3);
      holder.firstText = ((CheckedTextView)view.findViewById(R.id.row_text1));
      holder.secondText = ((CheckedTextView)view.findViewById(R.id.row_text2));
      holder.thirdText = ((CheckedTextView)view.findViewById(R.id.row_text3));
      holder.firstIcon = ((ImageView)view.findViewById(R.id.row_icon1));
      holder.secondIcon = ((ImageView)view.findViewById(R.id.row_icon2));
      holder.thirdIcon = ((ImageView)view.findViewById(R.id.row_icon3));
      view.setTag(holder);
    }
    else
    {
      holder = (CellHolder)view.getTag();
    }
    // Reset first so that a recycled row carries no checks or icons into cells that end up with no
    // item.
    holder.firstText.setChecked(false);
    holder.secondText.setChecked(false);
    holder.thirdText.setChecked(false);
    holder.firstIcon.setVisibility(View.INVISIBLE);
    holder.secondIcon.setVisibility(View.INVISIBLE);
    holder.thirdIcon.setVisibility(View.INVISIBLE);
    int i = this.items.size();
    // Each row shows three consecutive items
    int j = 3 * position;
    FortuneItem firstItem = j >= i ? null : this.items.get(j);
    FortuneItem secondItem = j + 1 >= i ? null : this.items.get(j + 1);
    FortuneItem thirdItem = j + 2 >= i ? null : this.items.get(j + 2);
    bindCell(holder.firstCell, holder.firstIcon, holder.firstText, firstItem);
    bindCell(holder.secondCell, holder.secondIcon, holder.secondText, secondItem);
    bindCell(holder.thirdCell, holder.thirdIcon, holder.thirdText, thirdItem);
    return view;
  }

  public final void onClick(View view)
  {
    // The tag is item.position from bindCell, used here as an index into items, so each item's
    // position must equal its place in the list. Tianshi items send it under "position" and others
    // under "hushenposition", with istianshi telling which.
    int i = ((Integer)view.getTag()).intValue();
    FortuneItem item = this.items.get(i);
    Intent intent = new Intent(this.context, QingActivity.class);
    Bundle bundle = new Bundle();
    if (item.isTianshi())
    {
      bundle.putInt("position", i);
      bundle.putBoolean("istianshi", true);
    }
    else
    {
      bundle.putInt("hushenposition", i);
      bundle.putBoolean("istianshi", false);
    }
    intent.putExtras(bundle);
    this.context.startActivity(intent);
    // The cast needs the context to be an Activity whenever this branch runs.
    if (FileUtil.isEclairOrLater())
      ((Activity)this.context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
  }
}
