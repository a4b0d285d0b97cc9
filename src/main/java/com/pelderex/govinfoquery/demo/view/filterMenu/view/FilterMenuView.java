/*
 * Places one child view under a bar of menu headers and, when a header is tapped, slides a dimmed
 * overlay down over that child holding the header's filter panel. setup() has to run after the
 * adapter holds its entries: it moves the single child into the inflated container, builds the
 * overlay and one header per entry, and wires each header to action(). action() toggles by index:
 * tapping the open header slides the overlay up, and tapping another header fills the overlay with
 * its panel, sliding it in only if none was open, and flips the arrows. nowPos, nowArrow and
 * nowTitleText record the open header for close() and setTitle(), and animating makes header taps
 * ignored while a slide runs.
 */
package com.pelderex.govinfoquery.demo.view.filterMenu.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.tools.DistanceUnitTransferTools;
import com.pelderex.govinfoquery.demo.view.filterMenu.adapter.FilterMenuAdapter;
import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterAddMenuContainerViewInterface;
import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterMenuModel;

/**
 * *****************************
 * 完成类说明：     菜单筛选View，由横向菜单栏和动画出现的单个菜单View组成
 ******************************
 */
public class FilterMenuView extends FrameLayout {
    private LinearLayout llTaskView;//动画部分的布局
    private LinearLayout llFilterItemContainer;//存放菜单的容器
    private FrameLayout flFilterContentContainer;//存放内容的容器
    private LinearLayout ffFilterView;//菜单的总体界面
    private View contentView;//内容的布局
    /**
     * Transparent strip below the panel; tapping it closes the menu. The one instance is moved
     * between panels, which is why action() empties the overlay before re-adding it.
     */
    private View cancelView;
    /**
     * -1 means no menu is open; close() relies on this.
     */
    private int nowPos = -1;//现在展开的下标
    /**
     * Arrow of the open header, rotated back when another header opens or the menu closes.
     */
    private View nowArrow = null;
    /**
     * Title view of the header last tapped; setTitle() writes here.
     */
    private TextView nowTitleText = null;
    /**
     * True while the overlay slides; header taps are ignored meanwhile.
     */
    private boolean animating = false;
    /**
     * Starts empty; entries added through addFilterMenu get headers only when setup() runs.
     */
    private FilterMenuAdapter adapter = new FilterMenuAdapter();//筛选菜单列表的适配器

    private Context context;
    
    public FilterMenuView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public FilterMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FilterMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public FilterMenuAdapter getAdapter() {
        return adapter;
    }

    /**
     * @param adapter 自定义列表适配器
     */
    public void setAdapter(FilterMenuAdapter adapter) {
        this.adapter = adapter;

        // Rebuilds the bar at once, so the new adapter should already hold its entries.
        setup();
    }

    public void addFilterMenu(FilterMenuModel filterMenu){
        // Only adds to the adapter; no header appears until setup() runs.
        this.adapter.addFilterMenu(filterMenu);
    }

    public void setup(){
        //得到直接子View
        if(1 != getChildCount()){
            // Exactly one child is required because it becomes the content under the menu; zero or
            // several children throw.
            throw new UnsupportedOperationException("Filter menu must have one but only one direct child view!");
        }
        contentView = getChildAt(0);

        //移除内容View
        removeView(contentView);

        //载入筛选菜单的父容器布局
        ffFilterView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.filter_menu_container_layout,null);

        //得到菜单的父容器
        llFilterItemContainer = ffFilterView.findViewById(R.id.filter_menu_ll);

        //得到内容的父容器
        flFilterContentContainer = ffFilterView.findViewById(R.id.filter_menu_fl);

        // Weight 3 beside the panel's weight 2 set in action() gives this strip three fifths of
        // the overlay height, e.g. 600 of 1000 px, with the panel taking 400.
        cancelView = new View(context);//底下阴影栏
        LinearLayout.LayoutParams cancelViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
        cancelViewParams.weight = 3f;
        cancelView.setLayoutParams(cancelViewParams);
        cancelView.setBackgroundColor(Color.TRANSPARENT);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        //创建内容的容器布局
        llTaskView = new LinearLayout(context);//内容的容器
        llTaskView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llTaskViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        llTaskView.setLayoutParams(llTaskViewParams);

        // Alpha 80 of 255 over black dims the content behind the open panel.
        llTaskView.setBackgroundColor(Color.argb(80,0,0,0));
        // Starts invisible; action() checks visibility to tell whether a menu is already open and
        // shows the overlay only through the slide-in.
        llTaskView.setVisibility(View.INVISIBLE);

        //把内容的View和内容的容器添加到父容器布局中
        flFilterContentContainer.addView(contentView);
        // Added after the content, so the overlay draws on top of it within the frame.
        flFilterContentContainer.addView(llTaskView);

        //把筛选菜单的父容器布局添加到该类中
        addView(ffFilterView);

        //得到筛选个数
        final int count = adapter.getCount();
        // Headers are built from the adapter's count at setup time; later additions are not
        // reflected.
        for(int i=0;i<count;i++){
            //菜单容器布局
            FrameLayout frameLayout = new FrameLayout(context);
            // Zero width with weight 1 gives each header an equal share of the bar.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.weight=1f;
            itemParams.topMargin = DistanceUnitTransferTools.dp2px(context,10f);
            itemParams.bottomMargin = DistanceUnitTransferTools.dp2px(context,10f);
            frameLayout.setLayoutParams(itemParams);

            //菜单内容容器布局
            FrameLayout frameLineLayout = new FrameLayout(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            frameLineLayout.setLayoutParams(layoutParams);

            //显示标题的TextView
            FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            tvParams.gravity = Gravity.CENTER;
            final TextView titleView = new TextView(context);
            titleView.setText(adapter.getTitle(i));
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setSingleLine();
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(15f);
            titleView.setLayoutParams(tvParams);
            // Right padding leaves room for the arrow placed at the right of the same frame, so
            // long titles end in an ellipsis before reaching it.
            titleView.setPadding(0,0, DistanceUnitTransferTools.dp2px(context,20f),0);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            frameLineLayout.addView(titleView);

            //放箭头的ImageView
            final ImageView arrow = new ImageView(context);
            arrow.setImageResource(R.drawable.filter_menu_down);
            arrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(DistanceUnitTransferTools.dp2px(context,15f),DistanceUnitTransferTools.dp2px(context,15f));
            ivParams.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
            arrow.setLayoutParams(ivParams);
            frameLineLayout.addView(arrow);
            frameLayout.addView(frameLineLayout);
            frameLayout.setTag(arrow);

            //把菜单容器布局添加到菜单的父容器中
            llFilterItemContainer.addView(frameLayout);

            //设置点击事件
            final int finalI = i;

            frameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!animating) {
                        // Recorded before action() so that a leaf pick in the opened panel can
                        // retitle this header through setTitle().
                        nowTitleText = titleView;
                        action(finalI, arrow);
                    }
                }
            });

            //添加菜单之间的分隔线
            if(i != count - 1){
                // Separators go only between headers, so n headers get n - 1 lines, each 1 px
                // wide.
                View splitLine = new View(context);
                LinearLayout.LayoutParams splitLineParams = new LinearLayout.LayoutParams(1,ViewGroup.LayoutParams.MATCH_PARENT);
                splitLineParams.topMargin = DistanceUnitTransferTools.dp2px(context,10f);
                splitLineParams.bottomMargin = DistanceUnitTransferTools.dp2px(context,10f);
                splitLine.setBackgroundColor(getResources().getColor(R.color.filter_menu_spit_line_color));
                splitLine.setLayoutParams(splitLineParams);
                llFilterItemContainer.addView(splitLine);
            }

        }
    }

    //关闭菜单
    public void close(){
        // Passing the open index to action() takes its close branch; if nothing is open, nowPos is
        // -1 and there is nothing to close.
        if(nowPos != -1){
            action(nowPos,nowArrow);
        }
    }

    //设置title
    public void setTitle(String title){
        // Writes to the header recorded by the last accepted tap.
        nowTitleText.setText(title);
    }


    private void action(final int pos, final View arrow){
        // Fetched for both branches; the close branch needs it to call hide() once the slide-out
        // ends.
        final View filterView = adapter.getView(pos);

        //如果点击处的下标和现在展开的菜单的index一样
        if(nowPos == pos){
            //创建移除菜单的动画
            TranslateAnimation hideTrans = new TranslateAnimation(0,0,0,-llTaskView.getHeight());
            // Slides the overlay up by its own full height over 200 ms, ending above its resting
            // place.
            hideTrans.setDuration(200);
            hideTrans.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hidden and emptied only once the slide ends, so the panel stays visible
                    // while it moves.
                    llTaskView.setVisibility(GONE);
                    llTaskView.removeAllViews();
                    animating = false;

                    // hide() runs after the panel is detached from the overlay.
                    if(filterView instanceof FilterAddMenuContainerViewInterface){
                        ((FilterAddMenuContainerViewInterface) filterView).hide();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llTaskView.startAnimation(hideTrans);

            //创建箭头旋转的动画
            RotateAnimation hideRotate = new RotateAnimation(-180f,0f,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
            hideRotate.setDuration(200);
            // setFillAfter keeps the arrow at its end angle, here 0 degrees, after the animation.
            hideRotate.setFillAfter(true);
            arrow.startAnimation(hideRotate);

            // Reset at once rather than when the slide ends, so a second close() during the
            // animation does nothing.
            nowPos = -1;
            nowArrow = null;
        }
        else{
            //移除原有的界面
            llTaskView.removeAllViews();



            //判断是否是FilterAddMenuContainerViewInterface接口的实现类
            //如果是，则添加FilterMenuView的对象和调用显示方法。
            if(filterView instanceof FilterAddMenuContainerViewInterface){
                ((FilterAddMenuContainerViewInterface) filterView).addFilterMenuView(this);
                ((FilterAddMenuContainerViewInterface) filterView).show();
            }

            //设置背景色
            filterView.setBackgroundColor(Color.WHITE);
            // Zero height with weight 2 sizes the panel against cancelView's weight 3.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
            params.weight = 2f;
            filterView.setLayoutParams(params);
            // Clickable, so taps on the panel's empty space are consumed rather than falling
            // through to the strip or content.
            filterView.setClickable(true);

            //添加到内容的view中
            llTaskView.addView(filterView);
            //添加底部的空白View，用于关闭筛选菜单
            llTaskView.addView(cancelView);


            //判断是否已经在展开状态
            if(llTaskView.getVisibility() != VISIBLE) {
                //展开菜单View的动画
                TranslateAnimation showTrans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
                // Starts one full own height above (relative -1) and slides into place over 200
                // ms; this is skipped when switching between headers while open, which only swaps
                // the panel.
                showTrans.setDuration(200);
                showTrans.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                            // Made visible when the slide starts, so the overlay never appears in
                            // place before moving.
                            llTaskView.setVisibility(VISIBLE);
                            animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                llTaskView.startAnimation(showTrans);
            }


            //如果已有展开的菜单，将上一个箭头旋转还原到收起状态
            if(nowArrow != null) {
                //创建箭头旋转的动画
                RotateAnimation hideRotate = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                hideRotate.setDuration(200);
                hideRotate.setFillAfter(true);
                // Turns the previous arrow from -180 back to 0 degrees, so only the open header's
                // arrow stays flipped.
                nowArrow.startAnimation(hideRotate);
            }

            //现在的箭头旋转到展开菜单的位置
            RotateAnimation showRotate = new RotateAnimation(0f,-180f,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
            showRotate.setDuration(200);
            showRotate.setFillAfter(true);
            // fillAfter holds this arrow at -180 degrees while its menu stays open.
            arrow.startAnimation(showRotate);

            //记录下标和现在的箭头
            nowPos = pos;
            // Recorded last; close() passes these back in to take the close branch.
            nowArrow = arrow;
        }
    }



}
