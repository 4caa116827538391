/*
 * A RelativeLayout that treats its first child as main content and its second as a menu. The menu
 * sits past one edge and slides in as its margins change. onLayout captures both children, the
 * menu's measured size and its MarginLayoutParams, and parks the menu outside the edge set by
 * menuOriention. onTouchEvent hands each touch to that edge's handler, which makes the menu follow
 * the finger and, on release, starts a ScrollTask through autoOpenScroll or autoEndScroll to
 * finish the move. The task reads and writes menuLayoutParams, ismenuLayoutVisible and isSliding,
 * so onLayout must run before any drag or toggle.
 */
package lib.pelderio.smartvideophone.pkg.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.LinkedList;

/**
 * 抽屉封装 可以设置抽屉的方向跟打开关闭抽屉的视图
 *
 */
public class Drawer extends RelativeLayout {
    /**
     * 左边Menu
     */
    public final static int LEFT_MENU = 1;

    /**
     * 右边Menu
     */
    public final static int RIGHT_MENU = 2;

    /**
     * 上边Menu
     */
    public final static int TOP_MENU = 3;

    /**
     * 下边Menu
     */
    public final static int BOTTOM_MENU = 4;
    /**
     * 中间布局
     */
    private View centertLayout;
    /**
     * 滚动任务
     */
    private ScrollTask scrollTask;

    /**
     * 点击打开关闭的视图
     */
    private View viewDrawer;

    /**
     * Menu 的 方向
     */
    int menuOriention = LEFT_MENU;

    /**
     * Menu 是否可见
     */
    boolean ismenuLayoutVisible = false;

    /**
     * 是否正在滑动
     */
    boolean isSliding = false;

    private int touchSlop;

    /**
     * Down的时候的坐标
     */
    private float xDown, yDown;

    /**
     * Move的时候的坐标
     */
    private float xMove;

    /**
     * Up的时候的坐标
     */
    private float xUp, yUp;

    /**
     * Menu 布局
     */
    View menuLayout;

    /**
     * Menu 布局参数
     */
    MarginLayoutParams menuLayoutParams;

    /**
     * Menu 宽度
     */
    int menuWidth = 0;
    /**
     * Menu 高度
     */
    int menuHeight = 0;

    /**
     * No constructor sets anything up: the children, menuLayoutParams, menuWidth and menuHeight
     * stay unset until onLayout runs with changed true.
     */
    public Drawer(Context context) {
        super(context);
    }

    public Drawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public Drawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置中间布局及其子视图是否可用、可获得焦点
     */
    final void isFocuscentertLayout(boolean focusAble) {
        // Walks the content tree breadth first, using the list as a queue. Each ViewGroup taken
        // from the front is enabled or disabled, its child groups are queued, and its leaf
        // children are enabled or disabled directly. Only the root gets the pressed and focusable
        // flags. ScrollTask calls this with true when an animation ends.
        if (centertLayout instanceof ViewGroup) {
            centertLayout.setPressed(focusAble);
            centertLayout.setFocusable(focusAble);
            centertLayout.setFocusableInTouchMode(focusAble);
            ViewGroup viewGroup = (ViewGroup) centertLayout;
            LinkedList<ViewGroup> viewGroups = new LinkedList<ViewGroup>();// 使用链表
            viewGroups.add(viewGroup);
            while (!viewGroups.isEmpty()) {
                viewGroup = (ViewGroup) viewGroups.removeFirst();
                viewGroup.setEnabled(focusAble);
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    // viewDrawer is left alone so the open/close control keeps its state; if it is
                    // itself a ViewGroup, none of its descendants are visited either.
                    if (viewGroup.getChildAt(i) != viewDrawer)//跳过打开关闭抽屉的视图
                    {
                        if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                            viewGroups.addLast((ViewGroup) viewGroup.getChildAt(i));
                        } else {
                            viewGroup.getChildAt(i).setEnabled(focusAble);
                        }
                    }
                }

            }
        } else {
            // A plain View as content has no children, so only its own enabled flag changes.
            centertLayout.setEnabled(focusAble);
        }
    }

    /**
     * 获得绘制下方Menu的Touch事件
     */
    private void setBottomMenuOnTouch(MotionEvent event) {
        // Bottom menu: hidden when topMargin equals the measured height and bottomMargin is
        // -menuHeight, fully open when bottomMargin is 0. In every branch topMargin plus
        // bottomMargin stays at the measured height minus menuHeight.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                int yDistance = (int) (event.getRawY() - yDown);
                int xDistance = (int) (xMove - xDown);
                // Opening drag: the menu is hidden and the finger moved up. The first move is
                // accepted only while sideways travel is at most 20 px; once isSliding is set,
                // that limit no longer applies until a ScrollTask finishes and clears it.
                if (!ismenuLayoutVisible && yDistance <= 0
                        && (isSliding || Math.abs(xDistance) <= 20)) {

                    Log.i("Drawer", "上滑:");
                    isSliding = true;
                    // The menu top follows the finger: with height 1920, menuHeight 400 and
                    // yDistance -150, topMargin becomes 1770 and bottomMargin -250.
                    menuLayoutParams.topMargin = getMeasuredHeight() + yDistance;
                    menuLayoutParams.bottomMargin = -menuHeight - yDistance;
                    // Stops the menu once it is fully shown, so dragging further up than
                    // menuHeight leaves it at its open position.
                    if (menuLayoutParams.bottomMargin >= 0) {
                        menuLayoutParams.topMargin = getMeasuredHeight()
                                - menuHeight;
                        menuLayoutParams.bottomMargin = 0;
                    }
                    menuLayout.setLayoutParams(menuLayoutParams);

                } else if (ismenuLayoutVisible && yDistance >= 0) {

                    // Closing drag on an open menu: margins start from the open position and move
                    // down by yDistance, clamped at the hidden position.
                    Log.i("Drawer", "下滑:");
                    isSliding = true;
                    menuLayoutParams.topMargin = getMeasuredHeight()
                            - menuHeight + yDistance;
                    menuLayoutParams.bottomMargin = -yDistance;
                    if (menuLayoutParams.bottomMargin <= -menuHeight) {
                        menuLayoutParams.topMargin = getMeasuredHeight();
                        menuLayoutParams.bottomMargin = -menuHeight;
                    }
                    menuLayout.setLayoutParams(menuLayoutParams);
                } else if (!ismenuLayoutVisible && yDistance >= 0) {
                    // A closed menu dragged down is pinned at its hidden position.
                    menuLayoutParams.topMargin = getMeasuredHeight();
                    menuLayoutParams.bottomMargin = -menuHeight;
                    menuLayout.setLayoutParams(menuLayoutParams);

                }
                break;
            case MotionEvent.ACTION_UP:
                xUp = event.getRawX();
                yUp = event.getRawY();
                // Release only acts on a recognised drag. The threshold is a quarter of the
                // measured menuHeight, using integer division: 400 gives 100 px. Past it the menu
                // finishes moving, otherwise it springs back.
                if (isSliding) {
                    // Only a drag in the direction that changes state is decided here; a release
                    // in the other direction starts no animation.
                    if (yUp - yDown < 0 && !ismenuLayoutVisible) {
                        if (yUp - yDown < -menuHeight / 4) {
                            Log.i("Drawer", "自动上滑:");
                            autoOpenScroll();
                        } else {
                            autoEndScroll();
                        }
                    }
                    if (yUp - yDown > 0 && ismenuLayoutVisible) {
                        if (yUp - yDown > menuHeight / 4) {
                            Log.i("Drawer", "自动下滑:");
                            autoEndScroll();
                        } else {
                            autoOpenScroll();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获得绘制左边Menu的Touch事件
     */
    private void setLeftMenuOnTouch(MotionEvent event) {

        // Left menu: hidden at leftMargin -menuWidth, fully open at leftMargin 0. In every branch
        // leftMargin plus rightMargin stays at the measured width minus menuWidth.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                int yDistance = (int) (event.getRawY() - yDown);
                int xDistance = (int) (xMove - xDown);
                // Opening drag: the menu is hidden and the finger moved right. It is first
                // accepted only while vertical travel is at most 20 px.
                if (!ismenuLayoutVisible && xDistance >= 0
                        && (isSliding || Math.abs(yDistance) <= 20)) {

                    Log.i("Drawer", "右滑");
                    isSliding = true;
                    // With measured width 1080, menuWidth 600 and xDistance 200, leftMargin is
                    // -400 and rightMargin 880, so 200 px of the menu show.
                    menuLayoutParams.leftMargin = -menuWidth + xDistance;
                    menuLayoutParams.rightMargin = getMeasuredWidth()
                            - xDistance;
                    // Clamps at the open position once the drag exceeds menuWidth.
                    if (menuLayoutParams.leftMargin >= 0) {
                        menuLayoutParams.leftMargin = 0;
                        menuLayoutParams.rightMargin = getMeasuredWidth()
                                - menuWidth;
                    }
                    menuLayout.setLayoutParams(menuLayoutParams);

                } else if (ismenuLayoutVisible && -xDistance >= 0) {

                    Log.i("Drawer", "左滑");
                    isSliding = true;
                    // On an open menu a leftward drag shifts leftMargin below 0 by the drag
                    // length, clamped at the hidden position.
                    menuLayoutParams.leftMargin = xDistance;
                    menuLayoutParams.rightMargin = getMeasuredWidth()
                            - menuWidth - xDistance;
                    if (menuLayoutParams.leftMargin <= -menuWidth) {
                        menuLayoutParams.leftMargin = -menuWidth;
                        menuLayoutParams.rightMargin = getMeasuredWidth();
                    }
                    menuLayout.setLayoutParams(menuLayoutParams);
                } else if (!ismenuLayoutVisible && xDistance <= 0) {
                    // A hidden menu dragged left is pinned hidden.
                    menuLayoutParams.leftMargin = -menuWidth;
                    menuLayoutParams.rightMargin = getMeasuredWidth();
                    menuLayout.setLayoutParams(menuLayoutParams);

                }
                break;
            case MotionEvent.ACTION_UP:
                xUp = event.getRawX();
                // Horizontal menus use half the measured width as the threshold. With width 600
                // the finger must travel more than 300 px, otherwise the menu springs back.
                if (isSliding) {
                    // With isSliding set, a release back at the start point also lands here and
                    // runs autoEndScroll, since 0 is below the threshold.
                    if (!ismenuLayoutVisible && xUp - xDown >= 0) {
                        if (xUp - xDown > menuWidth / 2) {
                            autoOpenScroll();
                        } else {
                            autoEndScroll();
                        }
                    }
                    // An open menu dragged left stays open unless the drag passed half its width.
                    if (ismenuLayoutVisible && xUp - xDown <= 0) {
                        if (xUp - xDown < -menuWidth / 2) {
                            autoEndScroll();
                        } else {
                            autoOpenScroll();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 获得绘制右边Menu的Touch事件
     */
    private void setRightMenuOnTouch(MotionEvent event) {

        // Right menu: hidden at leftMargin equal to the measured width with rightMargin
        // -menuWidth, open at leftMargin width minus menuWidth with rightMargin 0.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                int yDistance = (int) (event.getRawY() - yDown);
                int xDistance = (int) (xMove - xDown);
                if (!ismenuLayoutVisible && xDistance <= 0
                        && (isSliding || Math.abs(yDistance) <= 20)) {

                    Log.i("Drawer", "左滑:");
                    isSliding = true;
                    // With width 1080, menuWidth 600 and xDistance -200, leftMargin is 880 and
                    // rightMargin -400, so 200 px of the menu show at the right edge.
                    menuLayoutParams.leftMargin = getMeasuredWidth() + xDistance;
                    menuLayoutParams.rightMargin = -(xDistance + menuWidth);
                    // Dragging past menuWidth leaves the menu at its open position.
                    if (menuLayoutParams.leftMargin <= getMeasuredWidth()
                            - menuWidth) {
                        menuLayoutParams.leftMargin = getMeasuredWidth()
                                - menuWidth;
                        menuLayoutParams.rightMargin = 0;
                    }
                    menuLayout.setLayoutParams(menuLayoutParams);
                } else if (ismenuLayoutVisible && xDistance >= 0) {

                    Log.i("Drawer", "右滑:");
                    isSliding = true;
                    // Open menu dragged right: it slides back toward the edge by xDistance,
                    // clamped at leftMargin equal to the measured width.
                    menuLayoutParams.leftMargin = getMeasuredWidth()
                            - menuWidth + xDistance;
                    menuLayoutParams.rightMargin = -xDistance;
                    if (menuLayoutParams.leftMargin >= getMeasuredWidth()) {
                        menuLayoutParams.leftMargin = getMeasuredWidth();
                        menuLayoutParams.rightMargin = -menuWidth;
                    }
                    menuLayout.setLayoutParams(menuLayoutParams);
                } else if (!ismenuLayoutVisible && xDistance >= 0) {
                    // A hidden menu dragged right stays pinned hidden.
                    menuLayoutParams.leftMargin = getMeasuredWidth();
                    menuLayoutParams.rightMargin = -menuWidth;
                    menuLayout.setLayoutParams(menuLayoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                xUp = event.getRawX();
                // A release changes state only after travel beyond half of menuWidth. With
                // menuWidth 600, a leftward drag of 301 px opens the menu, while 300 px springs
                // back.
                if (isSliding) {
                    if (ismenuLayoutVisible && xUp - xDown > 0) {
                        if (xUp - xDown > menuWidth / 2) {
                            autoEndScroll();
                        } else {
                            autoOpenScroll();
                        }
                    }
                    if (!ismenuLayoutVisible && xUp - xDown < 0) {
                        if (xUp - xDown < -menuWidth / 2) {
                            autoOpenScroll();
                        } else {
                            autoEndScroll();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获得绘制上方Menu的Touch事件
     */
    private void setTopMenuOnTouch(MotionEvent event) {

        // Top menu: hidden at topMargin -menuHeight with bottomMargin equal to the measured
        // height, open at topMargin 0; the two margins always sum to height minus menuHeight.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                int yDistance = (int) (event.getRawY() - yDown);
                int xDistance = (int) (xMove - xDown);
                // Opening drag: the menu is hidden and the finger moved down. It is first accepted
                // while sideways travel is at most 20 px.
                if (!ismenuLayoutVisible && yDistance >= 0
                        && (isSliding || Math.abs(xDistance) <= 20)) {

                    Log.i("Drawer", "下滑:");
                    isSliding = true;
                    // With height 1920, menuHeight 400 and yDistance 150, topMargin becomes -250
                    // and bottomMargin 1770.
                    menuLayoutParams.topMargin = -menuHeight + yDistance;
                    menuLayoutParams.bottomMargin = getMeasuredHeight()
                            - yDistance;
                    if (menuLayoutParams.topMargin >= 0) {
                        menuLayoutParams.topMargin = 0;
                        menuLayoutParams.bottomMargin = getMeasuredHeight()
                                - menuHeight;
                    }
                    menuLayout.setLayoutParams(menuLayoutParams);

                } else if (ismenuLayoutVisible && -yDistance >= 0) {

                    Log.i("Drawer", "上滑:");
                    isSliding = true;
                    // An open menu dragged up follows the finger by yDistance, clamped at its
                    // hidden position.
                    menuLayoutParams.topMargin = yDistance;
                    menuLayoutParams.bottomMargin = getMeasuredHeight()
                            - menuHeight - yDistance;
                    if (menuLayoutParams.topMargin <= -menuHeight) {
                        menuLayoutParams.topMargin = -menuHeight;
                        menuLayoutParams.bottomMargin = getMeasuredHeight();
                    }
                    menuLayout.setLayoutParams(menuLayoutParams);
                } else if (!ismenuLayoutVisible && yDistance <= 0) {
                    // A hidden menu dragged down the wrong way, upward, stays pinned hidden.
                    menuLayoutParams.topMargin = -menuHeight;
                    menuLayoutParams.bottomMargin = getMeasuredHeight();
                    menuLayout.setLayoutParams(menuLayoutParams);

                }
                break;
            case MotionEvent.ACTION_UP:
                xUp = event.getRawX();
                yUp = event.getRawY();
                if (isSliding) {
                    // The threshold is a quarter of the measured height, as for the bottom menu.
                    if (!ismenuLayoutVisible && yUp - yDown > 0) {
                        if (yUp - yDown > menuHeight / 4) {
                            Log.i("Drawer", "自动下滑:");
                            autoOpenScroll();
                        } else {
                            autoEndScroll();
                        }
                    }
                    // An open menu dragged up closes only past a quarter of menuHeight, else it is
                    // reopened.
                    if (ismenuLayoutVisible && yUp - yDown < 0) {
                        if (yUp - yDown < -menuHeight / 4) {
                            Log.i("Drawer", "自动上滑:");
                            autoEndScroll();
                        } else {
                            autoOpenScroll();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Blocks the calling thread; ScrollTask calls it on its worker thread between animation steps.
     * An interrupt, such as cancel(true) delivers, is printed and the wait ends early.
     */
    final void sleep(long time) {

        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * 快速关闭Menu*
     */
    public void autoEndScroll() {
        if (scrollTask != null) {
            // 当检测到scrollTask不为空的时候，认为要关闭的时候正在滑动，关闭之前正在滑动的动画，重新开启关闭动画。
            scrollTask.cancel(true);
            scrollTask = null;
        }
        // A step of -30 moves the menu 30 px toward hidden per 10 ms tick; ScrollTask sets
        // ismenuLayoutVisible to false when it reaches the end.
        scrollTask = (ScrollTask) new ScrollTask(this).execute(-30);

    }

    /**
     * 启动打开Menu*
     */
    public void autoOpenScroll() {
        if (scrollTask != null) {
            // 当检测到scrollTask不为空的时候，认为要打开的时候正在滑动，关闭之前正在滑动的动画，重新开启打开动画。
            scrollTask.cancel(true);
            scrollTask = null;
        }
        scrollTask = new ScrollTask(this);
        // A step of +30 moves toward open. From fully hidden with menuWidth 600 that is 19
        // published steps and 19 pauses of 10 ms.
        scrollTask.execute(30);

    }

    /**
     * 获取Menu是否可见，返回true表示可见，返回false表示隐藏。
     */

    public boolean ismenuLayoutVisible() {
        // Reflects the last finished animation, not an ongoing drag: ScrollTask writes the field
        // only once it reaches the end position.
        return ismenuLayoutVisible;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Steals the gesture from children only on a move whose cross-axis travel is between 3 and
        // 20 px exclusive and shorter than the travel along the menu's axis. For a left menu,
        // xDistance 50 with yDistance 5 is intercepted, but yDistance 2 is not. Nothing is
        // intercepted on down, so children still receive taps.
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down is seen here before any child handles it, so this records the gesture
                // origin that the edge handlers measure from after an intercept.
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                int yDistance = (int) (event.getRawY() - yDown);
                int xDistance = (int) (xMove - xDown);
                if (menuOriention == Drawer.LEFT_MENU
                        || menuOriention == Drawer.RIGHT_MENU) {
                    if (Math.abs(yDistance) < Math.abs(xDistance)
                            && Math.abs(yDistance) < 20
                            && Math.abs(yDistance) > 3) {
                        result = true;
                    } else {
                        result = false;

                    }
                } else if (menuOriention == Drawer.BOTTOM_MENU
                        || menuOriention == Drawer.TOP_MENU) {
                    if (Math.abs(xDistance) < Math.abs(yDistance)
                            && Math.abs(xDistance) < 20
                            && Math.abs(xDistance) > 3) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
                break;
        }
        if (result)
            return true;
        else
            return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 布局变化时将Menu放到隐藏的位置
        if (changed) {
            // Requires content at index 0 and the menu at index 1. This runs only when the bounds
            // changed, so each size change re-hides the menu.
            menuLayout = getChildAt(1);
            // The cast requires the menu's layout params to be MarginLayoutParams, which
            // RelativeLayout's own params are.
            menuLayoutParams = (MarginLayoutParams) menuLayout
                    .getLayoutParams();
            menuWidth = menuLayout.getMeasuredWidth();
            menuHeight = menuLayout.getMeasuredHeight();
            centertLayout = getChildAt(0);
            // Each case applies the hidden margins for its edge, the values the touch handlers and
            // ScrollTask treat as the closed bound.
            switch (menuOriention) {
                case LEFT_MENU:
                    menuLayoutParams.leftMargin = -menuWidth;
                    menuLayoutParams.rightMargin = menuWidth;
                    menuLayout.setLayoutParams(menuLayoutParams);
                    break;
                case RIGHT_MENU:
                    menuLayoutParams.leftMargin = getMeasuredWidth();
                    menuLayoutParams.rightMargin = -menuWidth;
                    menuLayout.setLayoutParams(menuLayoutParams);
                    break;
                case TOP_MENU:
                    menuLayoutParams.topMargin = -menuHeight;
                    menuLayoutParams.bottomMargin = getMeasuredHeight();
                    menuLayout.setLayoutParams(menuLayoutParams);
                    break;
                case BOTTOM_MENU:
                    menuLayoutParams.topMargin = getMeasuredHeight();
                    menuLayoutParams.bottomMargin = -menuHeight;
                    menuLayout.setLayoutParams(menuLayoutParams);
                    break;
            }
        }
    }

    @Override
    /**
     * 根据Menu的方向分发Touch事件
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Routes by menuOriention; an unknown value leaves the event unhandled but still consumed.
        switch (menuOriention) {
            case LEFT_MENU:
                setLeftMenuOnTouch(event);
                break;
            case RIGHT_MENU:
                setRightMenuOnTouch(event);
                break;
            case TOP_MENU:
                setTopMenuOnTouch(event);
                break;
            case BOTTOM_MENU:
                setBottomMenuOnTouch(event);
                break;
            default:
                break;
        }
        // Returning true for every event, down included, keeps the rest of the gesture coming to
        // this view.
        return true;

    }

    /**
     * 设置抽屉的方向 *
     */
    public int setMenuOriention(int menuOriention) {
        // onLayout uses this value to park the menu only when bounds change, so set it before the
        // first layout for the hidden position to match the edge.
        this.menuOriention = menuOriention;
        return this.menuOriention;
    }

    /**
     * 设置用户点击的图层的按钮
     */
    public View setOpenCloseFromView(View viewDrawer) {
        // The view is kept so isFocuscentertLayout can skip it, leaving the toggle's own enabled
        // state untouched.
        this.viewDrawer = viewDrawer;
        this.viewDrawer.setOnClickListener(new OnClickListener() {// 初始化view的点击事件

            @Override
            public void onClick(View view) {
                // Toggles on the last finished state, so a click during an animation picks its
                // direction from the state before it.
                if (!ismenuLayoutVisible()) {
                    autoOpenScroll();
                } else {
                    autoEndScroll();
                }
            }
        });
        return this.viewDrawer;
    }

}
