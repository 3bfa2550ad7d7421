package d.g.a.a.sync;

import android.content.ContentResolver;
import android.net.Uri;

import b.b.h0;
import b.b.i0;

import d.a.a.a.l;
import d.a.a.a.r;
import d.a.a.a.u;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Deletes uploaded play records one at a time by play_id from rec_class, rec_ch and rec_wrong.
 */
public class PlayRecordDeleter extends l {public Map<String,List<Map<String, String>>> records;
    public PlayRecordDeleter(Map<String,List<Map<String, String>>> records) {

        // A fresh random UUID per instance, so no two deleters share this value.
        super(new r(SyncConstants.NONE)
                .z(UUID
                        .randomUUID()
                        .toString())
                .q()
        );
        this.records = records;

    }

    @Override
    public void p() {

    }

    @Override
    public void r() throws Throwable {
        // A null map does nothing. Otherwise all three keys must be present, as collectStudyLog
        // always provides.
        if(null != records) {
            ContentResolver contentResolver = c().getContentResolver();
            for (Map<String,String> info : records.get("cls")) {
                Uri rcu = Uri.parse("content://com.elrotro.appstore.read.provider/rec_class");
                contentResolver.delete(rcu, "play_id = ?", new String[]{info.get("play_id")});

            }
            for (Map<String, String> info : records.get("ch")) {
                Uri cru = Uri.parse("content://com.elrotro.appstore.read.provider/rec_ch");
                contentResolver.delete(cru, "play_id = ?", new String[]{info.get("play_id")});
            }
            for (Map<String, String> info : records.get("errs")) {
                Uri ceu = Uri.parse("content://com.elrotro.appstore.read.provider/rec_wrong");
                contentResolver.delete(ceu, "play_id = ?", new String[]{info.get("play_id")});
            }
        }
    }
    @Override
    public void q(int cancelReason, @i0 Throwable throwable) {

    }

    @Override
    public u y(@h0 Throwable
                                                             throwable, int runCount, int maxRunCount) {
        // Returns the same constant whatever the throwable or run counts, unlike the sync jobs,
        // which build their value from runCount and 10000 ms.
        return u.f;
    }

    @Override
    public int i() {
        return 1;
    }
}
