/*
 * Builds a list of sub users from TestSkinHistoryFacade, unless the arguments ask for an empty
 * list, and shows the stored head picture for the main account. The choice goes back through
 * OnDialogClickListener.dialogEnsure: -1 stands for the main account, and 0 and up are indexes
 * into the sub user list. Every tap closes the dialog, whether it picks someone or not.
 */
package com.huawei.fairy.history.widget;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.huawei.fairy.history.R;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.adapter.ChangeUserAdapter;
import com.huawei.fairy.history.bean.ChangeUserBean;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.hwfairy.periodreport.util.PeriodImageUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick whose records to show: the title row is the main account (position -1),
 * the list holds the sub users in the order of TestSkinHistoryFacade.getSubUserInfoList.
 */
public class ChangeUserDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Argument key; when the flag is true, the list stays empty and only the main account can be
     * picked.
     */
    private static final String KEY_IS_EMPTY = "tag_change_user_dialog";

    /**
     * Rows in sub user order, so a list position is also the index of that sub user.
     */
    private final List<ChangeUserBean> mDataList = new ArrayList<>();

    private OnDialogClickListener dialogClickListener;

    private ChangeUserAdapter userAdapter;

    public interface OnDialogClickListener {
        void dialogEnsure(int position);
    }

    /**
     * The flag travels in the arguments, so it is still there when the fragment is recreated.
     */
    public static ChangeUserDialog newInstance(boolean isEmpty) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_EMPTY, isEmpty);
        ChangeUserDialog fragment = new ChangeUserDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_change_user, container, false);
        // Missing arguments count as false, and then the sub users are loaded.
        boolean isEmpty = getArguments() != null && getArguments().getBoolean(KEY_IS_EMPTY);
        if (!isEmpty) {
            List<SubUserInfoBean> subList = TestSkinHistoryFacade.getInstance().getSubUserInfoList();
            // A null sub user list leaves the dialog with only the main account row.
            for (int i = 0; subList != null && i < subList.size(); i++) {
                mDataList.add(new ChangeUserBean(subList.get(i).getImgId(), subList.get(i).getUserNickName(), false));
            }
        }
        // The adapter shares mDataList, so changes to the selected marks show after
        // notifyDataSetChanged.
        userAdapter = new ChangeUserAdapter(rootView.getContext(), mDataList);
        ListView listView = rootView.findViewById(R.id.dialog_user_list);
        listView.setAdapter(userAdapter);
        listView.setOnItemClickListener(this);
        // The main account's row shows the stored head picture over the layout's default head.
        Bitmap head = PeriodImageUtil.decodeBitmapFromFile(
                PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_head_img", ""));
        if (head != null) {
            ((ImageView) rootView.findViewById(R.id.dialog_iv_head)).setImageBitmap(head);
        }
        rootView.findViewById(R.id.layout_title).setOnClickListener(this);
        rootView.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_dialog_sure).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the main account: a tapped list row reports itself and closes at once.
        if ((v.getId() == R.id.layout_title || v.getId() == R.id.tv_dialog_sure) && dialogClickListener != null) {
            // -1 is outside the list positions, which keeps the main account apart from sub user
            // index 0.
            dialogClickListener.dialogEnsure(-1);
        }
        // Cancel reaches this line without reporting anything, so it only closes the dialog.
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Exactly one row ends up selected: the one that was tapped.
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setSelected(position == i);
        }
        userAdapter.notifyDataSetChanged();
        if (dialogClickListener != null) {
            // The list position is passed on unchanged, as the sub user index.
            dialogClickListener.dialogEnsure(position);
        }
        // The dialog closes right after the choice is reported, so there is no separate confirm
        // step for a list row.
        dismiss();
    }
}
