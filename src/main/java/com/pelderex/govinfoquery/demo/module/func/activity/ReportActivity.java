/*
 * Hosts a ReportFragment for one query type, optionally pre-filled with a result row, and closes
 * itself once the fragment reports a successful submit. Callers go through Builder.start, which
 * packs the type and row into the launching Intent. onCreate reads them back and refuses to run
 * without a type.
 */
package com.pelderex.govinfoquery.demo.module.func.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;

import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.module.base.BaseActivity;
import com.pelderex.govinfoquery.demo.module.func.fragment.ReportFragment;
import com.pelderex.govinfoquery.demo.module.func.model.QueryFieldModel;
import com.pelderex.govinfoquery.demo.module.func.model.QueryTypeModel;

import java.util.ArrayList;

public class ReportActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "ReportActivity.type";
    public static final String EXTRA_ITEM = "ReportActivity.item";

    private QueryTypeModel type;
    private ArrayList<QueryFieldModel> item;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.func_activity_report);
        ButterKnife.bind(this);

        // Both extras are read with getSerializableExtra, so they must be written as Serializable
        // values under the same keys that Builder.start uses.
        type = (QueryTypeModel) getIntent().getSerializableExtra(EXTRA_TYPE);
        item = (ArrayList<QueryFieldModel>) getIntent().getSerializableExtra(EXTRA_ITEM);
        // Only the type is required; a missing row stays null and is handed to the fragment as is.
        if (type == null) {
            toast("参数错误");
            finish();
        } else {
            setTitle("随手举报");
            getTitleRight().setVisibility(View.GONE);
            ReportFragment reportFragment=new ReportFragment();
            reportFragment.setType(type);
            reportFragment.setItem(item);
            // The fragment calls submit after a successful send, and finishing here ends this
            // screen.
            reportFragment.setOnSubmitSuccessListener(new ReportFragment.OnSubmitSuccessListener() {
                @Override
                public void submit() {
                    finish();
                }
            });
            // The fragment goes into report_container from the layout set above, so setContentView
            // must run before this transaction.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.report_container, reportFragment)
                    .commit();
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private QueryTypeModel type;
        private ArrayList<QueryFieldModel> item;

        public Builder setType(QueryTypeModel type) {
            this.type = type;
            return this;
        }

        public Builder setItem(ArrayList<QueryFieldModel> item) {
            this.item = item;
            return this;
        }

        /**
         * Any extra left unset on the builder is sent as null, and a null type makes the activity
         * finish right away.
         */
        public void start(BaseActivity activity) {
            Intent intent = new Intent(activity, ReportActivity.class);
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_ITEM,item);
            activity.startActivity(intent);
        }
    }
}
