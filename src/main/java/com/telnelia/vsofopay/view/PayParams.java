/*
 * Holds five string values, copied from a key/value map or set one at a time, with plain getters
 * and setters that never check or change them.
 */
package com.telnelia.vsofopay.view;

import java.util.Map;

/**
 * Package-private, so only code in this package can create or read it.
 */
class PayParams {
    private String mz;
    private String md5;
    private String uid;
    private String oid;
    private String spid;

    /**
     * Leaves every field null until a setter is called.
     */
    public PayParams(){
    }

    /**
     * Copies the values under keys "mz", "md5", "uid", "oid" and "spid" through the setters. A
     * missing key or a null value leaves that field null, and any other keys are ignored. A null
     * map throws NullPointerException at the first get.
     */
    public PayParams(final Map<String, String> payParams) {
        String mz = payParams.get("mz");
        if (null != mz) {
            this.setMz(mz);
        }
        String md5 = payParams.get("md5");
        if (null != md5) {
            this.setMd5(md5);
        }

        String uid = payParams.get("uid");
        if (null != uid) {
            this.setUid(uid);
        }

        String oid = payParams.get("oid");
        if (null != oid) {
            this.setOid(oid);
        }

        String spid = payParams.get("spid");
        if (null != spid) {
            this.setSpid(spid);
        }

    }

    public String getMd5() {
        return md5;
    }

    public String getMz() {
        return mz;
    }

    public String getOid() {
        return oid;
    }

    public String getSpid() {
        return spid;
    }

    public String getUid() {
        return uid;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMz(String mz) {
        this.mz = mz;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
