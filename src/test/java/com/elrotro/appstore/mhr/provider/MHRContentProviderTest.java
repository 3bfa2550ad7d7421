/*
 * Uses the app's content provider through the ContentResolver with content URIs under its
 * authority, checking which columns it fills on insert, which rows it refuses, and which change
 * notices it sends. setUp stores uid "u1" in preferences, which the rec_ch insert copies into its
 * rows, and empties three tables because the provider's database stays alive across tests. A
 * refused insert shows up as a null URI. A path the provider does not know throws
 * IllegalArgumentException.
 */
package com.elrotro.appstore.mhr.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.elrotro.appstore.mhr.MHRApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.util.SpUtils;

/** The provider as the app registers it in its manifest, reached through the ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class MHRContentProviderTest {

    /**
     * Table names and sub-paths are appended to this base to build every URI the tests use.
     */
    private static final String BASE = "content://com.elrotro.appstore.read.provider/";
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = MHRApplication.instance.getContentResolver();
        // This is the uid the provider copies into rec_ch rows that do not carry one.
        SpUtils.commitString(MHRApplication.instance, "SP_KEY_UID", "u1");
        // The provider's database (a static helper) outlives each test's app: other tests' rows go.
        for (String table : new String[]{"rec_ch", "rec_class", "update_class"}) {
            resolver.delete(Uri.parse(BASE + table), null, null);
        }
    }

    /**
     * Returns every row and column of the table, and the caller must close the cursor.
     */
    private Cursor query(String table) {
        return resolver.query(Uri.parse(BASE + table), null, null, null, null);
    }

    @Test
    public void recInsertsGetPlayIdAndTheStoredUidWhereTheCodeAddsOne() {
        ContentValues ch = new ContentValues();
        ch.put("u_cls_id", "c1");
        ch.put("u_ch_id", "ch1");
        // The values carry neither uid nor play_id, so both columns read below were filled by the
        // provider.
        assertNotNull(resolver.insert(Uri.parse(BASE + "rec_ch"), ch));
        try (Cursor c = query("rec_ch")) {
            assertTrue(c.moveToFirst());
            assertEquals("u1", c.getString(c.getColumnIndex("uid")));
            // Only the length is checked, so any generated id that is 36 characters long passes.
            assertEquals(36, c.getString(c.getColumnIndex("play_id")).length());
        }

        // rec_class adds a play_id but no uid: without one the NOT NULL column refuses the row.
        ContentValues cls = new ContentValues();
        cls.put("u_cls_id", "c1");
        // A copy is passed so that whatever the provider puts into the values does not carry over
        // into the second insert.
        assertNull(resolver.insert(Uri.parse(BASE + "rec_class"), new ContentValues(cls)));
        cls.put("uid", "u2");
        assertNotNull(resolver.insert(Uri.parse(BASE + "rec_class"), cls));
        try (Cursor c = query("rec_class")) {
            assertTrue(c.moveToFirst());
            assertEquals("u2", c.getString(c.getColumnIndex("uid")));
            assertNotNull(c.getString(c.getColumnIndex("play_id")));
        }
    }

    @Test
    public void updateInsertFlagsSyncAndNotifiesUpdate() {
        List<Uri> changes = new ArrayList<>();
        // Registered on the base URI with descendants included, so notices for every table path
        // are recorded. A null Handler means onChange runs on the thread that sends the notice.
        resolver.registerContentObserver(Uri.parse(BASE), true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        ContentValues values = new ContentValues();
        values.put("uid", "u1");
        values.put("u_cls_id", "c1");
        // The caller asks for 0, and the plain insert path stores 1 regardless.
        values.put("is_need_sync", 0);
        assertNotNull(resolver.insert(Uri.parse(BASE + "update_class"), new ContentValues(values)));
        // Runs the main looper so any pending change notices have been delivered before the list
        // is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        try (Cursor c = query("update_class")) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(c.getColumnIndex("is_need_sync")));
            assertTrue(c.getLong(c.getColumnIndex("modification_time")) > 0);
        }
        // The message lists every URI received, so a failure shows what was notified instead.
        assertTrue(changes.toString(), changes.contains(Uri.parse(BASE + "update_class/update")));

        // The init path keeps the caller's flag and sends no update notice.
        changes.clear();
        // A new class id keeps this row apart from c1, so the query below selects only the
        // init-path row.
        values.put("u_cls_id", "c2");
        assertNotNull(resolver.insert(Uri.parse(BASE + "update_class/init"), values));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        try (Cursor c = resolver.query(Uri.parse(BASE + "update_class"), null, "u_cls_id=?", new String[]{"c2"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(c.getColumnIndex("is_need_sync")));
        }
        assertTrue(changes.toString(), !changes.contains(Uri.parse(BASE + "update_class/update")));
    }

    @Test
    public void coinRowWithoutCoinsIsRefused() {
        ContentValues values = new ContentValues();
        values.put("uid", "u1");
        values.put("u_cls_id", "c1");
        values.put("u_ch_id", "ch1");
        // Without u_ch_coin the row is refused, and the same happens with a coin count of 0. Only
        // the count of 3 is stored.
        assertNull(resolver.insert(Uri.parse(BASE + "ch_coin"), new ContentValues(values)));
        values.put("u_ch_coin", 0);
        assertNull(resolver.insert(Uri.parse(BASE + "ch_coin"), new ContentValues(values)));
        values.put("u_ch_coin", 3);
        assertNotNull(resolver.insert(Uri.parse(BASE + "ch_coin"), values));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownUriThrows() {
        // nothing matches no path the provider knows.
        resolver.insert(Uri.parse(BASE + "nothing"), new ContentValues());
    }
}
