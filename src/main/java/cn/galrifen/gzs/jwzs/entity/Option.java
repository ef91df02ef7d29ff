/*
 * Serializable value object for one choice, holding its order, label, text and explanation, with a
 * plain getter and setter for each and no checks on the values.
 */
package cn.galrifen.gzs.jwzs.entity;

import java.io.Serializable;

/**
 * 选项实体类
 */

public class Option implements Serializable {
    //选项顺序
    private int order;
    //选项标签
    private String label;
    //选项的文本内容
    private String detail;
    //选项的解释内容
    private String remark;


    /* 获取选项顺序 */
    public int getOrder() {
        return order;
    }

    /* 设置选项顺序 */
    public void setOrder(int order) {
        this.order = order;
    }

    /* 设置选项标签 */
    public void setLabel(String label) {
        this.label = label;
    }

    /* 获取选项标签 */
    public String getLabel() {
        return label;
    }

    /* 设置选项的文本内容 */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /* 获取选项的文本内容 */
    public String getDetail() {
        return detail;
    }

    /* 设置选项解释 */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /* 获取选项解释 */
    public String getRemark() {
        return remark;
    }

    @Override
    public String toString() {
        // Joins the four fields with single spaces, and an unset String prints as "null". For
        // example, order 2, label "B", detail "yes" and no remark give "2 B yes null".
        return order + " " + label + " " + detail + " " + remark;
    }
}
