package app.util;

import com.elrotro.appstore.mhr.BuildConfig;
import com.elrotro.appstore.mhr.net.bean.CmdAction;

import java.util.LinkedList;

/**
 * Broadcast actions, page URLs and the course command queue. Where one event is sent under one
 * name and heard under another, both names carry the same value.
 */
public class AppConstants {

    private static final String ACTION = "com.elrotro.appstore.read.action.";

    public static final String ACTION_FINISH_ACTIVITIES = ACTION + "FINISH_ACTIVITIES";
    public static final String ACTION_FINISH_LOGIN = ACTION + "FINISH_LOGIN";
    public static final String ACTION_FINISH_GUIDE = ACTION + "FINISH_GUIDE";
    public static final String ACTION_AGREEMENT_CANCELED = ACTION_FINISH_GUIDE;
    public static final String ACTION_PAUSE_SPLASH = ACTION + "PAUSE_SPLASH";
    public static final String ACTION_AGREEMENT_DIALOG_CREATED = ACTION_PAUSE_SPLASH;
    public static final String ACTION_RESUME_SPLASH = ACTION + "RESUME_SPLASH";
    public static final String ACTION_AGREEMENT_DIALOG_DESTROYED = ACTION_RESUME_SPLASH;
    public static final String ACTION_LOGIN_SUCCESS = ACTION + "LOGIN_SUCCESS";
    public static final String ACTION_LOGIN = ACTION_LOGIN_SUCCESS;
    public static final String ACTION_LOGIN_STATE_CHANGED = ACTION_LOGIN_SUCCESS;
    public static final String ACTION_LOGOUT = ACTION + "LOGOUT";
    public static final String ACTION_USER_INFO_CHANGED = ACTION + "USER_INFO_CHANGED";
    public static final String ACTION_REFRESH = ACTION + "REFRESH";
    public static final String ACTION_REFRESH_MAIN = ACTION_REFRESH;
    public static final String ACTION_SYNC = ACTION + "SYNC";
    public static final String ACTION_SYNC_CLASS_PROGRESS = ACTION + "SYNC_CLASS_PROGRESS";
    public static final String ACTION_STUDY_PROGRESS_CHANGED = ACTION + "STUDY_PROGRESS_CHANGED";
    public static final String ACTION_CLASS_RECORDS_SYNCED = ACTION_STUDY_PROGRESS_CHANGED;
    public static final String ACTION_CMD = ACTION + "CMD";
    public static final String ACTION_SHOW_TODAY_COURSE = ACTION + "SHOW_TODAY_COURSE";
    public static final String ACTION_COURSE_CHANGED = ACTION + "COURSE_CHANGED";
    public static final String ACTION_COURSE_LEVEL_SELECTED = ACTION + "COURSE_LEVEL_SELECTED";
    public static final String ACTION_REFRESH_COURSE = ACTION + "REFRESH_COURSE";
    public static final String ACTION_RELOAD = ACTION + "RELOAD";
    public static final String ACTION_CLOSE_COURSE_LIST = ACTION + "CLOSE_COURSE_LIST";
    public static final String ACTION_FINISH = ACTION + "FINISH";
    public static final String ACTION_ENABLE_REFRESH = ACTION + "ENABLE_REFRESH";
    public static final String ACTION_DISABLE_REFRESH = ACTION + "DISABLE_REFRESH";

    private static final String H5 = BuildConfig.SERVER_URL + "/h5/";

    public static final String PRIVACY_POLICY_URL = H5 + "privacy.html";
    public static final String CHILD_PRIVACY_URL = H5 + "child_privacy.html";
    public static final String USER_AGREEMENT_URL = H5 + "agreement.html";
    public static final String AGREEMENT_URL = USER_AGREEMENT_URL;
    public static final String THIRD_PARTY_INFO_URL = H5 + "third_party.html";
    public static final String THIRD_PARTY_COLLECTION_URL = THIRD_PARTY_INFO_URL;
    public static final String COURSE_URL = H5 + "course.html";
    public static final String CARD_1_URL = H5 + "card1.html";
    public static final String CARD_2_URL = H5 + "card2.html";
    public static final String COMMENT_COURSE_URL = H5 + "comment.html";
    public static final String EXPERIENCE_COURSE_URL = H5 + "experience.html";

    /**
     * Commands for the course tab: which level to show and which class to scroll to.
     */
    public static final LinkedList<CmdAction> CMD_QUEUE = new LinkedList<>();
    public static final LinkedList<CmdAction> CMD_ACTIONS = CMD_QUEUE;
}
