package cafe.core.bean;

/**
 * Constants interface define all messages code of core modules.
 * 
 */
public interface CoreMessageCode {

	//Common messages
	
    //00XX
	/**
	 * File download success
	 */
	String FILE_DOWNLOAD_SUCCESS = "FWK-MSG-COM-I0001";
	
	/**
	 * Cannot close connection
	 */
	String CONNECTION_CLOSE_FAILED = "FWK-MSG-COM-E0001";
    /**
     * Unknown system error
     */
    String UNKNOWN_SYSTEM_ERROR = "FWK-MSG-COM-E0002";
    /**
     * Incorrect parameter
     */
    String INCORRECT_PARAMATER = "FWK-MSG-COM-E0003";
    /**
     * IO Exception
     */
    String IO_EXCEPTION = "FWK-MSG-COM-E0004";
    /**
     * File not found exception
     */
    String FILE_NOT_FOUND_EXCEPTION = "FWK-MSG-COM-E0005";
    /**
     * JNDI Finder exception
     */
    String JNDI_FINDER_EXCEPTION = "FWK-MSG-COM-E0006";
    /**
     * General business exception
     */
    String GENERAL_EXCEPTION = "FWK-MSG-COM-E0007";
    /**
     * Result set is null
     */
    String RESULTSET_IS_NULL = "FWK-MSG-COM-E0008";
    /**
     * Undefined message
     */
    String UNDEFINED_MESSAGE = "FWK-MSG-COM-E0009";
    /**
     * Download exception
     */
    String DOWNLOAD_EXCEPTION = "FWK-MSG-COM-E0010";
    /**
     * Naming exception
     */
    String NAMING_EXCEPTION = "FWK-MSG-COM-E0011";
    /**
     * Remote exception
     */
    String REMOTE_EXCEPTION = "FWK-MSG-COM-E0012";
    /**
     * EJB exception, same code as the remote exception
     */
    String EJB_EXCEPTION = "FWK-MSG-COM-E0012";
    /**
     * Request context is null
     */
    String REQUEST_CONTEXT_IS_NULL = "FWK-MSG-COM-E0013";
    /**
     * Service id is null
     */
    String SERVICE_ID_IS_NULL = "FWK-MSG-COM-E0014";
    /**
     * Action id is null
     */
    String ACTION_ID_IS_NULL = "FWK-MSG-COM-E0015";
    /**
     * Session context is null
     */
    String SESSION_CONTEXT_IS_NULL = "FWK-MSG-COM-E0016";
    /**
     * Argument is null
     */
    String ARGUMENT_IS_NULL = "FWK-MSG-COM-E0017";
    /**
     * Wrong argument
     */
    String ARGUMENT_INCORRECT = "FWK-MSG-COM-E0018";
    /**
     * Application context is null
     */
    String APPLICATION_CONTEXT_IS_NULL = "FWK-MSG-COM-E0019";
    /**
     * Bean instance is not exist
     */
    String BEAN_INSTANCE_IS_NOT_EXIST = "FWK-MSG-COM-E0020";
    /**
     * Halt notification
     */
    String HALT_NOTIFICATION = "FWK-MSG-COM-E0021";
    /**
     * cannot convert a object
     */
    String CONVERT_EXCEPTION = "FWK-MSG-COM-E0022";
    /**
     * get sequence number is failed
     */
    String GET_SEQNO_IS_FAILED = "FWK-MSG-COM-E0023";
    /**
     * service is not found
     */
    String SERVICE_NOT_FOUND = "FWK-MSG-COM-E0024";    
    /**
     * cannot get class give class name
     */
    String CLASS_NOT_FOUND = "FWK-MSG-COM-E0025";   
    /**
     * field value is null
     */
    String FIELD_VALUE_IS_NULL = "FWK-MSG-COM-E0026";     
    /**
     * convert field value is failed
     */
    String CONVERT_FIELD_VALUE_IS_FAILED = "FWK-MSG-COM-E0027";  
    /**
     * transaction time out
     */
    String TRANSACTION_TIME_OUT = "FWK-MSG-COM-E0028";      
    /**
     * invoke service success
     */
    String INVOKE_SERVICE_SUCCESS = "FWK-MSG-COM-I0029";           
    
    
    // Database
	String DATA_NOT_FOUND = "FWK-MSG-DB-I0001";
	String QUERY_SUCCESS = "FWK-MSG-DB-I0002";

	String QUERY_FAILURE = "FWK-MSG-DB-E0002";
	String INSERT_SUCCESS = "FWK-MSG-DB-I0003";
	String INSERT_FAILURE = "FWK-MSG-DB-E0003";
	String UPDATE_SUCCESS = "FWK-MSG-DB-I0004";
	String UPDATE_FAILURE = "FWK-MSG-DB-E0004";
	String DELETE_SUCCESS = "FWK-MSG-DB-I0005";
	String DELETE_FAILURE = "FWK-MSG-DB-E0005";
	String SAVE_SUCCESS = "FWK-MSG-DB-I0006";
	/**
	 * SAVE pairs like the others. From 0007 on there are only E codes until the COPY pair at 0015.
	 */
	String SAVE_FAILURE = "FWK-MSG-DB-E0006";
	/** Connect to database service is failed */
	String DB_CONNECTION_FAILED = "FWK-MSG-DB-E0007";
	/** Unknown error while accessing database server */
	String DB_UNKNOWN_ERROR = "FWK-MSG-DB-E0008";
	/** Optimistic Locking Failure - Concurrency Failure */
	String DB_OPTIMISTIC_LOCKING_FAILURE = "FWK-MSG-DB-E0009";
	/** Data access failure */
	String DATA_ACCESS_FAILURE = "FWK-MSG-DB-E0010";
	
	/** Duplicate of key happen */
	String DUPLICATE_KEY_EXCEPTION = "FWK-MSG-DB-E0011";
	/** SQL Exception */
	String SQL_EXCEPTION = "FWK-MSG-DB-E0012";	
	/** DataIntegrityViolationException */
	String DATA_INTEGRITY_VIOLATION_EXCEPTION = "FWK-MSG-DB-E0013";	
    /**
     * The data is not match
     */
    String DATA_NOT_MATCH = "FWK-MSG-DB-E0014";	    
    
    /**
     * Copy database data success
     */
    String COPY_SUCCESS = "FWK-MSG-DB-I0015";   
    /**
     * Failed to copy database data
     */
    String COPY_FAILURE = "FWK-MSG-DB-E0015";       
    /**
     * Parameter array when execute statement is null
     */
    String SQL_PARAMETER_IS_NULL = "FWK-MSG-DB-E0016"; 
	
    // Scheduler
    String JOB_NOT_FOUND = "FWK-MSG-SCH-E0001";
    /**
     * Scheduler codes are errors only, numbered from E0001.
     */
    String TRIGGER_NOT_FOUND = "FWK-MSG-SCH-E0002";  
    
    // Web request param, e.g. HTTP
    String HTTP_REQUEST_PARAMS_VALIDATION_FAILED = "FWK-MSG-HTTP-E0001";
    //Session invalidated time out
    String SESSION_INVALIDATED_TIME_OUT = "FWK-MSG-HTTP-E0002";
    /**
     * Parsing failure is E0003. E0002 above is the session time-out, not a parameter error.
     */
    String HTTP_REQUEST_PARAMS_PARSING_FAILED = "FWK-MSG-HTTP-E0003";
	String WEB_PAGE_ERROR = "FWK-MSG-HTTP-E0004";
	
	// Init Page
	String INIT_PAGE_SUCCESS = "FWK-MSG-PAGE-I0001";
	/**
	 * Same pairing for page initialization: I0001 and E0001.
	 */
	String INIT_PAGE_FAILURE = "FWK-MSG-PAGE-E0001";

    // Report
	String PRINT_SUCCESS = "FWK-MSG-REPORT-I0001";
	String PRINT_FAILURE = "FWK-MSG-REPORT-E0001";
	String PRINT_NOT_DATA = "FWK-MSG-REPORT-I0002";
	String EXPORT_REPORT_SUCCESS = "FWK-MSG-REPORT-I0003";
	String EXPORT_REPORT_FAILURE = "FWK-MSG-REPORT-E0003";
	/**
	 * Likewise, exporting with no data is information, not an error.
	 */
	String EXPORT_REPORT_NOT_DATA = "FWK-MSG-REPORT-I0004";	
	    
	// Login
	String LOGIN_SYSTEM_FAILED = "FWK-MSG-LOGIN-E0001";
	String LOGIN_ACCESS_DENY = "FWK-MSG-LOGIN-E0002";
	String LOGIN_ID_NOT_FOUND = "FWK-MSG-LOGIN-E0003";
	String LOGIN_WRONG_PASSWORD = "FWK-MSG-LOGIN-E0004";
	String LOGIN_DUPLICATE = "FWK-MSG-LOGIN-E0005";
	String LOGIN_ID_OR_PWD_EMPTY = "FWK-MSG-LOGIN-E0006";	
	String LOGIN_SUCCESS = "FWK-MSG-LOGIN-I0007";	
    //Login exception
    String LOGIN_FAILED = "FWK-MSG-LOGIN-E0007";
    //Login by session invalidated - re-login
    String RELOGIN_SUCCESS = "FWK-MSG-LOGIN-I0008";
    //Log off - Logged off system
    String LOGOFF_SUCCESS = "FWK-MSG-LOGIN-I0009";
    //check session success
    String CHECK_SESSION_SUCCESS = "FWK-MSG-LOGIN-I0010";
    //check User session success
    String CHECK_USER_SESSION_SUCCESS = "FWK-MSG-LOGIN-I0011";
    /**
     * Numbering resumes at E0012 after I0011, and E0016, E0017 and I0018 follow.
     */
    String LOGIN_ERROR_USER_NOT_EXIST = "FWK-MSG-LOGIN-E0012";
    String LOGIN_ERROR_USER_DIFFERENT_LOGIN = "FWK-MSG-LOGIN-E0013"; 
    String LOGIN_ERROR_USER_IDENTICAL_IP_LOGIN = "FWK-MSG-LOGIN-E0014"; 
    String LOGIN_ERROR_INVALID_USER_SESSION = "FWK-MSG-LOGIN-E0015";
	//Login ID not found or password is wrong
	String LOGON_ID_NOT_FOUND_OR_WRONG_PASSWORD = "FWK-MSG-LOGIN-E0016";
    //Login failed due to login error
    String LOGIN_ERROR_USER_LOGIN_ERROR = "FWK-MSG-LOGIN-E0017";
    String LOGIN_AUTHENTICATION_SUCCESS = "FWK-MSG-LOGIN-I0018";
    
    // JMS
    String JMS_CREATE_QUE_CONNECTION_FAILED = "FWK-MSG-JMS-E0001";
    /**
     * Both JMS codes are errors; nothing here reports JMS success.
     */
    String JMS_PUT_MESSAGE_TO_QUE_FAILED = "FWK-MSG-JMS-E0002";
    
    // Async
    String ASYNC_PROCESS_FAILED = "FWK-MSG-ASYNC-E0001";
}
