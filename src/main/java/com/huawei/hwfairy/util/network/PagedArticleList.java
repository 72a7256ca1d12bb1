/*
 * Holds one page of article records parsed by Gson, with the list under the "records" key and each
 * element a PagedArticleRecord. Each @SerializedName gives the exact JSON key, and @Expose lets
 * the field take part when Gson is built to require that annotation. Records have no getters here,
 * so their data is set either by Gson or through the all-field constructor.
 */
package com.huawei.hwfairy.util.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedArticleList {
    /**
     * Stays null when the response has no "records" key, so check it before iterating. An empty
     * JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("records")
    private List<PagedArticleRecord> records = null;

    /**
     * No-argument constructor that Gson can use to create the page before filling its field.
     */
    public PagedArticleList() {
    }

    /**
     * Stores the given list reference as it is, so later changes to that list show through this
     * page.
     */
    public PagedArticleList(List<PagedArticleRecord> records) {
        this.records = records;
    }

    /**
     * An inner class, not a static one: building a record in code needs an enclosing page, as in
     * page.new PagedArticleRecord(...).
     */
    public class PagedArticleRecord {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("picture_objectid")
        private String pictureObjectid;
        @Expose
        @SerializedName("picture_objectid2")
        private String pictureObjectid2;
        @Expose
        @SerializedName("bucketname")
        private String bucketname;
        @Expose
        @SerializedName("url")
        private String url;
        /**
         * Counters and status values are boxed Integer, and no field has an initializer, so a key
         * missing from the response leaves null rather than 0. A JSON number with a fractional
         * part does not parse into these fields.
         */
        @Expose
        @SerializedName("praisenumber")
        private Integer praisenumber;
        @Expose
        @SerializedName("forwarding")
        private Integer forwarding;
        @Expose
        @SerializedName("readnumber")
        private Integer readnumber;
        @Expose
        @SerializedName("collectnumber")
        private Integer collectnumber;
        @Expose
        @SerializedName("article_type")
        private Integer articleType;
        @Expose
        @SerializedName("priority")
        private Integer priority;
        @Expose
        @SerializedName("activestate")
        private Integer activestate;
        @Expose
        @SerializedName("flag_del")
        private Integer flagDel;
        /**
         * A plain string taken as sent; no format is checked here.
         */
        @Expose
        @SerializedName("article_authorname")
        private String articleAuthorname;
        /**
         * Both time values are Long, so they can hold values beyond int range; this class does not
         * fix their unit.
         */
        @Expose
        @SerializedName("article_createtime")
        private Long articleCreatetime;
        @Expose
        @SerializedName("time_stamp")
        private Long timeStamp;
        /**
         * From here to relevance every field is a nullable Double, grouped by key prefix (le_,
         * lp_, ls_, lt_, lh_). A JSON integer such as 3 is read as 3.0.
         */
        @Expose
        @SerializedName("le_skinwhite")
        private Double leSkinwhite;
        @Expose
        @SerializedName("le_freckle")
        private Double leFreckle;
        @Expose
        @SerializedName("le_wrinkle")
        private Double leWrinkle;
        @Expose
        @SerializedName("le_aging")
        private Double leAging;
        @Expose
        @SerializedName("le_moisture")
        private Double leMoisture;
        @Expose
        @SerializedName("le_pores")
        private Double lePores;
        @Expose
        @SerializedName("le_india")
        private Double leIndia;
        @Expose
        @SerializedName("le_acne")
        private Double leAcne;
        @Expose
        @SerializedName("le_black")
        private Double leBlack;
        @Expose
        @SerializedName("le_sunscreen")
        private Double leSunscreen;
        @Expose
        @SerializedName("le_oil")
        private Double leOil;
        @Expose
        @SerializedName("le_clean")
        private Double leClean;
        @Expose
        @SerializedName("le_remover")
        private Double leRemover;
        @Expose
        @SerializedName("le_horny")
        private Double leHorny;
        @Expose
        @SerializedName("le_blackeye")
        private Double leBlackeye;
        @Expose
        @SerializedName("le_eyebag")
        private Double leEyebag;
        @Expose
        @SerializedName("le_granule")
        private Double leGranule;
        /**
         * The lp_, ls_, lt_ and lh_ groups follow the same rules as the le_ group above; only
         * their JSON keys differ.
         */
        @Expose
        @SerializedName("lp_essence")
        private Double lpEssence;
        @Expose
        @SerializedName("lp_emulsion")
        private Double lpEmulsion;
        @Expose
        @SerializedName("lp_cream")
        private Double lpCream;
        @Expose
        @SerializedName("lp_eyecream")
        private Double lpEyecream;
        @Expose
        @SerializedName("lp_facialmask")
        private Double lpFacialmask;
        @Expose
        @SerializedName("lp_premakeup")
        private Double lpPremakeup;
        @Expose
        @SerializedName("ls_eyecare")
        private Double lsEyecare;
        @Expose
        @SerializedName("ls_lipcare")
        private Double lsLipcare;
        @Expose
        @SerializedName("ls_nasalcare")
        private Double lsNasalcare;
        @Expose
        @SerializedName("lt_spring")
        private Double ltSpring;
        @Expose
        @SerializedName("lt_summer")
        private Double ltSummer;
        @Expose
        @SerializedName("lt_autumn")
        private Double ltAutumn;
        @Expose
        @SerializedName("lt_winter")
        private Double ltWinter;
        @Expose
        @SerializedName("lt_daily")
        private Double ltDaily;
        @Expose
        @SerializedName("lh_man")
        private Double lhMan;
        @Expose
        @SerializedName("lh_woman")
        private Double lhWoman;
        @Expose
        @SerializedName("lh_star")
        private Double lhStar;
        /**
         * Sits outside the prefixed groups but is read the same way, as a nullable Double.
         */
        @Expose
        @SerializedName("relevance")
        private Double relevance;

        /**
         * Takes one argument per field, in declaration order. Long runs of parameters share a
         * type, above all the Double ones, so swapped arguments still compile; match each position
         * against the field list above.
         */
        public PagedArticleRecord(String id, String title, String pictureObjectid, String pictureObjectid2, String bucketname, String url, Integer praisenumber, Integer forwarding, Integer readnumber, Integer collectnumber, Integer articleType, Integer priority, Integer activestate, Integer flagDel, String articleAuthorname, Long articleCreatetime, Long timeStamp, Double leSkinwhite, Double leFreckle, Double leWrinkle, Double leAging, Double leMoisture, Double lePores, Double leIndia, Double leAcne, Double leBlack, Double leSunscreen, Double leOil, Double leClean, Double leRemover, Double leHorny, Double leBlackeye, Double leEyebag, Double leGranule, Double lpEssence, Double lpEmulsion, Double lpCream, Double lpEyecream, Double lpFacialmask, Double lpPremakeup, Double lsEyecare, Double lsLipcare, Double lsNasalcare, Double ltSpring, Double ltSummer, Double ltAutumn, Double ltWinter, Double ltDaily, Double lhMan, Double lhWoman, Double lhStar, Double relevance) {
            super();
            // Plain assignments with no checks, so null arguments are stored as null.
            this.id = id;
            this.title = title;
            this.pictureObjectid = pictureObjectid;
            this.pictureObjectid2 = pictureObjectid2;
            this.bucketname = bucketname;
            this.url = url;
            this.praisenumber = praisenumber;
            this.forwarding = forwarding;
            this.readnumber = readnumber;
            this.collectnumber = collectnumber;
            this.articleType = articleType;
            this.priority = priority;
            this.activestate = activestate;
            this.flagDel = flagDel;
            this.articleAuthorname = articleAuthorname;
            this.articleCreatetime = articleCreatetime;
            this.timeStamp = timeStamp;
            this.leSkinwhite = leSkinwhite;
            this.leFreckle = leFreckle;
            this.leWrinkle = leWrinkle;
            this.leAging = leAging;
            this.leMoisture = leMoisture;
            this.lePores = lePores;
            this.leIndia = leIndia;
            this.leAcne = leAcne;
            this.leBlack = leBlack;
            this.leSunscreen = leSunscreen;
            this.leOil = leOil;
            this.leClean = leClean;
            this.leRemover = leRemover;
            this.leHorny = leHorny;
            this.leBlackeye = leBlackeye;
            this.leEyebag = leEyebag;
            this.leGranule = leGranule;
            this.lpEssence = lpEssence;
            this.lpEmulsion = lpEmulsion;
            this.lpCream = lpCream;
            this.lpEyecream = lpEyecream;
            this.lpFacialmask = lpFacialmask;
            this.lpPremakeup = lpPremakeup;
            this.lsEyecare = lsEyecare;
            this.lsLipcare = lsLipcare;
            this.lsNasalcare = lsNasalcare;
            this.ltSpring = ltSpring;
            this.ltSummer = ltSummer;
            this.ltAutumn = ltAutumn;
            this.ltWinter = ltWinter;
            this.ltDaily = ltDaily;
            this.lhMan = lhMan;
            this.lhWoman = lhWoman;
            this.lhStar = lhStar;
            this.relevance = relevance;
        }
    }
}
