/*
 * Floating debug icon added at top-left gravity as an application panel. Touch handling tells taps
 * from drags using a 12 px threshold measured from the down point. A tap goes through performClick
 * to onClick, which opens the config panel. A drag moves the icon by rewriting its layout
 * position, and releasing snaps it back to the left edge. The icon spins while a finger is down.
 */
package com.tencent.ysdk.module.debug.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ysdk.libware.resource.util.ResourceUtil;
import com.tencent.ysdk.module.debug.DebugManager;

public class DebugIconView extends LinearLayout implements View.OnClickListener {

    /**
     * Static cache shared by every instance. Zero means the height has not been found yet, so the
     * lookup repeats until a positive value is read.
     */
    private static int statusBarHeight = 0;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;

    // 图标的展现
    private ImageView iconImage;

    /**
     * 在手动移动时，
     * 判断是否进入了拖动的状态
     */
    private boolean dragging;

    /**
     * 初始点击的位置
     */
    private float touchOffsetX;
    /**
     * Together with touchOffsetX, this records where inside the view the finger landed, so the
     * icon keeps the same offset from the finger while it is dragged.
     */
    private float touchOffsetY;
    /**
     * Latest screen coordinates from the current event. The status bar height is subtracted from
     * rawY.
     */
    private float rawX;
    private float rawY;
    /**
     * Down position, measured the same way as rawX and rawY. hasMoved compares against it.
     */
    private float downRawX;
    private float downRawY;
    private Animation rotateAnimation;

    public DebugIconView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_debug_icon_view"), this);
        iconImage = findViewById(ResourceUtil.getViewId("com_tencent_ysdk_debug_icon_image"));

        //初始化布局
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Touches outside the ball and key input still reach the app.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        setOnClickListener(this);
        initAnimation();
    }

    private void initAnimation() {
        if (rotateAnimation == null) {
            // Rotates from 359 to 0 degrees about the view's centre, so the icon spins
            // counter-clockwise, one full turn every 800 ms at constant speed, until it is
            // cleared.
            rotateAnimation = new RotateAnimation(359, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            // 设置持续时间
            rotateAnimation.setDuration(800);
            // 不断循环
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
    }

    /**
     * Snaps the icon to the left edge while keeping its vertical position, and restores full
     * opacity.
     */
    private void resetPosition() {
        layoutParams.x = 0;
        windowManager.updateViewLayout(this, layoutParams);
        setAlpha(1.0f);
    }

    /**
     * For example, a down at (100,200) and a move to (110,215) give dx 10, which is not over 12,
     * but dy 15, which is. That counts as moved.
     */
    private boolean hasMoved() {
        return Math.abs(rawX - downRawX) > 12f || Math.abs(rawY - downRawY) > 12f;
    }

    private void updatePosition() {
        // For example, rawX 300 with touchOffsetX 20 gives x = 280, and rawY 500 with touchOffsetY
        // 20 gives y = 480 - 60 = 420.
        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY) - 60;
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Reads the platform's "status_bar_height" dimension. If that resource is missing, the method
     * returns 0.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            int statusBarHeightRes = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarHeightRes > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightRes);
            }
        }
        return statusBarHeight;
    }

    public void show() {
        // The WindowManager is fetched again on every show, because hide clears it.
        windowManager = DebugManager.getInstance().getWindowManager();
        setVisibility(View.VISIBLE);

        if (this.getParent() == null) {
            //在WindowManager里添加这个View
            windowManager.addView(this, layoutParams);
        } else {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * After removal the view has no parent, so the next show adds it again instead of updating it.
     * Clearing windowManager also keeps a second hide from removing the view twice.
     */
    public void hide() {
        setVisibility(View.GONE);
        if (windowManager != null) {
            windowManager.removeView(this);
        }

        windowManager = null;
    }

    @Override
    public void onClick(View v) {
        DebugManager.getInstance().showConfigView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        //系统栏占的高度
        rawY = event.getRawY() - getStatusBarHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iconImage.startAnimation(rotateAnimation);
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_UP:
                iconImage.clearAnimation();
                // A gesture that never passed the threshold counts as a tap and goes through
                // performClick to onClick.
                if (dragging) {
                    //修正图标的位置
                    resetPosition();
                    dragging = false;
                } else {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (hasMoved()) {
                    //更新图标的位置
                    updatePosition();
                    //判断为托动状态
                    dragging = true;
                }
                break;
            // Other actions, such as a cancel, end a drag without snapping the icon back to the
            // edge.
            default:
                dragging = false;
                break;
        }

        return super.onInterceptTouchEvent(event);
    }
}
