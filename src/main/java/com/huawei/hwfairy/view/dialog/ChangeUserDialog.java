/*
 * Bottom-anchored dialog that lists sub-users to pick from or, when created as empty, shows a
 * layout with only a done button. The isEmpty argument picks the layout in onCreateView. In the
 * list layout, onActivityCreated fills mDataList with sub-users from SkinDetectionDataHandler and
 * refreshes ChangeUserAdapter. Choices go back through OnDialogClickListener.dialogEnsure: -1 for
 * the title row, otherwise a list position. Both layouts also show the stored display name and
 * head image.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.fairy.history.bean.ChangeUserBean;
import com.huawei.hwfairy.model.bean.SubUserInfoBean;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.periodreport.util.PeriodImageUtil;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.fairy.history.adapter.ChangeUserAdapter;
import com.huawei.hwfairy.periodreport.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换用户弹窗
 *
 */

public class ChangeUserDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG_CHANGE_USER_DIALOG = "tag_change_user_dialog";

    public static final String TAG = "8989";

    private List<ChangeUserBean> mDataList = new ArrayList<>();

    /**
     * Set from outside through setDialogClickListener and not restored when the fragment is
     * recreated; every report path checks it for null first.
     */
    private OnDialogClickListener dialogClickListener;

    private TextView mCancel;

    private TextView mEnsure;

    private RelativeLayout mLayoutTitle;

    private ChangeUserAdapter userAdapter;

    private TextView mDone;

    // 判断是点击哪个Item
    private int position;

    // 是否显示无子用户的布局
    private boolean isEmpty;

    public void setDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public ChangeUserDialog() {
    }

    /**
     * isEmpty travels in the arguments bundle under TAG_CHANGE_USER_DIALOG, so it survives
     * recreation; onCreate reads it back before onCreateView picks the layout.
     */
    public static ChangeUserDialog newInstance(boolean isEmpty) {

        Bundle args = new Bundle();
        args.putBoolean(TAG_CHANGE_USER_DIALOG, isEmpty);

        ChangeUserDialog fragment = new ChangeUserDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isEmpty = getArguments().getBoolean(TAG_CHANGE_USER_DIALOG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // Only one branch's views exist. mDone is set only in the empty layout; mCancel, mEnsure,
        // mLayoutTitle and userAdapter are set only in the list layout and stay null otherwise.
        if (isEmpty) {
            rootView = inflater.inflate(R.layout.dialog_change_user_empty, container);
            mDone = rootView.findViewById(R.id.tv_dialog_done);
            mDone.setOnClickListener(this);
        } else {
            rootView = inflater.inflate(R.layout.dialog_change_user, container);
            mCancel = rootView.findViewById(R.id.tv_dialog_cancel);
            mEnsure = rootView.findViewById(R.id.tv_dialog_sure);
            mLayoutTitle = rootView.findViewById(R.id.layout_title);
            ListView listView = rootView.findViewById(R.id.dialog_user_list);

            // The adapter receives mDataList while it is still empty; initData fills it later and
            // calls notifyDataSetChanged.
            userAdapter = new ChangeUserAdapter(rootView.getContext(), mDataList);
            listView.setAdapter(userAdapter);

            listView.setOnItemClickListener(this);

            mLayoutTitle.setOnClickListener(this);
            mCancel.setOnClickListener(this);
            mEnsure.setOnClickListener(this);
        }

        // These two views are looked up after the branch, so both layouts must contain
        // tv_user_name and dialog_iv_head.
        TextView tvName = rootView.findViewById(R.id.tv_user_name);
        String strName = PreferenceUtil.instance().getValue(getActivity(), "display_name", "");
        // An empty stored name leaves the layout's default text in place; otherwise the name is
        // inserted into the visitor_str_19 format string.
        if (!TextUtils.isEmpty(strName)) {
            tvName.setText(getString(R.string.visitor_str_19, strName));
        }
        CircleImageView ivHead = rootView.findViewById(R.id.dialog_iv_head);
        syncHeadView(ivHead);
        return rootView;
    }

    /**
     * Falls back to the ic_head drawable when no path is stored or the file does not decode to a
     * bitmap.
     */
    private void syncHeadView(CircleImageView ivHead) {
        String imagePath = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_head_img", "");
        Bitmap bitmap = PeriodImageUtil.decodeBitmapFromFile(imagePath);
        if (TextUtils.isEmpty(imagePath) || bitmap == null) {
            ivHead.setImageResource(R.drawable.ic_head);
        } else {
            ivHead.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window dialogWindow = this.getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // 设置窗口背景为透明
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            // 获取dialog布局的参数
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = AppUtil2.getDialogWidth(getActivity());
            params.y = DensityUtil.dp2px(getActivity(), 4);

            dialogWindow.setAttributes(params);

            // Any exception while loading sub-users is logged rather than crashing the dialog.
            try {
                initData();
            } catch (Exception e) {
                Log.e(TAG, "onActivityCreated: " + e.getMessage());
            }
        }
    }

    private void initData() {
        List<SubUserInfoBean> subList = SkinDetectionDataHandler.getInstance().getSubUserInfoList();
        // The !isEmpty check guards userAdapter, which exists only in the list layout. A null or
        // empty sub-user list leaves mDataList untouched, and every bean starts unselected.
        if (!isEmpty && null != subList && subList.size() > 0) {
            for (int i = 0; i < subList.size(); i++) {
                SubUserInfoBean subUserInfoBean = subList.get(i);
                ChangeUserBean userBean = new ChangeUserBean(subUserInfoBean.getImg_id(), subUserInfoBean.getUser_nick_name(), false);
                mDataList.add(userBean);
            }
            userAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_title:
                if (dialogClickListener != null) {
                    // -1 marks the title row rather than a list entry; the dialog closes only when
                    // a listener is set.
                    dialogClickListener.dialogEnsure(-1);
                    dismiss();
                }
                break;
            case R.id.tv_dialog_cancel:
                dismiss();
                break;
            case R.id.tv_dialog_sure:
                if (dialogClickListener != null) {
                    // position holds the last tapped row and starts at 0, so confirming without a
                    // tap reports the first entry.
                    dialogClickListener.dialogEnsure(position);
                    dismiss();
                }
                break;
            case R.id.tv_dialog_done:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        this.position = position;

        // Exactly one bean ends up selected. For a tap on row 2 of 4, indexes 0, 1 and 3 become
        // false and 2 becomes true, then the adapter redraws.
        for (int i = 0; i < mDataList.size(); i++) {
            ChangeUserBean userBean = mDataList.get(i);
            userBean.setSelected(position == i ? true : false);
            mDataList.set(i, userBean);
        }
        userAdapter.notifyDataSetChanged();

        // A tap reports the choice at once, just as the sure button would with this position.
        if (dialogClickListener != null) {
            dialogClickListener.dialogEnsure(position);
            dismiss();
        }
    }

    /**
     * Receives -1 for the title row or a zero-based index into the sub-user list.
     */
    public interface OnDialogClickListener {
        void dialogEnsure(int position);
    }
}
