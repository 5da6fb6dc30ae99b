/*
 * Builds the SDK's dialogs: one shared loading spinner kept in static fields, and several one-off
 * prompts that each create their own dialog and report button taps through small callback
 * interfaces. showDialog drives the spinner by calling init, which dismisses any earlier spinner,
 * inflates a fresh layout and stores the dialog, its spinning image and its message view; it then
 * starts rotaAnimation on the image and shows the dialog. dismissDialog stops the animation and
 * nulls those fields. The prompts follow one pattern: create and show an AlertDialog, swap in a
 * layout looked up by name through MResource, then size and centre the window and wire the
 * buttons. None of the prompts touch the shared static fields; each keeps its dialog in a local
 * variable.
 */
package com.sdk.aiqu.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.aiqu.ui.AlipayH5WebActivity;

public class DialogUtil {
    /**
     * Shared state of the single loading dialog, set together by init and cleared together by
     * dismissDialog; showDialog reads tv_msg and iv_pd right after init, so they are meant to be
     * used only from init until dismissDialog.
     */
    private static View view;
    private static ImageView iv_pd;
    private static Dialog dialog;
    private static TextView tv_msg;

    /**
     * Two-button result used by the permission, download and tip prompts; each of those dismisses
     * its dialog before calling either method.
     */
    public interface ICallBack {
        void onCancel();

        void onOkClick();
    }

    /**
     * Receives the update dialog's progress bar, the dialog itself and the progress text, so the
     * caller drives the download display and decides when to close it.
     */
    public interface UpdateBack {
        void onOkClick(ProgressBar bar, Dialog dialog, TextView tvProgress);
    }

    /**
     * Cleanup runs only while the spinner is on screen; if it was never shown or is already
     * closed, the fields keep their values. Clearing the animation stops the endless rotation, and
     * nulling dialog makes isShowing report false afterwards.
     */
    public static void dismissDialog() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            iv_pd.clearAnimation();
            dialog = null;
            view = null;
            iv_pd = null;
            tv_msg = null;
        }
    }

    /**
     * Replaces the shared loading dialog with a new, unshown one on the customDialog style; it
     * sets the fields showDialog relies on but shows nothing itself.
     */
    private static void init(Context context) {
        dismissDialog(); // a loading dialog still shown is put away before its place is taken
        dialog = new Dialog(context,
                MResource.getIdByName(context, "style", "customDialog"));
        view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "layout", "wancms_pd"), null);
        iv_pd = (ImageView) view.findViewById(MResource.getIdByName(context,
                "id", "iv_circle"));
        // Neither the back key nor an outside tap closes the spinner by default; only the isTouch
        // overload changes the back-key behaviour.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        tv_msg = (TextView) view.findViewById(MResource.getIdByName(context,
                "id", "tv_msg"));
        dialog.setContentView(view);
    }

    /**
     * Reports false when no loading dialog exists, for example after dismissDialog has nulled it.
     */
    public static boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
    //隐私协议弹窗
    public interface PrivacyAgreementCallBack{
        /**
         * Receives the fixed string agree when the user accepts; no other value is sent from this
         * class.
         */
        public void onOkClick(String  msg);
    }
    /**
     * 隐私协议弹窗
     */
    public static void popAgreementView(final Context context, final PrivacyAgreementCallBack back ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is not cancelable, so only the confirm button closes it; the other button
        // leaves it up.
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setTitle("温馨提示");
        // Shown before its content is set, because AlertDialog installs its own layout when first
        // shown and would otherwise replace the custom layout set on the window next.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(MResource.getIdByName(context, "layout", "aiqu_dialog_privacy_agreement"));
        // Clearing this flag lets the soft keyboard appear for any input field inside the custom
        // layout.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 90% of the smaller of the two reported dimensions, so it fits either
        // orientation; with 1080 and 1920 it is 972 either way.
        if (DimensionUtil.getHeight(context) < DimensionUtil.getWidth(context)) {
            params.width = (int) (DimensionUtil.getHeight(context) * 0.9);
        } else {
            params.width = (int) (DimensionUtil.getWidth(context) * 0.9);
        }
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        Button btn_sure = (Button) window.findViewById(MResource.getIdByName(context, "id", "btn_sure"));
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissal, so it still sees the dialog open.
                back.onOkClick("agree");
                dialog.dismiss();
            }
        });
        Button btn_cancel = (Button) window.findViewById(MResource.getIdByName(context, "id", "btn_cancel"));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Opens the agreement page in AlipayH5WebActivity without closing the prompt, so the
              // user comes back to the same choice.
              Intent intent = new Intent(context, AlipayH5WebActivity.class);
              intent.putExtra("url",UConstants.privacy_agreement_url);
              context.startActivity(intent);
            }
        });
    }
    /**
     * 悬浮窗权限提示弹窗
     */
    public static void popFloatShowPermissonDialog(final Context mContext, final ICallBack back) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();

        window.setContentView(MResource.getIdByName(mContext, "layout", "wancms_dialog_permission"));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btn_determine = (Button) window.findViewById(MResource.getIdByName(mContext, "id", "dialog_determine"));
        btn_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the caller's code runs, so whatever onOkClick opens
                // is not stacked under this prompt.
                dialog.dismiss();
                back.onOkClick();

            }
        });
        Button btn_cancel = (Button) window.findViewById(MResource.getIdByName(mContext, "id", "dialog_cancel"));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                back.onCancel();
            }
        });
        WindowManager.LayoutParams params = window.getAttributes();
        // This prompt takes the full reported width rather than the 90% share used by the
        // agreement and pay prompts.
        params.width = DimensionUtil.getWidth(mContext);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * 下载提示弹窗
     */
    public static void popLoginErrorDialog(final Context mContext, final ICallBack back) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // Same show-then-replace pattern as the other prompts, with a download button mapped to
        // onOkClick and an image close button mapped to onCancel.
        window.setContentView(MResource.getIdByName(mContext, "layout", "aiqu_dialog_img"));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btn_download = (Button) window.findViewById(MResource.getIdByName(mContext, "id", "btn_download"));
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                back.onOkClick();

            }
        });
        ImageButton ib_cancel = (ImageButton) window.findViewById(MResource.getIdByName(mContext, "id", "ib_cancel"));
        ib_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                back.onCancel();
            }
        });
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DimensionUtil.getWidth(mContext);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /** 支付前展示确认弹窗 **/
    public interface PayConfirmCallback{
        /**
         * Called with true from the confirm button; no path in this class passes false.
         */
        void onClick(boolean val);
    }

    /**
     * 支付前展示确认弹窗
     */
    public static void popPayConfirm(final Context mContext, final PayConfirmCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(MResource.getIdByName(mContext, "layout", "aiqu_dialog_pay_confirm"));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        if (DimensionUtil.getHeight(mContext) < DimensionUtil.getWidth(mContext)) {
            params.width = (int) (DimensionUtil.getHeight(mContext) * 0.9);
        } else {
            params.width = (int) (DimensionUtil.getWidth(mContext) * 0.9);
        }
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        Button btn_sure = (Button) window.findViewById(MResource.getIdByName(mContext, "id", "btn_sure"));
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onClick(true);
            }
        });
    }

    /**
     * 提示弹窗
     * @param hideTitle 隐藏标题栏
     * @param hideCancel 隐藏取消按钮
     */
    public static void popupWarmPromptDialog(final Context mContext, boolean hideTitle, boolean hideCancel, String title, String content, String confirm_text, String cancel_text,final ICallBack back) {
        // Built on the MyDialogStyle theme, unlike the other AlertDialog prompts, which use the
        // default theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,MResource.getIdByName(mContext, "style", "MyDialogStyle"));
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(MResource.getIdByName(mContext, "layout", "aiqu_dialog_tips"));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_title = (TextView) window.findViewById(MResource.getIdByName(mContext, "id", "tv_title"));
        tv_title.setText(title);
        RelativeLayout rl_title = (RelativeLayout) window.findViewById(MResource.getIdByName(mContext, "id", "rl_title"));
        // Hiding the whole title row, not just its text, removes its space from the layout.
        if (hideTitle) {
            rl_title.setVisibility(View.GONE);
        }

        TextView tv_cancel = (TextView) window.findViewById(MResource.getIdByName(mContext, "id", "tv_cancel"));
        tv_cancel.setText(cancel_text);
        TextView tv_confirm = (TextView) window.findViewById(MResource.getIdByName(mContext, "id", "tv_confirm"));
        tv_confirm.setText(confirm_text);
        TextView tv_content = (TextView) window.findViewById(MResource.getIdByName(mContext, "id", "tv_content"));
        tv_content.setText(content);

        View view_line = window.findViewById(MResource.getIdByName(mContext, "id", "view_line"));
        // The separator is hidden together with the cancel text so the confirm button stands alone
        // without a stray divider.
        if (hideCancel) {
            view_line.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        }


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // back may be null for a notice that needs no answer; the dialog still closes.
                if (back != null) {
                    back.onCancel();
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (back != null) {
                    back.onOkClick();
                }
            }
        });

        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed width of 300 passed through dip2px, so it scales with screen density rather than
        // with screen size.
        params.width = DimensionUtil.dip2px(mContext, 300);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * 游戏返利提示
     **/
    public static void rebateWarmTipDialog(final Context mContext) {
        View v = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "aiqu_dialog_game_rebate"), null);
        // Uses a plain Dialog with the inflated view instead of the AlertDialog window pattern, so
        // its views are looked up on v.
        final Dialog dialog = new Dialog(mContext, MResource.getIdByName(mContext, "style", "corner_dialog_style"));
        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.show();

        // The know button is the only way this code closes the tip, since the dialog is not
        // cancelable.
        TextView tvKnow = (TextView) v.findViewById(MResource.getIdByName(mContext, "id", "tv_know"));
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * One turn from 0 to 355 degrees about the view's centre every 888 ms, repeated forever, which
     * is about 0.4 degrees per millisecond; stopping it relies on clearAnimation in dismissDialog.
     */
    public static Animation rotaAnimation() {
        // 参数说明：fromDegrees为动画起始时的旋转角度
        // toDegrees：为动画旋转到的角度
        // pivotXType：为动画旋转的圆心X坐标的模式
        // pivotXValue:为动画相对于物件的X坐标的开始位置
        // pivotYType:为动画旋转的圆心Y坐标的模式
        // pivotYValue：为动画旋转的圆心Y坐标的开始位置
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 355f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // LinearInterpolator 匀速插值器
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(888); // 单位毫秒
        rotateAnimation.setRepeatCount(Animation.INFINITE); // 无限循环
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setRepeatMode(Animation.RESTART);

        return rotateAnimation;
    }

    /**
     * Each call rebuilds the spinner through init, so repeated calls replace the message and
     * restart the animation instead of stacking dialogs.
     */
    public static void showDialog(Context context, String msg) {

        init(context);


        tv_msg.setText(msg);
        // After init the dialog is new and not yet shown, so this check passes and the animation
        // starts just before the dialog appears.
        if (dialog != null && !dialog.isShowing()) {

            iv_pd.startAnimation(rotaAnimation());

            dialog.show();
        }

    }

    /**
     * Same as the other overload, but isTouch true lets the back key cancel the spinner; outside
     * taps stay disabled by init.
     */
    public static void showDialog(Context context, boolean isTouch, String msg) {

        init(context);


        tv_msg.setText(msg);
        if (dialog != null && !dialog.isShowing()) {

            dialog.setCancelable(isTouch);
            iv_pd.startAnimation(rotaAnimation());

            dialog.show();
        }

    }

    /**
     * Each call makes a separate dialog that is not kept in the shared fields, so dismissDialog
     * does not close it.
     */
    public static void updateDialog(final Context context, String msg,
                                    final UpdateBack msgBack) {
        View v = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "layout", "aiqu_dialog_update"),
                null);
        final Dialog dialog = new Dialog(context,
                MResource.getIdByName(context, "style", "corner_dialog_style"));
        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.show();

        TextView dialog_update_content = (TextView) v.findViewById(MResource.getIdByName(
                context, "id", "dialog_update_content"));
        dialog_update_content.setText(msg);


        final ProgressBar bar = (ProgressBar) v.findViewById(MResource
                .getIdByName(context, "id", "progress_download"));
        // A maximum of 100 means the callback sets progress as a percentage.
        bar.setMax(100);

        final TextView tv_progress = (TextView) v.findViewById(MResource.getIdByName(
                context, "id", "tv_progress"));
        Button button_download = (Button) v.findViewById(MResource.getIdByName(
                context, "id", "dialog_update_download"));
        button_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the bar, the dialog and the progress text so the caller can update
                // them during the download and dismiss when done; this class never dismisses this
                // dialog.
                msgBack.onOkClick(bar, dialog, tv_progress);

            }
        });

    }

}
