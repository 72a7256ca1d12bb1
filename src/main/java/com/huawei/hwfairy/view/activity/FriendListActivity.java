/*
 * Lists sub-user entries and lets the user delete one after confirming. A presenter is attached in
 * onCreate and run on each resume; it reports a count through onProgress, which switches between
 * the list and the empty view, and the entries through onItems, which creates or refreshes the
 * adapter. A long press stores the item's position and opens a confirm dialog, and confirming
 * removes that position from the adapter.
 */
package com.huawei.hwfairy.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.view.ConfirmDialogFragment;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.presenter.SubUserInfoPresenter;
import com.huawei.hwfairy.view.adapter.FriendListAdapter;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.contract.ListCallback;

import java.util.List;

public class FriendListActivity extends BaseActivity implements View.OnClickListener, ConfirmDialogFragment.DialogCallback, FriendListAdapter.OnFriendLongClickListener, ListCallback<SubUserInfoBean>
{
    private SubUserInfoPresenter presenter;
    private ProgressBar loadingBar;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private FriendListAdapter adapter;
    /**
     * Set by each long press and read when the deletion is confirmed.
     */
    private int pendingDeleteIndex;
    private ConfirmDialogFragment deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        AppUtil2.applyDefaultStatusBarColor(this);
        presenter = new SubUserInfoPresenter();
        presenter.attachView(this);
        initViews();
    }

    private void initViews()
    {
        ImageView backIcon = (ImageView) findViewById(R.id.iv_include_back);
        TextView titleText = (TextView) findViewById(R.id.tv_include_title);
        titleText.setText(getString(R.string.my_attach_account));
        loadingBar = (ProgressBar) findViewById(R.id.loading_progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.friend_list_recycle_view);
        emptyView = (TextView) findViewById(R.id.layout_had_not_add_account);
        backIcon.setOnClickListener(this);
    }

    /**
     * The first call creates the adapter and layout manager; later calls only hand the new list to
     * the existing adapter.
     */
    private void showFriends(List<SubUserInfoBean> friendList)
    {
        if (adapter != null)
        {
            adapter.setUsers(friendList);
        }
        else
        {
            adapter = new FriendListAdapter(friendList, this);
            recyclerView.setLayoutManager(new OptimizedLinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onFriendLongClick(String userNameText, int position)
    {
        Logger.info("FriendListActivity", "onItemLongClick: ");
        // Stored before the dialog opens, so onConfirm removes the position that was long-pressed.
        pendingDeleteIndex = position;
        String accountHead = getString(R.string.delete_account_head);
        String accountTail = getString(R.string.delete_account_tail);
        String content = accountHead + userNameText + accountTail;
        SpannableString spanContent = new SpannableString(content);
        TextAppearanceSpan span = new TextAppearanceSpan(this, R.style.delete_friend_name_style);
        spanContent.setSpan(span, 4, content.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // No dialog is shown while the activity is finishing or destroyed, because a fragment
        // transaction could then fail.
        if (getFragmentManager().isDestroyed() || isFinishing() || this.isDestroyed())
        {
            return;
        }
        deleteDialog = ConfirmDialogFragment.newInstance(getString(R.string.notify_str), spanContent.toString(), null,
                getString(R.string.base_cancel), getString(R.string.base_sure));
        deleteDialog.setListener(this);
        deleteDialog.show(getFragmentManager(), "myDialogFragment");
    }

    @Override
    public void onCancel()
    {
        deleteDialog.dismiss();
    }

    @Override
    public void onConfirm()
    {
        deleteDialog.dismiss();
        // Removal is done through the adapter at the stored position.
        adapter.removeUser(pendingDeleteIndex);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        presenter.start();
        presenter.stop();
    }

    @Override
    public void onProgress(int num)
    {
        // A count of 0 shows the empty view; any other count shows the list, and the loading bar
        // is hidden in both cases.
        if (num == 0)
        {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            loadingBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItems(List<SubUserInfoBean> items)
    {
        Logger.debug("FriendListActivity", "刷新数据");
        // Reuses the adapter when one exists, so repeated loads on resume refresh the list in
        // place.
        showFriends(items);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_include_back:
                this.finish();
                break;
            default:
                Logger.info("default", "default");
        }
    }
}
