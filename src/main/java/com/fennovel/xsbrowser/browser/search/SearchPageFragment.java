/*
 * Runs a search page where one input box drives the page: each edit refreshes the shortcut tips,
 * the action button and a suggestion list that merges matching local web-history entries with a
 * network reply parsed as a JSON array. Choosing a hot word, a search-history entry or a
 * suggestion, or pressing go or enter, hands the word to SearchConfig.search and finishes the host
 * activity. initView binds the views and applies the arguments, initListener wires the listeners,
 * and onActivityCreated builds the three adapters, so methods that use an adapter check it for
 * null first. requestDisposable is shared between fetchSuggestions and onDestroyView so that one
 * pending suggestion request can be cancelled.
 */
package com.fennovel.xsbrowser.browser.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.fennovel.xsbrowser.browser.search.adapter.HistoryAdapter;
import com.fennovel.xsbrowser.browser.search.adapter.HotWordAdapter;
import com.fennovel.xsbrowser.browser.search.adapter.SuggestAdapter;
import com.fennovel.xsbrowser.browser.search.bean.HotWordBean;
import com.fennovel.xsbrowser.database.BrowserDatabase;
import com.fennovel.xsbrowser.database.entity.HistoryEntity;
import com.fennovel.xsbrowser.database.entity.WebHistoryEntity;
import com.fennovel.xsbrowser.utils.send.id.SendUMValue;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.base.BaseFragment;
import com.dorromex.baselib.recycler.BaseViewHolder;

import yz.app.log.YzLogger;
import lib.browser.app.settings.hotword.HotWordManager;
import network.BrowserApiManager;
import analytics.report.AppEventSender;
import app.search2.SearchConfig;
import com.blankj.utilcode.util.CollectionUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;

public class SearchPageFragment extends BaseFragment {
    private static final String ARG_SEARCH_HINT_WORD = "arg_search_hint_word";
    private static final String ARG_SEARCH_EDIT_WORD = "arg_search_edit_word";
    public TextView goButton;
    public EditText searchInput;
    public TextView hotListButton;
    public LinearLayout hotWordLayout;
    public RecyclerView hotWordRecycler;
    public RecyclerView suggestRecycler;
    public TextView noSuggestText;
    public LinearLayout historyLayout;
    public RecyclerView historyRecycler;
    public ImageView deleteButton;
    public ImageView closeButton;
    public LinearLayout defaultLayout;
    public RelativeLayout suggestLayout;
    public LinearLayout bottomTipsLayout;
    public TextView inputTipOne;
    public TextView inputTipTwo;
    public TextView inputTipThree;
    public TextView inputTipFour;
    public ImageView settingsButton;

    // 历史记录列表是否隐藏
    public boolean historyHidden = false;
    /**
     * Holds the latest suggestion request; fetchSuggestions disposes it before starting a new one,
     * and onDestroyView disposes it when the view goes.
     */
    public Disposable requestDisposable;

    // 热词列表适配器
    public HotWordAdapter hotWordAdapter;
    // 搜索建议适配器
    public SuggestAdapter suggestAdapter;
    // 历史记录适配器
    public HistoryAdapter historyAdapter;

    /**
     * Copies of the arguments; setSearchWords updates hintWord, while editWord is set once in
     * initView.
     */
    public String hintWord;
    public String editWord;

    /**
     * 获取fragment实例
     *
     * @param hint 主搜索框提示文字
     * @param word 主搜索框已输入文字
     */
    public static SearchPageFragment newInstance(String hint, String word) {
        // Both values may be null here; initView reads them back with an empty-string default.
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_HINT_WORD, hint);
        args.putString(ARG_SEARCH_EDIT_WORD, word);

        SearchPageFragment fragment = new SearchPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_page_search;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        goButton = view.findViewById(R.id.tv_go);
        searchInput = view.findViewById(R.id.et_search);
        hotListButton = view.findViewById(R.id.tv_hot_list);
        hotWordLayout = view.findViewById(R.id.linear_hot_word);
        hotWordRecycler = view.findViewById(R.id.recycler_hot_word);
        suggestRecycler = view.findViewById(R.id.recycler_suggest);
        defaultLayout = view.findViewById(R.id.linear_default);
        suggestLayout = view.findViewById(R.id.rel_suggest);
        historyLayout = view.findViewById(R.id.linear_history);
        historyRecycler = view.findViewById(R.id.recycler_history);
        deleteButton = view.findViewById(R.id.img_delete);
        closeButton = view.findViewById(R.id.img_search_close);
        noSuggestText = view.findViewById(R.id.tv_no_suggest);
        bottomTipsLayout = view.findViewById(R.id.linear_bottom_tips);
        inputTipOne = view.findViewById(R.id.tv_input_tips_1);
        inputTipTwo = view.findViewById(R.id.tv_input_tips_2);
        inputTipThree = view.findViewById(R.id.tv_input_tips_3);
        inputTipFour = view.findViewById(R.id.tv_input_tips_4);
        settingsButton = view.findViewById(R.id.imgSet);

        /**此处为初始化获取焦点*/
        searchInput.setFocusable(true);
        searchInput.requestFocus();
        searchInput.setFocusableInTouchMode(true);

        // The input is freshly inflated and empty at this point, so the button starts as "取消"
        // (cancel) until setSearchWords or typing changes it.
        if (searchInput.getText().toString().equals("")) {
            goButton.setText("取消");
            goButton.setTextColor(getResources().getColor(R.color.color_606060));
        }

        // setSearchWords runs here, before the adapters exist; a non-empty edit word searches at
        // once and finishes the activity.
        if (getArguments() != null) {
            hintWord = getArguments().getString(ARG_SEARCH_HINT_WORD, "");
            editWord = getArguments().getString(ARG_SEARCH_EDIT_WORD, "");
            setSearchWords(hintWord, editWord);
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles just the history list, not its header; loadHistory later sets the
                // header's visibility without reading this flag.
                if (historyHidden) {
                    historyHidden = false;
                    historyRecycler.setVisibility(View.VISIBLE);
                } else {
                    historyHidden = true;
                    historyRecycler.setVisibility(View.GONE);
                }
            }
        });
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action depends on the button label that refreshActionButton sets: "取消"
                // closes the page, anything else searches the typed text, or the hint when nothing
                // is typed.
                if (goButton.getText().toString().trim().equals("取消")) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    if (TextUtils.isEmpty(searchInput.getText().toString())) {
                        // The hint is passed to searchWord even when it is empty; the click is
                        // reported only for a non-empty hint.
                        searchWord(searchInput.getHint().toString());
                        if (!TextUtils.isEmpty(searchInput.getHint().toString())) {
                            AppEventSender.INSTANCE.reportMainSearchClick(searchInput.getHint().toString());
                        }
                    } else {
                        searchWord(searchInput.getText().toString());
                        AppEventSender.INSTANCE.reportMainSearchClick(searchInput.getText().toString());
                    }
                }
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tips come first, then the button is recomputed from the current text, then
                // suggestions are requested; fetchSuggestions returns early for empty text, while
                // refreshActionButton hides the suggestion area in that case.
                refreshInputTips();
                String word = searchInput.getText().toString();
                refreshActionButton(word);
                fetchSuggestions(word);

            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every search-history row, then loadHistory hides the history section
                // because the list is now empty.
                BrowserDatabase.getInstance().searchHistoryDao().clear();
                loadHistory();
                AppEventSender.INSTANCE.reportUmValueEvent(SendUMValue.SEARCH_ACTIVITY_DELETE_CLICK);
            }
        });
        // Unlike the go button, the keyboard action skips an empty hint and reports no event;
        // returning true consumes the action.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                searchWord(searchInput.getText().toString());
            } else {
                if (!TextUtils.isEmpty(searchInput.getHint().toString())) {
                    searchWord(searchInput.getHint().toString());
                }
            }
            return true;
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires afterTextChanged, which refreshes tips and button; no new
                // suggestion request is made for empty text.
                searchInput.setText("");
                refreshActionButton("");
            }
        });
        inputTipOne.setOnClickListener(v -> {
            // Inserts the tip at the cursor; for example, with "abc" typed and the cursor at the
            // end, tapping ".com" gives "abc.com", and the edit fires afterTextChanged, which
            // refreshes everything.
            int position = searchInput.getSelectionStart();
            searchInput.getText().insert(position, inputTipOne.getText().toString());
        });
        inputTipTwo.setOnClickListener(v -> {
            int position = searchInput.getSelectionStart();
            searchInput.getText().insert(position, inputTipTwo.getText().toString());
        });
        inputTipThree.setOnClickListener(v -> {
            int position = searchInput.getSelectionStart();
            searchInput.getText().insert(position, inputTipThree.getText().toString());
        });
        inputTipFour.setOnClickListener(v -> {
            int position = searchInput.getSelectionStart();
            searchInput.getText().insert(position, inputTipFour.getText().toString());
        });
        // Focus changes show or hide the tips bar through refreshInputTips.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                refreshInputTips();
            }
        });
        // Applies the tips once for the initial focus and text, before any edit happens.
        refreshInputTips();
    }

    /**
     * 根据主搜索框是否获取焦点，是否有文字，刷新输入提示
     */
    public final void refreshInputTips() {
        // The tips bar is visible just while the input has focus.
        if (searchInput.isFocused()) {
            bottomTipsLayout.setVisibility(View.VISIBLE);
        } else {
            bottomTipsLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(searchInput.getText().toString())) {
            inputTipOne.setText("www.");
            inputTipTwo.setText("m.");
            inputTipThree.setText("wap.");
            inputTipFour.setText(".org");
        } else {
            inputTipOne.setText(".");
            inputTipTwo.setText("/");
            inputTipThree.setText(".com");
            inputTipFour.setText(".cn");
        }
    }

    /**
     * 更新虚拟状态栏文字前景色
     */
    public final void setupStatusBar() {
        // Called from onActivityCreated, when the view already exists; the check skips the bar
        // setup when there is no view.
        if (getView() != null) {
            ImmersionBar.with(this)
                    .statusBarColor(android.R.color.white)
                    .statusBarDarkFont(true)
                    .statusBarAlpha(0f)
                    .init();
        }
    }

    /**
     * 请求搜索输入建议，包括输入历史
     *
     * @param word
     */
    public final void fetchSuggestions(String word) {
        if (TextUtils.isEmpty(word)) return;

        // Cancels the request for the previous text so a slow reply cannot overwrite the list for
        // newer input; typing "a" then "ab" quickly drops the "a" request.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }

        // SearchConfig builds the suggestion URL for the word; an empty URL means no request is
        // sent.
        String query = SearchConfig.getInstance().buildWordQueryUrl(word);
        if (TextUtils.isEmpty(query)) return;

        // The request runs on the io scheduler and the reply is handled on the main thread because
        // handleSuggestResponse changes views; errors are just logged and the shown list stays as
        // it was.
        requestDisposable = BrowserApiManager.getInstance().getApi().
                fetchSuggest(query).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(responseBody -> handleSuggestResponse(word, responseBody), throwable -> {
                    YzLogger.d("FetchSearchWord", throwable.getMessage());
                });
    }

    /**
     * 处理建议列表的服务器响应
     *
     * @param word
     * @param responseBody
     */
    private void handleSuggestResponse(String word, ResponseBody responseBody) throws Throwable {
        // Reads the whole reply body into one string; an empty body leaves the current list
        // untouched.
        String json = responseBody.string();
        if (json == null) return;
        if (TextUtils.isEmpty(json)) return;

        // 指定存放历史记录和建议列表的ArrayList
        List<SuggestAdapter.SuggestItem> list = new ArrayList<SuggestAdapter.SuggestItem>();

        /*** 历史记录 ***/
        List<WebHistoryEntity> wordList = BrowserDatabase.getInstance().webHistoryDao().queryByKeyword("%" + word + "%");
        if (wordList != null) {
            for (WebHistoryEntity entry : wordList) {
                list.add(new SuggestAdapter.SuggestItem(entry));
            }
        }

        // 解析json字符串
        try {
            // Expects a JSON array whose second element is the array of suggestion strings; for
            // example ["ab",["abc","abd"]] adds "abc" and "abd" after the history items.
            JSONArray array = new JSONArray(json);
            if (array.length() >= 2 && array.get(0) != null && array.get(1) != null) {
                array.get(0).toString();

                // 添加搜索建议列表数据
                JSONArray suggests = new JSONArray(array.get(1).toString());
                for (int i = 0; i < suggests.length(); i++) {
                    if (suggests.get(i) != null) {
                        String suggest = suggests.get(i).toString();
                        // Blank suggestion strings are skipped so no empty rows appear.
                        if (TextUtils.isEmpty(suggest)) continue;
                        list.add(new SuggestAdapter.SuggestItem(suggest));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 更新搜索建议列表
        if (CollectionUtils.isEmpty(list)) {
            suggestRecycler.setVisibility(View.GONE);
            noSuggestText.setVisibility(View.VISIBLE);
        } else {
            suggestRecycler.setVisibility(View.VISIBLE);
            noSuggestText.setVisibility(View.GONE);
        }
        // The adapter is null until setupSuggestList runs, for example when text set during
        // initView triggers a request whose reply arrives before onActivityCreated.
        if (suggestAdapter != null) {
            suggestAdapter.setKeyword(word);
            suggestAdapter.setData(list);
        }
    }

    /**
     * 设置主搜索输入框提示词和已输入词
     *
     * @param hint 主搜索框提示词
     * @param word 主搜索框输入词
     */
    public void setSearchWords(String hint, String word) {
        // The hint is stored even when the views are not bound yet; the input is changed only once
        // searchInput exists.
        this.hintWord = hint;

        // 设置提示词
        if (!TextUtils.isEmpty(hint) && searchInput != null) {
            searchInput.setHint(hint);
            // refreshActionButton reads the input's current text and hint, not this argument, so
            // setting a hint first turns "取消" into "搜索" when the box is empty.
            refreshActionButton(hint);
        }

        // 设置输入词
        if (!TextUtils.isEmpty(word) && searchInput != null) {
            searchInput.setText(word);
            // Places the cursor after the preset word so further typing appends to it.
            searchInput.setSelection(word.length());
            refreshActionButton(word);
            // A preset word is searched at once, which also finishes the host activity.
            searchWord(searchInput.getText().toString());
        }
    }

    /**
     * 点击热词/建议列表/历史记录直接搜索
     *
     * @param word
     */
    public final void searchWord(String word) {
        // The host activity is finished before the search is dispatched; SearchConfig is a
        // singleton, so the call does not depend on this fragment staying alive.
        if (getActivity() != null) {
            getActivity().finish();
        }
        SearchConfig.getInstance().search(word);
    }

    /**
     * 初始化历史记录列表
     */
    public final void setupHistoryList() {
        historyAdapter = new HistoryAdapter();
        historyRecycler.setAdapter(historyAdapter);

        // History entries are laid out in a vertical two-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        historyRecycler.setLayoutManager(layoutManager);

        historyAdapter.setOnChildClickListener(new BaseViewHolder.OnChildClickListener<HistoryEntity>() {
            @Override
            public void onChildClick(View view, HistoryEntity word, int position) {
                // The delete icon removes every row stored under that word and reloads the list;
                // tapping the text searches the word and reports the clicked position.
                switch (view.getId()) {
                    case R.id.imgDetele:
                        BrowserDatabase.getInstance().searchHistoryDao().delete(word.getWord());
                        loadHistory();
                        break;
                    case R.id.tv_history:
                        if (word != null) {
                            searchWord(word.getWord());
                            AppEventSender.INSTANCE.reportSearchHistoryClick(position);
                        }
                        break;
                }
            }
        });
        loadHistory();
    }

    /**
     * 读取数据，更新历史记录列表
     */
    public final void loadHistory() {
        // Returns until setupHistoryList has created the adapter, for example if the delete button
        // is tapped earlier.
        if (historyAdapter == null) return;
        List<HistoryEntity> historyList = BrowserDatabase.getInstance().searchHistoryDao().getAll();
        // The whole history section is hidden when there are no entries; the adapter still
        // receives the list as it came back.
        if (!CollectionUtils.isEmpty(historyList)) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        historyAdapter.setData(historyList);
    }

    /**
     * 热词加载监听
     */
    public final void setupHotWordList() {
        hotWordAdapter = new HotWordAdapter();
        hotWordRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        hotWordRecycler.setAdapter(hotWordAdapter);
        // Cached hot words are shown at once; otherwise a listener on HotWordManager loads them
        // once the manager reports they have arrived.
        if (!CollectionUtils.isEmpty(HotWordManager.getInstance().getHotWords())) {
            loadHotWords();
        } else {
            HotWordManager.getInstance().setOnLoadedListener(new HotWordManager.OnLoadedListener() {
                @Override
                public void onLoaded() {
                    loadHotWords();
                }
            });
        }
        hotListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEventSender.INSTANCE.reportUmValueEvent(SendUMValue.SEARCH_ACTIVITY_LIST_CLICK);
                // Opens the full hot-word list through the ARouter path "/browser/hotWordList".
                ARouter.getInstance()
                        .build("/browser/hotWordList")
                        .navigation();
            }
        });

        hotWordAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<HotWordBean.Word>() {
            @Override
            public void onItemClick(HotWordBean.Word item, int position) {
                if (item != null) {
                    searchWord(item.getWord());
                    AppEventSender.INSTANCE.reportSearchHotClick(item.getWord());
                }
            }
        });
    }

    /**
     * 加载热词
     */
    public final void loadHotWords() {
        if (hotWordAdapter == null) return;

        List<HotWordBean.Word> list = HotWordManager.getInstance().getHotWords();
        // When hot words exist, the button that opens the full list is hidden and the hot-word
        // section is shown; with none, the section is hidden and the button keeps its visibility.
        if (!CollectionUtils.isEmpty(list)) {
            if (hotListButton != null) {
                hotListButton.setVisibility(View.GONE);
            }
            hotWordAdapter.setData(list);
            hotWordLayout.setVisibility(View.VISIBLE);
        } else {
            hotWordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索建议列表点击刷新搜索
     */
    public final void setupSuggestList() {
        // Suggestion rows are shown in a vertical list; tapping one searches its word at once.
        suggestAdapter = new SuggestAdapter();
        suggestRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        suggestRecycler.setAdapter(suggestAdapter);
        suggestAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<SuggestAdapter.SuggestItem>() {
            @Override
            public void onItemClick(SuggestAdapter.SuggestItem item, int position) {
                if (item != null) {
                    searchWord(item.getWord());
                }
            }
        });
        // Reapplies the hot words now that all adapters exist, in case they loaded in the
        // meantime.
        loadHotWords();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Adapters are created here, after the views were bound in initView; setupHistoryList also
        // reads the stored history straight away.
        setupStatusBar();
        setupHotWordList();
        setupHistoryList();
        setupSuggestList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // A reply that comes after the page has gone is dropped.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * 更新输入栏按钮
     *
     * @param word 当前输入的关键词
     */
    public final void refreshActionButton(String word) {
        Context context = getContext();
        // Returns when the fragment is detached or the input is not bound, so early calls from
        // setSearchWords do nothing.
        if (context == null || searchInput == null || searchInput.getText() == null) return;

        // Three states come from the current text and hint, ignoring the word argument: text typed
        // shows the suggestion area, the clear icon and "搜索"; no text but a hint shows the default
        // area with "搜索"; neither shows the default area with a grey "取消", which the go button
        // reads as close.
        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
            defaultLayout.setVisibility(View.GONE);
            suggestLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            goButton.setText("搜索");
            goButton.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
        } else {
            if (!TextUtils.isEmpty(searchInput.getHint().toString())) {
                defaultLayout.setVisibility(View.VISIBLE);
                suggestLayout.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                goButton.setText("搜索");
                goButton.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
            } else {
                defaultLayout.setVisibility(View.VISIBLE);
                suggestLayout.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                goButton.setText("取消");
                goButton.setTextColor(ContextCompat.getColor(context, R.color.color_606060));
            }
        }
    }
}
