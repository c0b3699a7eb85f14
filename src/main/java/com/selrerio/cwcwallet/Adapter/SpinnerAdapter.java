/*
 * Adapts an array of CountryItem values to a spinner, inflating an item_country row that shows
 * each item's title beside its subtitle text. The closed spinner draws both texts in the colour
 * passed to the constructor. The drop-down list pads each row and draws the title in black,
 * keeping the given colour for the subtitle. Rows are inflated fresh on each call, and convertView
 * is never reused.
 */
package com.selrerio.cwcwallet.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrerio.cwcwallet.Models.CountryItem;
import com.selrerio.cwcwallet.R;

public class SpinnerAdapter extends BaseAdapter {

  private Context context;
  private CountryItem[] countryItems;
  private int itemPadding;
  private int txtColor;

  /**
   * Accepts an array of any CountryItem subtype, such as COUNTRY.values(), held by reference, with
   * its length setting the item count. dp4 is read once in pixels and truncated to an int.
   */
  public <E extends CountryItem> SpinnerAdapter(Context context, E[] items, int color) {
    this.context = context;
    this.countryItems = items;
    itemPadding = (int) context.getResources().getDimension(R.dimen.dp4);
    this.txtColor = color;
  }

  @Override
  public int getCount() {
    return countryItems.length;
  }

  @Override
  public Object getItem(int i) {
    return countryItems[i];
  }

  @Override
  public long getItemId(int i) {
    // Positions serve as ids, which hasStableIds below declares stable.
    return i;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    View view = getCustomDropView(position, parent);
    // The same padding on all four sides overrides the layout's own padding, for drop-down rows
    // only.
    view.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
    return view;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    return getCustomView(i, viewGroup);
  }

  private View getCustomView(int position, ViewGroup parent) {
    CountryItem dropDownItem = countryItems[position];
    LayoutInflater inflater = LayoutInflater.from(context);
    // attachToRoot is false, so the row takes layout params from parent and the spinner attaches
    // it itself.
    View view = inflater.inflate(R.layout.item_country, parent, false);

    TextView text = view.findViewById(R.id.tv_spinner_title);
    text.setText(dropDownItem.getTitle());
    text.setTextColor(txtColor);
    TextView iconLabel = view.findViewById(R.id.icon_spinner);
    iconLabel.setText(dropDownItem.getSubtitle());
    iconLabel.setTextColor(txtColor);
    return view;
  }

  private View getCustomDropView(int position, ViewGroup parent) {
    CountryItem dropDownItem = countryItems[position];
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.item_country, parent, false);

    TextView text = view.findViewById(R.id.tv_spinner_title);
    text.setText(dropDownItem.getTitle());
    text.setTextColor(context.getResources().getColor(R.color.colorBlack));
    TextView iconLabel = view.findViewById(R.id.icon_spinner);
    iconLabel.setText(dropDownItem.getSubtitle());
    iconLabel.setTextColor(txtColor);
    return view;
  }
}
