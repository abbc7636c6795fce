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

  public FortuneAdapter(Context paramContext, List<FortuneItem> paramList)
  {
    this.context = paramContext;
    this.items = paramList;
    this.inflater = ((LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  /**
   * A null item hides the whole cell with INVISIBLE, so the row keeps its three-column layout.
   */
  private void bindCell(View paramView, ImageView paramImageView, CheckedTextView paramCheckedTextView, FortuneItem paramFortuneItem)
  {
    if (paramFortuneItem != null)
    {
      paramView.setVisibility(View.VISIBLE);
      paramCheckedTextView.setText(paramFortuneItem.name);
      // Any flag bit at all checks the cell, not just one group.
      paramCheckedTextView.setChecked(paramFortuneItem.flags != 0);
      paramImageView.setVisibility(paramFortuneItem.marked ? View.VISIBLE : View.INVISIBLE);
      // The tag must be the item's index in items, because onClick reads it back to look the item
      // up.
      paramCheckedTextView.setTag(Integer.valueOf(paramFortuneItem.position));
      paramCheckedTextView.setOnClickListener(this);
    }
    else
    {
      paramView.setVisibility(View.INVISIBLE);
    }
  }

  public final int getCount()
  {
    // Rows of three, rounded up: 7 items give 1 + 6/3 = 3 rows. An empty list gives 1 + (-1)/3 =
    // 1, since Java division truncates toward zero, so one row shows with all cells hidden.
    return 1 + (-1 + this.items.size()) / 3;
  }

  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    CellHolder localCellHolder;
    if (localView == null)
    {
      localView = this.inflater.inflate(R.layout.fortune_row, null);
      localCellHolder = new CellHolder();
      localCellHolder.firstCell = localView.findViewById(R.id.row_cell1);
      localCellHolder.secondCell = localView.findViewById(R.id.row_cell2);
      localCellHolder.thirdCell = localView.findViewById(R.id.row_cell3);
      localCellHolder.firstText = ((CheckedTextView)localView.findViewById(R.id.row_text1));
      localCellHolder.secondText = ((CheckedTextView)localView.findViewById(R.id.row_text2));
      localCellHolder.thirdText = ((CheckedTextView)localView.findViewById(R.id.row_text3));
      localCellHolder.firstIcon = ((ImageView)localView.findViewById(R.id.row_icon1));
      localCellHolder.secondIcon = ((ImageView)localView.findViewById(R.id.row_icon2));
      localCellHolder.thirdIcon = ((ImageView)localView.findViewById(R.id.row_icon3));
      localView.setTag(localCellHolder);
    }
    else
    {
      localCellHolder = (CellHolder)localView.getTag();
    }
    // A recycled row still shows the checks and icons of its last items, so reset them before
    // binding.
    localCellHolder.firstText.setChecked(false);
    localCellHolder.secondText.setChecked(false);
    localCellHolder.thirdText.setChecked(false);
    localCellHolder.firstIcon.setVisibility(View.INVISIBLE);
    localCellHolder.secondIcon.setVisibility(View.INVISIBLE);
    localCellHolder.thirdIcon.setVisibility(View.INVISIBLE);
    int i = this.items.size();
    // Each row shows three consecutive items
    int j = 3 * paramInt;
    // Slots past the end of the list stay null, and bindCell hides them; with 7 items, row 2 shows
    // index 6 only.
    FortuneItem localFortuneItem1 = j >= i ? null : this.items.get(j);
    FortuneItem localFortuneItem2 = j + 1 >= i ? null : this.items.get(j + 1);
    FortuneItem localFortuneItem3 = j + 2 >= i ? null : this.items.get(j + 2);
    bindCell(localCellHolder.firstCell, localCellHolder.firstIcon, localCellHolder.firstText, localFortuneItem1);
    bindCell(localCellHolder.secondCell, localCellHolder.secondIcon, localCellHolder.secondText, localFortuneItem2);
    bindCell(localCellHolder.thirdCell, localCellHolder.thirdIcon, localCellHolder.thirdText, localFortuneItem3);
    return localView;
  }

  /**
   * The extras key depends on the item type: type 0 sends "position", other types send
   * "hushenposition", and both send "istianshi".
   */
  public final void onClick(View paramView)
  {
    int i = ((Integer)paramView.getTag()).intValue();
    FortuneItem localFortuneItem = this.items.get(i);
    Intent localIntent = new Intent(this.context, QingActivity.class);
    Bundle localBundle = new Bundle();
    if (localFortuneItem.isTianshi())
    {
      localBundle.putInt("position", i);
      localBundle.putBoolean("istianshi", true);
    }
    else
    {
      localBundle.putInt("hushenposition", i);
      localBundle.putBoolean("istianshi", false);
    }
    localIntent.putExtras(localBundle);
    this.context.startActivity(localIntent);
    // overridePendingTransition exists only from Eclair on, and the cast requires the adapter's
    // context to be an Activity.
    if (FileUtil.isEclairOrLater())
      ((Activity)this.context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
  }
}
