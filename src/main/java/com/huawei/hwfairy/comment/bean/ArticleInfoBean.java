/*
 * Holds one article record as plain mutable fields, each with one getter and one setter and no
 * other logic. The fields cover identity and display data, int counters, two time values and
 * per-user collect and praise flags stored as int. They also include groups of doubles with the
 * prefixes le_, lp_, ls_, lt_, lh_ and lex_, plus a relevance score. No accessor validates or
 * converts, so whatever a caller sets, including null strings or negative counts, comes back
 * unchanged. Accessor names copy the field names with their underscores, as getPicture_objectid
 * does for picture_objectid, so renaming a field means renaming its accessor pair to keep them
 * matched.
 */
package com.huawei.hwfairy.comment.bean;

public class ArticleInfoBean
{
    /**
     * A String with no format check. It has no link in code to ArticleInfo.articleId, and neither
     * class copies one into the other.
     */
    private String id;
    //新闻title
    private String title;
    //新闻命中title
    private Object highlightTitle;
    //大图
    private String picture_objectid;
    //小图
    private String picture_objectid2;
    //图片存储桶名
    private String bucketname;
    //h5链接地址
    private String url;
    //文章点赞数
    private int praisenumber;
    //文章转发数
    private int forwarding;
    //文章阅读数
    private int readnumber;
    //文章收藏数
    private int collectnumber;
    //文章类型
    private int article_type;
    //文章优先级
    private int priority;
    /**
     * activestate and flag_del are plain ints that read 0 until set. Their setters accept any
     * value, and this class gives no meaning to particular values.
     */
    private int activestate;
    private int flag_del;
    //作者
    private String article_authorname;
    //发文时间
    private double article_createtime;
    //时间戳
    private long time_stamp;
    //是否收藏
    private int isCollected;
    //是否点赞
    private int isPraised;
    //评论数
    private int commentnumber;

    //皮肤屏蔽
    private double le_skinwhite;
    /**
     * This is one of the 24 doubles in the le_ group, from le_skinwhite to le_soothes, and like
     * all of them it reads 0.0 until its setter is called. Each field has exactly one getter and
     * one setter, and nothing reads the fields as a group, so adding a field means adding its own
     * accessor pair.
     */
    private double le_freckle; //雀斑
    private double le_wrinkle;
    private double le_aging; //对应有抗皱
    private double le_moisture; //保湿
    private double le_pores; //毛孔
    private double le_india;
    /**
     * Separate from lex_acne in the lex_ group, and this class never keeps the two in step, so
     * setting one leaves the other at its own value. The same holds for le_black and lex_black,
     * le_blackeye and lex_blackeye, and le_pores and lex_pores.
     */
    private double le_acne;
    private double le_black;
    private double le_sunscreen;
    private double le_oil;
    private double le_clean;
    /**
     * Distinct from lp_remover in the lp_ group. The names share a suffix, but the values are
     * stored and accessed separately.
     */
    private double le_remover;
    private double le_horny;
    private double le_blackeye;
    private double le_eyebag;
    private double le_granule;
    private double le_water;
    private double le_bedook;
    private double le_brightenskin;  //亮肤
    private double le_improvebase;   //优质底妆
    private double le_firmskin;     //紧肤
    private double le_smooth;   //光滑
    private double le_soothes;   //舒缓

    //产品管控
    private double lp_essence;
    /**
     * The lp_ group holds ten doubles, from lp_essence to lp_toner. Each reads 0.0 until set and
     * is independent of the le_ group.
     */
    private double lp_emulsion;
    private double lp_cream;
    private double lp_eyecream;
    private double lp_facialmask;
    private double lp_premakeup;
    private double lp_preventsun;   //防晒
    private double lp_remover;
    private double lp_cleanface;
    private double lp_toner;  //爽肤水


    //身体管控
    private double ls_eyecare;
    /**
     * The ls_ group has three doubles, ls_eyecare, ls_lipcare and ls_nasalcare, each read and
     * written on its own.
     */
    private double ls_lipcare;
    private double ls_nasalcare;

    //季节屏蔽
    private double lt_spring;
    /**
     * The four season fields are independent doubles, and nothing stops several of them from being
     * non-zero at once. lt_daily further down shares the lt_ prefix but is not tied to them.
     */
    private double lt_summer;
    private double lt_autumn;
    private double lt_winter;

    //日常护肤
    private double lt_daily;


    //男女屏蔽
    private double lh_man;

    /**
     * lh_man, lh_woman and lh_star are separate doubles, and setting one never changes the others.
     */
    private double lh_woman;

    private double lh_star;

    //问题
    private double lex_skincolor;
    /**
     * The lex_ group has 11 doubles, from lex_skincolor to lex_nasolabial. The blank lines that
     * split them are layout only and mean nothing to the code.
     */
    private double lex_blackeye;
    private double lex_acne;
    private double lex_redzone;

    private double lex_splash;
    private double lex_wrinkles;
    private double lex_grain;

    private double lex_black;
    private double lex_pores;
    private double lex_panda;
    private double lex_nasolabial;

    //相关度分数
    private double relevance;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Typed Object, unlike title, which is a String. Callers get back whatever was set and must
     * check or cast its type themselves, and they get null if it was never set.
     */
    public Object getHighlightTitle()
    {
        return highlightTitle;
    }

    /**
     * Keeps the reference it is given without copying it, so later changes to a mutable object
     * passed here show through getHighlightTitle.
     */
    public void setHighlightTitle(Object highlightTitle)
    {
        this.highlightTitle = highlightTitle;
    }

    public String getPicture_objectid()
    {
        return picture_objectid;
    }

    /**
     * picture_objectid, picture_objectid2 and bucketname are stored as three separate strings, and
     * this class never joins an object id with the bucket name. A caller that needs both must read
     * both.
     */
    public void setPicture_objectid(String picture_objectid)
    {
        this.picture_objectid = picture_objectid;
    }

    public String getPicture_objectid2()
    {
        return picture_objectid2;
    }

    public void setPicture_objectid2(String picture_objectid2)
    {
        this.picture_objectid2 = picture_objectid2;
    }

    public String getBucketname()
    {
        return bucketname;
    }

    public void setBucketname(String bucketname)
    {
        this.bucketname = bucketname;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * Starts at 0, unlike ArticleInfo's praisedNumber, which starts at -1, so a bean whose count
     * was never set reads 0 here.
     */
    public int getPraisenumber()
    {
        return praisenumber;
    }

    public void setPraisenumber(int praisenumber)
    {
        this.praisenumber = praisenumber;
    }

    public int getForwarding()
    {
        return forwarding;
    }

    /**
     * Like the other int counters here, it stores any value as given, negatives included. It does
     * no incrementing and no overflow check.
     */
    public void setForwarding(int forwarding)
    {
        this.forwarding = forwarding;
    }

    public int getReadnumber()
    {
        return readnumber;
    }

    public void setReadnumber(int readnumber)
    {
        this.readnumber = readnumber;
    }

    public int getCollectnumber()
    {
        return collectnumber;
    }

    public void setCollectnumber(int collectnumber)
    {
        this.collectnumber = collectnumber;
    }

    public int getArticle_type()
    {
        return article_type;
    }

    public void setArticle_type(int article_type)
    {
        this.article_type = article_type;
    }

    public int getPriority()
    {
        return priority;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public int getActivestate()
    {
        return activestate;
    }

    public void setActivestate(int activestate)
    {
        this.activestate = activestate;
    }

    public int getFlag_del()
    {
        return flag_del;
    }

    public void setFlag_del(int flag_del)
    {
        this.flag_del = flag_del;
    }

    public String getArticle_authorname()
    {
        return article_authorname;
    }

    public void setArticle_authorname(String article_authorname)
    {
        this.article_authorname = article_authorname;
    }

    /**
     * A double, while time_stamp is a long. The two time values are stored independently, and
     * neither is derived from the other in this class.
     */
    public double getArticle_createtime()
    {
        return article_createtime;
    }

    /**
     * Stores the double as given. Whole numbers keep full precision only up to 2^53, so a very
     * large integer value set here may lose its lowest digits.
     */
    public void setArticle_createtime(double article_createtime)
    {
        this.article_createtime = article_createtime;
    }

    public long getTime_stamp()
    {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp)
    {
        this.time_stamp = time_stamp;
    }

    /**
     * The collect flag is an int here but a boolean in ArticleInfo. Neither class converts between
     * the two forms, and this one reads 0 until set.
     */
    public int getIsCollected()
    {
        return isCollected;
    }

    public void setIsCollected(int isCollected)
    {
        this.isCollected = isCollected;
    }

    /**
     * Uses the same int form as getIsCollected and is independent of praisenumber: setting the
     * flag does not change the count, and setting the count does not change the flag.
     */
    public int getIsPraised()
    {
        return isPraised;
    }

    public void setIsPraised(int isPraised)
    {
        this.isPraised = isPraised;
    }

    /**
     * Every double accessor pair from here down follows one pattern: the getter returns the stored
     * double and the setter overwrites it with no range check. NaN and negative values therefore
     * pass through unchanged.
     */
    public double getLe_skinwhite()
    {
        return le_skinwhite;
    }

    public void setLe_skinwhite(double le_skinwhite)
    {
        this.le_skinwhite = le_skinwhite;
    }

    public double getLe_freckle()
    {
        return le_freckle;
    }

    public void setLe_freckle(double le_freckle)
    {
        this.le_freckle = le_freckle;
    }

    public double getLe_wrinkle()
    {
        return le_wrinkle;
    }

    public void setLe_wrinkle(double le_wrinkle)
    {
        this.le_wrinkle = le_wrinkle;
    }

    public double getLe_aging()
    {
        return le_aging;
    }

    public void setLe_aging(double le_aging)
    {
        this.le_aging = le_aging;
    }

    public double getLe_moisture()
    {
        return le_moisture;
    }

    public void setLe_moisture(double le_moisture)
    {
        this.le_moisture = le_moisture;
    }

    public double getLe_pores()
    {
        return le_pores;
    }

    public void setLe_pores(double le_pores)
    {
        this.le_pores = le_pores;
    }

    public double getLe_india()
    {
        return le_india;
    }

    public void setLe_india(double le_india)
    {
        this.le_india = le_india;
    }

    public double getLe_acne()
    {
        return le_acne;
    }

    public void setLe_acne(double le_acne)
    {
        this.le_acne = le_acne;
    }

    public double getLe_black()
    {
        return le_black;
    }

    public void setLe_black(double le_black)
    {
        this.le_black = le_black;
    }

    public double getLe_sunscreen()
    {
        return le_sunscreen;
    }

    public void setLe_sunscreen(double le_sunscreen)
    {
        this.le_sunscreen = le_sunscreen;
    }

    public double getLe_oil()
    {
        return le_oil;
    }

    public void setLe_oil(double le_oil)
    {
        this.le_oil = le_oil;
    }

    public double getLe_clean()
    {
        return le_clean;
    }

    public void setLe_clean(double le_clean)
    {
        this.le_clean = le_clean;
    }

    public double getLe_remover()
    {
        return le_remover;
    }

    public void setLe_remover(double le_remover)
    {
        this.le_remover = le_remover;
    }

    public double getLe_horny()
    {
        return le_horny;
    }

    public void setLe_horny(double le_horny)
    {
        this.le_horny = le_horny;
    }

    public double getLe_blackeye()
    {
        return le_blackeye;
    }

    public void setLe_blackeye(double le_blackeye)
    {
        this.le_blackeye = le_blackeye;
    }

    public double getLe_eyebag()
    {
        return le_eyebag;
    }

    public void setLe_eyebag(double le_eyebag)
    {
        this.le_eyebag = le_eyebag;
    }

    public double getLe_granule()
    {
        return le_granule;
    }

    public void setLe_granule(double le_granule)
    {
        this.le_granule = le_granule;
    }

    public double getLe_water()
    {
        return le_water;
    }

    public void setLe_water(double le_water)
    {
        this.le_water = le_water;
    }

    public double getLe_bedook()
    {
        return le_bedook;
    }

    public void setLe_bedook(double le_bedook)
    {
        this.le_bedook = le_bedook;
    }

    public double getLe_brightenskin()
    {
        return le_brightenskin;
    }

    public void setLe_brightenskin(double le_brightenskin)
    {
        this.le_brightenskin = le_brightenskin;
    }

    public double getLe_improvebase()
    {
        return le_improvebase;
    }

    public void setLe_improvebase(double le_improvebase)
    {
        this.le_improvebase = le_improvebase;
    }

    public double getLe_firmskin()
    {
        return le_firmskin;
    }

    public void setLe_firmskin(double le_firmskin)
    {
        this.le_firmskin = le_firmskin;
    }

    public double getLe_smooth()
    {
        return le_smooth;
    }

    public void setLe_smooth(double le_smooth)
    {
        this.le_smooth = le_smooth;
    }

    public double getLe_soothes()
    {
        return le_soothes;
    }

    public void setLe_soothes(double le_soothes)
    {
        this.le_soothes = le_soothes;
    }

    public double getLp_essence()
    {
        return lp_essence;
    }

    public void setLp_essence(double lp_essence)
    {
        this.lp_essence = lp_essence;
    }

    public double getLp_emulsion()
    {
        return lp_emulsion;
    }

    public void setLp_emulsion(double lp_emulsion)
    {
        this.lp_emulsion = lp_emulsion;
    }

    public double getLp_cream()
    {
        return lp_cream;
    }

    public void setLp_cream(double lp_cream)
    {
        this.lp_cream = lp_cream;
    }

    public double getLp_eyecream()
    {
        return lp_eyecream;
    }

    public void setLp_eyecream(double lp_eyecream)
    {
        this.lp_eyecream = lp_eyecream;
    }

    public double getLp_facialmask()
    {
        return lp_facialmask;
    }

    public void setLp_facialmask(double lp_facialmask)
    {
        this.lp_facialmask = lp_facialmask;
    }

    public double getLp_premakeup()
    {
        return lp_premakeup;
    }

    public void setLp_premakeup(double lp_premakeup)
    {
        this.lp_premakeup = lp_premakeup;
    }

    public double getLp_preventsun()
    {
        return lp_preventsun;
    }

    public void setLp_preventsun(double lp_preventsun)
    {
        this.lp_preventsun = lp_preventsun;
    }

    public double getLp_remover()
    {
        return lp_remover;
    }

    public void setLp_remover(double lp_remover)
    {
        this.lp_remover = lp_remover;
    }

    public double getLp_cleanface()
    {
        return lp_cleanface;
    }

    public void setLp_cleanface(double lp_cleanface)
    {
        this.lp_cleanface = lp_cleanface;
    }

    public double getLp_toner()
    {
        return lp_toner;
    }

    public void setLp_toner(double lp_toner)
    {
        this.lp_toner = lp_toner;
    }

    public double getLs_eyecare()
    {
        return ls_eyecare;
    }

    public void setLs_eyecare(double ls_eyecare)
    {
        this.ls_eyecare = ls_eyecare;
    }

    public double getLs_lipcare()
    {
        return ls_lipcare;
    }

    public void setLs_lipcare(double ls_lipcare)
    {
        this.ls_lipcare = ls_lipcare;
    }

    public double getLs_nasalcare()
    {
        return ls_nasalcare;
    }

    public void setLs_nasalcare(double ls_nasalcare)
    {
        this.ls_nasalcare = ls_nasalcare;
    }

    public double getLt_spring()
    {
        return lt_spring;
    }

    public void setLt_spring(double lt_spring)
    {
        this.lt_spring = lt_spring;
    }

    public double getLt_summer()
    {
        return lt_summer;
    }

    public void setLt_summer(double lt_summer)
    {
        this.lt_summer = lt_summer;
    }

    public double getLt_autumn()
    {
        return lt_autumn;
    }

    public void setLt_autumn(double lt_autumn)
    {
        this.lt_autumn = lt_autumn;
    }

    public double getLt_winter()
    {
        return lt_winter;
    }

    public void setLt_winter(double lt_winter)
    {
        this.lt_winter = lt_winter;
    }

    /**
     * lt_daily shares the lt_ prefix with the four season fields but is a separate value, and
     * setting it does not affect them.
     */
    public double getLt_daily()
    {
        return lt_daily;
    }

    public void setLt_daily(double lt_daily)
    {
        this.lt_daily = lt_daily;
    }

    public double getLh_man()
    {
        return lh_man;
    }

    public void setLh_man(double lh_man)
    {
        this.lh_man = lh_man;
    }

    public double getLh_woman()
    {
        return lh_woman;
    }

    public void setLh_woman(double lh_woman)
    {
        this.lh_woman = lh_woman;
    }

    public double getLh_star()
    {
        return lh_star;
    }

    public void setLh_star(double lh_star)
    {
        this.lh_star = lh_star;
    }

    public double getLex_skincolor()
    {
        return lex_skincolor;
    }

    public void setLex_skincolor(double lex_skincolor)
    {
        this.lex_skincolor = lex_skincolor;
    }

    public double getLex_blackeye()
    {
        return lex_blackeye;
    }

    public void setLex_blackeye(double lex_blackeye)
    {
        this.lex_blackeye = lex_blackeye;
    }

    public double getLex_acne()
    {
        return lex_acne;
    }

    public void setLex_acne(double lex_acne)
    {
        this.lex_acne = lex_acne;
    }

    public double getLex_redzone()
    {
        return lex_redzone;
    }

    public void setLex_redzone(double lex_redzone)
    {
        this.lex_redzone = lex_redzone;
    }

    public double getLex_splash()
    {
        return lex_splash;
    }

    public void setLex_splash(double lex_splash)
    {
        this.lex_splash = lex_splash;
    }

    public double getLex_wrinkles()
    {
        return lex_wrinkles;
    }

    public void setLex_wrinkles(double lex_wrinkles)
    {
        this.lex_wrinkles = lex_wrinkles;
    }

    public double getLex_grain()
    {
        return lex_grain;
    }

    public void setLex_grain(double lex_grain)
    {
        this.lex_grain = lex_grain;
    }

    public double getLex_black()
    {
        return lex_black;
    }

    public void setLex_black(double lex_black)
    {
        this.lex_black = lex_black;
    }

    public double getLex_pores()
    {
        return lex_pores;
    }

    public void setLex_pores(double lex_pores)
    {
        this.lex_pores = lex_pores;
    }

    public double getLex_panda()
    {
        return lex_panda;
    }

    public void setLex_panda(double lex_panda)
    {
        this.lex_panda = lex_panda;
    }

    public double getLex_nasolabial()
    {
        return lex_nasolabial;
    }

    public void setLex_nasolabial(double lex_nasolabial)
    {
        this.lex_nasolabial = lex_nasolabial;
    }

    /**
     * No range is enforced on this value. It reads 0.0 until set, and nothing in this class
     * computes it from any other field.
     */
    public double getRelevance()
    {
        return relevance;
    }

    public void setRelevance(double relevance)
    {
        this.relevance = relevance;
    }

    /**
     * The commentnumber accessors sit at the end of the class, although the field is declared with
     * the other counters. Member order has no effect on behaviour.
     */
    public int getCommentnumber()
    {
        return commentnumber;
    }

    public void setCommentnumber(int commentnumber)
    {
        this.commentnumber = commentnumber;
    }
}
