package cafe.core.service.locator;

import cafe.core.config.GenericConfigManager;
import cafe.core.util.ApplicationBeanManager;

import org.springframework.util.StringUtils;

/**
 * <code>ServiceManager</code>
 * <p>
 * The class of ServiceManager provides a access point of application-context.xml file,
 * The users can check out the service instance through this single engine class. The
 * ServiceManager is one data generator, which is a Singleton pattern.
 * </p>
 */
public class ServiceManager {
    private static final String POST_APPLICATION_CONTEXT_FILE_NAME = "application-context.xml";

    private static ApplicationBeanManager applicationBeanManager;

    private static ServiceManager manager = new ServiceManager();

    /**
     * Constructor for the ServiceManager, it is a single design pattern, call <i>getInstance</i>
     * method to get a instance of ServiceManager.
     */
    private ServiceManager(){
        init();
    }

    /**
     * Get a instance of ServiceManager.
     * @return ServiceManager
     */
    public static ServiceManager getInstance(){
        return manager;
    }

    /**
     * Get a bean instance which is configured in application-context.xml.
     * @param id The service ID, which is corresponding to service ID in application-context.xml
     * @return The service instance will be returned if the service ID is configured in
     * application-context.xml
     */
    public Object getBean(String id){
        if (applicationBeanManager == null){
            init();
        }

        return applicationBeanManager.getBean(id);
    }

    private void init(){
        if (applicationBeanManager == null){
            String systemCode = GenericConfigManager.getInstance().getSystemCode();
            systemCode = (StringUtils.hasText(systemCode)) ? systemCode.toLowerCase() + "-" : "";
            String configFile = systemCode + POST_APPLICATION_CONTEXT_FILE_NAME;
            applicationBeanManager = new ApplicationBeanManager(configFile);
        }
    }
}
