/*
 * Keeps the list of past search keywords, newest first, in a lazily created singleton, and stores
 * the whole object at CACHE_PATH through CacheUtils. getInstance loads the saved copy on first use
 * and starts empty when none loads; callers change the list and then call saveHistory themselves.
 * filterKeywords matches typed text against the history and an extra keyword list.
 */
package com.draretra.xishop.goods;

import android.content.Context;
import android.text.TextUtils;

import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseCacheBean;
import com.draretra.xishop.bean.KeywordData;
import com.draretra.xishop.utils.CacheUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchHistoryManager extends BaseCacheBean implements Serializable {
    
    private static final long serialVersionUID = 1140275844538590640L;

    private static final String CACHE_PATH =
            App.fileDir + "/keyword_history.hai360";

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
   
    private static SearchHistoryManager sSearchHistoryManager;

    private ArrayList<KeywordData> mKeywordDatas;
    
    private SearchHistoryManager() {
        mKeywordDatas = new ArrayList<KeywordData>();
    }

    public static SearchHistoryManager getInstance() {
        if (sSearchHistoryManager == null) {
            // The saved object replaces a fresh one on the first call; a null load falls through
            // to an empty manager.
            sSearchHistoryManager = loadHistory();
        }
        if (sSearchHistoryManager == null) {
            sSearchHistoryManager = new SearchHistoryManager();
        }
        return sSearchHistoryManager;
    }

    public void clearKeywords() {
        mKeywordDatas.clear();
    }

    public void addKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Removing an equal entry first keeps keywords unique: searching a again with history [b,
        // a] gives [a, b].
        removeKeyword(keyword);
        mKeywordDatas.add(0, new KeywordData(keyword));
        // When the list reaches 100 the last entry is dropped: with 99 stored, a new keyword makes
        // 100 and the oldest goes, leaving 99.
        if (mKeywordDatas.size() == 100) {
            mKeywordDatas.remove(99);
        }
    }

    public ArrayList<KeywordData> getKeywordDatas() {
        return mKeywordDatas;
    }

    /**
     * 过滤搜索历史 名称以A-Z开始的为字母，以中文开始的为关键字搜索历史
     * 
     * @param filterText 关键字
     * @param keywordBeans 关键字列表
     * @return 关键字列表
     */
    public ArrayList<KeywordData> filterKeywords(String filterText,
    		ArrayList<KeywordData> keywordBeans) {
        ArrayList<KeywordData> keywordDatas = new ArrayList<KeywordData>();
        int size = mKeywordDatas.size();
        // Only history entries past the first ten take part, followed by keywordBeans; with 12
        // stored, the entries at positions 10 and 11 are scanned.
        if (size > 10) {
        	keywordDatas.addAll(mKeywordDatas.subList(10, size));
        }
        if (keywordBeans != null) {
        	keywordDatas.addAll(keywordBeans);
        }
        ArrayList<KeywordData> filterDatas = new ArrayList<KeywordData>();
        if (!TextUtils.isEmpty(filterText)) {
            filterText = filterText.toUpperCase();
            // A single letter matches by prefix after upper-casing both sides, so a matches apple.
            if (filterText.length() == 1 && LETTERS.contains(filterText)) { // 字母开头
                for (KeywordData histroyData : keywordDatas) {
                    if (histroyData.name.toUpperCase().startsWith(filterText)) {
                        filterDatas.add(histroyData);
                    }
                }
            } else { // 中文开头或者字母+中文开头
                for (KeywordData histroyData : keywordDatas) {
                    // Longer or non-letter text matches by substring and skips a name exactly
                    // equal to the upper-cased text: for 手机, 手机壳 is kept and 手机 itself is dropped.
                    if (histroyData.name.toUpperCase().contains(filterText)
                            && ! TextUtils.equals(filterText, histroyData.name)) {
                        filterDatas.add(histroyData);
                    }
                }
            }
        }
        return filterDatas;
    }

    private KeywordData findKeyword(String keyword) {
        for (KeywordData data : mKeywordDatas) {
            // Exact, case-sensitive comparison; TextUtils.equals also treats two nulls as equal.
            if (TextUtils.equals(keyword, data.name)) {
                return data;
            }
        }
        return null;
    }

    private void removeKeyword(String keyword) {
        KeywordData data = findKeyword(keyword);
        if (data != null) {
            mKeywordDatas.remove(data);
        }
    }

    private static SearchHistoryManager loadHistory() {
        return (SearchHistoryManager) CacheUtils.load(CACHE_PATH);
    }

    public void saveHistory(Context context) {
        CacheUtils.save(CACHE_PATH, this);
    }
}
