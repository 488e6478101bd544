/*
 * Carries a book id (bid) and a tid between Android components by storing both as int extras on an
 * Intent and reading them back.
 */
package cn.xs8.app.reader.content;

import android.content.Intent;
import android.util.Log;

public class IntentReadbookInfo {

    private int tid = 0;
    private int bid = 0;


    static private String tid_key = "tid";
    static private String bid_key = "bid";
    /**
     * Returned in place of a missing extra; a real id equal to Integer.MAX_VALUE looks the same as
     * a missing one.
     */
    public static final int INT_FAILED = Integer.MAX_VALUE;

    /**
     * Takes bid first, then tid, matching the order in which getInfo passes them.
     */
    public IntentReadbookInfo(int bid, int tid) {
        super();
        this.tid = tid;
        this.bid = bid;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }
    
    /**
     * A null intent gives null. Otherwise an object is always returned, with INT_FAILED in bid or
     * tid when that extra is missing.
     */
    public static IntentReadbookInfo getInfo(Intent intent) {
        if (intent == null) {
            return null;
        }
        return new IntentReadbookInfo(intent.getIntExtra(bid_key, INT_FAILED),
                intent.getIntExtra(tid_key, INT_FAILED));
    }

    /**
     * Writes both extras even when they hold INT_FAILED; a null intent is only logged.
     */
    public void writeToIntent(Intent intent) {
        if (intent == null) {
            Log.e(getClass().getSimpleName(),
                    "writeToIntent and your intent is null");
            return;
        }
        intent.putExtra(bid_key, bid);
        intent.putExtra(tid_key, tid);
    }
}
