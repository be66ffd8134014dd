/*
 * Writes a JavaScript block that builds the logged-in user's folder-tree menu in the page.
 * doStartTag fetches the user's menu tree from AccessControlPolicyHelper and emits two header
 * entries with the user's id/name and division. It then calls draw, which walks the tree
 * recursively into gFld/insFld/insDoc/gLnk calls, and ends with initializeDocument and the root
 * folder's open state. Attributes arrive through the setters before doStartTag runs.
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
import org.springframework.util.CollectionUtils;

/**
 * <p>Title: MenuTree</p>
 * <p>Description: MenuTree JSP 自訂 Tag</p>
 *
 */
public class MenuTreeTag extends TagSupport {

  //For Commons Logging
  private static final Log log = LogFactory.getLog(MenuTreeTag.class);

  /**
   * When null at start, doStartTag fills this from SystemConfigManager and stores it back in the
   * field.
   */
  public String systemName;
  public String userFieldName;
  public String unitFieldName;
  public LogonUser logonUser;
  /**
   * Only the keys are read: a leaf whose id is a key gets link type 1 instead of 2.
   */
  public Map<String, String> popupLinks;
  /**
   * Emitted as 1 or 0 in the root folder's setState call.
   */
  public boolean folderOpen = false;


  /**
   * <p>MenuTreeTag.doStartTag()</p>
   * @return int
   * @throws JspException
   */
  public int doStartTag() throws JspException {
    Tree menuTree = null;
    StringBuffer js = new StringBuffer("");
    try {
      if (systemName == null) {
        systemName = SystemConfigManager.getSystemName();
      }
      String userFullName = "";
      String userDivisionName = "";
      // Without a logonUser, menuTree stays null, so the header entries show empty text and an
      // alert replaces the tree.
      if (logonUser != null) {
        menuTree = AccessControlPolicyHelper.getMyMenuTree(logonUser);
        // Id and name are joined with no separator.
        userFullName = StringUtils.toText(logonUser.getId())
                     + StringUtils.toText(logonUser.getName());
        userDivisionName = StringUtils.toText(logonUser.getDivisionName());
      }
      js.append("foldersTree = gFld(\"" + systemName + "\", null)\n");
      js.append("insDoc(foldersTree, gLnk(2, \"" + userFieldName + "： "
                + userFullName + "\", null))\n");
      js.append("insDoc(foldersTree, gLnk(2, \"" + unitFieldName + "： "
                + userDivisionName + "\", null))\n");

      String treeScript = "";
      String rootId = "";
      // 若使用者沒有可用的功能MenuTree則不產生。
      if (menuTree == null) {
        treeScript = "alert(\"您沒有權限存取功能選單!\");";
      } else {
        Position root = menuTree.root();
        rootId =((AccessControl) root.element()).getId();
        // Hyphens become underscores so the id forms a JavaScript name, e.g. "A-1" gives fldA_1;
        // draw applies the same replacement, so the names match.
        rootId = rootId.replace('-', '_');
        treeScript = draw(menuTree, root, popupLinks);
      }

      js.append(treeScript);
      js.append("initializeDocument();\n");
      // The guard is needed when no fld variable exists for the root: rootId stays "" with no
      // tree, and a root without children is written by draw as a document, not a folder.
      js.append("if (typeof window['fld" + rootId + "'] != 'undefined') {\n");
      js.append("fld" + rootId + ".setState(" + (folderOpen ? "1" : "0" ) + ");\n");
      js.append("}");

      JspWriter jspwriter = pageContext.getOut();
      jspwriter.print(js.toString());
      return SKIP_BODY;
    } catch (Exception exception) {
      log.debug("MenuTreeTag.doStartTag()-->" + exception, exception);
      // The full exception is logged only at debug level; the thrown tag exception carries just
      // its message.
      throw new JspTagException(exception.getMessage());
    }
  }


  /**
   * Returns script for pos and its whole subtree, or "" for a null position or element; a position
   * with children becomes a folder, one without becomes a link.
   */
  private static String draw(Tree tree, Position pos, Map<String, String> popupLinks) {
    StringBuffer sb = new StringBuffer("");

    if (pos == null || pos.element() == null) {
      return "";
    }

    AccessControl element = (AccessControl) pos.element();
    PositionIterator pi = tree.children(pos);

    // Names the parent's folder variable, fld0 when parentId is null; the root is placed under
    // foldersTree instead.
    String folderName =
        "fld" + ((element.getParentId() == null) ? "0"
                                                 : element.getParentId());
    folderName = folderName.replace('-', '_');

    if (tree.isRoot(pos)) {
      folderName = "foldersTree";
    }

    // Yields either the JavaScript literal null or the URL in double quotes.
    String url = (element.getResourceUrl() == null) ? "null"
        : "\"" + element.getResourceUrl() + "\""; // add quotation mark

    // A URL containing "javascript" anywhere causes the label to be wrapped in a div whose id is
    // the element id.
    boolean hasCustomizedJavaScript = StringUtils.hasText(
        element.getResourceUrl()) &&
        element.getResourceUrl().indexOf("javascript") >= 0;

    String divStartTag = hasCustomizedJavaScript ? "<div id='" +
        element.getId() + "'>" : "";
    String divEndTag = hasCustomizedJavaScript ? "</div>" : "";

    // The folder variable is defined before recursing, so each child's insFld/insDoc call finds
    // its parent already declared.
    if (pi != null && pi.hasNext()) { // folder
      String elementId = element.getId().replace('-', '_');
      sb.append(
          "fld" + elementId + "=gFld(\"" + divStartTag + element.getName() +
          divEndTag + "\", " + url + ")\n");
      sb.append("insFld(" + folderName + ", fld" + elementId + ")\n");
      while (pi.hasNext()) {
        Position child = pi.nextPosition();
        sb.append(draw(tree, child, popupLinks));
      }
    } else { // file
      // Leaves default to link type 2; popupLinks may switch them to 1.
      int linkType = 2;
      if (!CollectionUtils.isEmpty(popupLinks) &&
          popupLinks.containsKey(element.getId())) {
        linkType = 1;
      }
      sb.append("insDoc(" + folderName + ", gLnk(" + linkType + ", \"" +
                divStartTag + element.getName() + divEndTag + "\", " + url +
                "))\n");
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

  public void setFolderOpen(boolean folderOpen) {
    this.folderOpen = folderOpen;
  }
}
