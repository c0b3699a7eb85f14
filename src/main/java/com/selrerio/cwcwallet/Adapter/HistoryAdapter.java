/*
 * Lists CoinHistory records in a RecyclerView and filters them by their formatted timestamp text.
 * data is the list shown, while filterData keeps the full list last passed to setData. The filter
 * searches filterData and replaces data with the matches. Each row shows the date, time, amount, a
 * unit taken from the category, a send or receive label and a status icon, and greys the text for
 * fee records.
 */
package com.selrerio.cwcwallet.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrerio.cwcwallet.Models.CoinHistory;
import com.selrerio.cwcwallet.R;
import com.selrerio.cwcwallet.Utils.MathUtils;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

  private ArrayList<CoinHistory> data;

  private ArrayList<CoinHistory> filterData;

  private LayoutInflater inflater;

  private Resources resources;

  public HistoryAdapter(Context context) {
    inflater = LayoutInflater.from(context);
    resources = context.getResources();
  }

  public void setData(ArrayList<CoinHistory> data) {
    this.data = data;
    // Both fields point to the same list until a filter result replaces data.
    this.filterData = data;
    notifyDataSetChanged();
  }

  @Override
  public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.item_history, parent, false);
    return new HistoryHolder(view);
  }

  @Override
  public void onBindViewHolder(HistoryHolder holder, int position) {
    holder.bindData(data.get(position));
  }

  @Override
  public int getItemCount() {
    return data == null ? 0 : data.size();
  }

  class HistoryHolder extends RecyclerView.ViewHolder {

    private ImageView imStatus;
    private TextView tvDate;
    private TextView tvTime;
    private TextView tvAmount;
    private TextView tvType;
    private TextView tvNameAmount;

    HistoryHolder(View view) {
      super(view);
      tvDate = view.findViewById(R.id.tv_date);
      tvTime = view.findViewById(R.id.tv_time);
      tvAmount = view.findViewById(R.id.tv_amount);
      tvType = view.findViewById(R.id.tv_type);
      tvNameAmount = view.findViewById(R.id.tv_name_amount);
      imStatus = view.findViewById(R.id.im_status);
    }

    private void bindData(CoinHistory data) {
      // split[1] needs the formatted string to contain at least one space.
      String date_time = MathUtils.converteLongToDate(data.getC_time());
      String[] split = date_time.split(" ");
      tvDate.setText(split[0]);
      tvTime.setText(split[1]);

      // Strips leading whitespace, dots, digits and minus signs, so "12.5 CWC" becomes "CWC".
      String unit = data.getC_category().replaceAll("^[\\s.\\d\\-]+", "");
      boolean isFee = data.getC_result().equalsIgnoreCase("fee");

      // Normalises any casing, such as "cwc", to "CWC".
      if (unit.equalsIgnoreCase("CWC")) {
        unit = "CWC";
      }

      // parseDouble throws NumberFormatException on text that is not numeric. Because the value is
      // shown through String.valueOf, "5" appears as "5.0".
      double amount = Double.parseDouble(data.getC_amount());

      tvAmount.setText(String.valueOf(amount));
      tvNameAmount.setText(unit);
      tvNameAmount.setTextColor(isFee ? Color.LTGRAY : resources.getColor(R.color.colorWhite));
      tvType.setTextColor(isFee ? Color.LTGRAY : resources.getColor(R.color.colorWhite));

      String state = null;

      // Type codes map 1 to move, 2 to send, and 3 and 4 to receive, with case 3 running on into
      // case 4. c_type must be one of these four, since state stays null otherwise.
      switch (data.getC_type()) {
        case "1":
          state = "move";
          break;
        case "2":
          state = "send";
          break;
        case "3":
          state = "receive";
        case "4":
          state = "receive";
          break;
      }

      // matches compares against the whole string, so these calls work as equality tests. Both
      // receive and send get the mark icon.
      if (state.matches("receive") || state.matches("send")) {
        imStatus.setImageDrawable(resources.getDrawable(R.drawable.mark));
      } else if (state.matches("send")) {
        imStatus.setImageDrawable(resources.getDrawable(R.drawable.mark));
      }

      // move is labelled as send, and only receive gets the receive label.
      if (state.matches("send") || state.matches("move")) {
        tvType.setText(resources.getString(R.string.send));
      } else {
        tvType.setText(resources.getString(R.string.receive));
      }
    }
  }

  public Filter getFilter() {
    return new HistoryFilter();
  }

  public class HistoryFilter extends Filter {
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      // constraint must be non-null. Lowering both sides makes the match ignore case.
      constraint = constraint.toString().toLowerCase();
      ArrayList<CoinHistory> filterList = new ArrayList<>();
      // Searching filterData rather than data lets a shorter query widen the results again after a
      // narrower one. An empty query matches every record.
      for (CoinHistory info : filterData) {
        String date = MathUtils.converteLongToDate(info.getC_time());
        if (date.toLowerCase().contains(constraint)) {
          filterList.add(info);
        }
      }
      Filter.FilterResults results = new Filter.FilterResults();
      results.values = filterList;
      return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // Runs on the main thread after filtering. Only data changes, so filterData keeps the full
      // list.
      data = (ArrayList<CoinHistory>) results.values;
      notifyDataSetChanged();
    }
  }
}
