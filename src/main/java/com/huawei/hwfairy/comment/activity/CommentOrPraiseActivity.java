/*
 * Shows a two-page pager where page 0 holds comment notifications and page 1 holds praise
 * notifications, with tab labels, count badges, a sliding indicator line and a title bar that can
 * switch into a multi-select mode. onCreate wires the views and copies the intent extras (user id,
 * login state, requested page) into fields and the CommentCommonUtil singleton. Each onStart asks
 * ArticleCloudDownLoader whether commenting is open, then rebuilds both fragments and the adapter
 * and picks the starting page. Public setters update the badges and the title. Changing page,
 * tapping the delete icon or pressing back cancels the selection on a page's fragment.
 */
package com.huawei.hwfairy.comment.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dg.message.util.MessageDateContent;
import com.huawei.hwfairy.comment.ArticleCloudDownLoader;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.IBaseResponseCallback;
import com.huawei.hwfairy.comment.R;
import com.huawei.hwfairy.comment.fragment.BaseNotifyFragment;
import com.huawei.hwfairy.comment.fragment.CommentNotifyFragment;
import com.huawei.hwfairy.comment.fragment.PraiseNotifyFragment;
import com.huawei.hwfairy.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentOrPraiseActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imageView01;

    private ImageView imageView02;

    private ImageView lineImageView;

    private TextView commentTextView;

    private TextView praiseTextView;

    private ViewPager viewPager;

    private NotifyPagerAdapter adapter;

    private List<BaseNotifyFragment> fragments = new ArrayList<>();

    private TextView commentCountTextView;

    private TextView praiseCountTextView;

    private String userIdStr;

    /**
     * Guards the global-layout listener so the widths are copied only on the first layout pass.
     */
    private boolean isGlobalChange = false;

    private ImageView deleteIconImageView;

    private TextView titleTextView;

    private ImageView backImageView;

    /**
     * Pager index requested through the intent; -1 means none. onStart uses it once and then
     * resets it, so later restarts do not force the page again.
     */
    private int itemType = -1;

    /**
     * When set and no itemType is pending, the next onStart opens page 1 and clears this flag.
     */
    private boolean isFromCommentListPage = false;

    /**
     * Mirrors whether the title bar is in multi-select mode; onKeyDown reads it to decide whether
     * back cancels the selection or closes the screen.
     */
    private boolean mIsAllChooseShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_or_praise);
        MessageDateContent.setStatusBarDark(this);
        initViews();
        initDatas();
    }

    private void initViews() {
        imageView01 = findViewById(R.id.one_line_image);
        imageView02 = findViewById(R.id.two_line_image);
        lineImageView = findViewById(R.id.indicator_line_img);
        commentTextView = findViewById(R.id.comment_text_view);
        // Page 0 is the default page, so its label starts highlighted.
        commentTextView.setTextColor(Color.RED);
        praiseTextView = findViewById(R.id.praise_text_view);
        initTheIndicatorLine();
        commentTextView.setOnClickListener(this);
        praiseTextView.setOnClickListener(this);
        viewPager = findViewById(R.id.message_view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called on every scroll frame, so the indicator follows the finger rather than
                // jumping when the page settles.
                initTheIndicatorLineView(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    commentTextView.setTextColor(Color.RED);
                    praiseTextView.setTextColor(Color.parseColor("#1A1A1A"));
                    // Leaving a page cancels any selection still open on it, so only the visible
                    // page can be in multi-select mode.
                    fragments.get(1).cancelAllChooseViews();
                } else if (position == 1) {
                    commentTextView.setTextColor(Color.parseColor("#1A1A1A"));
                    praiseTextView.setTextColor(Color.RED);
                    fragments.get(0).cancelAllChooseViews();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        commentCountTextView = findViewById(R.id.comment_count_text_view);
        praiseCountTextView = findViewById(R.id.praise_count_text_view);
        initTitleViews();
    }

    private void initTitleViews() {
        deleteIconImageView = findViewById(R.id.delete_item_image_view);
        deleteIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheAllChoose();
            }
        });
        titleTextView = findViewById(R.id.notify_title_text_view);
        backImageView = findViewById(R.id.back_image);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void resetTheAllChoose() {
        // Only the fragment on the visible page is cancelled; fragments holds one entry per page
        // index.
        int curPostition = viewPager.getCurrentItem();
        fragments.get(curPostition).cancelAllChooseViews();
    }

    /**
     * true shows the delete icon in place of the back arrow and shows the nothing-chosen title;
     * false restores the normal title.
     */
    public void setTheTitleViewsShow(boolean isAllChooseStateShow) {
        this.mIsAllChooseShow = isAllChooseStateShow;
        if (isAllChooseStateShow) {
            deleteIconImageView.setVisibility(View.VISIBLE);
            backImageView.setVisibility(View.GONE);
            titleTextView.setText(getString(R.string.has_not_choose_str));
        } else {
            deleteIconImageView.setVisibility(View.GONE);
            backImageView.setVisibility(View.VISIBLE);
            titleTextView.setText(getString(R.string.comment_or_praise));
        }
    }

    public void setTheTitleViewsInfo(int choosedNum) {
        String titleStrFormat = getString(R.string.delete_choose_number_item);
        // The resource string is a format pattern that receives the count, e.g. choosedNum 3 fills
        // its placeholder with 3.
        String titleStr = String.format(titleStrFormat, choosedNum);
        titleTextView.setText(titleStr);
    }

    public void setCommentNumber(int commentCount) {
        // A count of zero or less hides the badge with INVISIBLE, so it keeps its layout space and
        // the labels do not shift.
        if (commentCount > 0) {
            commentCountTextView.setVisibility(View.VISIBLE);
            commentCountTextView.setText(commentCount + "");
        } else {
            commentCountTextView.setVisibility(View.INVISIBLE);
        }
    }

    public void setPraiseNumber(int praiseCount) {
        if (praiseCount > 0) {
            praiseCountTextView.setVisibility(View.VISIBLE);
            praiseCountTextView.setText(praiseCount + "");
        } else {
            praiseCountTextView.setVisibility(View.INVISIBLE);
        }
    }

    private void initTheIndicatorLineView(int position, float positionOffset) {
        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) lineImageView.getLayoutParams();
        int lineWidth = lineImageView.getMeasuredWidth();
        // One tab step is the indicator width plus the 50dp dimension in pixels. For example, a
        // 100px line and a 150px dimension give 250px; position 0 with offset 0.4 gives a
        // leftMargin of 100px.
        int itemWidth = lineWidth + (int) (getResources().getDimension(R.dimen.article_dimen_50dp));
        lineLayoutParams.leftMargin = (int) (itemWidth * (position + positionOffset));
        lineImageView.setLayoutParams(lineLayoutParams);
    }

    private void initTheIndicatorLine() {
        commentTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // onGlobalLayout fires on every layout pass, and getMeasuredWidth is only valid
                // after layout, so the flag limits the resize to the first pass.
                if (!isGlobalChange) {
                    isGlobalChange = true;
                    // The measured comment-label width is applied to both underline images and to
                    // the indicator, so the indicator matches a tab's width.
                    int width = commentTextView.getMeasuredWidth();
                    ViewGroup.LayoutParams firstParams = imageView01.getLayoutParams();
                    firstParams.width = width;
                    imageView01.setLayoutParams(firstParams);
                    ViewGroup.LayoutParams secondParams = imageView02.getLayoutParams();
                    secondParams.width = width;
                    imageView02.setLayoutParams(secondParams);
                    ViewGroup.LayoutParams lineParams = lineImageView.getLayoutParams();
                    lineParams.width = width;
                    lineImageView.setLayoutParams(lineParams);
                }
            }
        });
    }

    private void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            String localUserIdStr = intent.getStringExtra("userId");
            LogUtil.d("CommentArticle", "CommentOrPraiseActivity localUserIdStr: " + localUserIdStr);
            // A null or empty extra leaves userIdStr null and does not overwrite the user id
            // already held by the singleton.
            if (!TextUtils.isEmpty(localUserIdStr)) {
                userIdStr = localUserIdStr;
                CommentCommonUtil.getInstance().setUserId(localUserIdStr);
            }

            boolean hadLoginState = intent.getBooleanExtra("hadLogin", false);
            // Missing extra counts as not logged in.
            CommentCommonUtil.getInstance().setHadLogin(hadLoginState);

            itemType = intent.getIntExtra("comment_or_praise_type", -1);
        }
        LogUtil.d("CommentArticle", "CommentOrPraiseActivity initDatas itemType: " + itemType);
    }

    public String getUserIdStr() {
        return userIdStr;
    }

    public boolean isFromCommentListPage() {
        return isFromCommentListPage;
    }

    public void setFromCommentListPage(boolean fromCommentListPage) {
        isFromCommentListPage = fromCommentListPage;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the pages are rebuilt each time the screen becomes visible
        // again.
        ArticleCloudDownLoader.getInstance().getCommentStateUsable(new IBaseResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object response) {
                // On a non-zero result the singleton keeps its previous comment-open state, but
                // the pages are still built.
                if (resultCode == 0) {
                    boolean isOpenComment = (Boolean) response;
                    LogUtil.d("CommentArticle", "CommentOrPraiseActivity isOpenComment: " + isOpenComment);
                    CommentCommonUtil.getInstance().setCommentStateOpen(isOpenComment);
                }

                // Clearing first keeps the list at exactly two entries, so index 0 is always
                // comments and 1 praises.
                fragments.clear();
                fragments.add(new CommentNotifyFragment());
                fragments.add(new PraiseNotifyFragment());
                adapter = new NotifyPagerAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(adapter);

                // A requested page wins over the comment-list flag. For example, itemType 1 opens
                // the praise page, and the reset means the next restart stays wherever the pager
                // is.
                if (itemType != -1) {
                    viewPager.setCurrentItem(itemType);
                    itemType = -1;
                } else {
                    if (isFromCommentListPage) {
                        LogUtil.d("CommentArticle", "onStart onResponse: " + isFromCommentListPage);
                        viewPager.setCurrentItem(1);
                        isFromCommentListPage = false;
                    }
                }
            }
        });
    }

    /**
     * Holds the same list object as the activity, so the writes in instantiateItem are seen
     * through the activity's fragments field.
     */
    static class NotifyPagerAdapter extends FragmentPagerAdapter {

        List<BaseNotifyFragment> fragments;

        NotifyPagerAdapter(FragmentManager fm, List<BaseNotifyFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseNotifyFragment fragment = (BaseNotifyFragment) super.instantiateItem(container, position);
            // FragmentPagerAdapter can hand back a fragment the FragmentManager already holds
            // instead of the new list entry. Storing it keeps the list pointing at the fragment on
            // screen, so cancelAllChooseViews reaches the visible one.
            fragments.set(position, fragment);
            return fragment;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In multi-select mode back cancels the selection and consumes the event; otherwise the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("CommentArticle", "按下了back键");
            if (mIsAllChooseShow) {
                resetTheAllChoose();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.comment_text_view) {
            // Tapping a tab only moves the pager; the label colours change in onPageSelected.
            viewPager.setCurrentItem(0);
        } else if (id == R.id.praise_text_view) {
            viewPager.setCurrentItem(1);
        }
    }
}
