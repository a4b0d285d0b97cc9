/*
 * Shows the name and description of one query type that arrives in the launching Intent, using the
 * name both as the screen title and as the heading view. Builder.start writes the type under
 * EXTRA_TYPE and onCreate reads it back; without it the activity shows a toast and closes.
 */
package com.pelderex.govinfoquery.demo.module.func.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.module.base.BaseActivity;
import com.pelderex.govinfoquery.demo.module.func.model.QueryTypeModel;

public class TypeDesActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "TypeDesActivity.type";

    private QueryTypeModel type;

    @BindView(R.id.des_title)
    TextView title;
    @BindView(R.id.des_describe)
    TextView des;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.func_activity_type_des);
        // Binding has to follow setContentView, since title and des are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        type = (QueryTypeModel) getIntent().getSerializableExtra(EXTRA_TYPE);
        if (type == null) {
            toast("参数错误");
            finish();
        } else {
            setTitle(type.getName());
            title.setText(type.getName());
            des.setText(type.getDescription());
            // The right-hand view that BaseActivity exposes through getTitleRight is hidden on
            // this screen.
            getTitleRight().setVisibility(View.GONE);
        }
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
            Intent intent = new Intent(activity,TypeDesActivity.class);
            intent.putExtra(EXTRA_TYPE,type);
            activity.startActivity(intent);
        }
    }
}
