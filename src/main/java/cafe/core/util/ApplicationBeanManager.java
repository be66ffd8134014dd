/*
 * Builds a Spring XML application context in the constructor and serves beans by id. The first
 * attempt loads the given location from the classpath. If it fails, a second attempt passes the
 * file part of the URL that the context class loader resolves for the same name. If both fail, an
 * IllegalStateException carries the first failure. Bean lookups that fail are logged, and null is
 * returned.
 */
package cafe.core.util;

import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ApplicationBeanManager {

   private static final Log log = LogFactory.getLog(ApplicationBeanManager.class);

   /**
    * Holds the location that loaded successfully: the original name, or the resolved file path
    * after the fallback. getBean reuses it to reload when no context is held.
    */
   private String configFile;

   private ApplicationContext context;

   /**
    * 
    * @param configFile
    */
   public ApplicationBeanManager(String configFile) {
      init(configFile);
   }

   /**
    * 
    * @param configFile
    */
   private void init(String configFile) {
      //Load the configuration from the classpath; if that fails,
      //retry with the location resolved by the context class loader.
      try {
         log.debug("start " + this.getClass() +
               ".init() to load beans setting from " + configFile + "..");
         this.context = new ClassPathXmlApplicationContext(configFile);
         if (this.context == null)
            throw new java.io.FileNotFoundException();
         this.configFile = configFile;
      }
      catch (Throwable ex) {
         log.debug(this.getClass() +
                   ".init() load beans setting from " + configFile + " is failed:" +
                   ex, ex);
         try {
            // getResource returns null for an unknown name, so url.getFile() then throws and
            // control falls into the final catch.
            URL url = Thread.currentThread().getContextClassLoader().getResource(configFile);
            String location = url.getFile();
            log.debug("change to load beans setting from " + location + "..");
            this.context = new ClassPathXmlApplicationContext(location);
            if (this.context == null)
               throw new java.io.FileNotFoundException();
            this.configFile = location;
         }
         catch (Throwable e) {
            log.debug(this.getClass() + ".init() load beans setting from " +
                      configFile + " is failed again:" + e, e);
            // The first failure becomes the cause; the second failure is only logged.
            throw new IllegalStateException("The beans setting " + configFile + " can't be loaded", ex);
         }
      }
   }

   /**
    * Get a bean by its id.
    *
    * @param beanId String
    * @return Object
    */
   public Object getBean(String beanId) {
      // A reload is attempted only when there is no context and a location was recorded. That
      // reload can throw IllegalStateException out of getBean.
      if (this.context == null) {
         if (!StringUtils.hasText(this.configFile))
            return null;
         this.init(configFile);
      }
      Object obj = null;
      try {
         obj = this.context.getBean(beanId);
         log.debug(this.getClass() + ".getBean() object: " + beanId + "=" +
               obj);
      }
      catch (Throwable e) {
         // Any lookup failure is logged and swallowed, so null covers both an unknown id and an
         // error.
         log.error(e);
      }
      return obj;
   }
}
