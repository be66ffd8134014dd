/*
 * Builds a menu tree from the resources that a logged-on user's access control policy yields. The
 * result is null when there is no user, no policy or an empty policy, or when building fails.
 * Failures are logged only at debug level.
 */
package cafe.core.util.identity;

import cafe.core.bean.Recursable;
import cafe.core.bean.identity.IAccessControlPolicy;
import cafe.core.bean.identity.LogonUser;
import cafe.core.util.TreeBuilder;

import java.util.Collection;

import jdsl.core.api.Tree;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AccessControlPolicyHelper {
    
    private static final Log log = LogFactory.getLog(AccessControlPolicyHelper.class);

    public static Tree getMyMenuTree(LogonUser logonUser) {
	if (logonUser == null) {
	    return null;
	}
	return getMyMenuTree(logonUser.getAccessControlPolicy());
    }

    public static Tree getMyMenuTree(IAccessControlPolicy acp) {
	try {
	    if (acp == null || acp.isEmpty()) {
		return null;
	    }
	    // Resources are selected with the codes "S" and "M" in the first array and "E" in the
	    // second; what the codes select is decided by the policy implementation.
	    Collection<Recursable> acl = acp.getResources(new String[] { "S", "M" }, new String[] { "E" });
	    TreeBuilder tb = new TreeBuilder();
	    return tb.build(acl);
	} catch (Exception e) {
	    log.debug("get my menu tree is failed:" + e, e);
	}
	return null;
    }

}
