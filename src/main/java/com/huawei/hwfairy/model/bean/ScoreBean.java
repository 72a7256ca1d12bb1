/*
 * Carries nine pairs of an int score and an int ranking, one pair per category (comp, pore, black,
 * wrinkle, red, spot, brown, nasolabial, panda), with a plain getter and setter for each of the
 * eighteen fields. No field is derived from or checked against another, so a score and its ranking
 * are set independently and may disagree. Every field starts at 0, which reads the same as an
 * explicit zero.
 */
package com.huawei.hwfairy.model.bean;

public class ScoreBean {
    /**
     * The comp pair is an ordinary pair like the other eight; nothing here computes it from the
     * other scores, so callers must set it explicitly.
     */
    private int compScore;
    private int compRanking;

    private int poreScore;
    private int poreRanking;

    private int blackScore;
    private int blackRanking;

    private int wrinkleScore;
    private int wrinkleRanking;

    private int redScore;
    private int redRanking;

    private int spotScore;
    private int spotRanking;

    private int brownScore;
    private int brownRanking;

    private int nasolabialScore;
    private int nasolabialRanking;

    /**
     * The ranking partner of pandaScore is named pandaRabking, and its accessors getPandaRabking
     * and setPandaRabking follow that exact spelling.
     */
    private int pandaScore;
    private int pandaRabking;

    public int getCompScore() {
        return compScore;
    }

    /**
     * Setters store the value as given with no range check, so a negative score or a ranking of 0
     * is accepted and returned unchanged by the matching getter.
     */
    public void setCompScore(int compScore) {
        this.compScore = compScore;
    }

    public int getCompRanking() {
        return compRanking;
    }

    public void setCompRanking(int compRanking) {
        this.compRanking = compRanking;
    }

    public int getPoreScore() {
        return poreScore;
    }

    public void setPoreScore(int poreScore) {
        this.poreScore = poreScore;
    }

    public int getPoreRanking() {
        return poreRanking;
    }

    public void setPoreRanking(int poreRanking) {
        this.poreRanking = poreRanking;
    }

    public int getBlackScore() {
        return blackScore;
    }

    public void setBlackScore(int blackScore) {
        this.blackScore = blackScore;
    }

    public int getBlackRanking() {
        return blackRanking;
    }

    public void setBlackRanking(int blackRanking) {
        this.blackRanking = blackRanking;
    }

    public int getWrinkleScore() {
        return wrinkleScore;
    }

    public void setWrinkleScore(int wrinkleScore) {
        this.wrinkleScore = wrinkleScore;
    }

    public int getWrinkleRanking() {
        return wrinkleRanking;
    }

    public void setWrinkleRanking(int wrinkleRanking) {
        this.wrinkleRanking = wrinkleRanking;
    }

    public int getRedScore() {
        return redScore;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }

    public int getRedRanking() {
        return redRanking;
    }

    public void setRedRanking(int redRanking) {
        this.redRanking = redRanking;
    }

    public int getSpotScore() {
        return spotScore;
    }

    public void setSpotScore(int spotScore) {
        this.spotScore = spotScore;
    }

    public int getSpotRanking() {
        return spotRanking;
    }

    public void setSpotRanking(int spotRanking) {
        this.spotRanking = spotRanking;
    }

    public int getBrownScore() {
        return brownScore;
    }

    public void setBrownScore(int brownScore) {
        this.brownScore = brownScore;
    }

    public int getBrownRanking() {
        return brownRanking;
    }

    public void setBrownRanking(int brownRanking) {
        this.brownRanking = brownRanking;
    }

    public int getNasolabialScore() {
        return nasolabialScore;
    }

    public void setNasolabialScore(int nasolabialScore) {
        this.nasolabialScore = nasolabialScore;
    }

    public int getNasolabialRanking() {
        return nasolabialRanking;
    }

    public void setNasolabialRanking(int nasolabialRanking) {
        this.nasolabialRanking = nasolabialRanking;
    }

    public int getPandaScore() {
        return pandaScore;
    }

    public void setPandaScore(int pandaScore) {
        this.pandaScore = pandaScore;
    }

    public int getPandaRabking() {
        return pandaRabking;
    }

    public void setPandaRabking(int pandaRabking) {
        this.pandaRabking = pandaRabking;
    }
}
