/*
 * Gson model of score counts: count, discount and seven lex_ values, each an int with a plain
 * getter and setter. Every field carries @Expose, so a Gson instance that excludes unannotated
 * fields still reads and writes all nine.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserScore {


    /**
     * The explicit 0 matches the int default. Gson builds objects through the implicit no-arg
     * constructor, so any key missing from the JSON leaves its field at 0.
     */
    @Expose
    @SerializedName("count")
    private int count = 0;

    @Expose
    @SerializedName("discount")
    private int discount = 0;

    @Expose
    @SerializedName("lex_black")
    private int lexBlack = 0;

    @Expose
    @SerializedName("lex_pores")
    private int lexPores = 0;

    /**
     * lexRedZone maps to lex_redzone and lexSkinColor to lex_skincolor, so the camel-case word
     * breaks do not carry into the keys.
     */
    @Expose
    @SerializedName("lex_redzone")
    private int lexRedZone = 0;

    @Expose
    @SerializedName("lex_skincolor")
    private int lexSkinColor = 0;

    @Expose
    @SerializedName("lex_splash")
    private int lexSplash = 0;

    @Expose
    @SerializedName("lex_wrinkles")
    private int lexWrinkles = 0;

    @Expose
    @SerializedName("lex_nasolabial_fold")
    private int lexNasolabialFold = 0;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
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

    public int getLexRedZone() {
        return lexRedZone;
    }

    public void setLexRedZone(int lexRedZone) {
        this.lexRedZone = lexRedZone;
    }

    public int getLexSkinColor() {
        return lexSkinColor;
    }

    public void setLexSkinColor(int lexSkinColor) {
        this.lexSkinColor = lexSkinColor;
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

    public int getLexNasolabialFold() {
        return lexNasolabialFold;
    }

    public void setLexNasolabialFold(int lexNasolabialFold) {
        this.lexNasolabialFold = lexNasolabialFold;
    }
}
