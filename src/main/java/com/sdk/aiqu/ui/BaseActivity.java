/*
 * Base for the SDK screens that swap whole content views in place and ask for runtime permissions.
 * pushView2Stack and popViewFromStack share viewStack, so a screen can show several views one
 * after another and step back through them. requestRunPermission stores one listener, and
 * onRequestPermissionsResult answers it.
 */
package com.sdk.aiqu.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.aiqu.domain.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 页面的基类：内容视图栈与运行时权限申请
 */
public class BaseActivity extends FragmentActivity {
    private static final int PERMISSION_REQUEST = 1;
    /**
     * Set in onCreate, so subclasses can use it only after calling super.onCreate.
     */
    protected Context mContext;
    private final List<View> viewStack = new ArrayList<>();
    private PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /** 显示 view 并压入栈（栈底是页面原先的内容） */
    public void pushView2Stack(View view) {
        ViewGroup content = findViewById(android.R.id.content);
        // The first push saves the view already shown as the bottom of the stack, so popping can
        // return to it. For example, content A, push B, push C gives [A, B, C]; three pops then
        // show B, then A, then finish the screen.
        if (viewStack.isEmpty() && content.getChildCount() > 0) {
            viewStack.add(content.getChildAt(0));
        }
        viewStack.add(view);
        setContentView(view);
    }

    /** 弹出当前 view，回到上一个；栈空时关闭页面 */
    public void popViewFromStack() {
        if (viewStack.size() > 1) {
            viewStack.remove(viewStack.size() - 1);
            setContentView(viewStack.get(viewStack.size() - 1));
        } else {
            finish();
        }
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 全部已授权返回 0；否则申请未授权的权限，结果回调 listener，返回 -1 */
    public int requestRunPermission(String[] permissions, PermissionListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return 0;
        }
        // Only the latest listener is kept, so a second request made before the first answer
        // replaces it.
        permissionListener = listener;
        ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), PERMISSION_REQUEST);
        return -1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or results arriving with no listener stored, are
        // ignored.
        if (requestCode != PERMISSION_REQUEST || permissionListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Only the permissions not granted go to onDenied. A single refusal among three is
            // enough to skip onGranted.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            permissionListener.onGranted();
        } else {
            permissionListener.onDenied(denied);
        }
    }
}
