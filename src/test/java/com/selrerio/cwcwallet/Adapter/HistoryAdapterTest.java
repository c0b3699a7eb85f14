/*
 * Uses Robolectric to check that HistoryAdapter labels each row by its type and shows the coin
 * unit. It also checks that fee rows are greyed and amounts are normalised. Three rows are bound
 * one by one into fresh holders, and the label, unit text, unit colour and amount are compared.
 */
package com.selrerio.cwcwallet.Adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrerio.cwcwallet.R;
import com.selrerio.cwcwallet.Models.CoinHistory;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryAdapterTest {

    /**
     * Every row shares the same time and the amount "1.50"; only type, category and result vary.
     */
    private static CoinHistory row(String type, String category, String result) {
        CoinHistory row = new CoinHistory();
        row.setC_type(type);
        row.setC_category(category);
        row.setC_result(result);
        row.setC_time("1765950000");
        row.setC_amount("1.50");
        return row;
    }

    @Test
    public void rowsAreLabelledAndFeesGrey() {
        Context context = RuntimeEnvironment.getApplication();
        HistoryAdapter adapter = new HistoryAdapter(context);
        // Type "2" with "CWC" expects send, CWC, white; type "4" with "1.cwc" and no result
        // expects receive, CWC, white; type "2" with result "fee" expects send, ETH, light grey.
        adapter.setData(new ArrayList<>(Arrays.asList(row("2", "CWC", "ok"), row("4", "1.cwc", null), row("2", "ETH", "fee"))));
        String[][] expected = {{"send", "CWC"}, {"receive", "CWC"}, {"send", "ETH"}};
        int[] colors = {Color.WHITE, Color.WHITE, Color.LTGRAY};
        for (int i = 0; i < expected.length; i++) {
            // A fresh holder per row, so one row's binding can't leak into the next.
            HistoryAdapter.HistoryHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, i);
            TextView type = holder.itemView.findViewById(R.id.tv_type);
            TextView unit = holder.itemView.findViewById(R.id.tv_name_amount);
            // The label is looked up by resource name, so the expected text follows the test's
            // locale.
            int label = context.getResources().getIdentifier(expected[i][0], "string", context.getPackageName());
            assertEquals(context.getString(label), type.getText().toString());
            assertEquals(expected[i][1], unit.getText().toString());
            assertEquals(colors[i], unit.getCurrentTextColor());
            // "1.50" must show as "1.5", so trailing zeros are dropped.
            assertEquals("1.5", ((TextView) holder.itemView.findViewById(R.id.tv_amount)).getText().toString());
        }
    }
}
