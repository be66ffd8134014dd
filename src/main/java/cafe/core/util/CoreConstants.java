/*
 * Shared constant values for the application: enums of the strings that mean true or false,
 * single-letter status and participant codes, paging and upload limits, date-time patterns, and
 * names for tables, services, request parameters, session attributes, UI actions and AJAX
 * detection. Several keys are built by joining a prefix constant to a base name, so changing a
 * prefix changes every key derived from it. Fields declared in an interface are implicitly public,
 * static and final, so callers read them as CoreConstants.NAME or by implementing the interface.
 */
package cafe.core.util;

public interface CoreConstants {

    ////////////////
    // basic values
    ////////////////

    enum TRUE_VALUE {

        // boolean
        YES("Y"),
        /**
         * Enum constant names are case-sensitive, so yes can sit beside YES, and the two carry
         * different strings ("yes" against "Y").
         */
        yes("yes"),
        ON("on"),
        ONE("1"),
        TRUE("T");

        /**
         * The field is reached directly as TRUE_VALUE.TRUE.value in the constants below, not only
         * through getValue, so renaming it breaks those initializers.
         */
        String value;

        TRUE_VALUE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    enum FALSE_VALUE {

        // boolean
        NO("N"),
        no("no"),
        OFF("off"),
        ZERO("0"),
        FALSE("F");

        String value;

        FALSE_VALUE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * TRUE and FALSE resolve to "T" and "F", while YES and NO resolve to "Y" and "N", so a check
     * against one pair does not match values stored with the other.
     */
    String TRUE = TRUE_VALUE.TRUE.value;

    String FALSE = FALSE_VALUE.FALSE.value;

    String YES = TRUE_VALUE.YES.value;

    String NO = FALSE_VALUE.NO.value;

    String AGEREE = "AGEREE";

    String DISAGEREE = "DISAGEREE";

    String DELIMITER_COLON = ":";
    String DELIMITER_COMMA = ",";
    String DELIMITER_DOT = ".";

    String STATUS_ACTIVE = "A";
    String STATUS_INACTIVE = "I";

    String PARTICIPANT_TYPE_ROLE = "R";
    String PARTICIPANT_TYPE_USER = "U";

    int DEFAULT_PAGE_ROW_SIZE = 10;

    int DEFAULT_PERSONAL_ID_LENGTH = 10;

    ////////////////
    // system parameters
    ////////////////
    String DEFAULT_FILE_UPLOAD_TEMP_DIR = "javax.servlet.context.tempdir";
    /**
     * 4 * 1024 gives a threshold of 4096 bytes.
     */
    int DEFAULT_FILE_UPLOAD_SIZE_THRESHOLD = 4 * 1024;    // bytes
    /**
     * The limit is decimal, 10,000,000 bytes, which is about 9.54 MiB rather than 10 MiB.
     */
    long DEFAULT_FILE_UPLOAD_SIZE_MAX = 10000000;   // bytes

    ////////////////
    // date time formats
    ////////////////
    String DT_FMT_YYYYMMDD_SLASH = "yyyy/MM/dd";
    String DT_FMT_YYYYMMDD_DASH = "yyyy-MM-dd";
    String DT_FMT_YYYY = "yyyy";
    String DT_FMT_YYYYMM = "yyyyMM";
    String DT_FMT_YYYYMMDD = "yyyyMMdd";
    /**
     * Pattern letters are case-sensitive: MM is month but mm is minute, and HH is the 24-hour
     * clock.
     */
    String DT_FMT_YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
    /**
     * SSS adds milliseconds, so a formatted value is 17 digits long, 3 more than the
     * yyyyMMddHHmmss form.
     */
    String DT_FMT_YYYYMMDDHHMMSSSSS = "yyyyMMddHHmmssSSS";
    String DT_FMT_YYYYMMDDHHMM_SLASH = "yyyy/MM/dd HH:mm";
    String DT_FMT_YYYYMMDDHHMM_DASH = "yyyy-MM-dd HH:mm";
    String DT_FMT_YYYYMMDDHHMMSS_SLASH = "yyyy/MM/dd HH:mm:ss";
    String DT_FMT_YYYYMMDDHHMMSS_DASH = "yyyy-MM-dd HH:mm:ss";

    String DT_FMT_HHMMSS = "HHmmss";
    String DT_FMT_HHMMSSSSS = "HHmmssSSS";

    String DT_FMT_MMDDHHMM_SLASH = "MM/dd/HH:mm";


    ////////////////
    // table names
    ////////////////

    String PREFIX_RS_TB_NAME = "table.name.";
    String PREFIX_RSB_SVC_NAME = "service.name.";
    String PREFIX_RSB_UC_NAME = "usecase.name.";

    String TB_NAME_BASE_PARAMETER_TYPE_DEF = "BASE_PARAMETER_TYPE_DEF";
    String TB_NAME_BASE_PARAMETER_ITEM_DEF = "BASE_PARAMETER_ITEM_DEF";

    /**
     * The prefix is joined directly, so this key resolves to "table.name.BASE_PARAMETER_TYPE_DEF".
     */
    String RSB_TB_NAME_BASE_PARAMETER_TYPE_DEF = PREFIX_RS_TB_NAME + TB_NAME_BASE_PARAMETER_TYPE_DEF;
    String RSB_TB_NAME_BASE_PARAMETER_ITEM_DEF = PREFIX_RS_TB_NAME + TB_NAME_BASE_PARAMETER_ITEM_DEF;


    ////////////////
    // service names
    ////////////////

    String SERVICE_IDENTITY_SERVICE = "identityService";
    String SERVICE_BASE_PARAMETER_ITEM_SERVICE = "baseParameterItemDefService";
    String SERVICE_BASE_PARAMETER_TYPE_DEF_SERVICE = "baseParameterTypeDefService";

    /**
     * This resolves to "service.name.baseParameterItemDefService", joining the service prefix to
     * the service name above.
     */
    String RSB_SVC_NAME_BASE_PARAMETER_ITEM_SERVICE = PREFIX_RSB_SVC_NAME + SERVICE_BASE_PARAMETER_ITEM_SERVICE;
    String RSB_SVC_NAME_BASE_PARAMETER_DEF = PREFIX_RSB_SVC_NAME + SERVICE_BASE_PARAMETER_TYPE_DEF_SERVICE;


    ////////////////
    // request parameter names
    ////////////////
    String PARAM_SESSION_CONTEXT = "sessionContext";

    String PARAM_RETURN_MSG_CODE = "returnMessageCode";
    String PARAM_LOGON_USER = "logonUser";
    String PARAM_SERVICE_ID = "serviceId";
    String PARAM_ACTION_ID = "actionId";
    String PARAM_USE_CASE_NO = "useCaseNo";
    String PARAM_REALM_ID = "realmId";
    String PARAM_CREATED_DATE = "createdDate";
    String PARAM_PAGE = "page";
    String PARAM_FORM_ACCESS_RIGHT = "formAccessRight";

    ////////////////
    // attribute names (HttpSessionAttributes)
    ////////////////
    String SESS_ATTR_COMMON = "common";
    /**
     * The session attribute shares the string "logonUser" with PARAM_LOGON_USER, so changing
     * either value separates the request parameter from the session key.
     */
    String SESS_ATTR_LOGON_USER = "logonUser";
    String SESS_ATTR_MENU_TREE = "menuTree";

    ////////////////
    // UI action names
    ////////////////
    String ACTION_INIT = "init";
    String ACTION_NEW = "new";
    String ACTION_ADD = "add";
    String ACTION_CREATE = "create";
    String ACTION_INSERT = "insert";
    String ACTION_VIEW = "view";
    String ACTION_LIST = "list";
    String ACTION_QUERY = "query";
    String ACTION_SAVE = "save";
    String ACTION_EDIT = "edit";
    String ACTION_UPDATE = "update";
    String ACTION_DELETE = "delete";
    String ACTION_EXECUTE = "execute";
    String ACTION_SUBMIT = "submit";
    String ACTION_CONFIRM = "confirm";
    String ACTION_APPROVE = "approve";
    String ACTION_DISAPPROVE = "disapprove";
    String ACTION_REJECT = "reject";
    String ACTION_FINISH = "finish";
    String ACTION_COPY = "copy";

    String ACTION_UPLOAD = "upload";
    String ACTION_DOWNLOAD = "download";

    String ACTION_PRINT = "print";

    String ACTION_POST = "post";
    String ACTION_REQUEST = "request";

    String ACTION_PREV_PAGE = "prevPage";
    String ACTION_NEXT_PAGE = "nextPage";

    String ACTION_LOGON = "logon";
    String ACTION_LOGOFF = "logoff";
    String ACTION_LOGOFF_CHECK = "check";
    String ACTION_LOGOFF_TIMEOUT = "timeout";

    String ACTION_IS_USER_SESSION_VALID = "isUserSessionValid";

    String ACTION_GET_ACTIVE_PARAMETER_TYPE_VERSIONS = "getActiveParameterTypeVersions";


    ////////////////
    // AJAX
    ////////////////
    String REQUEST_AJAX_HEADER = "x-requested-with";
    /**
     * This value is compared with the header named above, which is lower case because HTTP header
     * names are case-insensitive.
     */
    String REQUEST_AJAX_OBJECT_NAME = "XMLHttpRequest";

    ////////////////
    // jsp page parameters
    ////////////////
    String PARAM_QUERY_RESULT_TOTAL = "total";
    String PARAM_QUERY_RESULT_ROWS = "rows";

    String PARAM_ACTION_RESULT_SUCCESS = "success";
    String PARAM_ACTION_RESULT_MSG = "msg";
}
