/*
 * Common activity base that gives subclasses a shared title bar and slide transitions. Title views
 * are looked up by id on demand and cached, so the subclass layout must be set before the getters
 * run. If the layout lacks an id, the getter returns null and looks it up again on the next call.
 * Tapping the left title area closes the screen, startActivity and finish play slide animations,
 * and finishDefault closes without them.
 */
package com.pelderex.govinfoquery.demo.module.base;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderex.govinfoquery.demo.R;

public class BaseActivity extends AppCompatActivity {
    /**
     * Holds the concrete subclass's full class name, not BaseActivity's.
     */
    public final String TAG = getClass().getName();
    
    private ViewGroup title_left;
    private ImageView title_left_img;
    private ViewGroup title_right;
    private ImageView title_right_img;

    public void setTitle(String t) {
        TextView title = findViewById(R.id.title);
        // Layouts without a title view are silently ignored.
        if (title != null) {
            title.setText(t);
        }
    }

    public ViewGroup getTitleLeft() {
        if (title_left == null) {
            title_left = this.findViewById(R.id.title_left);
        }
        return title_left;
    }

    public ImageView getTitleLeftImg() {
        if (title_left_img == null) {
            title_left_img = findViewById(R.id.title_left_img);
        }
        return title_left_img;
    }

    public ViewGroup getTitleRight() {
        if (title_right == null) {
            title_right = this.findViewById(R.id.title_right);
        }
        return title_right;
    }

    public ImageView getTitleRightImg() {
        if (title_right_img == null) {
            title_right_img = findViewById(R.id.title_right_img);
        }
        return title_right_img;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Wired in onStart, after subclasses have set their layout in onCreate; it is set again on
        // every start.
        View backView = findViewById(R.id.title_left);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void toast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void startActivity(Intent intent) {
        // Only this overload is overridden, so other start methods keep the default transition.
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.exit_righttoleft);
    }

    public void finish() {
        super.finish();
        // Plays the reverse slide when going back.
        overridePendingTransition(R.anim.enter_lefttoright, R.anim.exit_lefttoright);
    }

    /**
     * Closes without the custom animation; MainActivity uses it for leaving the app.
     */
    public void finishDefault() {
        super.finish();
    }
}
