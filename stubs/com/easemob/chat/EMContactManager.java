// Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves: each user's blacklist; messages from a blacklisted user are not delivered.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EMContactManager {

    private static final EMContactManager instance = new EMContactManager();

    private final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();

    public static EMContactManager getInstance() {
        return instance;
    }

    /** Messages from username stop reaching the logged-in user; both (the reverse direction too) is not applied. */
    public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
        blacklist().add(username);
    }

    public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
        blacklist().remove(username);
    }

    private Set<String> blacklist() throws EaseMobException {
        String user = EMChatManager.getInstance().currentUser;
        if (user == null) {
            throw new EaseMobException("not logged in");
        }
        Set<String> set = blacklists.get(user);
        if (set == null) {
            set = new HashSet<String>();
            blacklists.put(user, set);
        }
        return set;
    }

    synchronized boolean isBlocked(String owner, String sender) {
        Set<String> set = blacklists.get(owner);
        return set != null && set.contains(sender);
    }
}
