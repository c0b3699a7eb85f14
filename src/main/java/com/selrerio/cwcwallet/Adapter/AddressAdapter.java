/*
 * Shows a list of AddressBook entries in a RecyclerView, one item_address row each, and forwards
 * taps and long presses to a Listener by adapter position. setData replaces the whole list and
 * refreshes every row, and a null list counts as empty. Each row splits the entry's creation
 * string at spaces into a date part and a time part.
 */
package com.selrerio.cwcwallet.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrerio.cwcwallet.Models.AddressBook;
import com.selrerio.cwcwallet.R;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.SaveHolder> {

  private List<AddressBook> data;

  private LayoutInflater inflater;

  private Listener listener;

  public AddressAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  /**
   * The list is kept by reference. Later changes made to it appear only after another notify call.
   */
  public void setData(List<AddressBook> data) {
    this.data = data;
    notifyDataSetChanged();
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  public SaveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.item_address, parent, false);
    return new SaveHolder(view);
  }

  @Override
  public void onBindViewHolder(SaveHolder holder, int position) {
    holder.bindData(data.get(position));
    // The position is the one captured at bind time. listener is called without a null check, so
    // it must be set before rows can be tapped.
    holder.itemView.setOnClickListener(v -> {
      listener.onItemClickListener(position);
    });
    holder.itemView.setOnLongClickListener(v -> {
      listener.onItemLongClickListener(position);
      // Returning false reports the long press as not consumed.
      return false;
    });
  }

  @Override
  public int getItemCount() {
    return data == null ? 0 : data.size();
  }

  static class SaveHolder extends RecyclerView.ViewHolder {

    private TextView tvAddress, tvName, tvDate, tvTime;

    SaveHolder(View view) {
      super(view);
      tvName = view.findViewById(R.id.tv_name);
      tvAddress = view.findViewById(R.id.tv_address);
      tvDate = view.findViewById(R.id.tv_date);
      tvTime = view.findViewById(R.id.tv_time);
    }

    void bindData(AddressBook data) {
      tvName.setText(data.getName());
      tvAddress.setText(data.getAddress());
      String date_time = data.getCreateDate();
      // createDate must contain a space, or split[1] throws. With more than one space, only the
      // first two pieces are shown.
      String[] split = date_time.split(" ");
      tvDate.setText(split[0]);
      tvTime.setText(split[1]);
    }
  }

  public interface Listener {

    void onItemClickListener(int position);

    void onItemLongClickListener(int position);
  }
}
