/*
 * Adds a pull-to-refresh header and a load-more callback to a ListView. initHeader inflates a
 * header row, measures it and hides it above the list with a negative top padding equal to its
 * height, while onScroll tracks whether the top row is visible, which gates dragging. onTouchEvent
 * turns vertical finger travel into a value of state_ and moves the header by one third of that
 * travel; updateHeaderState then redraws the arrow, spinner and padding for whatever state was
 * set. Releasing past the header height enters the refreshing state and calls onRefresh, and the
 * header stays open until the caller invokes finishRefreshing. onScrollStateChanged calls
 * onLoadMore on a scroll state change while the last row is on screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.yalantis.ucrop.R;

/**
 * The view registers itself as its own scroll listener in initHeader, so another
 * setOnScrollListener call would stop pullEnabled_ and lastVisiblePosition_ from being updated.
 */
public class ReloadListView extends ListView implements AbsListView.OnScrollListener
{
    /**
     * 释放刷新状态
     */
    private static final int LOOSEN_REFRESH_STATE = 0;
    /**
     * 下拉刷新状态
     */
    private static final int DROP_DOWN_REFRESH_STATE = 1;
    /**
     * 正在刷新
     */
    private static final int REFRESHING_STATE = 2;
    /**
     * 刷新完成状态
     */
    private static final int REFRESHED_STATE = 3;
    /**
     * 该状态下不响应下拉
     */
    private static final int DELTA_Y_TO_RELEASE_REFRESH = 4;
    public View placeholderView = null;

    public ReloadListView(Context context)
    {
        super(context);
        // Both constructors build the header at once, so it always sits at list position 0 before
        // any adapter is set.
        initHeader(context);
    }

    public ReloadListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initHeader(context);
    }

    /**
     * 根据当前的状态，做出相应的改变
     */
    public final void updateHeaderState()
    {
        // Call this after every change to state_; it only sets views and animations and never
        // changes state_. Only the refreshing and refreshed states set the header padding here,
        // because the two drag states get their padding from onTouchEvent on each move.
        switch (state_)
        {
            case LOOSEN_REFRESH_STATE:// 释放刷新
                img_.setVisibility(View.VISIBLE);
                progressBar_.setVisibility(View.GONE);
                img_.clearAnimation();
                img_.startAnimation(rotateUpAnimation_);
                break;
            case DROP_DOWN_REFRESH_STATE:// 下拉刷新
                progressBar_.setVisibility(View.GONE);
                img_.clearAnimation();
                img_.setVisibility(View.VISIBLE);
                // isBack_ is set only on the step from pull-down to loosen, so the downward flip
                // plays when the finger slides back from loosen, not when a fresh drag starts from
                // the hidden header.
                if (isBack_)
                {
                    isBack_ = false;
                    img_.clearAnimation();
                    img_.startAnimation(rotateDownAnimation_);
                }
                break;
            case REFRESHING_STATE:// 正在刷新状态
                headerLayout_.setPadding(0, 0, 0, 0);
                progressBar_.setVisibility(View.VISIBLE);
                img_.clearAnimation();
                img_.setVisibility(View.GONE);
                break;
            case REFRESHED_STATE:// 刷新完成状态
                // A negative padding equal to the measured height pushes the header fully out of
                // view, e.g. -60 for a 60 px header.
                headerLayout_.setPadding(0, -1 * headerHeight_, 0, 0);
                progressBar_.setVisibility(View.GONE);
                img_.clearAnimation();
                img_.setImageResource(R.drawable.shift);
                break;
            default:
                break;
        }
    }

    /**
     * 控件对象
     */
    public LinearLayout headerLayout_;
    public ImageView img_;
    public ProgressBar progressBar_;
    /**
     * 请求刷新的监听对象
     */
    public OnLoadMoreListener refreshListener_;
    // 向上旋转
    public RotateAnimation rotateUpAnimation_;
    // 向下旋转
    public RotateAnimation rotateDownAnimation_;
    /**
     * 开始y值
     */
    public int startY_;
    /**
     * 头部高度
     */
    public int headerHeight_;
    /**
     * 刷新状态
     */
    public int state_;
    /**
     * 是否可以下拉刷新
     */
    public boolean pullEnabled_;
    /**
     * 是否箭头翻转
     */
    public boolean isBack_;
    /**
     * 是否正在下拉
     */
    public boolean isDragging_;
    /**
     * 最后一个可视区域位置--position
     */
    public int lastVisiblePosition_;

    /**
     * 设置刷新适配器
     */
    public void setAdapter(BaseAdapter adapter)
    {
        // Only delegates; addHeaderView already ran in the constructor, so it always comes before
        // this call.
        super.setAdapter(adapter);
    }

    /**
     * 初始化头部
     *
     * @param context
     */
    public final void initHeader(Context context)
    {
        // 下拉刷新提示
        headerLayout_ = (LinearLayout) LayoutInflater.from(context).inflate(
                com.jiujin.shijuan.cuoti.R.layout.gp, null);
        img_ = (ImageView) headerLayout_.findViewById(com.jiujin.shijuan.cuoti.R.id.yq);
        img_.setMinimumWidth(70);
        img_.setMinimumHeight(50);
        progressBar_ = (ProgressBar) headerLayout_.findViewById(com.jiujin.shijuan.cuoti.R.id.yr);
        // 初始化 headerLayout
        measureView(headerLayout_);
        headerHeight_ = headerLayout_.getMeasuredHeight();
        headerLayout_.setPadding(0, -1 * headerHeight_, 0, 0);
        headerLayout_.invalidate();
        // 添加到 listview 头部
        addHeaderView(headerLayout_, null, false);
        // OnScrollListener
        setOnScrollListener(this);
        // The arrow turns from 0 to -180 degrees around its centre in 250 ms, and setFillAfter
        // keeps it flipped after the animation ends; rotateDownAnimation_ below turns it back from
        // -180 to 0.
        rotateUpAnimation_ = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation_.setInterpolator(new LinearInterpolator());
        rotateUpAnimation_.setDuration(250);//设置动画持续时间
        rotateUpAnimation_.setFillAfter(true);

        rotateDownAnimation_ = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation_.setInterpolator(new LinearInterpolator());
        rotateDownAnimation_.setDuration(200);
        rotateDownAnimation_.setFillAfter(true);

        // The header starts hidden and cannot be pulled; pullEnabled_ becomes true after
        // setonRefreshListener or when onScroll sees the top row.
        state_ = REFRESHED_STATE;
        pullEnabled_ = false;
    }

    /**
     * 设置请求刷新监听器
     *
     * @param refreshListener
     */
    public void setonRefreshListener(OnLoadMoreListener refreshListener)
    {
        refreshListener_ = refreshListener;
        // Registering a listener allows pulling at once, even before onScroll has reported the top
        // row.
        pullEnabled_ = true;
    }

    /**
     * 请求刷新的监听器
     */
    public interface OnLoadMoreListener
    {
        /**
         * 当listview处于顶部时，请求刷新
         */
        public void onRefresh();

        /**
         * 加载更多的请求
         */
        public void onLoadMore();
    }

    /**
     * 完成刷新，将状态改为完成状态（REFRESHED）
     */
    public void finishRefreshing()
    {
        // The owner must call this once the onRefresh work ends; until then state_ stays
        // refreshing and all moves and releases are ignored.
        state_ = REFRESHED_STATE;
        updateHeaderState();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
        // 最后一个可视位置
        lastVisiblePosition_ = firstVisibleItem + visibleItemCount;
        // 处于顶部
        if (firstVisibleItem == 0)
        {
            // Pulling is allowed only while position 0, the header row, is the first visible row.
            pullEnabled_ = true;
        } else
        {
            pullEnabled_ = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // 滚动到列表底部时加载更多
        if (lastVisiblePosition_ >= getCount())
        {
            if (refreshListener_ != null)
            {
                refreshListener_.onLoadMore(); // 加载更多
            }
        }
    }

    /**
     * 监听手势 做出相应的监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // With pulling off, the event goes straight to the ListView; super.onTouchEvent runs in
        // every case, so the list keeps its normal scrolling.
        if (pullEnabled_)
        {
            switch (ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    if (!isDragging_)
                    {
                        isDragging_ = true;
                        startY_ = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int y = (int) ev.getY();
                    // If no DOWN started the drag here, for example because the list reached the
                    // top in mid-gesture, the first move records the start point instead.
                    if (!isDragging_)
                    {
                        isDragging_ = true;
                        startY_ = y;
                    }
                    // 未处于刷新状态，更新箭头
                    if (state_ != REFRESHING_STATE && isDragging_
                            && state_ != DELTA_Y_TO_RELEASE_REFRESH)
                    {
                        // 释放刷新状态
                        if (state_ == LOOSEN_REFRESH_STATE)
                        {
                            // Selecting position 0 keeps the header row in view while it is
                            // pulled.
                            setSelection(0);
                            // 往回推，但 header 还没有全部隐藏
                            if (((y - startY_) / 3 < headerHeight_)
                                    && (y - startY_) > 0)
                            {
                                // Travel is divided by 3 in integer maths: with a 60 px header,
                                // 150 px of travel gives 50 < 60, so the state falls back to
                                // pull-down.
                                state_ = DROP_DOWN_REFRESH_STATE;
                                updateHeaderState();
                            }
                            // 一下子推到顶
                            else if (y - startY_ <= 0)
                            {
                                // If the finger is back at or above its start point, the header is
                                // hidden again.
                                state_ = REFRESHED_STATE;
                                updateHeaderState();
                            }
                        }
                        // 下拉刷新状态
                        if (state_ == DROP_DOWN_REFRESH_STATE)
                        {
                            setSelection(0);
                            // 松开刷新
                            if ((y - startY_) / 3 >= headerHeight_)
                            {
                                // With a 60 px header, 180 px of travel gives 180/3 = 60 ≥ 60,
                                // which is enough to release for a refresh; isBack_ records that a
                                // later slide back should flip the arrow down.
                                state_ = LOOSEN_REFRESH_STATE;
                                isBack_ = true;
                                updateHeaderState();
                            }
                            // 一下子推到顶
                            else if (y - startY_ <= 0)
                            {
                                state_ = REFRESHED_STATE;
                                updateHeaderState();
                            }
                        }
                        // 刷新完成状态，header 隐藏时开始下拉
                        if (state_ == REFRESHED_STATE && y - startY_ > 0)
                        {
                            // The blocks run in order within one event, so the next block handles
                            // a state set by the one before it in the same move; here a hidden
                            // header being pulled becomes pull-down and gets its padding straight
                            // away below.
                            state_ = DROP_DOWN_REFRESH_STATE;
                            updateHeaderState();
                        }
                        // 下拉过程中更新 header 的位置
                        if (state_ == DROP_DOWN_REFRESH_STATE)
                        {
                            // The top padding is -headerHeight_ plus a third of the travel: a 60
                            // px header with 90 px of travel gives -60 + 30 = -30, so half of the
                            // header shows.
                            headerLayout_.setPadding(0, -1 * headerHeight_
                                    + (y - startY_) / 3, 0, 0);
                        }
                        // 释放刷新状态下继续更新 header 的位置
                        if (state_ == LOOSEN_REFRESH_STATE)
                        {
                            // Past the threshold the padding turns positive: 240 px of travel
                            // gives 80 - 60 = 20 px of space above the header contents.
                            headerLayout_.setPadding(0, (y - startY_) / 3
                                    - headerHeight_, 0, 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (state_ != REFRESHING_STATE && state_ != DELTA_Y_TO_RELEASE_REFRESH)
                    {

                        // 下拉距离不够时手松开了，还原
                        if (state_ == DROP_DOWN_REFRESH_STATE)
                        {
                            // A release before the threshold hides the header and starts no
                            // refresh.
                            state_ = REFRESHED_STATE;
                            updateHeaderState();
                        }
                        // 触发刷新事件，只有手松开时 listview 才刷新
                        if (state_ == LOOSEN_REFRESH_STATE)
                        {
                            // Only a release in the loosen state starts a refresh. state_ becomes
                            // refreshing before onRefresh runs, so moves made during the refresh
                            // are ignored.
                            state_ = REFRESHING_STATE;
                            updateHeaderState();
                            if (refreshListener_ != null)
                            {
                                // 刷新
                                refreshListener_.onRefresh();
                            }
                        }
                    }
                    // These reset after every release, even while refreshing, so the next touch
                    // records a fresh startY_.
                    isDragging_ = false;
                    isBack_ = false;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    // 测量传入 View 的大小
    private void measureView(View child)
    {
        // 没有布局参数时按宽度填满、高度自适应处理
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // The header is inflated with no parent and may have no layout params; in that case full
        // width and wrap-content height are assumed.
        if (p == null)
        {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The width spec comes from an empty parent spec, so unless the params give a fixed width,
        // no real parent width bounds it.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly. Match, wrap or 0 leave the height
        // unspecified, so the measured height is the content's own height.
        if (lpHeight > 0)
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        // 执行测量后该 View 就拥有宽度值和高度值
        child.measure(childWidthSpec, childHeightSpec);
    }
}
