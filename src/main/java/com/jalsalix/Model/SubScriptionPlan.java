/*
 * Holds one plan: eight string fields and a selection flag, all filled through setters. Plan id,
 * name, amount and original_price have getters; the rest, including selected, have setters only.
 */
package com.jalsalix.Model;

/**
 * One subscription plan offered by the backend.
 */
public class SubScriptionPlan {

    private String plan_id;
    private String plan_name;
    private String plan_amount;
    private String interval;
    private String period;
    private String text;
    private String plan_currency;
    /**
     * Kept beside plan_amount as a separate string; nothing here relates the two.
     */
    private String original_price;
    /**
     * Starts false, so a plan is unselected until setSelected(true) is called.
     */
    private boolean selected;

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public String getPlan_amount() {
        return plan_amount;
    }

    public void setPlan_amount(String plan_amount) {
        this.plan_amount = plan_amount;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPlan_currency(String plan_currency) {
        this.plan_currency = plan_currency;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
