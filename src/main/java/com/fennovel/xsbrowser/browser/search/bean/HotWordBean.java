/*
 * Gson model for a list of search words under the JSON key "words". Each entry holds its text and
 * an integer is_hot value.
 */
package com.fennovel.xsbrowser.browser.search.bean;

import com.google.gson.annotations.SerializedName;
import com.dorromex.baselib.base.bean.BaseBean;

import java.util.List;

public class HotWordBean extends BaseBean{

    @SerializedName("words")
    private List<Word> words;

    public List<Word> getWords() {
        return words;
    }

    public void setWords(List<Word> words) {
        this.words = words;
    }

    public static class Word extends BaseBean{
        @SerializedName("word")
        private String word;
        @SerializedName("is_hot")
        private int isHot;

        public int getIsHot() {
            return isHot;
        }

        public String getWord() {
            return word;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

}
