/*
 * Carries the parameters of a comment report: a bucket name, an id, up to four picture ids, a
 * reason text, a timestamp and an int type. Builder takes the picture ids as one list, and create
 * spreads the first four of them over the fixed fields pictureId1 to pictureId4. Slots with no
 * matching list element stay null. The product has plain getters and setters, so it can also be
 * filled directly.
 */
package com.huawei.hwfairy.comment.bean;

import java.util.ArrayList;
import java.util.List;

public class ReportCommentPara {
    private String bucketName;
    private String id;
    private String pictureId1;
    private String pictureId2;
    private String pictureId3;
    private String pictureId4;
    private String reason;
    /**
     * A long stored exactly as given; neither the bean nor the builder fills it from a clock.
     */
    private long timeStamp;
    private int type;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPictureId1() {
        return pictureId1;
    }

    public void setPictureId1(String pictureId1) {
        this.pictureId1 = pictureId1;
    }

    public String getPictureId2() {
        return pictureId2;
    }

    public void setPictureId2(String pictureId2) {
        this.pictureId2 = pictureId2;
    }

    public String getPictureId3() {
        return pictureId3;
    }

    public void setPictureId3(String pictureId3) {
        this.pictureId3 = pictureId3;
    }

    public String getPictureId4() {
        return pictureId4;
    }

    public void setPictureId4(String pictureId4) {
        this.pictureId4 = pictureId4;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, while the numeric timeStamp and type are
        // not.
        return "ReportCommentPara " + "bucketName= '" + bucketName + '\'' + ", id= '" + id + '\'' + ", pictureId1= '"
            + pictureId1 + '\'' + ", pictureId2= '" + pictureId2 + '\'' + ", pictureId3= '" + pictureId3 + '\''
            + ", pictureId4= '" + pictureId4 + '\'' + ", reason= '" + reason + '\'' + ", timeStamp= " + timeStamp
            + ", type= " + type;
    }

    public static class Builder {
        private static final int SIZE_COUNT_ONE = 1;
        private static final int SIZE_COUNT_TWO = 2;
        private static final int SIZE_COUNT_THREE = 3;
        private static final int SIZE_COUNT_FOUR = 4;

        private String bucketName;
        private String id;
        /**
         * Starts empty rather than null, so if setPicturesIdList is never called, create still
         * works and simply sets no picture ids.
         */
        private List<String> picturesIdList = new ArrayList<>();
        private long timeStamp;
        private String reason;
        private int type;

        public Builder setBucketName(String bucketName) {
            this.bucketName = bucketName;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Clears the builder's own list and then copies the elements in, so a second call replaces
         * the ids rather than adding to them, and later changes to the caller's list do not reach
         * the builder. A null argument makes addAll throw NullPointerException, and by then the
         * old contents have already been cleared.
         */
        public Builder setPicturesIdList(List<String> picturesIdList) {
            this.picturesIdList.clear();
            this.picturesIdList.addAll(picturesIdList);
            return this;
        }

        public Builder setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public Builder setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public ReportCommentPara create() {
            ReportCommentPara reportCommentPara = new ReportCommentPara();
            apply(reportCommentPara);
            return reportCommentPara;
        }

        /**
         * Maps picture ids by position, from element 0 to pictureId1 up to element 3 to
         * pictureId4. For a list of three ids [a, b, c], picturesNumber is 3, so the first three
         * checks pass and pictureId4 stays null. For six ids, elements 4 and 5 are dropped.
         */
        private void apply(ReportCommentPara reportCommentPara) {
            reportCommentPara.setBucketName(bucketName);
            reportCommentPara.setId(id);
            reportCommentPara.setReason(reason);
            reportCommentPara.setTimeStamp(timeStamp);
            reportCommentPara.setType(type);
            // Each size check guards one get call, so no index at or past the end of the list is
            // ever read; the check > 0 is the same as >= 1.
            int picturesNumber = picturesIdList.size();
            if (picturesNumber > 0) {
                reportCommentPara.setPictureId1(picturesIdList.get(0));
            }
            if (picturesNumber >= SIZE_COUNT_TWO) {
                reportCommentPara.setPictureId2(picturesIdList.get(1));
            }
            if (picturesNumber >= SIZE_COUNT_THREE) {
                reportCommentPara.setPictureId3(picturesIdList.get(2));
            }
            if (picturesNumber >= SIZE_COUNT_FOUR) {
                reportCommentPara.setPictureId4(picturesIdList.get(3));
            }
        }
    }
}
