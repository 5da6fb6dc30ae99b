/*
 * Base for fragments that inflate a layout looked up by name through MResource and build their
 * content lazily, once the fragment both has a view and is visible. onCreateView and
 * setUserVisibleHint both call isCanLoadData, so whichever comes last runs initView once per view.
 * onDestroyView resets the flags so that a new view is initialised again. Subclasses supply the
 * layout name and initView, and may override stopLoad.
 */
package com.sdk.aiqu.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;

/**
 * 碎片的基类
 *
 */
public abstract class BaseFragment extends Fragment {
	protected Context mContext;
	protected View contentView;//fragment加载的页面

	/**
	 * Counts initView runs for the current view; zero means not yet built, so initView runs at
	 * most once until onDestroyView resets it.
	 */
	private int freshNumber = 0;//刷新次数

	private TextView navigation_title;//标题
	private ImageView iv_right;
	protected boolean isInit = false;
	private ImageView iv_back;
	protected boolean isLoad = false;

	private View getContentView(){
		return contentView;
	}
	private void isCanLoadData() {
		// 判断页面是否初始化和加载，是否需要刷新
		if (!isInit) {
			return;
		}

		// Example: a fragment that is hidden when its view is created skips this branch; when the
		// hint later turns true, freshNumber is 0, so initView runs and the count becomes 1.
		if (getUserVisibleHint() && freshNumber == 0) {
			freshNumber++;
			initView();
			isLoad = true;
		} else {
			// Once loaded, every later call lands here, whether the fragment becomes visible or
			// hidden.
			if (isLoad){//判断需不需要关闭
				stopLoad();
			}
		}

	}
	protected void stopLoad() {

	}

	/**
	 * 设置 对应布局文件
	 */
	protected abstract String setContentView();

	/**
	 * 初始化界面
	 */
	protected abstract void initView();

	/**
	 * Looks the id up by name inside the inflated content, so onCreateView must have run and
	 * onAttach must have set mContext.
	 */
	protected View findResourceByName(String type, String name) {
		return getContentView().findViewById(MResource.getIdByName(mContext, "id", name));
	}

    /**
     * 初始化标题栏
     *
     * @param backVisiable 返回键是否显示
     * @param title        标题
     * @param src          右边图片名称
     */
    protected void initTitle(boolean backVisiable, String title, String src, View.OnClickListener listener) {
        navigation_title = (TextView) findResourceByName("id", "tv_title");
        navigation_title.setText(title);
        iv_right = (ImageView) findResourceByName("id", "iv_right");
        // A null or empty image name hides the right button and leaves its listener unset.
        if (TextUtils.isEmpty(src)) {
            iv_right.setVisibility(View.GONE);
        } else {
            iv_right.setImageResource(MResource.getIdByName(mContext, "drawable", src));
            iv_right.setOnClickListener(listener);
        }
        iv_back = (ImageView) findResourceByName("id", "iv_back");
        if (backVisiable) {
            iv_back.setVisibility(View.VISIBLE);
        } else {
            iv_back.setVisibility(View.GONE);
        }
    }

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
        mContext=context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		contentView=inflater.inflate(MResource.getIdByName(getActivity(),"layout",setContentView()), container,false);
		// false表示不会立即添加到container中去，container是我们将要添加到的view
		isInit=true;
		// Covers the case where the visibility hint was already true before the view existed.
		isCanLoadData();
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isInit=false;
		isLoad=false;
		freshNumber = 0; // a view made anew is initialised anew
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isCanLoadData();
	}
	/**
	 * 加载 空view
	 */
	protected View loadHeaderView(String emptyStr){
		// Inflated with no parent, so the caller decides where the view is attached.
		View headerView=LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext,"layout","aiqu_view_header"),null);
		TextView tv_no_data= (TextView) headerView.findViewById(MResource.getIdByName(mContext,"id","tv_no_data"));
		tv_no_data.setText(emptyStr);
		return headerView;
	}
}
