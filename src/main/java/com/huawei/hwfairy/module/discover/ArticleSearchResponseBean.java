/*
 * Models the JSON reply of an article search so that Gson can fill it by reflection: the outer
 * object holds a result code, a description and a list of DataBean entries, one per article. Each
 * DataBean field is bound to a JSON key, either through @SerializedName or, where there is no
 * annotation, through the Java field name itself under Gson's default naming. Neither class
 * validates or transforms anything, and getters and setters only read and write fields. Keys
 * absent from the JSON leave Strings and the list null and numeric fields 0, and Gson skips
 * unknown keys, so every reader must cope with those defaults.
 */
package com.huawei.hwfairy.module.discover;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has only the implicit no-argument constructor and no field initializers, so a new bean holds
 * null until Gson or the setters fill it.
 */
public class ArticleSearchResponseBean {

    /**
     * Bound to the JSON key resultCode by its field name. It is kept as a String, so a numeric
     * code arrives as its text: a reply code of 0 is stored as "0", and comparisons must be made
     * on strings.
     */
    private String resultCode;
    /**
     * Free-text description that goes with resultCode; it is null when the reply omits it.
     */
    private String resultDesc;

    /**
     * Entries keep the order of the JSON array. The list is null when the key is absent or JSON
     * null, but empty when the reply sends [], so callers must test for both cases before
     * iterating.
     */
    private List<DataBean> data;

    /**
     * Returns the code exactly as received, with no trimming or case change; it is null if the
     * reply had no resultCode key.
     */
    public String getResultCode() {
        return resultCode;
    };

    /**
     * Gson writes fields directly and does not call setters, so these setters matter only to code
     * that builds or edits a bean by hand.
     */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declared static so that Gson can create it without an enclosing ArticleSearchResponseBean.
     * Each instance is one element of the data array.
     */
    public static class DataBean {
        /**
         * Typed String even if the reply sends a number, because Gson takes a numeric token as its
         * text: an id of 123 is stored as "123".
         */
        private String id;
        private String title;

        /**
         * The annotation ties this field to the JSON key picture_objectid. Renaming the Java field
         * does no harm, but changing the annotation text makes the value silently stay null.
         */
        @SerializedName("picture_objectid")
        private String pictureObjectId;

        /**
         * Read from its own key, picture_objectid2, independently of pictureObjectId, so either
         * one can be null while the other is set.
         */
        @SerializedName("picture_objectid2")
        private String pictureObjectId2;

        /**
         * Bound to bucketname and stored as received; this class does not combine it with the
         * picture ids.
         */
        @SerializedName("bucketname")
        private String bucketName;

        /**
         * Has no annotation, so the JSON key must be exactly url, and renaming this field would
         * break the binding.
         */
        private String url;

        /**
         * The counters are int, so Gson rejects a value with a fraction, such as 12.5, or one
         * above 2147483647 with a JsonSyntaxException. That fails parsing of the whole reply, not
         * just this article.
         */
        @SerializedName("praisenumber")
        private int praiseNumber;

        /**
         * Matched by field name to the key forwarding, as priority and relevance are below.
         */
        private int forwarding;

        /**
         * Bound to readnumber. A missing key or a JSON null leaves 0, which can't be told apart
         * from a real count of zero.
         */
        @SerializedName("readnumber")
        private int readNumber;

        @SerializedName("collectnumber")
        private int collectNumber;

        /**
         * Read as a plain int; this class neither checks nor names any of its values.
         */
        @SerializedName("article_type")
        private int articleType;

        private int priority;

        /**
         * activestate and flag_del are kept as raw ints. This class does not interpret them, so
         * any filtering on them happens outside it.
         */
        @SerializedName("activestate")
        private int activeState;

        @SerializedName("flag_del")
        private int flagDel;

        @SerializedName("article_authorname")
        private String articleAuthorName;

        /**
         * Held as a long so that values beyond the int range fit; no unit is stated here.
         */
        @SerializedName("article_createtime")
        private long articleCreateTime;

        /**
         * The JSON key is time_stamp and the Java name is timestamp. It is a separate value from
         * articleCreateTime, and neither is derived from the other here.
         */
        @SerializedName("time_stamp")
        private long timestamp;

        /**
         * isCollected and isPraised have no annotation, so the keys must match this exact casing.
         * They are ints, so this class does not decide which values count as set.
         */
        private int isCollected;
        private int isPraised;


        /**
         * First of a run of int fields whose keys share the le_ prefix. Each Java name is its key
         * in camel case with the prefix kept, and each absent key reads as 0.
         */
        @SerializedName("le_skinwhite")
        private int leSkinWhite;
        @SerializedName("le_freckle")
        private int leFreckle;
        @SerializedName("le_wrinkle")
        private int leWrinkle;
        @SerializedName("le_aging")
        private int leAging;
        @SerializedName("le_moisture")
        private int leMoisture;
        @SerializedName("le_pores")
        private int lePores;
        @SerializedName("le_india")
        private int leIndia;
        @SerializedName("le_acne")
        private int leAcne;
        @SerializedName("le_black")
        private int leBlack;
        @SerializedName("le_sunscreen")
        private int leSunscreen;
        @SerializedName("le_oil")
        private int leOil;
        @SerializedName("le_clean")
        private int leClean;
        @SerializedName("le_remover")
        private int leRemover;
        @SerializedName("le_horny")
        private int leHorny;
        @SerializedName("le_blackeye")
        private int leBlackEye;
        @SerializedName("le_eyebag")
        private int leEyeBag;
        @SerializedName("le_granule")
        private int leGranule;
        @SerializedName("le_water")
        private int leWater;
        @SerializedName("le_bedook")
        private int leBedook;
        @SerializedName("le_brightenskin")
        private int leBrightenSkin;
        @SerializedName("le_improvebase")
        private int leImproveBase;
        @SerializedName("le_firmskin")
        private int leFirmSkin;
        @SerializedName("le_smooth")
        private int leSmooth;
        @SerializedName("le_soothes")
        private int leSoothes;

        /**
         * Keys with the lp_ prefix follow the same pattern: one int per key, 0 when absent.
         */
        @SerializedName("lp_essence")
        private int lpEssence;
        @SerializedName("lp_emulsion")
        private int lpEmulsion;
        @SerializedName("lp_cream")
        private int lpCream;
        @SerializedName("lp_eyecream")
        private int lpEyeCream;
        @SerializedName("lp_facialmask")
        private int lpFacialMask;
        @SerializedName("lp_premakeup")
        private int lpPreMakeup;
        @SerializedName("lp_preventsun")
        private int lpPreventSun;
        @SerializedName("lp_remover")
        private int lpRemover;
        @SerializedName("lp_cleanface")
        private int lpCleanFace;
        @SerializedName("lp_toner")
        private int lpToner;

        /**
         * Three ints bound to keys with the ls_ prefix, in the same way.
         */
        @SerializedName("ls_eyecare")
        private int lsEyeCare;
        @SerializedName("ls_lipcare")
        private int lsLipCare;
        @SerializedName("ls_nasalcare")
        private int lsNasalCare;

        /**
         * Five ints bound to keys with the lt_ prefix, in the same way.
         */
        @SerializedName("lt_spring")
        private int ltSpring;
        @SerializedName("lt_summer")
        private int ltSummer;
        @SerializedName("lt_autumn")
        private int ltAutumn;
        @SerializedName("lt_winter")
        private int ltWinter;
        @SerializedName("lt_daily")
        private int ltDaily;

        /**
         * Three ints bound to keys with the lh_ prefix.
         */
        @SerializedName("lh_man")
        private int lhMan;
        @SerializedName("lh_woman")
        private int lhWoman;
        @SerializedName("lh_star")
        private int lhStar;

        /**
         * lex_ keys are distinct from le_ keys even where the rest of the name repeats. So le_acne
         * and lex_acne land in leAcne and lexAcne and never overwrite each other; the same holds
         * for blackeye, pores and black.
         */
        @SerializedName("lex_skincolor")
        private int lexSkinColor;
        @SerializedName("lex_blackeye")
        private int lexBlackEye;
        @SerializedName("lex_acne")
        private int lexAcne;
        @SerializedName("lex_redzone")
        private int lexRedZone;
        @SerializedName("lex_splash")
        private int lexSplash;
        @SerializedName("lex_wrinkles")
        private int lexWrinkles;
        @SerializedName("lex_grain")
        private int lexGrain;
        @SerializedName("lex_black")
        private int lexBlack;
        @SerializedName("lex_pores")
        private int lexPores;
        @SerializedName("lex_panda")
        private int lexPanda;
        @SerializedName("lex_nasolabial")
        private int lexNasolabial;
        /**
         * Has no annotation, so it is bound to the key relevance. Being an int, a fractional
         * relevance in the reply fails parsing, as with the counters above.
         */
        private int relevance;

        /**
         * The accessors below return or store the raw field with no checks or conversion. For keys
         * that were absent, getters give null or 0.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPictureObjectId() {
            return pictureObjectId;
        }

        public void setPictureObjectId(String pictureObjectId) {
            this.pictureObjectId = pictureObjectId;
        }

        public String getPictureObjectId2() {
            return pictureObjectId2;
        }

        public void setPictureObjectId2(String pictureObjectId2) {
            this.pictureObjectId2 = pictureObjectId2;
        }

        public String getBucketName() {
            return bucketName;
        }

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getPraiseNumber() {
            return praiseNumber;
        }

        public void setPraiseNumber(int praiseNumber) {
            this.praiseNumber = praiseNumber;
        }

        public int getForwarding() {
            return forwarding;
        }

        public void setForwarding(int forwarding) {
            this.forwarding = forwarding;
        }

        public int getReadNumber() {
            return readNumber;
        }

        public void setReadNumber(int readNumber) {
            this.readNumber = readNumber;
        }

        public int getCollectNumber() {
            return collectNumber;
        }

        public void setCollectNumber(int collectNumber) {
            this.collectNumber = collectNumber;
        }

        public int getArticleType() {
            return articleType;
        }

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public int getActiveState() {
            return activeState;
        }

        public void setActiveState(int activeState) {
            this.activeState = activeState;
        }

        public int getFlagDel() {
            return flagDel;
        }

        public void setFlagDel(int flagDel) {
            this.flagDel = flagDel;
        }

        public String getArticleAuthorName() {
            return articleAuthorName;
        }

        public void setArticleAuthorName(String articleAuthorName) {
            this.articleAuthorName = articleAuthorName;
        }

        public long getArticleCreateTime() {
            return articleCreateTime;
        }

        public void setArticleCreateTime(long articleCreateTime) {
            this.articleCreateTime = articleCreateTime;
        }

        /**
         * Returns the value read from time_stamp, not articleCreateTime.
         */
        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Returns the raw int from the reply. It is not a boolean, unlike the collected flag in
         * ArticleSearchShowEntity.
         */
        public int getIsCollected() {
            return isCollected;
        }

        public void setIsCollected(int isCollected) {
            this.isCollected = isCollected;
        }

        public int getIsPraised() {
            return isPraised;
        }

        public void setIsPraised(int isPraised) {
            this.isPraised = isPraised;
        }

        /**
         * Getter and setter pairs for the prefixed ints follow the fields in the same order, each
         * tied to one JSON key through its field.
         */
        public int getLeSkinWhite() {
            return leSkinWhite;
        }

        public void setLeSkinWhite(int leSkinWhite) {
            this.leSkinWhite = leSkinWhite;
        }

        public int getLeFreckle() {
            return leFreckle;
        }

        public void setLeFreckle(int leFreckle) {
            this.leFreckle = leFreckle;
        }

        public int getLeWrinkle() {
            return leWrinkle;
        }

        public void setLeWrinkle(int leWrinkle) {
            this.leWrinkle = leWrinkle;
        }

        public int getLeAging() {
            return leAging;
        }

        public void setLeAging(int leAging) {
            this.leAging = leAging;
        }

        public int getLeMoisture() {
            return leMoisture;
        }

        public void setLeMoisture(int leMoisture) {
            this.leMoisture = leMoisture;
        }

        public int getLePores() {
            return lePores;
        }

        public void setLePores(int lePores) {
            this.lePores = lePores;
        }

        public int getLeIndia() {
            return leIndia;
        }

        public void setLeIndia(int leIndia) {
            this.leIndia = leIndia;
        }

        public int getLeAcne() {
            return leAcne;
        }

        public void setLeAcne(int leAcne) {
            this.leAcne = leAcne;
        }

        public int getLeBlack() {
            return leBlack;
        }

        public void setLeBlack(int leBlack) {
            this.leBlack = leBlack;
        }

        public int getLeSunscreen() {
            return leSunscreen;
        }

        public void setLeSunscreen(int leSunscreen) {
            this.leSunscreen = leSunscreen;
        }

        public int getLeOil() {
            return leOil;
        }

        public void setLeOil(int leOil) {
            this.leOil = leOil;
        }

        public int getLeClean() {
            return leClean;
        }

        public void setLeClean(int leClean) {
            this.leClean = leClean;
        }

        public int getLeRemover() {
            return leRemover;
        }

        public void setLeRemover(int leRemover) {
            this.leRemover = leRemover;
        }

        public int getLeHorny() {
            return leHorny;
        }

        public void setLeHorny(int leHorny) {
            this.leHorny = leHorny;
        }

        public int getLeBlackEye() {
            return leBlackEye;
        }

        public void setLeBlackEye(int leBlackEye) {
            this.leBlackEye = leBlackEye;
        }

        public int getLeEyeBag() {
            return leEyeBag;
        }

        public void setLeEyeBag(int leEyeBag) {
            this.leEyeBag = leEyeBag;
        }

        public int getLeGranule() {
            return leGranule;
        }

        public void setLeGranule(int leGranule) {
            this.leGranule = leGranule;
        }

        public int getLeWater() {
            return leWater;
        }

        public void setLeWater(int leWater) {
            this.leWater = leWater;
        }

        public int getLeBedook() {
            return leBedook;
        }

        public void setLeBedook(int leBedook) {
            this.leBedook = leBedook;
        }

        public int getLeBrightenSkin() {
            return leBrightenSkin;
        }

        public void setLeBrightenSkin(int leBrightenSkin) {
            this.leBrightenSkin = leBrightenSkin;
        }

        public int getLeImproveBase() {
            return leImproveBase;
        }

        public void setLeImproveBase(int leImproveBase) {
            this.leImproveBase = leImproveBase;
        }

        public int getLeFirmSkin() {
            return leFirmSkin;
        }

        public void setLeFirmSkin(int leFirmSkin) {
            this.leFirmSkin = leFirmSkin;
        }

        public int getLeSmooth() {
            return leSmooth;
        }

        public void setLeSmooth(int leSmooth) {
            this.leSmooth = leSmooth;
        }

        public int getLeSoothes() {
            return leSoothes;
        }

        public void setLeSoothes(int leSoothes) {
            this.leSoothes = leSoothes;
        }

        public int getLpEssence() {
            return lpEssence;
        }

        public void setLpEssence(int lpEssence) {
            this.lpEssence = lpEssence;
        }

        public int getLpEmulsion() {
            return lpEmulsion;
        }

        public void setLpEmulsion(int lpEmulsion) {
            this.lpEmulsion = lpEmulsion;
        }

        public int getLpCream() {
            return lpCream;
        }

        public void setLpCream(int lpCream) {
            this.lpCream = lpCream;
        }

        public int getLpEyeCream() {
            return lpEyeCream;
        }

        public void setLpEyeCream(int lpEyeCream) {
            this.lpEyeCream = lpEyeCream;
        }

        public int getLpFacialMask() {
            return lpFacialMask;
        }

        public void setLpFacialMask(int lpFacialMask) {
            this.lpFacialMask = lpFacialMask;
        }

        public int getLpPreMakeup() {
            return lpPreMakeup;
        }

        public void setLpPreMakeup(int lpPreMakeup) {
            this.lpPreMakeup = lpPreMakeup;
        }

        public int getLpPreventSun() {
            return lpPreventSun;
        }

        public void setLpPreventSun(int lpPreventSun) {
            this.lpPreventSun = lpPreventSun;
        }

        public int getLpRemover() {
            return lpRemover;
        }

        public void setLpRemover(int lpRemover) {
            this.lpRemover = lpRemover;
        }

        public int getLpCleanFace() {
            return lpCleanFace;
        }

        public void setLpCleanFace(int lpCleanFace) {
            this.lpCleanFace = lpCleanFace;
        }

        public int getLpToner() {
            return lpToner;
        }

        public void setLpToner(int lpToner) {
            this.lpToner = lpToner;
        }

        public int getLsEyeCare() {
            return lsEyeCare;
        }

        public void setLsEyeCare(int lsEyeCare) {
            this.lsEyeCare = lsEyeCare;
        }

        public int getLsLipCare() {
            return lsLipCare;
        }

        public void setLsLipCare(int lsLipCare) {
            this.lsLipCare = lsLipCare;
        }

        public int getLsNasalCare() {
            return lsNasalCare;
        }

        public void setLsNasalCare(int lsNasalCare) {
            this.lsNasalCare = lsNasalCare;
        }

        public int getLtSpring() {
            return ltSpring;
        }

        public void setLtSpring(int ltSpring) {
            this.ltSpring = ltSpring;
        }

        public int getLtSummer() {
            return ltSummer;
        }

        public void setLtSummer(int ltSummer) {
            this.ltSummer = ltSummer;
        }

        public int getLtAutumn() {
            return ltAutumn;
        }

        public void setLtAutumn(int ltAutumn) {
            this.ltAutumn = ltAutumn;
        }

        public int getLtWinter() {
            return ltWinter;
        }

        public void setLtWinter(int ltWinter) {
            this.ltWinter = ltWinter;
        }

        public int getLtDaily() {
            return ltDaily;
        }

        public void setLtDaily(int ltDaily) {
            this.ltDaily = ltDaily;
        }

        public int getLhMan() {
            return lhMan;
        }

        public void setLhMan(int lhMan) {
            this.lhMan = lhMan;
        }

        public int getLhWoman() {
            return lhWoman;
        }

        public void setLhWoman(int lhWoman) {
            this.lhWoman = lhWoman;
        }

        public int getLhStar() {
            return lhStar;
        }

        public void setLhStar(int lhStar) {
            this.lhStar = lhStar;
        }

        /**
         * Getters for the lex_ fields. getLexBlackEye reads lex_blackeye, while getLeBlackEye
         * reads le_blackeye.
         */
        public int getLexSkinColor() {
            return lexSkinColor;
        }

        public void setLexSkinColor(int lexSkinColor) {
            this.lexSkinColor = lexSkinColor;
        }

        public int getLexBlackEye() {
            return lexBlackEye;
        }

        public void setLexBlackEye(int lexBlackEye) {
            this.lexBlackEye = lexBlackEye;
        }

        public int getLexAcne() {
            return lexAcne;
        }

        public void setLexAcne(int lexAcne) {
            this.lexAcne = lexAcne;
        }

        public int getLexRedZone() {
            return lexRedZone;
        }

        public void setLexRedZone(int lexRedZone) {
            this.lexRedZone = lexRedZone;
        }

        public int getLexSplash() {
            return lexSplash;
        }

        public void setLexSplash(int lexSplash) {
            this.lexSplash = lexSplash;
        }

        public int getLexWrinkles() {
            return lexWrinkles;
        }

        public void setLexWrinkles(int lexWrinkles) {
            this.lexWrinkles = lexWrinkles;
        }

        public int getLexGrain() {
            return lexGrain;
        }

        public void setLexGrain(int lexGrain) {
            this.lexGrain = lexGrain;
        }

        public int getLexBlack() {
            return lexBlack;
        }

        public void setLexBlack(int lexBlack) {
            this.lexBlack = lexBlack;
        }

        public int getLexPores() {
            return lexPores;
        }

        public void setLexPores(int lexPores) {
            this.lexPores = lexPores;
        }

        public int getLexPanda() {
            return lexPanda;
        }

        public void setLexPanda(int lexPanda) {
            this.lexPanda = lexPanda;
        }

        public int getLexNasolabial() {
            return lexNasolabial;
        }

        public void setLexNasolabial(int lexNasolabial) {
            this.lexNasolabial = lexNasolabial;
        }


        /**
         * Returns relevance as sent. Nothing here sorts the data list by it, so list order stays
         * the JSON array order.
         */
        public int getRelevance() {
            return relevance;
        }

        public void setRelevance(int relevance) {
            this.relevance = relevance;
        }
    }
}
