package com.garvivik.find_srv.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garvivik.find_srv.FindTestDatabase;
import com.garvivik.find_srv.index.IndexManager;

import java.util.Vector;

import org.junit.Test;

/** Accounts (user_tbl), their groups (User, user_group_tbl) and resource selections (Group, user_preference_tbl). */
public class UserManagerTest {

    private static UserManager manager() {
        FindTestDatabase.DATA.getPath();
        IndexManager.getInstance();
        return UserManager.getInstance();
    }

    private static Vector of(Object... items) {
        Vector v = new Vector();
        for (Object item : items)
            v.add(item);
        return v;
    }

    @Test
    public void createsGroupsAccountsAndTheirSelections() throws Exception {
        UserManager manager = manager();
        User editors = manager.createUser("editors", "ed@example.org", false, of(IndexManager.getResourceById(10)), new Vector(), true, false);
        Account ann = manager.createAccount("ann", "secret", "Ann", "Lee", of(editors), "en", true, "ann.lee");
        manager.createAccountGroup(ann, of(IndexManager.getResourceById(20)), "papers only");
        assertNull(manager.createAccount("ANN", "other", "Ann", "Other", new Vector(), "fr", true, null));

        manager.reload();
        Account loaded = manager.getAccount(ann.getId());
        assertEquals("ann Ann Lee en", loaded.getUsername() + " " + loaded.getFirstName() + " " + loaded.getLastName() + " " + loaded.getLocale());
        assertEquals("editors", ((User) loaded.getUsers().get(0)).getName());
        assertEquals("tree", ((com.garvivik.find_srv.index.SearchHit) manager.getUser(editors.getId()).getAllowedItems().get(0)).getPath());
        assertEquals("papers only", ((Group) loaded.getGroups().get(0)).getName());
        assertEquals(20, ((com.garvivik.find_srv.index.SearchHit) ((Group) loaded.getGroups().get(0)).getMembers().get(0)).getDocNumber());
    }

    @Test
    public void findsAnAccountByNameAndPasswordOnly() {
        UserManager manager = manager();
        Account bob = manager.createAccount("bob", "pa55", "Bob", "Ray", new Vector(), "en", true, null);
        assertSame(bob, manager.findAccount("BOB", "pa55"));
        assertNull(manager.findAccount("bob", "PA55"));
        assertNull(manager.findAccount("nobody", "pa55"));
    }

    @Test
    public void updatesAnAccountKeepingItsGroupsAndRefusesATakenName() {
        UserManager manager = manager();
        User readers = manager.createUser("readers", "", true, null, null, false, false);
        Account cid = manager.createAccount("cid", "old", "Cid", "Moe", of(readers), "en", true, "cid");
        manager.createAccount("dee", "x", "Dee", "Fox", new Vector(), "en", true, null);
        cid.setPassword("new");
        cid.setLastName("Moore");
        assertSame(cid, manager.updateAccount(cid));
        readers.setName("all readers");
        manager.updateUser(readers);
        manager.reload();
        Account loaded = manager.findAccount("cid", "new");
        assertEquals("Moore", loaded.getLastName());
        assertEquals("all readers", ((User) loaded.getUsers().get(0)).getName());

        loaded.setUsername("Dee");
        assertNull(manager.updateAccount(loaded));
    }

    @Test
    public void removesAccountsGroupsAndSelections() throws Exception {
        UserManager manager = manager();
        User temps = manager.createUser("temps", "", false, new Vector(), new Vector(), false, false);
        Account eve = manager.createAccount("eve", "e", "Eve", "Day", of(temps), "en", true, "eve");
        Group shared = manager.createGroup(of(IndexManager.getResourceById(10)), "shared");
        manager.removeAccount(eve.getId());
        manager.removeUser(temps.getId());
        manager.removeGroup(shared.getId());
        manager.reload();
        assertNull(manager.getAccount(eve.getId()));
        assertNull(manager.getUser(temps.getId()));
        assertNull(manager.getGroup(shared.getId()));
        assertEquals("0", FindTestDatabase.query("SELECT COUNT(*) FROM user_group_member_tbl WHERE user_id = " + eve.getId()));
    }

    @Test
    public void anAccountTakenOutOfAGroupNoLongerSeesItsResources() {
        UserManager manager = manager();
        User staff = manager.createUser("staff", "", false, of(IndexManager.getResourceById(10)), new Vector(), true, false);
        Account fay = manager.createAccount("fay", "f", "Fay", "Gold", of(staff), "en", true, null);
        assertTrue(fay.getResourceMap().containsKey(10));
        fay.setUserLinked(staff, false);
        assertFalse(fay.getResourceMap().containsKey(10));
    }

    @Test
    public void theIndexesOfAnAccountAreThoseWithAResourceItsGroupsDoNotExclude() {
        UserManager manager = manager();
        User most = manager.createUser("most", "", true, null, of(IndexManager.getResourceById(10)), false, false);
        Account gil = manager.createAccount("gil", "g", "Gil", "Hart", of(most), "en", true, null);
        Vector indexes = IndexManager.findIndexesForUser(gil.getId());
        assertFalse(indexes.contains(IndexManager.getIndexById(1)));
        assertTrue(indexes.contains(IndexManager.getIndexById(2)) && indexes.contains(IndexManager.getIndexById(5)));
        // the built-in admin excludes nothing
        assertTrue(IndexManager.findIndexesForUser(0).contains(IndexManager.getIndexById(1)));
    }
}
