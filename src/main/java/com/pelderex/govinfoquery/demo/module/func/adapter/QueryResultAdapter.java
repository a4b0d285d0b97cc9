/*
 * Shows query results as cards, one per row of QueryFieldModel values, each with a report button.
 * Every holder gets a fixed stack of TextViews sized from the first row, and bind fills them in
 * order from a row's fields, styling each one by flags on the field's type. Tapping the report
 * button passes that whole row to OnReportListener.
 */
package com.pelderex.govinfoquery.demo.module.func.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.module.func.model.QueryFieldModel;
import com.pelderex.govinfoquery.demo.tools.DistanceUnitTransferTools;

import java.util.ArrayList;
import java.util.Collections;

public class QueryResultAdapter extends RecyclerView.Adapter<QueryResultAdapter.Holder> {
    private Context context;
    private ArrayList<ArrayList<QueryFieldModel>> data = new ArrayList<>();

    private OnReportListener onReportListener;

    public QueryResultAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<ArrayList<QueryFieldModel>> getData() {
        return data;
    }

    /**
     * Replaces the list reference without notifying the view, so the caller must trigger the
     * redraw.
     */
    public void setData(ArrayList<ArrayList<QueryFieldModel>> data) {
        this.data = data;
    }

    public void setOnReportListener(OnReportListener onReportListener) {
        this.onReportListener = onReportListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View item = LayoutInflater.from(context).inflate(R.layout.func_item_query_result, viewGroup, false);

        // Every holder gets as many lines as the first row has fields. This runs only when
        // getItemCount is above zero, so data.get(0) exists. Rows with fewer fields hide the spare
        // lines; longer rows show only their first fields.
        return new Holder(item, data.get(0).size());
    }

    @Override
    public void onBindViewHolder(Holder holder, int i) {
        holder.bind(data.get(i));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private ArrayList<TextView> lines = new ArrayList<>();
        private int mainColor = Color.parseColor("#333333");
        private int secondColor = Color.parseColor("#666666");

        int dis = DistanceUnitTransferTools.dp2px(context, 3);

        private TextView viewReport;

        public Holder(final View itemView, int fieldCount) {
            super(itemView);
            LinearLayout linearLayout = itemView.findViewById(R.id.query_result_item_holder);
            viewReport=itemView.findViewById(R.id.report_btn);
            for (int i = 0; i < fieldCount; i++) {
                TextView t = new TextView(context);
                t.setPadding(0, dis, dis, dis);
                lines.add(t);
                linearLayout.addView(t, 0);
            }
            // Each line was inserted at index 0, ahead of earlier ones; with three fields t0, t1,
            // t2 sit as t2, t1, t0 from the top, and the reversal makes lines match that order, so
            // lines.get(0) is the topmost view.
            Collections.reverse(lines);
        }

        public void bind(final ArrayList<QueryFieldModel> item) {
            for (int i = 0; i < lines.size(); i++) {
                if (i >= item.size()) {
                    lines.get(i).setVisibility(View.GONE);
                } else {
                    QueryFieldModel field = item.get(i);
                    TextView textView = lines.get(i);
                    // Fields whose type has isDisplay false are hidden; shown fields get the type
                    // name and a full-width colon before the value only when isDisplayTitle is
                    // set.
                    if (field.getType().getIsDisplay()) {
                        textView.setVisibility(View.VISIBLE);
                        if (field.getType().getIsDisplayTitle()) {
                            textView.setText(field.getType().getName() + "：" + item.get(i).getValue());
                        } else {
                            textView.setText(item.get(i).getValue());
                        }
                        // Main-info fields get the darker colour at size 16, others the lighter
                        // one at 14, both in sp.
                        if (field.getType().getIsMainInfo()) {
                            textView.setTextColor(mainColor);
                            textView.setTextSize(16);
                        } else {
                            textView.setTextColor(secondColor);
                            textView.setTextSize(14);
                        }
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }

            // The listener is replaced on every bind, so a tap reports the row this holder was
            // last bound to.
            viewReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onReportListener!=null){
                        onReportListener.report(item);
                    }
                }
            });
        }
    }

    public interface OnReportListener{
        void report(ArrayList<QueryFieldModel> item);
    }
}
