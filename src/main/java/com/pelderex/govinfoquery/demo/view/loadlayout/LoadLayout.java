/*
 * Keeps exactly one XML-declared child and switches among it, a loading view and an error view, so
 * that only one of them shows. When inflation finishes, init adds the two extra views and starts
 * in the loading state. After that, setStatus changes which view is visible and setMessage writes
 * text to both extra views.
 */
package com.pelderex.govinfoquery.demo.view.loadlayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelderex.govinfoquery.demo.R;

public class LoadLayout extends FrameLayout {
    private Context context;
    private LoadStatus status = LoadStatus.Success;
    private View contentView;
    private View loadView;
    private View errorView;
    private TextView loadMsgView;
    private TextView errorMsgView;



    /**
     * Keeps the context so init can inflate the loading and error layouts.
     */
    public LoadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }



    public LoadLayout(@NonNull Context context) {
        this(context, null);
    }



    public LoadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }



    // Adds the loading and error views next to the single content child and shows the loading view
    private void init(){
        // Counted before addView, so only XML children are checked; zero or several children both
        // throw.
        int childCount = getChildCount();
        if(childCount > 1 || childCount < 1){
            throw new UnsupportedOperationException("LoadView must have only one direct child view!");
        }

        contentView = getChildAt(0);

        loadView = LayoutInflater.from(context).inflate(R.layout.loadlayout_loading, null);
        errorView = LayoutInflater.from(context).inflate(R.layout.loadlayout_error, null);

        addView(loadView);
        addView(errorView);

        // Both views use the same id, looked up inside each inflated layout.
        loadMsgView = loadView.findViewById(R.id.load_msg);
        errorMsgView = errorView.findViewById(R.id.load_msg);

        contentView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadView.setVisibility(VISIBLE);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }


    /**
     * A later Loading status overwrites the loading text set here.
     */
    public void setMessage(String msg){
        loadMsgView.setText(msg);
        errorMsgView.setText(msg);
    }


    public void setStatus(LoadStatus status){
        // Each branch leaves exactly one of the three views visible.
        switch (status){
            case Success:
                errorView.setVisibility(GONE);
                loadView.setVisibility(GONE);
                contentView.setVisibility(VISIBLE);
                break;
            case Error:
                contentView.setVisibility(GONE);
                loadView.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
                break;
            case Loading:
                contentView.setVisibility(GONE);
                loadView.setVisibility(VISIBLE);
                errorView.setVisibility(GONE);
                // Resets the loading text on each call and replaces earlier setMessage text.
                loadMsgView.setText("正在加载数据...");
                break;
        }
    }

}
