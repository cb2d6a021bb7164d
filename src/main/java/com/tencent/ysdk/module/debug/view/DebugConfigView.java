/*
 * Debug settings panel, inflated from a named layout and added to the window as an application
 * panel. Each show call refreshes the current domain and the debug info from DebugManager before
 * attaching the panel or re-laying it out. Each button click runs one DebugManager action and
 * shows a toast. Close removes the panel through the WindowManager saved by show.
 */
package com.tencent.ysdk.module.debug.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ysdk.libware.resource.util.ResourceUtil;
import com.tencent.ysdk.module.debug.DebugManager;

public class DebugConfigView extends LinearLayout
        implements View.OnClickListener {
    /**
     * Null until show runs. dismiss relies on this to skip removal when the panel was never shown.
     */
    private WindowManager windowManager;
    private Context context;
    private Button formalButton;
    private Button testButton;
    private Button closeButton;
    private Button clearButton;
    private TextView infoText;
    private Button copyButton;
    private TextView removeIcon;

    public DebugConfigView(Context context) {
        super(context);
        this.context = context;

        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_debug_config_view"), this);
        closeButton = this.findViewById(ResourceUtil.getViewId("com_tencent_ysdk_debug_config_close_button"));
        formalButton = this.findViewById(ResourceUtil.getViewId("com_tencent_ysdk_debug_config_formal_button"));
        testButton = this.findViewById(ResourceUtil.getViewId("com_tencent_ysdk_debug_config_test_button"));
        clearButton = this.findViewById(ResourceUtil.getViewId("com_tencent_ysdk_debug_config_clear_button"));
        infoText = this.findViewById(ResourceUtil.getViewId("com_tencent_ysdk_debug_config_info_text"));
        copyButton = this.findViewById(ResourceUtil.getViewId("com_tencent_ysdk_debug_config_copy_button"));
        removeIcon = this.findViewById(ResourceUtil.getViewId("com_tencent_ysdk_debug_config_remove_icon"));

        // The panel itself also listens for clicks. A tap on its background reaches onClick,
        // matches no branch and does nothing.
        this.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        formalButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        removeIcon.setOnClickListener(this);
        this.setGravity(Gravity.START);
        this.setOrientation(VERTICAL);
        // ARGB colour with alpha 0xF0 (240 of 255), so the panel is nearly opaque.
        this.setBackgroundColor(0xF0263238);
    }

    public void show() {
        // The domain text view is looked up on each show rather than cached in a field. Its text
        // is refreshed together with the debug info.
        TextView currentDomainText = findViewById(ResourceUtil.getViewId("com_tencent_ysdk_debug_config_current_domain_text"));
        currentDomainText.setText(DebugManager.getInstance().getCurrentDomain());
        infoText.setText(DebugManager.getInstance().buildDebugInfo());
        windowManager = DebugManager.getInstance().getWindowManager();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        // The first show adds the panel. Later calls only update its layout, because adding a view
        // that is already attached to a WindowManager throws.
        if (this.getParent() == null) {
            windowManager.addView(this, layoutParams);
        } else {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public void dismiss() {
        if (windowManager != null) {
            windowManager.removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields captured in the constructor.
        if (v == closeButton) {
            dismiss();
        } else if (v == testButton) {
            DebugManager.getInstance().setTestEnv();
            Toast.makeText(context, "已切换至沙箱环境，重启应用生效", Toast.LENGTH_LONG).show();
        } else if (v == formalButton) {
            DebugManager.getInstance().setFormalEnv();
            Toast.makeText(context, "已切换至正式环境，重启应用生效", Toast.LENGTH_LONG).show();
        } else if (v == clearButton) {
            DebugManager.getInstance().clearDebugConfig();
            // After clearing, the domain falls back to the one configured in ysdkconf, as the
            // toast says, once the app restarts.
            Toast.makeText(context, "已清除环境配置，以ysdkconf中配置生效，重启应用生效", Toast.LENGTH_LONG).show();
        } else if (v == copyButton) {
            // The multi-line debug info is flattened to one comma-separated line before it is
            // copied.
            DebugManager.getInstance().copyToClipboard(DebugManager.getInstance().buildDebugInfo().replace("\n", ","));
            Toast.makeText(context, "已复制进剪切板", Toast.LENGTH_LONG).show();
        } else if (v == removeIcon) {
            DebugManager.getInstance().hideIcon();
            // Only the current process loses the icon. Nothing is saved, so it appears again on
            // the next launch.
            Toast.makeText(context, "已移除调试页面的悬浮球，重启应用仍会展现", Toast.LENGTH_LONG).show();
        }
    }
}
