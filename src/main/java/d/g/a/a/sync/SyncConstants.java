/*
 * Shared integer constants; StudyLogSync and PlayRecordDeleter pass NONE as their job priority.
 */
package d.g.a.a.sync;

public interface SyncConstants {
    int NONE =0;
    int DELAY_SHORT = 500;
    int DELAY_LONG = 1000;
}
