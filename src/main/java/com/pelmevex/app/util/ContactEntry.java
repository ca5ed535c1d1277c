/*
 * Serializable record for a friend or phone contact, used by the lookups, by call dispatch and by
 * contact sync. The constructor sets status and flag to -1, level to 1, signature to "", count to
 * 0, and creates an empty phoneNumbers list and extras map; the other fields stay null until set.
 */
package com.pelmevex.app.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContactEntry implements Serializable {

    public String account;
    public String nickname;
    public String displayName;
    public String signature;
    public String avatarUrl;
    public int level;
    /**
     * Holds number strings, and callers treat element 0 as the primary number.
     */
    public List phoneNumbers;
    public String[] phoneList;
    public String[] accountList;
    public HashMap extras;
    public int status;
    public int flag;
    public int count;

    public ContactEntry() {
        this.status = -1;
        this.phoneNumbers = new ArrayList();

        this.extras = new HashMap();
        this.level = 1;
        this.flag = -1;
        this.signature = "";
        this.count = 0;
    }
}
