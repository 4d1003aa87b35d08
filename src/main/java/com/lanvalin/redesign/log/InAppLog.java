/*
 * Mutable record of one in-app purchase entry: a date, a purchase token, a status and a theme id,
 * all kept as plain strings with no parsing or validation. Each field is null until its setter is
 * called.
 */
package com.lanvalin.redesign.log;

public class InAppLog {
    private String date;
    private String purchase_token;
    private String status;
    private String theme_Id;

    public String getPurchase_token() {
        return this.purchase_token;
    }

    public void setPurchase_token(String purchase_token) {
        this.purchase_token = purchase_token;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTheme_Id() {
        return this.theme_Id;
    }

    public void setTheme_Id(String theme_Id) {
        this.theme_Id = theme_Id;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
