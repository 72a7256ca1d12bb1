/*
 * Holds a list of advice text entries together with counts and an error code. Fields use
 * snake_case with no mapping annotations, so a name-based JSON reader must find keys spelled
 * exactly like the fields.
 */
package com.huawei.hwfairy.model.bean;

import java.util.List;

public class ClockSoBean {

    private int advice_total_num;//总共的数目
    private int advice_type;//文案的类型
    private int err_code;//错误码
    private int type_cnt;//数目
    /**
     * Stays null until set. getAdvice and setAdvice pass the list itself, not a copy, so the
     * caller and this bean share one list.
     */
    private List<Advice> advice;//集合

    public int getAdvice_total_num() {
        return advice_total_num;
    }

    public void setAdvice_total_num(int advice_total_num) {
        this.advice_total_num = advice_total_num;
    }

    public int getAdvice_type() {
        return advice_type;
    }

    public void setAdvice_type(int advice_type) {
        this.advice_type = advice_type;
    }

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public int getType_cnt() {
        return type_cnt;
    }

    public void setType_cnt(int type_cnt) {
        this.type_cnt = type_cnt;
    }

    public List<Advice> getAdvice() {
        return advice;
    }

    public void setAdvice(List<Advice> advice) {
        this.advice = advice;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, which calls Advice.toString on each element. A
        // null list prints as null.
        return "ClockSoBean{" +
                "advice_total_num=" + advice_total_num +
                ", advice_type=" + advice_type +
                ", err_code=" + err_code +
                ", type_cnt=" + type_cnt +
                ", advice=" + advice +
                '}';
    }

    /**
     * Advice is a non-static inner class, so each instance is tied to an enclosing ClockSoBean and
     * must be built from one, as outer.new Advice().
     */
    public class Advice {

        private String content;//提示内容
        private int type_id;//提示ID

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        @Override
        public String toString() {
            return "Advice{" +
                    "content='" + content + '\'' +
                    ", type_id=" + type_id +
                    '}';
        }
    }
}
