/*
 * Holds one row's three strings, nm, rate and tm, which MainActivity fills from JSON and
 * GridviewAdapter reads directly as fields.
 */
package com.minenor.sattamatkainewratan;

public class nmlst {
    String rate = null;
    String tm = null;
    String nm = null;

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }
}
