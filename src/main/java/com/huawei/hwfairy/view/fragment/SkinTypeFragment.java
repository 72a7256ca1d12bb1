/*
 * Hosts the skin detection tab. On each start it asks a presenter which of three prepared layouts
 * to show: one for users with no result, one for users who have not tested today, and one for
 * users who have. The not-tested layout fills in the last composite scores. The tested layout
 * builds a tabbed ViewPager of result pages in an order saved in preferences and requests that
 * day's result from the network. Result callbacks that arrive through IResultView are relayed to
 * the ResultObserver singleton. Tapping a start button walks a chain of saved flags to choose the
 * next screen: login, basic info, skin type, course or camera.
 */
package com.huawei.hwfairy.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.model.observer.ResultObserver;
import com.huawei.hwfairy.presenter.impl.ResultViewPresenterImpl;
import com.huawei.hwfairy.presenter.impl.SkinTypePresenterImpl;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.hwfairy.util.ToastUtil;
import com.huawei.hwfairy.view.activity.BaseInfoActivity;
import com.huawei.hwfairy.view.activity.CameraActivity;
import com.huawei.hwfairy.view.activity.CourseActivity;
import com.huawei.hwfairy.view.activity.HistoryActivity;
import com.huawei.hwfairy.view.activity.HwLoginActivity;
import com.huawei.hwfairy.view.activity.SkinTypeActivity;
import com.huawei.hwfairy.view.base.BaseFragment;
import com.huawei.hwfairy.view.interfaces.IResultView;
import com.huawei.hwfairy.view.interfaces.ISkinTypeFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Activities that contain this fragment must implement the
 * {@link SkinTypeFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class SkinTypeFragment extends BaseFragment implements View.OnClickListener,ISkinTypeFragment,IntegralFragment.ResultListener, IResultView {

    private static final String TAG = "SkinTypeFragment";
    private Context mContext;
    private View mDetectionFragment;
    private ImageView historyBtn;
    private ImageView mShareImg;
    private LinearLayout withoutStub;
    private LinearLayout noTestStub;
    private LinearLayout hadTestStub;
    /**
     * Set in onAttach from the host activity and cleared in onDetach, so onButtonPressed reports
     * to it only while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    public SkinTypeFragment() {
        // Required empty public constructor
    }

    /**
     * Both presenters are created and attached in onAttach and detached and dropped in onDetach,
     * so they are null outside that window.
     */
    private SkinTypePresenterImpl presenter;
    private ResultViewPresenterImpl resultPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mDetectionFragment = inflater.inflate(R.layout.fragment_skintype, container, false);
        initView();
        return mDetectionFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asking for the view type on every start, together with onStop hiding all stubs,
        // re-chooses the shown layout each time the tab comes back to the foreground.
        initData();

    }

    @Override
    public void onStop() {
        super.onStop();
        // showLayoutView only ever makes a stub visible. Hiding all three here is what stops a
        // previously shown layout from staying on screen after the next start.
        withoutStub.setVisibility(View.GONE);
        noTestStub.setVisibility(View.GONE);
        hadTestStub.setVisibility(View.GONE);

    }

    private void initData() {
        presenter.getViewType();
    }

    /**
     * Wires only the header buttons and the three stub containers. The content inside each stub is
     * wired later, when showLayoutView selects that stub.
     */
    private void initView(){
        historyBtn = (ImageView) mDetectionFragment.findViewById(R.id.iv_history);
        mShareImg = (ImageView) mDetectionFragment.findViewById(R.id.iv_share);
        withoutStub = (LinearLayout) mDetectionFragment.findViewById(R.id.stub_without_test);
        noTestStub = (LinearLayout) mDetectionFragment.findViewById(R.id.stub_today_no_test);
        hadTestStub = (LinearLayout) mDetectionFragment.findViewById(R.id.stub_today_had_test);
        mShareImg.setOnClickListener(this);
        historyBtn.setOnClickListener(this);
    }

    /**
     * type chooses the stub and tells how to read object. Type 0 ignores both gapDay and object,
     * type 1 needs a CompositeBean and uses gapDay, and type 2 needs a boxed Long timestamp. Any
     * other type leaves every stub hidden.
     */
    @Override
    public void showLayoutView(int type, int gapDay, Object object){
        switch (type){
            case 0:
                //展示未登录，未有测试过的布局
                withoutStub.setVisibility(View.VISIBLE);
                initWithoutTestView(withoutStub);

                break;
            case 1:
                //展示当天未测试的布局
                noTestStub.setVisibility(View.VISIBLE);
                CompositeBean compositeBean = (CompositeBean) object;
                initNoTestView(noTestStub,compositeBean,gapDay);
                break;

            case 2:
                //展示当天已经测试的布局
                hadTestStub.setVisibility(View.VISIBLE);
                // The cast unboxes object, so it must be a non-null Long; an Integer would fail
                // the cast.
                long timestamps = (long) object;
                initHadTestView(hadTestStub,timestamps);

                break;
        }
    }

    private void initWithoutTestView(View rootView){
        RelativeLayout mSkinDetection = (RelativeLayout) rootView.findViewById(R.id.layout_skin_detection);
        mSkinDetection.setOnClickListener(this);

    }

    private void initNoTestView(View rootView,CompositeBean compositeBean,int gapDay){
        TextView lastTimeIntegralScoreView = (TextView) rootView.findViewById(R.id.tv_last_time_integral_score);
        RelativeLayout testImmediately = (RelativeLayout) rootView.findViewById(R.id.rl_test_immediately);
        testImmediately.setOnClickListener(this);

        TextView gapDayView = (TextView) rootView.findViewById(R.id.tv_gap_day);
        // A gap of exactly one day uses a fixed sentence with no number and no styling. Any other
        // value is formatted into str_today_no_test.
        if (1 == gapDay){
            gapDayView.setText(getString(R.string.str_today_without_test));
        }else {//没测试的天数beginIndex,endIndex
            String gapDayString = String.format(getString(R.string.str_today_no_test), gapDay);
            SpannableString spannableGapDayString = new SpannableString(gapDayString);
            // The styled span runs from character 3 up to, but not including, the last 天 in the
            // formatted text. The resource must therefore put the day count at index 3 with a 天
            // after it, or setSpan rejects the range.
            spannableGapDayString.setSpan(new TextAppearanceSpan(getContext(), R.style.gap_day_text_style),3,gapDayString.lastIndexOf("天"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            gapDayView.setText(spannableGapDayString);
        }

        String lastScoreText = String.format(getResources().getString(R.string.str_last_time_integral_score), compositeBean.getComposite_score());
        String regex = "分";
        SpannableString spannableString = new SpannableString(lastScoreText);
        // Uses the same scheme for the score: styling starts at character 8 and stops before the
        // last 分. str_last_time_integral_score must therefore place the formatted score at index 8
        // with 分 following it.
        spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.last_time_integral_score_text_style),8,lastScoreText.lastIndexOf(regex), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lastTimeIntegralScoreView.setText(spannableString);

        TextView spotView = (TextView) rootView.findViewById(R.id.tv_spot_score);
        // Each detail line formats one score field from the same CompositeBean into its own string
        // resource.
        spotView.setText(String.format(getString(R.string.str_spot_score),compositeBean.getSpot_score()));
        TextView wrinkleView = (TextView) rootView.findViewById(R.id.tv_wrinkle_score);
        wrinkleView.setText(String.format(getString(R.string.str_wrinkle_score),compositeBean.getWrinkle_score()));
        TextView poreView = (TextView) rootView.findViewById(R.id.tv_pores_score);
        poreView.setText(String.format(getString(R.string.str_pore_score),compositeBean.getPores_score()));
        TextView blackheadView = (TextView) rootView.findViewById(R.id.tv_blackhead_score);
        blackheadView.setText(String.format(getString(R.string.str_blackhead_score),compositeBean.getBlackhead_score()));
        TextView redView = (TextView) rootView.findViewById(R.id.tv_red_score);
        redView.setText(String.format(getString(R.string.str_red_score),compositeBean.getRed_score()));
        TextView skinAgeView = (TextView) rootView.findViewById(R.id.tv_skin_type);
        skinAgeView.setText(String.format(getString(R.string.str_skin_age),compositeBean.getSkin_age()));

        TextView spotImproveView = (TextView) rootView.findViewById(R.id.tv_color_spots_improve);
        TextView wrinkleImproveView = (TextView) rootView.findViewById(R.id.tv_fine_lines_improve);
        TextView poreImproveView = (TextView) rootView.findViewById(R.id.tv_pore_improve);
        TextView blackheadImproveView = (TextView) rootView.findViewById(R.id.tv_blackhead_improve);
        TextView redImproveView = (TextView) rootView.findViewById(R.id.tv_red_zone_improve);
        spotImproveView.setOnClickListener(this);
        wrinkleImproveView.setOnClickListener(this);
        poreImproveView.setOnClickListener(this);
        blackheadImproveView.setOnClickListener(this);
        redImproveView.setOnClickListener(this);
    }

    private void initHadTestView(View rootView,long timestamps){
        // viewPager and tabLayout are fields rather than locals because onTypeSelected later moves
        // viewPager to another page.
        viewPager = (ViewPager) rootView.findViewById(R.id.result_viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        initViewPager(timestamps);

    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> titleList;

    /**
     * Builds one page per entry of the saved index list, in that order, and takes each title from
     * result_table_titles at the same index. With the default 0,1,2,3,4 there are five pages:
     * integral, pore, blackhead, fine line and color spots. Index 5 appears only if a saved list
     * contains it. Each entry must parse as an integer that lies within the titles array.
     */
    private void initViewPager(long timestamps) {

        String[] index = getPageTitleListIndex();
        String[] defaultTitles = getResources().getStringArray(R.array.result_table_titles);
        // Both lists are replaced on each call and read by MyFragmentAdapter, so they must be
        // filled before setAdapter makes the adapter's first getCount call.
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();

        for (String s : index) {

            int i = Integer.parseInt(s);
            fragmentList.add(getFragment(i,timestamps));
            titleList.add(defaultTitles[i]);

        }

        MyFragmentAdapter adapter = new MyFragmentAdapter(getChildFragmentManager());

        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per page and uses getPageTitle for its text, so the
        // tabs follow the same saved order.
        tabLayout.setupWithViewPager(viewPager);
        // The request is made after the pages exist. resultPresenter was attached with this
        // fragment as its view, and the IResultView methods below pass what it reports on to
        // ResultObserver.
        if(resultPresenter != null){
            resultPresenter.getResultFromNetwork(timestamps,null);
        }
    }
    /**
     * 根据界面标签类型，切换对应的Fragment
     * @param index 界面标签类型 0-5
     * @param timestamps 时间戳
     * @return Fragment
     */
    private BaseFragment getFragment(int index, long timestamps) {
        BaseFragment fragment;
        switch (index) {
            case 0:
                // The integral page gets this fragment as its listener, so taps on its items can
                // switch tabs through onTypeSelected.
                fragment = IntegralFragment.newInstance(null, timestamps, null, null, null, false);
                ((IntegralFragment)fragment).setTextViewClickListener(SkinTypeFragment.this);
                break;
            case 1:
                fragment = PoreFragment.newInstance(null, timestamps, null, null, null);
                break;
            case 2:
                fragment = BlackheadFragment.newInstance(null, timestamps, null, null, null);
                break;
            case 3:
                fragment = FineLineFragment.newInstance(null, timestamps, null, null, null);
                break;
            case 4:
                fragment = ColorSpotsFragment.newInstance(null, timestamps, null, null, null);
                break;
            case 5:
                fragment = RedZoneFragment.newInstance(null, timestamps, null, null, null);
                break;
            default:
                // Indexes outside 0 to 5 fall back to an integral page without the click listener,
                // while initViewPager still looks up the title at the raw index.
                fragment = IntegralFragment.newInstance(null, timestamps, null, null, null, false);
                break;
        }
        return fragment;
    }
    private String[] getPageTitleListIndex() {
        // The saved value is a comma-separated list of page indexes, and the default 0,1,2,3,4
        // applies when the key is absent. For example, a stored 0,5,1 splits into three entries
        // and yields the integral, red zone and pore pages in that order.
        String value = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "key_table_title_list_index", "0,1,2,3,4");
        String regex = String.valueOf(',');
        return value.split(regex);
    }

    /**
     * Reads fragmentList and titleList directly, so its count and titles match the most recent
     * initViewPager call. FragmentPagerAdapter keeps the page fragments it creates in the child
     * fragment manager and reuses them by position.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {

        MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

    }


    /**
     * Forwards to the host only while attached, because mListener is null before onAttach and
     * after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Presenters are created here rather than in onCreateView, so they exist before onStart
        // calls initData and before initViewPager uses resultPresenter.
        presenter = new SkinTypePresenterImpl();
        presenter.attachView(this);
        resultPresenter = new ResultViewPresenterImpl();
        resultPresenter.attachView(SkinTypeFragment.this);

        // The host activity must implement OnFragmentInteractionListener. Otherwise attaching
        // throws, after both presenters have already been attached.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Each presenter is detached from this view and dropped, matching the pair created in
        // onAttach.
        if(presenter != null){
            presenter.detachView();
            presenter = null;
        }
        if(resultPresenter != null){
            resultPresenter.detachView();
            resultPresenter = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_history:
                Intent historyIntent = new Intent(mContext, HistoryActivity.class);
                startActivity(historyIntent);
                break;
            case R.id.iv_share:
                ToastUtil.showToast("正在开发...");
                break;
            case R.id.layout_skin_detection:
                // The no-result layout and the not-tested layout both lead into the same start
                // flow.
                startTest();
                break;
            case R.id.rl_test_immediately:
                startTest();
                break;
            case R.id.tv_blackhead_improve:
                ToastUtil.showToast("黑头如何改善正在开发...");
                break;
            case R.id.tv_color_spots_improve:
                ToastUtil.showToast("色斑如何改善正在开发...");
                break;
            case R.id.tv_fine_lines_improve:
                ToastUtil.showToast("细纹如何改善正在开发...");
                break;
            case R.id.tv_pore_improve:
                ToastUtil.showToast("毛孔如何改善正在开发...");
                break;
            case R.id.tv_red_zone_improve:
                ToastUtil.showToast("红区如何改善正在开发...");
                break;
        }
    }

    /**
     * Checks four saved flags in a fixed order and opens the screen for the first one that is
     * still false. Every flag defaults to false, so a user with nothing saved goes to login. For
     * example, a user who is logged in and has saved basic info but has not chosen a skin type
     * gets SkinTypeActivity. With all four flags set, the camera opens.
     */
    private void startTest(){
        Intent intent;
        if (PreferenceUtil.instance().getValue(mContext,"had_login_hua_wei_account",false)) {//登录了华为账号
            if (PreferenceUtil.instance().getValue(mContext,"had_input_user_info",false)) {//输入过基础信息
                if (PreferenceUtil.instance().getValue(mContext,"had_input_skin_type",false)) {//输入过皮肤类型
                    if (PreferenceUtil.instance().getValue(mContext,"had_read_test_course",false)) {//看过并关闭过教程
                        //打开测试demo
                        intent = new Intent(mContext, CameraActivity.class);
                    } else {//没有看过教程
                        //打开教程
                        intent = new Intent(mContext, CourseActivity.class);
                        // The course screen receives the int 2 under the extra named type.
                        intent.putExtra("type", 2);
                    }
                } else {
                    //打开皮肤测试界面
                    intent = new Intent(mContext, SkinTypeActivity.class);
                }
            } else {
                //打开填写个人信息界面
                intent = new Intent(mContext, BaseInfoActivity.class);
            }
        } else {
            //打开华为登录界面
            intent = new Intent(mContext, HwLoginActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void getSkinData(CompositeBean data) {

    }

    @Override
    public void getSummaryRank(int rank) {

    }

    @Override
    public void onResultReady(com.huawei.fairy.history.bean.CompositeBean result) {

    }

    @Override
    public void onRankingChanged(int percent) {

    }

    @Override
    public void onTypeSelected(int type) {
        // The page of getFragment's index type is looked up in the saved order; a type that is not
        // in it is used as the position, as before. This is reachable only after the tested-today
        // layout has built viewPager, since that is the only place the listener is set.
        int position = Arrays.asList(getPageTitleListIndex()).indexOf(String.valueOf(type));
        viewPager.setCurrentItem(position >= 0 ? position : type);
    }

    @Override
    public void showLoading() {
        // Each relay checks getActivity first, so callbacks that arrive while the fragment is
        // detached are dropped. It then posts the notification onto the UI thread.
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResultObserver.getInstance().notifyObserversShowLoading();
                }
            });
        }
    }

    @Override
    public void refreshUI(Object data,boolean fromDB) {
        Log.e(TAG, "observerTest refreshUI....");
        if(getActivity()!=null){
            // Unlike the other relays, this notification is made directly on the calling thread,
            // without runOnUiThread.
            ResultObserver.getInstance().notifyObserversRefreshUI(data,fromDB);
        }
    }

    @Override
    public void onError(final boolean isRanking) {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isRanking reaches the observers unchanged.
                    ResultObserver.getInstance().notifyObserversOnError(isRanking);
                }
            });
        }
    }

    @Override
    public void onGetRankingSuccess(final int comp_score, final int comp_ranking, final int pore_score, final int pore_ranking,
                                    final int black_score, final int black_ranking, final int wrinkle_score, final int wrinkle_ranking,
                                    final int red_score, final int red_ranking, final int spot_score, final int spot_ranking,
                                    final int brown_score, final int brown_ranking) {
        // All fourteen score and ranking values are captured as final parameters so that the
        // posted Runnable can forward them in the same order.
        if(getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResultObserver.getInstance().notifyObserversGetRankingSuccess(comp_score,comp_ranking,pore_score,pore_ranking,
                            black_score,black_ranking,wrinkle_score,wrinkle_ranking,red_score,red_ranking,spot_score,spot_ranking,brown_score,brown_ranking);
                }
            });
        }
    }

    @Override
    public void onImageDownloadSuccess(final Bitmap bitmap, final boolean isResultImage) {
        // isResultImage passes through unchanged to the observers along with the bitmap.
        Log.e(TAG, "observerTest onImageSuccess.... isResultImage = "+isResultImage);
        if(getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResultObserver.getInstance().notifyObserversImageDownloadSuccess(bitmap,isResultImage);
                }
            });
        }
    }

    @Override
    public void onImageDownloadFailure(final boolean isResultImage) {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResultObserver.getInstance().notifyObserversImageDownloadFailure(isResultImage);
                }
            });
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
