/*
 * Search screen for one query type. The type comes from the launch intent, and the result fragment
 * added here does not load on its own. Each edit of the search box re-runs the query with the
 * trimmed text. Any request still running is unsubscribed before a new one starts, so only the
 * latest text's results arrive, and an emptied box clears the list instead of querying.
 */
package com.pelderex.govinfoquery.demo.module.func.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.module.base.BaseActivity;
import com.pelderex.govinfoquery.demo.module.func.fragment.QueryResultFragment;
import com.pelderex.govinfoquery.demo.module.func.model.QueryTypeModel;

import rx.Subscription;

public class QueryResultSearchActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "QueryResultSearchActivity.type";

    @BindView(R.id.query_search_title)
    EditText search;

    private QueryResultFragment fragment;
    private QueryTypeModel type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.func_activity_query_search);
        ButterKnife.bind(this);
        // A missing type closes the screen, exactly as in QueryResultActivity.
        type = (QueryTypeModel) getIntent().getSerializableExtra(EXTRA_TYPE);
        if (type == null) {
            toast("参数错误");
            finish();
        } else {
            initView();
        }
    }

    private void initView() {
        fragment = new QueryResultFragment();
        // With false, results appear only after the user types.
        fragment.setLoadDefault(false);
        fragment.putQueryParameter("tableId", type.getTableId());
        fragment.setType(type);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.query_search_container, fragment)
                .commit();

        search.addTextChangedListener(new TextWatcher() {
            // Handle of the latest reload, kept so the next edit can cancel it.
            private Subscription subscription;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //搜索
                String key = s.toString().trim();

                // The earlier request is cancelled in both branches, so a slow earlier result
                // can't refill the list after it was cleared or a newer search began.
                if(subscription != null && !subscription.isUnsubscribed()){
                    subscription.unsubscribe();
                }

                if(TextUtils.isEmpty(key)) {
                    fragment.clear();
                }else{
                    // The key replaces the previous search parameter; tableId stays as set in
                    // initView.
                    fragment.putQueryParameter("search", key);
                    subscription = fragment.reload();
                }
            }
        });
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private QueryTypeModel type;

        public Builder setType(QueryTypeModel type) {
            this.type = type;
            return this;
        }

        public void start(BaseActivity activity) {
            Intent intent = new Intent(activity, QueryResultSearchActivity.class);
            // The type travels as a Serializable extra under this screen's own key.
            intent.putExtra(EXTRA_TYPE, type);
            activity.startActivity(intent);
        }
    }
}
