/*
 * Shows a game's rebate and VIP details and wires two helpers: RebateTipClickListener opens an
 * info dialog, and RebateApplyClickListener hands off to the box app. RebateDetailTask fills the
 * package-visible view fields asynchronously, so those fields are shared state between this
 * fragment and the task.
 */
package com.sdk.aiqu.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.view.GameVipAdapter;

public class RebateFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";

    private static final String ARG_PARAM2 = "param2";

    private Button btnRebateApply;

    private Button btn_gamebox;

    /**
     * Set by RebateDetailTask only when the VIP list is shown; otherwise it stays null.
     */
    GameVipAdapter gameVipAdapter;

    private ImageView iv_question;

    ImageView iv_vip;

    LinearLayout ll_empty;

    ListView lv_vip;

    private String mParam1;

    private String mParam2;

    TextView tvRebate;

    TextView tv_vip;

    /**
     * Each call starts a new task, and its result is written straight into this fragment's view
     * fields.
     */
    private void getGameDetail() {
        (new RebateDetailTask(this)).execute();
    }

    /**
     * The arguments are stored under the literal keys that onCreate reads back.
     */
    public static RebateFragment newInstance(String param1, String param2) {
        RebateFragment rebateFragment = new RebateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", param1);
        bundle.putString("param2", param2);
        rebateFragment.setArguments(bundle);
        return rebateFragment;
    }

    /**
     * Fixes the list's height to the total of its rows so every row is laid out at once. For
     * example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        try {
            GameVipAdapter listAdapter = (GameVipAdapter)listView.getAdapter();
            if (listAdapter == null)
                return;
            int totalHeight = 0;
            int count = listAdapter.getCount();
            for (int position = 0; position < count; position++) {
                View view = listAdapter.getView(position, null, listView);
                // Both measure specs are 0, which is UNSPECIFIED, so each row reports its natural
                // height.
                view.measure(0, 0);
                totalHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            int dividerHeight = listView.getDividerHeight();
            layoutParams.height = totalHeight + (-1 + listAdapter.getCount()) * dividerHeight;
            listView.setLayoutParams(layoutParams);
            return;
        } catch (Exception exception) {
            return;
        }
    }

    protected void initView() {
        initTitle(false, "返利", null, null);
        this.ll_empty = (LinearLayout)this.contentView.findViewById(MResource.getIdByName(this.mContext, "id", "ll_empty"));
        // The VIP icon and text are looked up inside the empty view, which RebateDetailTask shows
        // in the full-VIP and no-list cases.
        this.iv_vip = (ImageView)this.ll_empty.findViewById(MResource.getIdByName(this.mContext, "id", "iv_vip"));
        this.tv_vip = (TextView)this.ll_empty.findViewById(MResource.getIdByName(this.mContext, "id", "tv_vip"));
        this.iv_question = (ImageView)this.contentView.findViewById(MResource.getIdByName(this.mContext, "id", "iv_question"));
        this.iv_question.setOnClickListener(new RebateTipClickListener(this));
        this.btnRebateApply = (Button)this.contentView.findViewById(MResource.getIdByName(this.mContext, "id", "btn_rebate"));
        this.btnRebateApply.setOnClickListener(new RebateApplyClickListener(this));
        this.tvRebate = (TextView)this.contentView.findViewById(MResource.getIdByName(this.mContext, "id", "tv_rebate"));
        this.lv_vip = (ListView)this.contentView.findViewById(MResource.getIdByName(this.mContext, "id", "lv_vip"));
        // The request starts only after every view field is assigned, because the task's
        // onPostExecute writes to them.
        getGameDetail();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mParam1 = getArguments().getString("param1");
            this.mParam2 = getArguments().getString("param2");
        }
    }

    protected String setContentView() {
        return "aiqu_fragment_rebate";
    }
}
