/*
 * Runs the article search screen: a query box, a flow of quick-search tags and a list of recent
 * searches, with results shown in an ArticleSearchFragment placed in frame_layout. A query reaches
 * showArticleSearchList from three places, the keyboard's editor action, a tag click or a history
 * row, and each path first stores it at the front of the history kept as JSON under the
 * "search_history" preference. While results are shown the tag and history layout is hidden. The
 * on-screen back control or the back key removes the fragment, puts the query back and re-reads
 * history from preferences. inputString holds the current query shared by the listeners, and
 * getInputString exposes it to other classes.
 */
package com.huawei.hwfairy.module.discover;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户搜索文章时的界面
 **/
public class SearchArticleActivity extends BaseActivity implements FlowLayout.OnTextClickListener {

    /**
     * Initial capacity for the text builder and for new history lists; the history cap in
     * saveTheSearchToLocal is the literal 10, not this constant.
     */
    private static final int DEFAULT_CAPACITY = 10;

    private EditText inputEditText;

    private ImageView deleteImageView;

    private FlowLayout flowLayout;

    /**
     * Current query: the trimmed, length-capped box text from afterTextChanged, or the hint, or a
     * chosen tag or history string; null until the first edit or search.
     */
    private String inputString;

    /**
     * Set from outside through setFragmentShow; when true, tapping the box puts inputString back
     * into it.
     */
    private boolean isFragmentShow = false;

    /**
     * Container for tags and history, hidden while results are shown and made visible again on
     * back.
     */
    private LinearLayout linearLayout;

    /**
     * The list handed to the history adapter; later code changes it in place (clear, addAll,
     * remove) rather than assigning a new list.
     */
    private List<String> historyStringList;

    private RecyclerView historyRecyclerView;

    private ArticleSearchHistoryAdapter adapter;

    private TextView clearHistoryTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_article_layout);
        Logger.log("ArticleSearch", "SearchArticleActivity onCreate()");
        AppUtil2.applyDefaultStatusBarColor(this);
        // initView must run first, because initData fills flowLayout, clearHistoryTextView and
        // historyRecyclerView, which initView looks up.
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times for one instance, so registration is guarded; the matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        inputEditText = findViewById(R.id.search_edit_text);
        showKeyboardFromBottom();
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the box has text.
                if (!TextUtils.isEmpty(s.toString())) {
                    deleteImageView.setVisibility(View.VISIBLE);
                } else {
                    deleteImageView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the input at a weight of 100, counting chars below 128 as 1 and others as
                // 2: 50 Chinese characters weigh 100 and are kept, while a 51st would make 102 and
                // is cut; 99 ASCII chars plus one Chinese char weigh 101, so the Chinese char is
                // dropped.
                char[] chars = s.toString().toCharArray();
                int count = 0;
                StringBuilder builder = new StringBuilder(DEFAULT_CAPACITY);
                for (int i = 0; i < chars.length; i++) {
                    char aChar = chars[i];
                    if (aChar < 128) {
                        count++;
                    } else {
                        count += 2;
                    }
                    if (count > 100) {
                        break;
                    }
                    builder.append(aChar);
                    Logger.log("ArticleSearch", "afterTextChanged count: " + count);
                }
                String content = builder.toString();
                // The box is rewritten only when text was cut. setText re-enters this watcher, but
                // the second pass finds the text within the cap and stops. The cursor is moved to
                // the end after setText.
                if (!content.equals(s.toString())) {
                    inputEditText.setText(content);
                    inputEditText.setSelection(content.length());
                }
                // Stored trimmed, so a box holding only spaces leaves inputString empty and the
                // editor action falls back to the hint.
                inputString = content.trim();
                Logger.log("ArticleSearch", "afterTextChanged inputString: " + inputString);
            }
        });

        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the last query into the box so it can be edited while results stay
                // visible.
                if (isFragmentShow) {
                    Logger.log("ArticleSearch", "inputEditText.setOnClickListener");
                    inputEditText.setText(inputString);
                    inputEditText.setCursorVisible(true);
                    inputEditText.setSelection(inputString.trim().length());
                }
            }
        });

        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.log("ArticleSearch", "onEditorAction inputString: " + inputString);
                // An empty query means the hint text, possibly set from the intent in initData, is
                // searched instead.
                if (TextUtils.isEmpty(inputString)) {
                    inputString = inputEditText.getHint().toString();
                    Logger.log("ArticleSearch", "inputEditText.getHint(): " + inputString);
                }
                // Only action id 3 with a non-empty query starts a search and consumes the event;
                // any other action returns false.
                if (actionId == 3 && !TextUtils.isEmpty(inputString)) {
                    startTextInputSearchArticle(inputString);
                    return true;
                }
                return false;
            }
        });
        linearLayout = findViewById(R.id.search_line_layout);
        flowLayout = findViewById(R.id.flow_layout);
        flowLayout.setTextOnClickListener(this);
        deleteImageView = findViewById(R.id.delete_image);
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs the watcher, which hides this button and sets inputString to
                // empty.
                inputEditText.setText("");
            }
        });
        findViewById(R.id.back_relative_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same logic as the back key in onKeyDown: a shown result fragment is removed
                // first, and the activity finishes only when no fragment is shown.
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentById(R.id.frame_layout);
                if (fragment != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                    setTheEditTextInputByBack();
                } else {
                    finish();
                }
            }
        });

        historyRecyclerView = findViewById(R.id.history_recycler_view);
        clearHistoryTextView = findViewById(R.id.clear_history_text_view);
        clearHistoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the stored preference first, then the in-memory list the adapter shows,
                // so both end up empty together.
                clearAllHistoryRecord();
                historyStringList.clear();
                clearHistoryTextView.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void startTextInputSearchArticle(String inputString) {
        // Tracking value 2 marks a typed search; tag clicks send 0 and history rows send 1.
        BiTrackUtil.getInstance().trackEventWithExtra(
                754974977, 2, inputString);
        Logger.log("ArticleSearch", "startTextInputSearchArticle() " + inputString);
        // History is saved before results are shown, so a later return via back re-reads it with
        // this query on top.
        saveTheSearchToLocal(inputString);
        // 隐藏键盘
        hideKeyBroad();
        deleteImageView.setVisibility(View.INVISIBLE);
        inputEditText.setCursorVisible(false);
        showArticleSearchList(inputString);
    }

    private void setTheEditTextInputByBack() {
        Logger.log("ArticleSearch", "setTheEditTextInputByBack()");
        // Undoes showArticleSearchList: shows tags and history again, puts the query back with the
        // cursor at its end, asks for the keyboard and reloads history so searches made while
        // results were up appear.
        linearLayout.setVisibility(View.VISIBLE);
        inputEditText.setText(inputString);
        inputEditText.setCursorVisible(true);
        inputEditText.setSelection(inputString.length());
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(inputEditText, 1);
        }

        freshTheHistoryList();
    }

    private void initData() {
        // Quick-search tags are a JSON ListStringEntity under "quick_search_tags"; an empty
        // string, the default when unset, leaves the flow layout unfilled.
        String defaultSearch = PreferenceHelper.getInstance().getString(
                this, "quick_search_tags", "");
        if (!TextUtils.isEmpty(defaultSearch)) {
            ListStringEntity listStringEntity =
                    new Gson().fromJson(defaultSearch, ListStringEntity.class);
            List<String> textList = new ArrayList<>(listStringEntity.getStringsList());
            flowLayout.showData(this, textList);
        }

        Intent intent = getIntent();
        if (null != intent) {
            // An optional hint from the launching intent becomes the query used when the box is
            // empty.
            String hintText = intent.getStringExtra("hint_text_tag");
            if (!TextUtils.isEmpty(hintText)) {
                inputEditText.setHintTextColor(Color.parseColor("#33000000"));
                inputEditText.setHint(hintText);
            }
        }

        historyStringList = getTheSearchHistoryRecords();
        Logger.log("ArticleSearch", "historyStringList.size(): " + historyStringList.size());

        // The clear-all control is made visible only when stored history exists.
        if (historyStringList.size() != 0) {
            clearHistoryTextView.setVisibility(View.VISIBLE);
        }

        adapter = new ArticleSearchHistoryAdapter(historyStringList, this);
        adapter.setOnSearchDeleteHistoryListener(new
                ArticleSearchHistoryAdapter.DeleteSearchHistoryListener() {
                    @Override
                    public void deleteHistory(int position) {
                        // Removes from the in-memory list first, because
                        // deleteTheHistoryRecordString writes that list back to preferences.
                        historyStringList.remove(position);
                        if (historyStringList.size() == 0) {
                            clearHistoryTextView.setVisibility(View.INVISIBLE);
                        }
                        deleteTheHistoryRecordString();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void searchArticleFromHistoryItems(int position) {
                        // Guards against a position past the end of the list, such as a tap on a
                        // row after the list shrank.
                        if (position >= historyStringList.size()) {
                            return;
                        }
                        String historyString = historyStringList.get(position);
                        if (!TextUtils.isEmpty(historyString)) {
                            Logger.log("ArticleSearch", "adapter: " + historyString.trim());
                            BiTrackUtil.getInstance().trackEventWithExtra(
                                    754974977, 1, historyString);
                            startSearchByTheChooseText(historyString);
                        }
                    }
                });

        historyRecyclerView.setLayoutManager(new OptimizedLinearLayoutManager(this));
        historyRecyclerView.setAdapter(adapter);
    }

    /**
     * Reloads stored history into the same list object; the two branches differ only in showing or
     * hiding the clear-all control.
     */
    private void freshTheHistoryList() {
        List<String> tmpHistoryStringList = getTheSearchHistoryRecords();
        if (tmpHistoryStringList.size() > 0) {
            clearHistoryTextView.setVisibility(View.VISIBLE);
            historyStringList.clear();
            historyStringList.addAll(tmpHistoryStringList);
            adapter.notifyDataSetChanged();
            return;
        }
        clearHistoryTextView.setVisibility(View.INVISIBLE);
        historyStringList.clear();
        historyStringList.addAll(tmpHistoryStringList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(String text) {
        // Called by flowLayout when a quick-search tag is tapped; tracking value 0 marks that
        // source.
        Logger.log("ArticleSearch", "onClick: " + text.trim());
        BiTrackUtil.getInstance().trackEventWithExtra(
                754974977, 0, text);
        startSearchByTheChooseText(text);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a result fragment present, back removes it and returns to the tag and history view
        // without calling super; otherwise the key goes to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.log("ArticleSearch", "ArticleSearchActivity 按下了back键");
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.frame_layout);
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
                setTheEditTextInputByBack();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startSearchByTheChooseText(String text) {
        // setText runs the watcher, which sets inputString to the trimmed text; the assignment
        // below replaces that with the untrimmed string, while history receives the trimmed one.
        inputEditText.setText(text);
        saveTheSearchToLocal(text.trim());
        hideKeyBroad();
        inputString = text;
        inputEditText.setCursorVisible(false);
        deleteImageView.setVisibility(View.INVISIBLE);
        showArticleSearchList(text);
    }

    public String getInputString() {
        return inputString;
    }

    public void setFragmentShow(boolean fragmentShow) {
        isFragmentShow = fragmentShow;
    }

    private List<String> getTheSearchHistoryRecords() {
        // Returns an empty list when nothing is stored, so callers never get null here; otherwise
        // returns the list parsed from the JSON.
        String recordsString = PreferenceHelper.getInstance().getString(this,
                "search_history", "");
        if (TextUtils.isEmpty(recordsString)) {
            return new ArrayList<>(DEFAULT_CAPACITY);
        } else {
            ListStringEntity listStringEntity =
                    new Gson().fromJson(recordsString, ListStringEntity.class);
            return listStringEntity.getStringsList();
        }
    }

    private void deleteTheHistoryRecordString() {
        String recordsString = PreferenceHelper.getInstance().getString(this,
                "search_history", "");
        // Nothing is written when the stored history is already empty.
        if (TextUtils.isEmpty(recordsString)) {
            return;
        }
        ListStringEntity entity = new ListStringEntity();
        entity.setStringsList(historyStringList);
        PreferenceHelper.getInstance().putString(this,
                "search_history",
                new Gson().toJson(entity));
    }

    private void clearAllHistoryRecord() {
        PreferenceHelper.getInstance().putString(this,
                "search_history", "");
    }

    private void saveTheSearchToLocal(String currentInput) {
        List<String> searchRecordStringList = getTheSearchHistoryRecords();
        for (String string : searchRecordStringList) {
            Logger.log("ArticleSearch", "saveTheSearchToLocal: " + string);
        }

        // Moves an existing entry to the front instead of adding it twice: [a, b, c] searched for
        // b becomes [b, a, c], and a new x gives [x, a, b, c].
        if (searchRecordStringList.contains(currentInput)) {
            searchRecordStringList.remove(currentInput);
            searchRecordStringList.add(0, currentInput);
        } else {
            searchRecordStringList.add(0, currentInput);
        }
        ListStringEntity entity = new ListStringEntity();
        // Keeps at most 10 entries, newest first: with 10 stored and a new query the list reaches
        // 11, and the oldest, at index 10, is dropped.
        if (searchRecordStringList.size() > 10) {
            List<String> tempStringList = new ArrayList<>(DEFAULT_CAPACITY);
            for (int i = 0; i < 10; i++) {
                tempStringList.add(searchRecordStringList.get(i));
            }
            entity.setStringsList(tempStringList);
        } else {
            entity.setStringsList(searchRecordStringList);
        }
        PreferenceHelper.getInstance().putString(this,
                "search_history", new Gson().toJson(entity));
    }

    /**
     * 搜索文章界面显示的方法
     *
     * @param inputText 用户传递的搜索内容
     */
    private void showArticleSearchList(String inputText) {
        linearLayout.setVisibility(View.INVISIBLE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment findFragment = fragmentManager.findFragmentById(R.id.frame_layout);

        // The first search adds a new ArticleSearchFragment without passing the query, which is
        // available through getInputString; later searches reuse the shown fragment and hand it
        // the text.
        if (findFragment == null) {
            ArticleSearchFragment searchFragment = new ArticleSearchFragment();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.frame_layout, searchFragment);
            int commit = transaction.commit();
            Logger.log("ArticleSearch", "showArticleSearchList commit: " + commit);
        } else {
            ArticleSearchFragment fragment = (ArticleSearchFragment) findFragment;
            fragment.setChooseStrAndStartSearch(inputText);
        }
    }

    /**
     * 从底部弹出键盘
     */
    private void showKeyboardFromBottom() {
        inputEditText.requestFocus();
        // Focus comes first, then the window is asked to keep the soft keyboard visible when the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBroad() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    /**
     * 退出搜索文章详情后隐藏键盘
     *
     * @param message 传递的消息
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String message) {
        // Only this one message string is acted on; any other String event is ignored.
        if ("exit_article_hide_keyboard".equals(message)) {
            Logger.log("ArticleSearch", "exit_article_hide_keyboard: " + message);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Gson model for both stored lists; the field name stringsList is the JSON key, and its
     * initializer gives a non-null list to instances created with new.
     */
    static class ListStringEntity {
        List<String> stringsList = new ArrayList<>(10);

        public List<String> getStringsList() {
            return stringsList;
        }

        public void setStringsList(List<String> stringsList) {
            this.stringsList = stringsList;
        }
    }
}
