/*
 * Gson model for a list of level entries under the "data" key. Each entry holds a level number, a
 * title, an xpvalue, an author id, a time stamp and a win rate.
 */
package com.huawei.hwfairy.util.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserLevelRankingList {
    /**
     * Null when "data" is absent, so check it before iterating.
     */
    @Expose
      @SerializedName("data")
          public List<UserLevelRanking> data = null;

    public UserLevelRankingList() {
    }

    public UserLevelRankingList(List<UserLevelRanking> data) {
        this.data = data;
    }

    public class UserLevelRanking {

        @Expose
          @SerializedName("level")
        public Integer level;
        @Expose
          @SerializedName("title")
        public String title;
        @Expose
          @SerializedName("xpvalue")
        public Integer xpvalue;
        /**
         * Typed as Object, so its runtime type follows the JSON value, such as a string, a number
         * or a nested map; check it before casting.
         */
        @Expose
          @SerializedName("author_id")
        public Object authorId;
        @Expose
          @SerializedName("time_stamp")
        public Long timeStamp;

        @Expose
          @SerializedName("win_title_rate")
        public Integer winTitleRate;

        /**
         * An inner class, so this constructor needs an enclosing list instance.
         */
        public UserLevelRanking(Integer level, String title, Integer xpvalue, Object authorId, Long timeStamp, Integer winTitleRate) {
            super();
            this.level = level;
            this.title = title;
            this.xpvalue = xpvalue;
            this.authorId = authorId;
            this.timeStamp = timeStamp;
            this.winTitleRate = winTitleRate;
        }
    }
}
