/*
 * Renders a sidebar for the logged-in user as HTML: a small table with the user's ID and name and
 * their division, then the user's menu tree as a Bootstrap nav list. doStartTag builds the whole
 * markup in one buffer, recursing through draw for each child of the root, and prints it once; the
 * root's own name becomes the fieldset legend. When there is no user, or the tree has no usable
 * root, an alert script is written instead of the menu. Text taken from the user and menu objects
 * passes through escapeHtml.
 */
package cafe.core.web.taglib;

import cafe.core.bean.identity.AccessControl;
import cafe.core.bean.identity.LogonUser;
import cafe.core.config.SystemConfigManager;
import cafe.core.util.StringUtils;
import cafe.core.util.identity.AccessControlPolicyHelper;

import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import jdsl.core.api.Position;
import jdsl.core.api.PositionIterator;
import jdsl.core.api.Tree;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BootstrapNavListTag extends TagSupport {
    private static final Log log = LogFactory.getLog(MenuTreeTag.class);

    /**
     * 系統名稱
     */
    public String systemName;
    /**
     * 使用者欄位名稱
     */
    public String userFieldName;
    /**
     * 單位欄位名稱
     */
    public String unitFieldName;
    /**
     * 登入者物件
     */
    public LogonUser logonUser;

	public Map<String, String> popupLinks;

    public int doStartTag() throws JspException {
        int exCode = SKIP_BODY;


        Tree menuTree = null;
        StringBuffer js = new StringBuffer("");

        try {
            //specify default system name.
            if (systemName == null) {
                // The default is written back into the field rather than a local, so it stays on
                // this handler instance afterwards.
                systemName = SystemConfigManager.getSystemName();
            }

            String userFullName = "";
            String userDivisionName = "";
            if (logonUser != null) {
                menuTree = AccessControlPolicyHelper.getMyMenuTree(logonUser);
                // The ID and the name are concatenated directly, with no separator between them.
                userFullName = escapeHtml(StringUtils.toText(logonUser.getId()) +
                        StringUtils.toText(logonUser.getName()));
                userDivisionName = escapeHtml(StringUtils.toText(logonUser.getDivisionName()));
            }

            js.append("<table border=0>\n");
            js.append("<tr><td align=\"right\" width=45>" + this.userFieldName + ":</td><td align=\"left\">" +
                    userFullName + "</td></tr>\n");
            js.append("<tr><td align=\"right\" width=45>" + this.unitFieldName + ":</td><td align=\"left\">" +
                    userDivisionName + "</td></tr>\n");
            js.append("</table>\n");

            String treeScript = "";

            // The root's element must be non-null as well, because it is cast to AccessControl and
            // its name fills the legend.
            if (menuTree != null && menuTree.root() != null && menuTree.root().element() != null) {
                Position root = menuTree.root();
                AccessControl element = (AccessControl) root.element();
                PositionIterator pi = menuTree.children(root);

                js.append("<fieldset class='FIELDSET'>\n");
				js.append("<legend class=\"tableSectionTitle\">" + escapeHtml(element.getName()) + "</legend>\n");
				js.append("<ul class=\"nav nav-list\">\n");
                // Every top-level child is drawn with index 1; draw relies on this to give
                // top-level leaves the nav-header class.
                int index = 1;

                while (pi.hasNext()) {
                    Position child = pi.nextPosition();
                    treeScript = draw(menuTree, child, popupLinks, index);
                    js.append(treeScript);

					//橫線
					js.append("<li class=\"nav-divider\" style=\"height:1px;margin:1px 0;\"></li>\n");
                }//end while

				js.append("</ul>\n");
                js.append("</td>\n");
                js.append("</tr>\n");
                js.append("</table>\n");
                js.append("</fieldset>");
            } else {
                //沒有root,也沒有下面任何可建樹的節點
                js.append("<script type=\"text/javascript\">alert(\"您沒有權限存取功能選單!\");</script>");
            }

            JspWriter jspwriter = pageContext.getOut();
            jspwriter.print(js.toString());
        } catch (Exception exception) {
            log.debug("BootstrapNavListTag.doStartTag()-->" + exception, exception);

            // Only the message is carried into the JspTagException; the full stack trace goes to
            // the debug log above.
            throw new JspTagException(exception.getMessage());
        }

        // SKIP_BODY means the tag's body, if it has one, is never evaluated.
        return exCode;
    }

    /**
     * 進行Tree印出的動作
     *
     * @param tree
     * @param pos
     */
    private static String draw(Tree tree, Position pos, Map<String, String> popupLinks, int index) {
        // Renders one node and its subtree as li items. A node with children becomes a nav-header
        // label whose own URL is not linked, and its children are drawn with index raised by one.
        // A leaf becomes a link when it has a URL. For example, a top-level leaf gets index 1 and
        // the nav-header class, while a leaf under a group gets index 2 and no class. A null
        // position or element yields an empty string.
        StringBuffer sb = new StringBuffer("");

        if (pos != null && pos.element() != null) {
            AccessControl element = (AccessControl) pos.element();
            PositionIterator pi = tree.children(pos);
            String url = element.getResourceUrl();
            String divStartTag = "";
            String divEndTag = "";
            String target = "";

            // A URL containing javascript gets its label wrapped in a div carrying the element ID,
            // with no target; any other node opens in the base_frame frame.
            if (StringUtils.hasText(element.getResourceUrl()) && element.getResourceUrl().indexOf("javascript") >= 0) {
                divStartTag = "<div id='" + escapeHtml(element.getId()) + "'>";
                divEndTag = "</div>";
            } else {
                target = "target=\"base_frame\"";
            }

            if (pi != null && pi.hasNext()) {
                sb.append("<li class=\"nav-header\" style=\"padding: 4px 12px;\">" + divStartTag + escapeHtml(element.getName()) + divEndTag + "</li>\n");

                // The raised index applies only to this node's children; the caller's siblings
                // keep their own value, because the int is passed by value.
                index++;

                while (pi.hasNext()) {
                    Position child = pi.nextPosition();
                    sb.append(draw(tree, child, popupLinks, index));
                }//end while
            } else {
                // A leaf with a URL gets zero padding and is wrapped in an anchor; a leaf without
                // one is plain text with 4px 12px padding.
                sb.append("<li" + (index == 1 ? " class=\"nav-header\"" : "") + " style=\"padding:" + (StringUtils.hasText(url) ? "0px 0px" : "4px 12px") + ";\">" +
                		(StringUtils.hasText(url) ? "<a href=\"" + escapeHtml(url) + "\" " + target + ">" : "") +
                		divStartTag + escapeHtml(element.getName()) + divEndTag +
                		(StringUtils.hasText(url) ? "</a>" : "") +
                		"</li>\n");
            } //end if

            return sb.toString();
        }

        return "";
    }

    /**
     * Escapes the five HTML-significant characters, so a<b becomes a&lt;b. A null input returns
     * null, which string concatenation prints as "null".
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setUserFieldName(String userFieldName) {
        this.userFieldName = userFieldName;
    }

    public void setUnitFieldName(String unitFieldName) {
        this.unitFieldName = unitFieldName;
    }

    public void setLogonUser(LogonUser logonUser) {
        this.logonUser = logonUser;
    }

	public void setPopupLinks(Map<String, String> popupLinks) {
		this.popupLinks = popupLinks;
	}

}
