package cafe.core.web.controller.dataloader;

import cafe.core.context.SessionContext;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * The initial data loader to load data after user log on to the system.
 * 
 */
public interface IInitialDataLoader {

    /**
     * To load related data to client side.
     * 
     * @param request The http request.
     * @param sessionContext The session context.
     * @throws Exception The exception.
     */
    void load(HttpServletRequest request, SessionContext sessionContext) throws Exception;
}
